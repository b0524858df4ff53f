/*
 * Carries the body of payment calls: channel, amount and the other private core fields come
 * through the constructors and setters, while the public fields hold extra data for particular
 * order types and are filled directly by callers. Fields left unset keep Java defaults, 0 for
 * numbers and null for references.
 */
package com.seltanix.activity.wallet;

import com.seltanix.common.constants.APIURL;

import java.util.ArrayList;
import java.util.Map;

/**
 * 支付请求：Gson 按字段名发给服务端。amount 以分计；channel 为 wx、upacp（经 Ping++）或 cjj_pay（余额，带 password）
 */
public class PaymentRequest {

    /** 充值：服务端据此生成 Ping++ 的 charge */
    public static final String PAY_URL_PINGXX = APIURL.URL_POST_CHARGE;

    private String channel;
    /**
     * A double that counts 分, so 12.5 yuan is 1250.
     */
    private double amount;
    private String subject;
    private String body;
    private String address;
    private String order_no;
    private String originId;
    private String seller;

    public String password;
    public String order_id;
    public String origin_id;
    public String demand_id;
    public String user_remark;
    public int type;
    public int buycar_type;
    public int isBuyer;
    public int dead_day;
    public double amount_second;
    public String vin;
    public String tel;
    public String name;
    public String single_id;
    public String car_prefix;
    public String car_number;
    public int custom_carinfo_id;
    public String shangmenArea;
    public int needGreen;
    public int need_check;
    public int transfer_type;
    public int daijinquan_user_id;
    /**
     * Integer map keys become string keys in a JSON object.
     */
    public Map<Integer, String> image_json;
    public String jutidizhi;
    public String jieche_begin;
    public String jieche_end;
    public String chejiahao;
    public String fadongji;
    // 收车贷
    public Map<Integer, String> car_image_json;
    public int user_id;
    public int status;
    public int loan_amount;
    public int server_fee;
    public int server_fee_second;
    public int late_fee;
    public String loan_period;
    public String origins_id;
    public String loan_order_no;
    public String car_transfer_state;
    public String car_contract_path;
    public int estimate_price;
    public int partner_user_id;
    public String supplement_car_image;
    /**
     * Raw ArrayList, so nothing checks the element type when it is filled.
     */
    public ArrayList additional_materialsArr;
    // 活动、保养
    public int id;
    public int cost;
    public int count;
    public int huanLeGuPay_id;

    /**
     * Leaves every field unset, for callers that fill fields one by one.
     */
    public PaymentRequest() {
    }

    /**
     * Sets only channel and amount; subject, body and the rest stay null.
     */
    public PaymentRequest(String channel, double amount) {
        this.channel = channel;
        this.amount = amount;
    }

    /** 券支付（保养查询 BaoYangActivity）：渠道、金额、标题和描述 */
    public PaymentRequest(String channel, double amount, String subject, String body) {
        // Delegates to the two-argument constructor, then adds subject and body.
        this(channel, amount);
        this.subject = subject;
        this.body = body;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * order_no is a separate field from the public order_id and loan_order_no.
     */
    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }
}
