/*
 * Holds one loan order record as a Serializable bean: scalar order fields, timestamps kept as raw
 * strings, and nested objects for the car images, identity, the linked origin and a
 * HackSpaceEntity. Private fields are reached through the getter and setter pairs below, while the
 * public ones are read and assigned directly with no accessor. Gson, whose annotation the inner
 * class uses, reads fields by reflection, so private and public fields are filled alike from
 * matching JSON keys unless a naming policy is configured.
 */
package com.seltanix.common.entity;

import com.seltanix.activity.shouchedai.entity.HackSpaceEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 借款初审表
 */

@SuppressWarnings("serial")
public class LoanCarOrderEntityListBean implements Serializable{

    private int id;
    /**
     * Declared long, unlike the int ids beside it, so values beyond the int range fit;
     * getOrigins_id and setOrigins_id keep the long type.
     */
    private long origins_id;
    private int user_id;
    private int partner_user_id;
    private int status;
    private String create_time;
    private String update_time;
    public String audit_time;
    /**
     * The money fields estimate_price, loan_amount, late_fee, server_fee and server_fee_second are
     * all int, so a fractional amount cannot be held.
     */
    private int estimate_price;
    private int loan_amount;
    public String cjj_reason;
    public String user_reason;
    public String payment_time;
    private String loan_order_no;
    public String supplement_car_image;
    public String dead_line_time;
    /**
     * Object form of the car images, whose JSON keys are the numbers 1 to 3, mapped by the inner
     * class below.
     */
    private CarImageJsonBean car_image_json;
    public String car_contract_path;
    public IdentifyBean identify;
    public Origins originModel;
    public HackSpaceEntity hackerSpaceEntity;
    /**
     * Links of the extra material images.
     */
    public List<String> additional_materialsArr;
    private int loan_period;
    private int late_fee;
    private int server_fee;
    private int server_fee_second;
    /**
     * A second creation time stored as its own raw string; nothing in this class relates it to
     * create_time.
     */
    public String create_time_second;
	/**
	 * Public with no accessor, so callers read and write it directly, unlike loan_amount, which
	 * has getters and setters.
	 */
	public int approval_amount;
    
    /**
     * Non-static inner class, so each instance made in Java holds a hidden reference to its
     * enclosing bean, and Java serialization of it also writes that outer object, which works
     * because the outer class is Serializable too.
     */
    public class CarImageJsonBean implements Serializable {
        /**
         * Numeric keys cannot be Java field names, so Gson maps the JSON key "1" to value1, and
         * "2" and "3" to value2 and value3 the same way.
         */
        @SerializedName("1")
        private String value1;
        @SerializedName("2")
        private String value2;
        @SerializedName("3")
        private String value3;



        public String getValue1() {
            return value1;
        }

        public void setValue1(String value1) {
            this.value1 = value1;
        }

        public String getValue2() {
            return value2;
        }

        public void setValue2(String value2) {
            this.value2 = value2;
        }

        public String getValue3() {
            return value3;
        }

        public void setValue3(String value3) {
            this.value3 = value3;
        }

    }
    /**
     * Returns the stored reference itself, so changes made through it show up in this bean.
     */
    public CarImageJsonBean getCar_image_json() {
        return car_image_json;
    }

    public void setCar_image_json(CarImageJsonBean car_image_json) {
        this.car_image_json = car_image_json;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getEstimate_price() {
        return estimate_price;
    }

    public void setEstimate_price(int estimate_price) {
        this.estimate_price = estimate_price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLate_fee() {
        return late_fee;
    }

    public void setLate_fee(int late_fee) {
        this.late_fee = late_fee;
    }

    public int getLoan_amount() {
        return loan_amount;
    }

    public void setLoan_amount(int loan_amount) {
        this.loan_amount = loan_amount;
    }

    public String getLoan_order_no() {
        return loan_order_no;
    }

    public void setLoan_order_no(String loan_order_no) {
        this.loan_order_no = loan_order_no;
    }

    public int getLoan_period() {
        return loan_period;
    }

    public void setLoan_period(int loan_period) {
        this.loan_period = loan_period;
    }

    public long getOrigins_id() {
        return origins_id;
    }

    public void setOrigins_id(long origins_id) {
        this.origins_id = origins_id;
    }

    public int getPartner_user_id() {
        return partner_user_id;
    }

    public void setPartner_user_id(int partner_user_id) {
        this.partner_user_id = partner_user_id;
    }

    public int getServer_fee() {
        return server_fee;
    }

    public void setServer_fee(int server_fee) {
        this.server_fee = server_fee;
    }

    public int getServer_fee_second() {
        return server_fee_second;
    }

    public void setServer_fee_second(int server_fee_second) {
        this.server_fee_second = server_fee_second;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
