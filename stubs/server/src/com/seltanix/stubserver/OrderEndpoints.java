/*
 * Part of the stand-in backend (see StubServer): orders (activity/order), in three kinds, each with
 * the life cycle that its screens drive:
 *  - car orders of the 5.1.0 order system: buyer and seller lists, the deal detail, the seller's
 *    confirmation and price change, the balance, the offline payment, deposit refunds, evaluation;
 *  - the older 3.1 orders: lists, detail, the buyer's and seller's status changes, refunds and
 *    claims with their negotiation (refundApply, refundDeal);
 *  - errand (代办) orders: transfer, yearly check, move-out and violation errands, seen by the
 *    customer (proxy/...) and by the handler who takes them (proxy/yewu/...), with complaints and
 *    appraisals.
 * An order comes into being when it is paid: the payment side hands it in through addCarOrder,
 * addOriginOrder or addProxyOrder (and payAppend for an errand's extra fee).
 */
package com.seltanix.stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OrderEndpoints {

    /** The car an order is about, with the car source's fields that the order screens show. */
    public static class Car {
        public String id;
        public String model_id;
        public String model_name;
        public String brand_name;
        public String brand_logo;
        public String cover_image;
        /** Prices in yuan. */
        public int price;
        public int batch_price;
        public int dispatchable;
        public String city_name;
        public int miles;
        public String regist_date;
        public String updated_at;
    }

    /** One step of an order's progress, newest first in the answers. */
    static class Step {
        String time;
        String title;
        String remark;
    }

    /**
     * A 5.1.0 car order. status: 1 deposit paid, awaiting the seller; 2 confirmed, awaiting the
     * balance; 11 the buyer took the deposit back; 21 the seller refused; 200 done; 201 evaluated.
     */
    public static class CarOrder {
        public int id;
        public String order_no;
        public String buyer;
        public String seller;
        public Car car;
        /** Deposit in fen. */
        public int deposit;
        public int final_price;
        public int status;
        public String created_at;
        public String updated_at;
        public String reason;
        public String reason_desc;
        public String evaluation;
        public int evaluation_level;
        final List<Step> process = new ArrayList<>();
        final Set<String> unseen = new HashSet<>();
    }

    /**
     * A 3.1 order. buyer_status: 0 unpaid, 1 deposit paid, 11 both paid (awaiting the balance), 3
     * and 12 refund asked, 9 claim asked, 14/16 refund refused, 15 claim refused, 2 refunded, 13
     * claim granted, 17 cancelled, 5 done, 6 deleted by the buyer. seller_status: 0, 1 guarantee
     * paid, 7 balance asked, 5 done, 6 deleted by the seller.
     */
    public static class OriginOrder {
        public String order_no;
        public String buyer;
        public String seller;
        public Car car;
        /** Deposit and balance in fen. */
        public int amount;
        public int pay_amount;
        public int buyer_status;
        public int seller_status;
        public String dead_day;
        public String address;
        public String cancel_reason;
        public String created_at;
        public String updated_at;
        public String success_at;
        final List<Refund> refunds = new ArrayList<>();
        int statusBeforeRefund;
    }

    /** A refund (type 1) or claim (type 3) on a 3.1 order. status 1 open, 2 agreed, 3 refused, 4 withdrawn. */
    static class Refund {
        String id;
        int type;
        boolean byBuyer;
        String reason;
        String detail;
        int status = 1;
        String created_at;
        String dealt_at;
        String remark;
    }

    /**
     * An errand order. type 1 yearly check, 2 violations, 3 transfer, 5 move-out. Raw status as the
     * handler sees it: 28 waiting for a handler, 29 offered to one, 3 taken, 30 date booked, 32
     * papers fetched, 6 in hand, 4/15 extra fee asked, 5/16 extra fee paid, 31 at the vehicle
     * office, 7 car back, 22 receipt uploaded, 8 papers back, 9 confirmed by the customer, 10
     * appraised, 11 cancelled before it was taken, 17 cancelled while a fee was asked, 13 deleted;
     * violation errands use 101 taken, 102 priced (to be paid), 103 paid, 104 fee asked, 106 done,
     * 107 confirmed, 108 cancelled, 109 appraised.
     */
    public static class ProxyOrder {
        public int id;
        public String order_id;
        public int type;
        public int status;
        public String customer;
        public String handler;
        public Car car;
        public String car_prefix;
        public String car_number;
        public String chejiahao;
        public String fadongji;
        public int violationCounts;
        /** Fees in fen. */
        public int amount_server;
        public int amount_door;
        public int amount_second;
        public int amount_third;
        public boolean second_paid;
        public boolean third_paid;
        public int transfer_type;
        public int need_check;
        public String jutidizhi;
        public String jieche_begin;
        public String yuyue_time;
        public String remark;
        public String huizhi_link;
        public String created_at;
        public long fenpeiTimeMills;
        public String complaint_reason;
        public String complaint_content;
        public String appraisal;
        public int star_sudu;
        public int star_taidu;
        final List<Map<String, Object>> deals = new ArrayList<>();
        final Set<String> refusedBy = new HashSet<>();
        final Set<String> pastHandlers = new HashSet<>();
        final Set<String> unseen = new HashSet<>();
    }

    private static final Map<StubServer, OrderEndpoints> ALL = new ConcurrentHashMap<>();
    private static final int PAGE = 10;

    private final StubServer s;
    public final List<CarOrder> carOrders = new ArrayList<>();
    public final List<OriginOrder> originOrders = new ArrayList<>();
    public final List<ProxyOrder> proxyOrders = new ArrayList<>();
    /** Handlers (by tel) who take errand orders: 1 on, 0 off. */
    public final Map<String, Integer> jiedanFlags = new ConcurrentHashMap<>();
    /** The red packet (fen) a customer gets for sharing a transfer errand: the operator's setting, none when 0. */
    public volatile int hongbaoAmount;
    /**
     * Errand prices in fen, under the names the home index sends them by: the operator's settings
     * (transfer ordinary and express, yearly check with and without the exemption, move-out, the
     * vehicle check, the maintenance-record query at the original price).
     */
    public final Map<String, Integer> errandPrices = new ConcurrentHashMap<>();
    /** The errand orders (order_id) whose red packet was taken. */
    private final Set<String> hongbaoTaken = new HashSet<>();
    /** The day (yyyy-MM-dd) each customer last cancelled an errand order: one a day. */
    private final Map<String, String> lastCancel = new ConcurrentHashMap<>();

    private OrderEndpoints(StubServer s) {
        this.s = s;
    }

    public static OrderEndpoints of(StubServer s) {
        return ALL.get(s);
    }

    // ---------------------------------------------------------------- orders handed in when paid

    /** A car order whose deposit (fen) the buyer has paid. */
    public synchronized CarOrder addCarOrder(String buyerTel, String sellerTel, Car car, int deposit) {
        CarOrder o = new CarOrder();
        o.id = Integer.parseInt(s.store.nextId());
        o.order_no = "CO" + o.id;
        o.buyer = buyerTel;
        o.seller = sellerTel;
        o.car = car;
        o.deposit = deposit;
        o.status = 1;
        o.created_at = now();
        step(o, "买家已支付定金", "定金" + deposit / 100 + "元");
        o.unseen.add(sellerTel);
        carOrders.add(o);
        return o;
    }

    /** A 3.1 order; the buyer's deposit (fen) is paid when paid is true. */
    public synchronized OriginOrder addOriginOrder(String buyerTel, String sellerTel, Car car, int amount, boolean paid) {
        OriginOrder o = new OriginOrder();
        o.order_no = "OO" + s.store.nextId();
        o.buyer = buyerTel;
        o.seller = sellerTel;
        o.car = car;
        o.amount = amount;
        o.buyer_status = paid ? 1 : 0;
        o.dead_day = "7";
        Store.User seller = s.store.users.get(sellerTel);
        o.address = seller == null ? null : seller.address;
        o.created_at = now();
        o.updated_at = o.created_at;
        originOrders.add(o);
        return o;
    }

    /** The buyer of a confirmed car order paid the balance (offline or from the wallet); the final price in yuan. */
    public synchronized void finish(CarOrder o, int finalPrice) {
        if (o.status != 2) {
            throw new StubServer.ApiError(50, "订单状态已改变");
        }
        o.final_price = finalPrice;
        changed(o, 200, "交易成功", "成交价" + o.final_price + "元");
    }

    /** The seller of a 3.1 order has paid the guarantee: the order now waits for the balance. */
    public synchronized void payGuarantee(String orderNo) {
        OriginOrder o = originOrder(orderNo);
        o.seller_status = 1;
        o.buyer_status = 11;
        o.updated_at = now();
    }

    /**
     * A paid errand order of the given type (service fee in fen); it is offered to a handler who
     * takes orders. The caller fills in the car's plate and the other details of its request.
     */
    public synchronized ProxyOrder addProxyOrder(String customerTel, int type, Car car, int amountServer) {
        ProxyOrder o = new ProxyOrder();
        o.id = Integer.parseInt(s.store.nextId());
        o.order_id = "DB" + o.id;
        o.type = type;
        o.customer = customerTel;
        o.car = car;
        o.amount_server = amountServer;
        o.created_at = now();
        deal(o, "订单已支付", null, null);
        if (type == 2) {
            o.status = 101;
        } else {
            offer(o);
        }
        proxyOrders.add(o);
        return o;
    }

    /** The customer paid the extra fee that the handler asked for. */
    public synchronized void payAppend(int proxyId) {
        ProxyOrder o = proxyOrder(proxyId);
        if (o.status == 4) {
            o.second_paid = true;
            o.status = 5;
        } else if (o.status == 15) {
            o.third_paid = true;
            o.status = 16;
        } else if (o.status == 104) {
            o.second_paid = true;
            o.status = 101;
        } else {
            throw new StubServer.ApiError(50, "订单当前无需补费");
        }
        deal(o, "客户已补交费用", null, null);
    }

    /** The service staff priced a violation errand's fines and fee (fen): it waits for the customer to pay. */
    public synchronized void violationsPriced(int proxyId, int amount) {
        ProxyOrder o = proxyOrder(proxyId);
        require(o, 101);
        o.amount_server = amount;
        o.status = 102;
        o.unseen.add(o.customer);
        deal(o, "违章已核价，请支付", null, amount / 100 + "元");
    }

    /** The customer paid the priced violation errand. */
    public synchronized void payViolations(int proxyId) {
        ProxyOrder o = proxyOrder(proxyId);
        require(o, 102);
        o.status = 103;
        deal(o, "客户已支付费用", null, null);
    }

    /** The service staff finished a violation errand (they work outside the app): it waits for the customer. */
    public synchronized void violationsDone(int proxyId) {
        ProxyOrder o = proxyOrder(proxyId);
        require(o, 101, 103);
        o.status = 106;
        o.unseen.add(o.customer);
        deal(o, "违章已处理完毕，请确认", null, null);
    }

    // ---------------------------------------------------------------- endpoints

    static void register(final StubServer s) {
        final OrderEndpoints e = new OrderEndpoints(s);
        ALL.put(s, e);
        e.errandPrices.put("gh_proxy_amount_common", 30000);
        e.errandPrices.put("gh_proxy_amount", 50000);
        e.errandPrices.put("yearcheck_proxy_amount", 30000);
        e.errandPrices.put("ns_proxy_check_amount", 20000);
        e.errandPrices.put("ns_proxy_uncheck_amount", 30000);
        e.errandPrices.put("qc_proxy_amount", 40000);
        e.errandPrices.put("jiance_amount", 10000);
        e.errandPrices.put("baoy_amount", 3000);
        s.route("/api/3.1/order/order_sum", req -> e.orderSum(s.user(req).tel));
        e.registerCarOrders();
        e.registerOriginOrders();
        e.registerProxyOrders();
    }

    /** The eight rows of the order overview: 售车贷, 购车分期, 卖车, 买车, 过户, 年审, 迁出, 4S保养. */
    private synchronized List<Map<String, Integer>> orderSum(String tel) {
        int[] counts = new int[8];
        boolean[] news = new boolean[8];
        for (CarOrder o : carOrders) {
            int row = tel.equals(o.seller) ? 2 : tel.equals(o.buyer) ? 3 : -1;
            if (row >= 0) {
                counts[row]++;
                news[row] |= o.unseen.contains(tel);
            }
        }
        for (ProxyOrder o : proxyOrders) {
            int row = o.type == 3 ? 4 : o.type == 1 ? 5 : o.type == 5 ? 6 : -1;
            if (row >= 0 && tel.equals(o.customer) && o.status != 13) {
                counts[row]++;
                news[row] |= o.unseen.contains(tel);
            }
        }
        // The dealer's car loans (售车贷), customer loans (购车分期) and 4S maintenance queries.
        synchronized (LoanEndpoints.of(s).orders) {
            for (LoanEndpoints.Order o : LoanEndpoints.of(s).orders.values()) {
                if (tel.equals(o.tel)) {
                    counts[0]++;
                    news[0] |= !o.ownerSeen;
                }
            }
        }
        Map<Long, JsonObject> cusloans = CusloanEndpoints.of(s).loans;
        synchronized (cusloans) {
            for (JsonObject l : cusloans.values()) {
                counts[1] += tel.equals(CusloanEndpoints.str(l, "tel")) ? 1 : 0;
            }
        }
        counts[7] = SocialEndpoints.of(s).social(tel).byOrders.size();
        List<Map<String, Integer>> out = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            Map<String, Integer> row = new LinkedHashMap<>();
            row.put("count", counts[i]);
            row.put("hongdian", news[i] ? 1 : 0);
            out.add(row);
        }
        return out;
    }

    // ---------------------------------------------------------------- 5.1.0 car orders

    private void registerCarOrders() {
        s.route("/api/5.1.0/origins/buyerOrders", req -> carList(req, true));
        s.route("/api/5.1.0/origins/sellerOrders", req -> carList(req, false));
        s.route("/api/5.1.0/origins/buyerOrderInfo", req -> carDetail(req, true));
        s.route("/api/5.1.0/origins/sellerOrderInfo", req -> carDetail(req, false));
        // The seller takes the order (status 2 in the body).
        s.route("/api/5.1.0/origins/orderConfirm", req -> {
            synchronized (this) {
                CarOrder o = carOrder(req, false);
                if (o.status != 1 || !"2".equals(req.param("status"))) {
                    throw new StubServer.ApiError(50, "订单状态已改变");
                }
                changed(o, 2, "卖家已确认订单", null);
                return null;
            }
        });
        // The seller changes the car's price (or its batch price) while the buyer owes the balance.
        s.route("/api/5.1.0/origins/alterPrice", req -> {
            synchronized (this) {
                String tel = s.user(req).tel;
                String carId = req.param("id");
                String price = req.param("price");
                String batch = req.param("batch_price");
                int value = positive(price != null ? price : batch, "价格不能为空");
                boolean any = false;
                for (CarOrder o : carOrders) {
                    if (o.car.id.equals(carId) && tel.equals(o.seller) && o.status == 2) {
                        if (price != null) {
                            o.car.price = value;
                        } else {
                            o.car.batch_price = value;
                        }
                        changed(o, 2, "卖家修改了价格", value + "元");
                        any = true;
                    }
                }
                if (!any) {
                    throw new StubServer.ApiError(50, "没有可以修改价格的订单");
                }
                // The car source itself gets the new price too.
                CarEndpoints cars = CarEndpoints.of(s);
                CarEndpoints.Item car = cars == null ? null : cars.cars.get(carId);
                if (car != null && car.owner.equals(tel)) {
                    car.json.addProperty(price != null ? "price" : "batch_price", value);
                }
                return null;
            }
        });
        // What the buyer still owes, in yuan: the price less the deposit.
        s.route("/api/5.1.0/origins/getOrderBalance", req -> {
            synchronized (this) {
                CarOrder o = carOrder(req, true);
                return dealPrice(o.car) - o.deposit / 100.0;
            }
        });
        // The buyer paid the balance offline and names the final price.
        s.route("/api/5.1.0/origins/orderFinsh", req -> {
            synchronized (this) {
                finish(carOrder(req, true), positive(req.param("final_price"), "成交价不能为空！"));
                return null;
            }
        });
        // Status 11: the buyer takes the deposit back; status 21: the seller refuses the order.
        s.route("/api/5.1.0/origins/orderRollback", req -> {
            synchronized (this) {
                int status = Integer.parseInt(req.param("status"));
                CarOrder o = carOrder(req, status == 11);
                if (status == 11 ? o.status != 1 && o.status != 2 : status != 21 || o.status != 1) {
                    throw new StubServer.ApiError(50, "订单状态已改变");
                }
                o.reason = status == 11 ? req.param("refund_reason") : req.param("refuse_reason");
                o.reason_desc = req.param("refund_desc");
                changed(o, status, status == 11 ? "买家申请退还定金" : "卖家拒绝了订单", o.reason);
                return null;
            }
        });
        s.route("/api/5.1.0/origins/evaluation", req -> {
            synchronized (this) {
                CarOrder o = carOrder(req, true);
                if (o.status != 200) {
                    throw new StubServer.ApiError(50, "订单还不能评价");
                }
                o.evaluation = req.param("evaluation_content");
                o.evaluation_level = req.param("evaluation_level") == null ? 0 : (int) Double.parseDouble(req.param("evaluation_level"));
                changed(o, 201, "买家已评价", o.evaluation);
                return null;
            }
        });
    }

    /** tagIndex: none all, 1 refunded or refused, 2 awaiting the balance, 3 done; page from 0. */
    private synchronized List<Map<String, Object>> carList(StubServer.Req req, boolean asBuyer) {
        String tel = s.user(req).tel;
        String tag = req.param("tagIndex");
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = carOrders.size() - 1; i >= 0; i--) {
            CarOrder o = carOrders.get(i);
            if (!tel.equals(asBuyer ? o.buyer : o.seller)) {
                continue;
            }
            if (tag != null && !(tag.equals("1") && (o.status == 11 || o.status == 21)
                    || tag.equals("2") && o.status == 2 || tag.equals("3") && o.status >= 200)) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", o.id);
            row.put("model_id", number(o.car.model_id));
            row.put("cover_image", o.car.cover_image);
            row.put("model_name", o.car.model_name);
            row.put("user_name", showName(asBuyer ? o.seller : o.buyer));
            row.put("price", o.car.price);
            row.put("batch_price", o.car.batch_price);
            row.put("final_price", o.final_price);
            row.put("deposit", o.deposit);
            row.put("status", o.status);
            row.put("dispatchable", o.car.dispatchable);
            all.add(row);
        }
        return page(all, req.param("page"));
    }

    private synchronized Map<String, Object> carDetail(StubServer.Req req, boolean asBuyer) {
        CarOrder o = carOrder(req, asBuyer);
        o.unseen.remove(asBuyer ? o.buyer : o.seller);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", o.id);
        order.put("order_no", o.order_no);
        order.put("created_at", o.created_at);
        order.put("updated_at", o.updated_at == null ? o.created_at : o.updated_at);
        order.put("deposit", o.deposit);
        order.put("status", o.status);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("order", order);
        out.put("user", userJson(asBuyer ? o.seller : o.buyer));
        JsonObject origin = StubServer.GSON.toJsonTree(o.car).getAsJsonObject();
        origin.addProperty("model_id", number(o.car.model_id));
        out.put("origin", origin);
        List<Step> steps = new ArrayList<>(o.process);
        Collections.reverse(steps);
        out.put("process", steps);
        return out;
    }

    /** The order named by the request (id, order_id or order_no) that the user buys or sells. */
    private CarOrder carOrder(StubServer.Req req, boolean asBuyer) {
        String tel = s.user(req).tel;
        String id = req.param("id") != null ? req.param("id") : req.param("order_id");
        for (CarOrder o : carOrders) {
            if (String.valueOf(o.id).equals(id) || o.order_no.equals(req.param("order_no")) && id == null) {
                if (!tel.equals(asBuyer ? o.buyer : o.seller)) {
                    throw new StubServer.ApiError(50, "这不是您的订单");
                }
                return o;
            }
        }
        throw new StubServer.ApiError(50, "订单不存在");
    }

    private void changed(CarOrder o, int status, String title, String remark) {
        o.status = status;
        step(o, title, remark);
        o.unseen.add(o.buyer);
        o.unseen.add(o.seller);
    }

    private void step(CarOrder o, String title, String remark) {
        Step st = new Step();
        st.time = now();
        st.title = title;
        st.remark = remark;
        o.process.add(st);
        o.updated_at = st.time;
    }

    private static int dealPrice(Car car) {
        return car.batch_price > 0 && car.dispatchable == 1 ? car.batch_price : car.price;
    }

    // ---------------------------------------------------------------- 3.1 orders

    private void registerOriginOrders() {
        s.route("/api/3.1/order/list", req -> originList(req, true));
        s.route("/api/3.1/order/listSeller", req -> originList(req, false));
        s.route("/api/3.1/pay/readOrderOriginDetail", req -> {
            synchronized (this) {
                OriginOrder o = originOrder(req.param("orderNo"));
                return originJson(o, isBuyer(req, o));
            }
        });
        // The buyer's changes: 17 cancel an unpaid order (either side may), 5 the balance is paid,
        // 6 delete a closed order.
        s.route("/api/3.1/order/updateStatus", req -> {
            synchronized (this) {
                OriginOrder o = originOrder(req.param("order_no"));
                boolean buyer = isBuyer(req, o);
                int status = Integer.parseInt(req.param("status"));
                if (status == 17 && o.buyer_status == 0) {
                    o.buyer_status = 17;
                    o.seller_status = 17;
                    o.cancel_reason = req.param("remark");
                } else if (status == 5 && buyer && o.seller_status == 7) {
                    o.buyer_status = 5;
                    o.seller_status = 5;
                    o.success_at = now();
                } else if (status == 6 && buyer && closed(o)) {
                    o.buyer_status = 6;
                } else {
                    throw new StubServer.ApiError(50, "订单状态已改变");
                }
                o.updated_at = now();
                return null;
            }
        });
        // The seller's changes: 7 ask the balance (payAmount, fen), 6 delete a closed order.
        s.route("/api/3.1/order/updateSellerStatus", req -> {
            synchronized (this) {
                OriginOrder o = originOrder(req.param("order_no"));
                if (isBuyer(req, o)) {
                    throw new StubServer.ApiError(50, "这不是您的订单");
                }
                int status = Integer.parseInt(req.param("status"));
                if (status == 7 && o.buyer_status == 11 && o.seller_status == 1) {
                    o.pay_amount = positive(req.param("payAmount"), "请输入金额");
                    o.seller_status = 7;
                } else if (status == 6 && closed(o)) {
                    o.seller_status = 6;
                } else {
                    throw new StubServer.ApiError(50, "订单状态已改变");
                }
                o.updated_at = now();
                return null;
            }
        });
        // A refund (type 1) or claim (type 3), changed when the open one's id is given; status 4
        // withdraws the open one.
        s.route("/api/3.1/pay/refundApply", req -> {
            synchronized (this) {
                OriginOrder o = originOrder(req.param("order_no"));
                boolean buyer = isBuyer(req, o);
                Refund open = openRefund(o);
                if ("4".equals(req.param("status"))) {
                    if (open == null || !open.id.equals(req.param("id"))) {
                        throw new StubServer.ApiError(50, "没有可撤销的申请");
                    }
                    open.status = 4;
                    open.dealt_at = now();
                    o.buyer_status = o.statusBeforeRefund;
                } else {
                    String reason = req.param("reason");
                    if (reason == null || reason.isEmpty()) {
                        throw new StubServer.ApiError(50, "请选择退款原因");
                    }
                    Refund r = open;
                    boolean asked = r == null || r.status == 3;
                    if (r == null) {
                        int type = req.param("type") == null ? 1 : Integer.parseInt(req.param("type"));
                        int next = type == 3 ? 9 : o.buyer_status == 1 ? 3 : o.buyer_status == 11 ? 12 : -1;
                        if (next < 0 || type != 3 && !buyer) {
                            throw new StubServer.ApiError(50, "订单当前不能申请退款");
                        }
                        r = new Refund();
                        r.id = s.store.nextId();
                        r.type = type;
                        r.byBuyer = buyer;
                        r.created_at = now();
                        o.refunds.add(r);
                        o.statusBeforeRefund = o.buyer_status;
                        o.buyer_status = next;
                    } else if (r.byBuyer != buyer) {
                        throw new StubServer.ApiError(50, "对方的申请正在处理中");
                    } else if (r.status == 3) {
                        // A changed application after a refusal is asked again.
                        r.status = 1;
                        r.dealt_at = null;
                        o.buyer_status = r.type == 3 ? 9 : o.statusBeforeRefund == 1 ? 3 : 12;
                    }
                    r.reason = reason;
                    r.detail = req.param("reason_detail");
                    if (asked) {
                        refundNotice(o, buyer, s.user(req), r.type == 3 ? "索赔申请" : "退款申请", "提出了" + (r.type == 3 ? "索赔" : "退款") + "申请", reason);
                    }
                }
                o.updated_at = now();
                return null;
            }
        });
        // The other side answers the open refund or claim: status 2 agree, 3 refuse.
        s.route("/api/3.1/pay/refundDeal", req -> {
            synchronized (this) {
                String id = req.param("id");
                for (OriginOrder o : originOrders) {
                    Refund r = openRefund(o);
                    if (r == null || !r.id.equals(id)) {
                        continue;
                    }
                    if (isBuyer(req, o) == r.byBuyer) {
                        throw new StubServer.ApiError(50, "不能处理自己的申请");
                    }
                    boolean agree = "2".equals(req.param("status"));
                    if (!agree && o.buyer_status == 3) {
                        throw new StubServer.ApiError(50, "卖家确认前的退款不能拒绝");
                    }
                    r.status = agree ? 2 : 3;
                    r.dealt_at = now();
                    r.remark = req.param("sell_remark");
                    if (agree) {
                        o.buyer_status = r.type == 3 ? 13 : 2;
                        o.seller_status = o.buyer_status;
                    } else {
                        o.buyer_status = r.type == 3 ? 15 : o.buyer_status == 3 ? 14 : 16;
                    }
                    o.updated_at = r.dealt_at;
                    refundNotice(o, !r.byBuyer, s.user(req), r.type == 3 ? "索赔结果" : "退款结果",
                            (agree ? "同意了" : "拒绝了") + "您的" + (r.type == 3 ? "索赔" : "退款") + "申请", r.remark);
                    return null;
                }
                throw new StubServer.ApiError(50, "申请不存在");
            }
        });
    }

    private synchronized List<Map<String, Object>> originList(StubServer.Req req, boolean asBuyer) {
        String tel = s.user(req).tel;
        String status = req.param("status");
        List<String> status2 = new ArrayList<>();
        if (req.param("status2") != null) {
            status2.addAll(Arrays.asList(req.param("status2").split(",")));
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = originOrders.size() - 1; i >= 0; i--) {
            OriginOrder o = originOrders.get(i);
            if (!tel.equals(asBuyer ? o.buyer : o.seller) || (asBuyer ? o.buyer_status : o.seller_status) == 6) {
                continue;
            }
            String code = String.valueOf(code(o));
            if (status == null || code.equals(status) || status2.contains(code)) {
                all.add(originJson(o, asBuyer));
            }
        }
        return page(all, req.param("page"));
    }

    /** The order as BuyCarEntity and HandleRefundEntity read it, for the buyer's or the seller's eyes. */
    private Map<String, Object> originJson(OriginOrder o, boolean buyerSees) {
        Map<String, Object> origin = new LinkedHashMap<>();
        origin.put("order_no", o.order_no);
        origin.put("origin_id", o.car.id);
        origin.put("buyer", userId(o.buyer));
        origin.put("seller", userId(o.seller));
        origin.put("created_at", o.created_at);
        origin.put("created_at_str", o.created_at);
        origin.put("updated_at", o.updated_at);
        origin.put("updated_at_str", o.updated_at);
        origin.put("success_at", o.success_at);
        origin.put("success_at_str", o.success_at);
        origin.put("cancel_reason", o.cancel_reason);
        Refund last = o.refunds.isEmpty() ? null : o.refunds.get(o.refunds.size() - 1);
        origin.put("refund_reason", last == null ? null : last.reason);
        origin.put("dead_day", o.dead_day);
        origin.put("amount", o.amount);
        origin.put("pay_amount", o.pay_amount);
        origin.put("address", o.address);
        origin.put("buyer_status", o.buyer_status);
        origin.put("seller_status", o.seller_status);
        Map<String, Object> car = new LinkedHashMap<>();
        car.put("id", o.car.id);
        car.put("model_name", o.car.model_name);
        car.put("brand_name", o.car.brand_name);
        car.put("price", o.car.price);
        List<String> images = new ArrayList<>();
        if (o.car.cover_image != null) {
            images.add(o.car.cover_image);
        }
        car.put("images", images);
        String other = buyerSees ? o.seller : o.buyer;
        Map<String, Object> out = new LinkedHashMap<>();
        // The list rows withdraw (and answer) the open application by this id.
        Refund open = openRefund(o);
        out.put("id", open != null ? open.id : o.order_no);
        out.put("orderOrigin", origin);
        out.put("user", userJson(other));
        out.put("originEntity", car);
        out.put("status_str1", statusText(code(o), buyerSees));
        out.put("address", o.address);
        out.put("isBuyerApply", last != null && last.byBuyer ? 1 : 0);
        out.put("orderStatus", code(o));
        out.put("isBuyerSee", buyerSees ? 1 : 0);
        out.put("isBuyer", last != null && last.byBuyer ? 1 : 0);
        // The refund talk, newest first; the first row is the current application.
        List<Map<String, Object>> data = new ArrayList<>();
        for (Refund r : o.refunds) {
            String who = r.type == 3 ? (r.byBuyer ? "买家" : "卖家") + "申请理赔" : "买家申请退款";
            if (r.dealt_at != null) {
                Map<String, Object> answer = refundRow(o, r, other, 3);
                answer.put("isBuyer", r.byBuyer ? 0 : 1);
                answer.put("message1", r.status == 2 ? "已同意申请" : r.status == 3 ? "已拒绝申请" : "已撤销申请");
                answer.put("message2", r.remark);
                answer.put("status", r.status);
                data.add(0, answer);
            }
            Map<String, Object> ask = refundRow(o, r, other, 1);
            ask.put("isBuyer", r.byBuyer ? 1 : 0);
            ask.put("message1", who + "：" + r.reason);
            ask.put("message2", r.type == 3 ? r.detail : "退款金额：" + o.amount / 100.0 + "元");
            ask.put("status", r.status);
            data.add(r.dealt_at == null ? 0 : 1, ask);
        }
        out.put("data", data);
        return out;
    }

    private Map<String, Object> refundRow(OriginOrder o, Refund r, String otherTel, int showType) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", r.id);
        row.put("order_no", o.order_no);
        row.put("amount", o.amount);
        row.put("reason", r.reason);
        row.put("type", r.type);
        row.put("show_type", showType);
        row.put("created_at_str", r.created_at);
        row.put("refund_at_str", r.dealt_at);
        row.put("agree_at_str", r.dealt_at);
        row.put("user", userJson(otherTel));
        return row;
    }

    /** The order's state as one code: the balance asked (7) shows over the buyer's 11. */
    private static int code(OriginOrder o) {
        return o.buyer_status == 11 && o.seller_status == 7 ? 7 : o.buyer_status;
    }

    private static boolean closed(OriginOrder o) {
        int c = o.buyer_status;
        return c == 2 || c == 13 || c == 17 || c == 5 || c == 6;
    }

    /**
     * Tells the other side of a 3.1 order in 关于我, with the order's statuses by which the message
     * opens it: the seller as 29 (the buyer's refund), the buyer as 38 (the seller's).
     */
    private void refundNotice(OriginOrder o, boolean toSeller, Store.User from, String head, String title, String reason) {
        SocialEndpoints.Event e = SocialEndpoints.of(s).notice(toSeller ? o.seller : o.buyer, toSeller ? 29 : 38, head, from, title);
        e.target_id = o.order_no;
        e.buyer_status = o.buyer_status;
        e.seller_status = o.seller_status;
        e.remarks2_new = "原因：";
        e.remarks_new = reason;
    }

    private static Refund openRefund(OriginOrder o) {
        for (Refund r : o.refunds) {
            if (r.status == 1 || r.status == 3 && (o.buyer_status == 15 || o.buyer_status == 16)) {
                return r;
            }
        }
        return null;
    }

    /** The state's words, the buyer's before the comma and the seller's after it. */
    private static String statusText(int code, boolean buyer) {
        String text;
        switch (code) {
            case 0: text = "等待支付,待支付担保金"; break;
            case 1: text = "等待卖家确认,等待收尾款"; break;
            case 2: case 13: case 17: text = "交易关闭"; break;
            case 14: text = "等待卖家确认-拒绝退款,待支付担保金-拒绝退款"; break;
            case 16: text = "等待收尾款-拒绝退款"; break;
            case 15: text = "等待收尾款-拒绝理赔"; break;
            case 3: text = "等待卖家确认-退款中,待支付担保金-退款中"; break;
            case 12: text = "等待收尾款-退款中"; break;
            case 5: text = "交易成功"; break;
            case 11: text = "等待收尾款"; break;
            case 7: text = "等待收尾款-尾款确认中,等待收尾款-买家确认中"; break;
            case 9: text = "等待收尾款-理赔处理中"; break;
            default: text = "删除"; break;
        }
        String[] parts = text.split(",");
        return buyer || parts.length == 1 ? parts[0] : parts[1];
    }

    OriginOrder originOrder(String orderNo) {
        for (OriginOrder o : originOrders) {
            if (o.order_no.equals(orderNo)) {
                return o;
            }
        }
        throw new StubServer.ApiError(50, "订单不存在");
    }

    private boolean isBuyer(StubServer.Req req, OriginOrder o) {
        String tel = s.user(req).tel;
        if (!tel.equals(o.buyer) && !tel.equals(o.seller)) {
            throw new StubServer.ApiError(50, "这不是您的订单");
        }
        return tel.equals(o.buyer);
    }

    // ---------------------------------------------------------------- errand orders

    private void registerProxyOrders() {
        // The customer's orders of one type, by tab: none all, 1 in hand, 2 to confirm, 3 to appraise.
        s.route("/api/3.5.4/proxy/proxyList", req -> {
            synchronized (this) {
                String tel = s.user(req).tel;
                int type = Integer.parseInt(req.param("proxyType"));
                List<ProxyOrder> mine = new ArrayList<>();
                for (ProxyOrder o : proxyOrders) {
                    if (tel.equals(o.customer) && o.type == type && o.status != 13) {
                        mine.add(o);
                    }
                }
                return proxyList(mine, tel, req.param("tabIndex"), true);
            }
        });
        // The handler's orders, by tab, or those whose number, plate, car or customer holds fuzzyName.
        s.route("/api/3.6.1/proxy/proxyList4yewu", req -> {
            synchronized (this) {
                String tel = s.user(req).tel;
                String fuzzy = req.param("fuzzyName");
                List<ProxyOrder> mine = new ArrayList<>();
                for (ProxyOrder o : proxyOrders) {
                    if (tel.equals(o.handler) && (fuzzy == null || fuzzy.isEmpty() || matches(o, fuzzy))) {
                        mine.add(o);
                    }
                }
                return proxyList(mine, tel, req.param("tabIndex"), false);
            }
        });
        // from 0: the customer's view; from 1: the handler's.
        s.route("/api/3.5.4/proxy/detail", req -> {
            synchronized (this) {
                String tel = s.user(req).tel;
                ProxyOrder o = proxyOrder(Integer.parseInt(req.param("proxyId")));
                boolean customer = "0".equals(req.param("from"));
                if (customer ? !tel.equals(o.customer) : !tel.equals(o.handler) && !o.pastHandlers.contains(tel)) {
                    throw new StubServer.ApiError(50, "这不是您的订单");
                }
                o.unseen.remove(tel);
                return proxyJson(o, customer, tel);
            }
        });
        s.route("/api/3.5.4/proxy/cancelOrder", req -> customerAction(req, o -> {
            String day = now().substring(0, 10);
            if (day.equals(lastCancel.get(o.customer))) {
                throw new StubServer.ApiError(50, "每天只能取消一次哦");
            }
            if (o.status == 28 || o.status == 29 || o.status == 1) {
                o.status = 11;
                o.handler = null;
            } else if (o.status == 4 || o.status == 15) {
                o.status = 17;
            } else if (o.status == 101 || o.status == 102 || o.status == 104) {
                o.status = 108;
            } else {
                throw new StubServer.ApiError(50, "订单已在办理中，不能取消");
            }
            lastCancel.put(o.customer, day);
            deal(o, "客户取消了订单", null, null);
        }));
        s.route("/api/3.5.4/proxy/confirm", req -> customerAction(req, o -> {
            require(o, 8, 106);
            o.status = o.status == 8 ? 9 : 107;
            deal(o, "客户已确认收到车辆和资料", null, null);
        }));
        s.route("/api/3.5.4/proxy/deleteOrder", req -> customerAction(req, o -> {
            require(o, 9, 10, 11, 17, 107, 108, 109);
            o.status = 13;
        }));
        s.route("/api/3.5.4/proxy/appraise", req -> {
            synchronized (this) {
                ProxyOrder o = customerOrder(req, Integer.parseInt(req.param("proxy_id")));
                require(o, 9, 107);
                o.star_sudu = Integer.parseInt(req.param("star_sudu"));
                o.star_taidu = Integer.parseInt(req.param("star_taidu"));
                if (o.star_sudu <= 0 || o.star_taidu <= 0) {
                    throw new StubServer.ApiError(50, "请对本次服务做出评价哦");
                }
                o.appraisal = req.param("content");
                o.status = o.status == 9 ? 10 : 109;
                deal(o, "客户已评价", null, o.appraisal);
                return null;
            }
        });
        // The customer shared the order: one red packet per order, kept with the customer's vouchers.
        s.route("/api/3.6.1/proxy/hongBao", req -> {
            synchronized (this) {
                String tel = s.user(req).tel;
                ProxyOrder o = null;
                for (ProxyOrder p : proxyOrders) {
                    if (p.order_id.equals(req.param("orderId")) && tel.equals(p.customer)) {
                        o = p;
                    }
                }
                if (o == null) {
                    throw new StubServer.ApiError(50, "订单不存在");
                }
                if (hongbaoTaken.contains(o.order_id)) {
                    throw new StubServer.ApiError(128, "红包已经领取过了");
                }
                if (hongbaoAmount <= 0) {
                    throw new StubServer.ApiError(50, "红包活动已结束");
                }
                CustomerEndpoints.Voucher v = new CustomerEndpoints.Voucher();
                v.daijinquan_user_id = Integer.parseInt(s.store.nextId());
                v.amount = hongbaoAmount;
                v.validtime_begin = now().substring(0, 10);
                v.validtime_end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
                CustomerEndpoints.of(s).vouchers.computeIfAbsent(tel, k -> new ArrayList<>()).add(v);
                hongbaoTaken.add(o.order_id);
                Map<String, Object> packet = new LinkedHashMap<>();
                packet.put("id", v.daijinquan_user_id);
                packet.put("user_id", s.user(req).id);
                packet.put("order_id", o.order_id);
                packet.put("amount", v.amount);
                packet.put("validtime_begin", v.validtime_begin);
                packet.put("validtime_end", v.validtime_end);
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("daiJinQuan", packet);
                return out;
            }
        });
        s.route("/api/3.5.4/proxy/complain", req -> {
            synchronized (this) {
                ProxyOrder o = customerOrder(req, Integer.parseInt(req.param("proxy_id")));
                String content = req.param("content");
                if (content == null || content.length() < 10) {
                    throw new StubServer.ApiError(50, "请输入最少10个字符");
                }
                if (o.complaint_reason != null) {
                    throw new StubServer.ApiError(50, "您已经投诉过这个订单了");
                }
                o.complaint_reason = req.param("reason");
                o.complaint_content = content;
                if (o.handler != null) {
                    o.unseen.add(o.handler);
                }
                return null;
            }
        });

        // The handler's switch for taking orders; turning it on offers the waiting orders.
        s.route("/api/3.6.1/proxy/yewu/turn", req -> {
            synchronized (this) {
                String tel = s.user(req).tel;
                int on = Integer.parseInt(req.param("status"));
                jiedanFlags.put(tel, on);
                if (on == 1) {
                    for (ProxyOrder o : proxyOrders) {
                        if (o.status == 28) {
                            offer(o);
                        }
                    }
                }
                return null;
            }
        });
        // status 1 takes the offered order, 0 refuses it (it is offered to someone else).
        s.route("/api/order/yewu/receive", req -> handlerAction(req, o -> {
            require(o, 29);
            if ("1".equals(req.param("status"))) {
                o.status = 3;
                deal(o, "已接单", o.handler, null);
            } else {
                o.refusedBy.add(o.handler);
                deal(o, "拒绝接单", o.handler, null);
                offer(o);
            }
        }));
        s.route("/api/3.6.1/proxy/yewu/cancel", req -> handlerAction(req, o -> {
            require(o, 3, 30, 32);
            o.refusedBy.add(o.handler);
            deal(o, "业务员取消了订单", o.handler, null);
            offer(o);
        }));
        s.route("/api/3.6.5/proxy/yewu/yuyueTime", req -> handlerAction(req, o -> {
            require(o, 3);
            String date = req.param("yuyue_time");
            if (date == null || date.isEmpty()) {
                throw new StubServer.ApiError(50, "请选择预约时间");
            }
            o.yuyue_time = date;
            o.status = 30;
            deal(o, "已预约时间", o.handler, date);
        }));
        s.route("/api/3.6.1/proxy/yewu/confirmGetcar", req -> handlerAction(req, o -> {
            if (!(o.status == 30 || o.status == 3 && o.type == 1 && o.need_check != 1)) {
                throw new StubServer.ApiError(50, "订单状态已改变");
            }
            o.status = 6;
            deal(o, "已接到车辆", o.handler, null);
        }));
        s.route("/api/3.6.5/proxy/yewu/getData", req -> handlerAction(req, o -> {
            if (!(o.status == 3 && o.type == 1 && o.need_check == 1)) {
                throw new StubServer.ApiError(50, "订单状态已改变");
            }
            o.status = 32;
            deal(o, "已收到资料", o.handler, null);
        }));
        s.route("/api/3.6.5/proxy/yewu/arriveCgs", req -> handlerAction(req, o -> {
            require(o, 6, 5);
            o.status = 31;
            deal(o, "已到达车管所", o.handler, null);
        }));
        // An extra fee (fen) for the customer to pay: from 6 it is the first, at the office the second.
        s.route("/api/3.6.1/proxy/yewu/append", req -> handlerAction(req, o -> {
            require(o, 6, 5, 31, 16);
            int amount = positive(req.param("append_amount"), "请输入有效的金额");
            if (o.status == 6 || o.status == 5) {
                o.amount_second = amount;
                o.status = 4;
            } else {
                o.amount_third = amount;
                o.status = 15;
            }
            deal(o, "业务员提交了补费", o.handler, amount / 100 + "元");
        }));
        s.route("/api/3.6.1/proxy/yewu/carback", req -> handlerAction(req, o -> {
            require(o, 31, 16, 17);
            o.status = o.status == 17 ? 11 : 7;
            deal(o, "车辆已送回", o.handler, null);
        }));
        s.route("/api/3.6.1/proxy/yewu/uploadData", req -> handlerAction(req, o -> {
            if (o.status != 7 || o.type == 1) {
                throw new StubServer.ApiError(50, "订单状态已改变");
            }
            o.huizhi_link = req.param("huizhi_link");
            o.status = 22;
            deal(o, "已上传回执", o.handler, null);
            Map<String, Object> image = o.deals.get(o.deals.size() - 1);
            image.put("type", -1);
            image.put("desc", o.huizhi_link);
        }));
        s.route("/api/3.6.1/proxy/yewu/databack", req -> handlerAction(req, o -> {
            if (!(o.status == 22 || o.status == 32 || o.status == 7 && o.type == 1)) {
                throw new StubServer.ApiError(50, "订单状态已改变");
            }
            o.remark = req.param("remark");
            o.status = 8;
            deal(o, "资料已送回，请确认", o.handler, o.remark);
        }));
    }

    private interface Action {
        void run(ProxyOrder o);
    }

    private synchronized Object customerAction(StubServer.Req req, Action a) {
        a.run(customerOrder(req, Integer.parseInt(req.param("proxyId"))));
        return null;
    }

    private synchronized Object handlerAction(StubServer.Req req, Action a) {
        ProxyOrder o = proxyOrder(Integer.parseInt(req.param("proxyId")));
        if (!s.user(req).tel.equals(o.handler)) {
            throw new StubServer.ApiError(50, "这不是您的订单");
        }
        a.run(o);
        o.unseen.add(o.customer);
        return null;
    }

    private ProxyOrder customerOrder(StubServer.Req req, int id) {
        ProxyOrder o = proxyOrder(id);
        if (!s.user(req).tel.equals(o.customer)) {
            throw new StubServer.ApiError(50, "这不是您的订单");
        }
        return o;
    }

    ProxyOrder proxyOrder(int id) {
        for (ProxyOrder o : proxyOrders) {
            if (o.id == id) {
                return o;
            }
        }
        throw new StubServer.ApiError(50, "订单不存在");
    }

    private static void require(ProxyOrder o, int... statuses) {
        for (int st : statuses) {
            if (o.status == st) {
                return;
            }
        }
        throw new StubServer.ApiError(50, "订单状态已改变");
    }

    /** Offers the order to the first handler taking orders who has not turned it down, else it waits (28). */
    private void offer(ProxyOrder o) {
        if (o.handler != null) {
            o.pastHandlers.add(o.handler);
        }
        o.handler = null;
        o.status = 28;
        for (Map.Entry<String, Integer> h : jiedanFlags.entrySet()) {
            if (h.getValue() == 1 && !h.getKey().equals(o.customer) && !o.refusedBy.contains(h.getKey())) {
                o.handler = h.getKey();
                o.status = 29;
                o.fenpeiTimeMills = System.currentTimeMillis();
                o.unseen.add(o.handler);
                return;
            }
        }
    }

    private boolean matches(ProxyOrder o, String text) {
        Store.User c = s.store.users.get(o.customer);
        return o.order_id.contains(text) || (o.car_prefix + o.car_number).contains(text)
                || o.car != null && o.car.model_name != null && o.car.model_name.contains(text)
                || c != null && (text.equals(c.tel) || c.name != null && c.name.contains(text));
    }

    /** The tab's orders with the counts of the tabs; the customer's "in hand" badge counts unseen ones. */
    private CommissionList proxyList(List<ProxyOrder> mine, String tel, String tab, boolean customer) {
        CommissionList out = new CommissionList();
        for (int i = mine.size() - 1; i >= 0; i--) {
            ProxyOrder o = mine.get(i);
            int shown = customer ? customerStatus(o.status) : o.status;
            int t = tabOf(shown);
            if (t == 1 && o.unseen.contains(tel)) {
                out.unreadproxytab2count++;
            } else if (t == 2) {
                out.proxytab3count++;
            } else if (t == 3) {
                out.proxytab4count++;
            }
            if (tab == null || tab.equals(String.valueOf(t))) {
                out.res.add(proxyJson(o, customer, tel));
            }
        }
        return out;
    }

    static class CommissionList {
        int unreadproxytab2count;
        int proxytab3count;
        int proxytab4count;
        final List<Map<String, Object>> res = new ArrayList<>();
    }

    private static int tabOf(int status) {
        if (status == 8 || status == 106) {
            return 2;
        }
        if (status == 9 || status == 107) {
            return 3;
        }
        return status >= 1 && status <= 7 || status >= 15 && status <= 24 || status >= 101 && status <= 104 ? 1 : 0;
    }

    /** The customer sees the handler's steps as 待受理 (1), 已受理 (3), 办理中 (6) and 车辆送回 (7). */
    private static int customerStatus(int status) {
        switch (status) {
            case 28: case 29: return 1;
            case 30: case 32: return 3;
            case 31: return 6;
            case 22: return 7;
            default: return status;
        }
    }

    private static String statusText(int status) {
        switch (status) {
            case 0: case 102: return "未付款";
            case 1: case 101: return "待受理";
            case 2: case 3: case 5: case 30: return "已受理";
            case 4: case 15: case 104: return "待补费";
            case 6: case 16: case 19: case 20: case 21: case 22: case 23: case 24: case 31: case 32: case 103: return "办理中";
            case 7: case 18: return "车辆送回";
            case 8: return "资料送回";
            case 106: return "待确认";
            case 9: case 107: return "待评价";
            case 10: case 109: return "订单完结";
            case 11: case 12: case 14: return "订单关闭";
            case 17: case 25: case 26: case 27: case 108: return "订单取消";
            case 28: return "未接单";
            case 29: return "待接单";
            default: return "已删除";
        }
    }

    private Map<String, Object> proxyJson(ProxyOrder o, boolean customer, String viewer) {
        int status = customer ? customerStatus(o.status) : o.status;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("order_id", o.order_id);
        m.put("type", o.type);
        m.put("status", status);
        m.put("statusStr", statusText(status));
        m.put("originEntity", o.car);
        m.put("brand_logo", o.car == null ? null : o.car.brand_logo);
        m.put("car_prefix", o.car_prefix);
        m.put("car_number", o.car_number);
        m.put("chejiahao", o.chejiahao);
        m.put("fadongji", o.fadongji);
        m.put("violationCounts", o.violationCounts);
        m.put("amountSum", o.amount_server + o.amount_door + (o.second_paid ? o.amount_second : 0) + (o.third_paid ? o.amount_third : 0));
        m.put("amount_server", o.amount_server);
        m.put("amount_door", o.amount_door);
        m.put("amount_second", o.amount_second);
        m.put("amount_third", o.amount_third);
        m.put("transfer_type", o.transfer_type);
        m.put("has_complain", o.complaint_reason == null ? 0 : 1);
        m.put("need_check", o.need_check);
        Store.User handler = o.handler == null ? null : s.store.users.get(o.handler);
        if (handler != null && customer && status != 1) {
            m.put("currentDealName", handler.name == null ? handler.tel : handler.name);
            m.put("currentDealTel", handler.tel);
        }
        Store.User c = s.store.users.get(o.customer);
        if (c != null && !customer) {
            m.put("jj_name", c.name == null ? c.tel : c.name);
            m.put("jj_tel", c.tel);
            m.put("chat_name", c.chat_name);
        }
        m.put("jutidizhi", o.jutidizhi);
        m.put("jieche_begin", o.jieche_begin);
        m.put("yuyue_time", o.yuyue_time);
        m.put("remark", o.remark);
        m.put("huizhi_link", o.huizhi_link);
        m.put("created_at", o.created_at);
        m.put("fenpeiTimeMills", o.fenpeiTimeMills);
        List<Map<String, Object>> deals = new ArrayList<>(o.deals);
        Collections.reverse(deals);
        m.put("proxyDealAbout", deals);
        return m;
    }

    private void deal(ProxyOrder o, String title, String whoTel, String desc) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("title", title);
        Store.User who = whoTel == null ? null : s.store.users.get(whoTel);
        if (who != null) {
            d.put("name", who.name == null ? who.tel : who.name);
            d.put("tel", who.tel);
        }
        d.put("time", System.currentTimeMillis());
        d.put("type", 0);
        d.put("desc", desc);
        o.deals.add(d);
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, Object> userJson(String tel) {
        Store.User u = tel == null ? null : s.store.users.get(tel);
        if (u == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("name", u.name);
        m.put("tel", u.tel);
        m.put("chat_name", u.chat_name);
        m.put("head_pic", u.head_pic);
        return m;
    }

    private String userId(String tel) {
        Store.User u = s.store.users.get(tel);
        return u == null ? null : u.id;
    }

    private String showName(String tel) {
        Store.User u = s.store.users.get(tel);
        return u == null ? tel : u.name == null || u.name.isEmpty() ? u.tel : u.name;
    }

    private static <T> List<T> page(List<T> all, String page) {
        int p = page == null ? 0 : Integer.parseInt(page);
        int from = Math.min(all.size(), p * PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    /** The order screens read model_id as a number: an id that is no number reads as 0. */
    private static int number(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int positive(String value, String message) {
        try {
            int v = (int) Double.parseDouble(value.trim());
            if (v > 0) {
                return v;
            }
        } catch (Exception ignored) {
            // not a number: answered below
        }
        throw new StubServer.ApiError(50, message);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
