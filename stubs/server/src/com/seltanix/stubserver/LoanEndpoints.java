/*
 * Part of the stand-in backend (see StubServer): dealer car loans (activity/shouchedai) - the
 * car-loan home, settling in the loan zone (创客空间), mini-loan credit, loan applications and their
 * review by the back-office roles, pay-out, repayment, renewal, credit limits, the money flows and
 * the applicant's history. Amounts are in fen, times "yyyy-MM-dd HH:mm:ss", as the app reads them.
 * The operator's side is data put in by whoever runs the server: the lenders' terms (partners), the
 * used-car valuations (lowPrices, in 万元 by model id), the promotion-fee bills (fees) and the
 * reviews that no app screen makes (reviewMiniCredit, reviewHackerSpace).
 */
package com.seltanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoanEndpoints {

    /** Lender ids as the app tells them apart (activity/shouchedai/CheDaiUtil). */
    public static final int MINI = 22, CHUANGKE = 20, GUOZHONG = 21;
    /** Back-office roles (Store.User.role): first review, finance manager, finance, partner review, mini-loan review. */
    public static final int YISHEN = 3, CAIWU_MGR = 4, CAIWU = 5, PARTNER = 6, MINI_REVIEW = 7;

    /** A lender and its terms; the JSON names of ShouChedaiHomeBean.LoanCarPartnerListBean. */
    public static class Partner {
        public int id;
        public String code_name;
        public String day_rate;
        public String month_rate;
        public int service_fee;
        public int loan_deadline;
        public String agreement_url;
        public String service_area;
        public String interest_rule;
    }

    /** A dealer's standing with the lenders. */
    public static class Account {
        /** Mini-loan credit: 0 none, 1 applied, 2 granted, 3 refused; the application (MiniDaiShouxinEntity). */
        public int mini_status;
        JsonObject credit;
        /** 创客空间: 0 not in, 1 applied, 2 partner, 3 refused; the application (RuzhuZoneEntity). */
        public int hacker_space_status;
        JsonObject hackerSpace;
        public int credit_scores;
        /** Comma-joined links of the credit photos that the reviewers keep (UserAppend). */
        String loan_histrory_pictrue = "";
        /** Credit line by lender id: {total, used} in fen. */
        public final Map<Integer, long[]> lines = new ConcurrentHashMap<>();

        long[] line(int partner) {
            return lines.computeIfAbsent(partner, k -> new long[2]);
        }
    }

    /** A loan; the JSON names of LoanCarOrderEntity and LoanCarOrderEntityListBean. */
    public static class Order {
        public int id;
        public String loan_order_no;
        public int user_id;
        transient String tel;
        public int partner_user_id;
        public String code_name;
        public int status;
        public String origins_id;
        public long loan_amount;
        public long approval_amount;
        public long estimate_price;
        public long server_fee;
        public long server_fee_second;
        public long late_fee;
        public int loan_period;
        public String create_time;
        public String update_time;
        public String audit_time;
        public String payment_time;
        public String dead_line_time;
        public String create_time_second;
        public String cjj_reason;
        public String user_reason;
        public String supplement_car_image;
        public String car_contract_path;
        public Map<String, String> car_image_json;
        public List<String> additional_materialsArr;
        /** Whether the dealer, and the reviewers, have seen the order since its last change. */
        transient boolean ownerSeen = true;
        transient boolean staffSeen;
    }

    /** One money movement of a loan (common/entity/TransactionEntity), by lender. */
    static class Flow {
        String type;
        String name;
        String created_atstr;
        long amount;
        String order_no;
        transient int partner;
        transient String tel;
    }

    private static final Map<StubServer, LoanEndpoints> ALL = new ConcurrentHashMap<>();

    /** The lenders in the order the home shows them: mini, 创客空间, 国中金融. */
    public final List<Partner> partners = Collections.synchronizedList(new ArrayList<>());
    /** The mini-loan customer service tel shown on the home and the credit screen. */
    public String minikefu_tel = "075500000000";
    public String miniloan_detail_url;
    /** Valuations: the lowest buying price in 万元 by model id (carLoan/price2). */
    public final Map<String, Double> lowPrices = new ConcurrentHashMap<>();
    /** Promotion-fee bills (MonthFeeBean: settlement_month, order_count, amount, partner_id), unsettled. */
    public final List<JsonObject> fees = Collections.synchronizedList(new ArrayList<>());
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, Order> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    final List<Flow> flows = Collections.synchronizedList(new ArrayList<>());

    public static LoanEndpoints of(StubServer s) {
        return ALL.get(s);
    }

    public Account account(String tel) {
        return accounts.computeIfAbsent(tel, k -> new Account());
    }

    public Order order(String no) {
        return orders.get(no);
    }

    /** The back office decides on the dealer's mini-loan credit: a line in fen grants it, 0 refuses it for the reason. */
    public void reviewMiniCredit(String tel, long line, String reason) {
        Account a = account(tel);
        a.mini_status = line > 0 ? 2 : 3;
        a.line(MINI)[0] = line;
        if (a.credit != null) {
            a.credit.addProperty("reason", reason);
        }
    }

    /** The back office decides on the dealer's application to settle in the 创客空间. */
    public void reviewHackerSpace(String tel, boolean pass) {
        account(tel).hacker_space_status = pass ? 2 : 3;
    }

    static void register(final StubServer s) {
        final LoanEndpoints d = new LoanEndpoints();
        ALL.put(s, d);
        d.partners.add(partner(MINI, "迷你贷", "0", "1.3", 0, 2));
        d.partners.add(partner(CHUANGKE, "创客空间", "0.05", "1.5", 1, 1));
        d.partners.add(partner(GUOZHONG, "国中金融", "0.06", "1.8", 350, 1));

        // ---- home, 创客空间, mini credit
        s.route("/api/3.6/carLoan/home", req -> {
            Store.User u = s.user(req);
            Account a = d.account(u.tel);
            JsonObject out = new JsonObject();
            out.add("identify", identify(u));
            JsonArray list = new JsonArray();
            for (Partner p : d.partners) {
                JsonObject item = StubServer.GSON.toJsonTree(p).getAsJsonObject();
                long[] line = a.line(p.id);
                item.addProperty("total_amount", line[0]);
                item.addProperty("used_amount", line[1]);
                list.add(item);
            }
            out.add("loanCarPartnerEntityList", list);
            out.addProperty("mini_status", a.mini_status);
            out.addProperty("miniStatus", new String[]{"申请授信", "授信审核中", "已授信", "授信失败"}[a.mini_status]);
            out.addProperty("hacker_space_status", a.hacker_space_status);
            out.addProperty("dealership_identify", u.dealership_identify);
            out.addProperty("credit_scores", a.credit_scores);
            out.addProperty("minikefu_tel", d.minikefu_tel);
            out.addProperty("miniloan_detail_url", d.miniloan_detail_url);
            return out;
        });
        s.route("/api/3.6/hackerSpace/add", req -> {
            Store.User u = verified(s, req);
            Account a = d.account(u.tel);
            if (a.hacker_space_status == 1 || a.hacker_space_status == 2) {
                throw new StubServer.ApiError(60, "您已经申请过入驻了");
            }
            a.hackerSpace = req.body.deepCopy();
            a.hacker_space_status = 1;
            return new StubServer.Answer("success", null);
        });
        s.route("/api/4.1.0/miniLoan/addCredit", req -> {
            Account a = d.account(verified(s, req).tel);
            if (a.mini_status == 1 || a.mini_status == 2) {
                throw new StubServer.ApiError(61, "您已经申请过授信了");
            }
            return d.saveCredit(a, req);
        });
        s.route("/api/4.1.0/miniLoan/updateCredit", req -> {
            Account a = d.account(s.user(req).tel);
            if (a.credit == null) {
                throw new StubServer.ApiError(62, "还没有授信申请");
            }
            return d.saveCredit(a, req);
        });
        s.route("/api/4.1.0/miniLoan/CreditInfo", req -> d.account(s.user(req).tel).credit);

        // ---- applying for a loan
        s.route("/api/3.6/carLoan/price2", req -> {
            Double low = d.lowPrices.get(String.valueOf(req.param("modelId")));
            if (low == null) {
                return null;
            }
            JsonObject price = new JsonObject();
            price.addProperty("low_price", low);
            return price;
        });
        s.route("/api/3.6/carLoan/add", req -> {
            Store.User u = verified(s, req);
            Account a = d.account(u.tel);
            int partner = intParam(req, "partner_user_id");
            Partner p = d.partner(partner);
            if (partner == MINI && a.mini_status != 2) {
                throw new StubServer.ApiError(63, "迷你贷授信后才可以借款");
            }
            if (partner == CHUANGKE && a.hacker_space_status != 2) {
                throw new StubServer.ApiError(64, "只有入驻了创客空间才可以在创客空间借款哦！");
            }
            long amount = longParam(req, "loan_amount");
            long[] line = a.line(partner);
            if (amount < 1000000) {
                throw new StubServer.ApiError(65, "借款金额不能少于10000元");
            }
            if (amount > line[0] - line[1]) {
                throw new StubServer.ApiError(66, "可借额度不足");
            }
            String carId = req.param("origins_id");
            CarEndpoints.Item car = car(s, carId);
            if (car == null || !u.tel.equals(car.owner)) {
                throw new StubServer.ApiError(67, "请选择您自己的车源");
            }
            Order o = new Order();
            o.partner_user_id = partner;
            o.code_name = p.code_name;
            o.loan_amount = amount;
            o.server_fee = partner == MINI ? 0 : longParam(req, "server_fee");
            o.id = Integer.parseInt(s.store.nextId());
            o.loan_order_no = "CD" + o.id;
            o.user_id = Integer.parseInt(u.id);
            o.tel = u.tel;
            o.status = 1;
            o.origins_id = carId;
            o.loan_period = req.param("loan_period") == null ? 30 : intParam(req, "loan_period");
            o.estimate_price = longParam(req, "estimate_price");
            o.supplement_car_image = req.param("supplement_car_image");
            o.car_contract_path = req.param("car_contract_path");
            if (req.body.has("car_image_json") && req.body.get("car_image_json").isJsonObject()) {
                o.car_image_json = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : req.body.getAsJsonObject("car_image_json").entrySet()) {
                    o.car_image_json.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
                }
            }
            if (req.body.has("additional_materialsArr") && req.body.get("additional_materialsArr").isJsonArray()) {
                o.additional_materialsArr = new ArrayList<>();
                for (JsonElement e : req.body.getAsJsonArray("additional_materialsArr")) {
                    o.additional_materialsArr.add(e.getAsString());
                }
            }
            o.create_time = o.update_time = now();
            Object charge = d.pay(s, req, u, o.server_fee, "收车贷服务费", () -> {
                line[1] += amount;
                if (o.server_fee > 0) {
                    d.flow(o, "收车贷服务费", u.real_name, o.server_fee);
                }
                d.orders.put(o.loan_order_no, o);
            });
            return charge != null ? charge : d.json(s, o);
        });

        // ---- the dealer's loans, repayment, renewal
        s.route("/api/3.6/carLoan/myLoanList", req -> {
            Store.User u = s.user(req);
            int group = "1".equals(req.param("type")) ? 2 : intParam(req, "status");
            JsonObject out = new JsonObject();
            JsonArray list = new JsonArray();
            int[] unseen = new int[4];
            synchronized (d.orders) {
                List<Order> mine = new ArrayList<>();
                for (Order o : d.orders.values()) {
                    if (o.tel.equals(u.tel)) {
                        mine.add(0, o);
                    }
                }
                for (Order o : mine) {
                    if (ownerGroup(o.status) == group) {
                        list.add(d.json(s, o));
                        o.ownerSeen = true;
                    } else if (!o.ownerSeen) {
                        unseen[ownerGroup(o.status)]++;
                    }
                }
            }
            out.add("lcoe", list);
            out.addProperty("LOAN_TAB2_COUNT", unseen[2]);
            out.addProperty("LOAN_TAB3_COUNT_UNREAD", unseen[1]);
            out.addProperty("LOAN_TAB4_COUNT_UNREAD", unseen[3]);
            return out;
        });
        s.route("/api/3.6/carLoan/cancel", req -> {
            Store.User u = s.user(req);
            Order o = d.own(req, u);
            if (o.status != 1) {
                throw new StubServer.ApiError(68, "借款已经在处理中，不能取消了");
            }
            o.user_reason = req.param("reason");
            d.refundFee(s, o, o.server_fee);
            d.close(s, o, 0);
            return null;
        });
        s.route("/api/3.6/carLoan/repayment", req -> {
            Store.User u = s.user(req);
            Order o = d.repayable(d.order(req.param("loan_order_no")), u);
            return d.pay(s, req, u, o.loan_amount + o.late_fee, "收车贷还款", d.repaid(s, o));
        });
        s.route("/api/3.6/carLoan/renewal", req -> {
            Store.User u = s.user(req);
            Order o = d.own(req, u);
            if (o.status != 2) {
                throw new StubServer.ApiError(70, "这笔借款现在不能续借");
            }
            return d.pay(s, req, u, o.server_fee, "收车贷续借服务费", () -> {
                o.server_fee_second = o.server_fee;
                d.flow(o, "收车贷续借服务费", u.real_name, o.server_fee);
                d.change(o, 5, false);
            });
        });

        // ---- review by the back office
        s.route("/api/3.6/carLoan/loanList", req -> {
            Store.User staff = staff(s, req);
            int tab = intParam(req, "tabIndex");
            int page = req.param("pageId") == null ? 0 : intParam(req, "pageId");
            String name = req.param("fuzzyName");
            List<Order> found = new ArrayList<>();
            int pending = 0;
            int[] unseen = new int[4];
            synchronized (d.orders) {
                for (Order o : d.orders.values()) {
                    if ((o.partner_user_id == MINI) != (staff.role == MINI_REVIEW)) {
                        continue;
                    }
                    int t = staffTab(staff.role, o);
                    if (t == 1) {
                        pending++;
                    } else if (!o.staffSeen && t > 1) {
                        unseen[t]++;
                    }
                    String applicant = d.identifyName(s, o);
                    if ((tab == 0 || t == tab) && (name == null || applicant.contains(name))) {
                        found.add(0, o);
                    }
                }
            }
            JsonObject out = new JsonObject();
            JsonArray list = new JsonArray();
            for (Order o : found.subList(Math.min(page * 10, found.size()), Math.min(page * 10 + 10, found.size()))) {
                list.add(d.json(s, o));
                if (tab > 1) {
                    o.staffSeen = true;
                }
            }
            out.add("loanCarOrderEntityList", list);
            out.addProperty("LOAN_TAB2_COUNT", pending);
            out.addProperty("LOAN_TAB3_COUNT_UNREAD", unseen[2]);
            out.addProperty("LOAN_TAB4_COUNT_UNREAD", unseen[3]);
            out.addProperty("cJJAmount", staff.balance);
            return out;
        });
        s.route("/api/3.6/carLoan/detail", req -> {
            Store.User u = s.user(req);
            Order o = d.order(req.param("loan_order_no"));
            if (o == null || (!o.tel.equals(u.tel) && u.role < YISHEN)) {
                throw new StubServer.ApiError(71, "贷款申请不存在");
            }
            JsonObject out = new JsonObject();
            out.add("lcoe", d.json(s, o));
            return out;
        });
        s.route("/api/3.6/carLoan/updateStatus", req -> {
            Store.User staff = staff(s, req);
            Order o = d.staffOrder(req);
            int to = intParam(req, "status");
            int[] allowed = next(staff.role, o);
            boolean ok = false;
            for (int i = 0; i < allowed.length; i++) {
                ok |= allowed[i] == to;
            }
            if (!ok) {
                throw new StubServer.ApiError(72, "您不能进行此操作");
            }
            o.cjj_reason = req.param("cjj_reason");
            o.audit_time = now();
            if (to == 4 || to == 41 || to == 42) {
                d.refundFee(s, o, o.server_fee);
                d.close(s, o, to);
            } else if (to == 7 || to == 71 || to == 72) {
                d.refundFee(s, o, o.server_fee_second);
                d.change(o, to, true);
            } else if (to == 6) {
                o.create_time_second = now();
                o.dead_line_time = plusDays(o.dead_line_time, o.loan_period);
                d.change(o, to, true);
            } else {
                d.change(o, to, true);
            }
            return null;
        });
        s.route("/api/3.6/carLoan/passAndPayment", req -> {
            Order o = d.payable(d.order(req.param("loan_order_no")), staff(s, req));
            return d.pay(s, req, s.user(req), o.loan_amount, "收车贷放款", d.paidOut(s, o));
        });
        s.route("/api/4.1.0/miniLoan/review", req -> {
            Store.User u = s.user(req);
            Order o = null;
            synchronized (d.orders) {
                for (Order each : d.orders.values()) {
                    if (String.valueOf(each.id).equals(req.param("id"))) {
                        o = each;
                    }
                }
            }
            int to = intParam(req, "status");
            if (o == null || o.partner_user_id != MINI) {
                throw new StubServer.ApiError(71, "贷款申请不存在");
            }
            if (u.role == MINI_REVIEW && o.status == 1 && (to == 21 || to == 4)) {
                o.cjj_reason = req.param("cjj_reason");
                o.audit_time = now();
                if (to == 4) {
                    d.close(s, o, 4);
                    return null;
                }
                long approved = longParam(req, "approval_amount");
                if (approved <= 0 || approved > o.loan_amount) {
                    throw new StubServer.ApiError(73, "批准金额不能超过申请金额");
                }
                o.approval_amount = approved;
                d.change(o, 21, true);
            } else if (o.tel.equals(u.tel) && o.status == 21 && (to == 2 || to == 0)) {
                if (to == 0) {
                    o.user_reason = req.param("user_reason");
                    d.close(s, o, 0);
                    return null;
                }
                d.account(o.tel).line(MINI)[1] -= o.loan_amount - o.approval_amount;
                d.lend(o);
            } else {
                throw new StubServer.ApiError(72, "您不能进行此操作");
            }
            return null;
        });

        // ---- credit limits, promotion fees, money flows, the applicant's history
        s.route("/api/3.6/carLoan/totalAmountAdjustment", req -> {
            Store.User staff = staff(s, req);
            checkPassword(staff, req);
            Store.User borrower = d.userById(s, req.param("loanUserId"));
            int partner = req.param("partnerId") == null || intParam(req, "partnerId") == 0 ? CHUANGKE : intParam(req, "partnerId");
            long[] line = d.account(borrower.tel).line(partner);
            long amount = longParam(req, "amount");
            if (amount < line[1]) {
                throw new StubServer.ApiError(74, "额度不能低于已借金额");
            }
            line[0] = amount;
            return null;
        });
        s.route("/api/3.6/carLoan/statement", req -> {
            staff(s, req);
            int partner = intParam(req, "partnerId");
            JsonObject out = new JsonObject();
            JsonArray users = new JsonArray();
            for (Map.Entry<String, Account> e : d.accounts.entrySet()) {
                long[] line = e.getValue().lines.get(partner);
                Store.User borrower = s.store.users.get(e.getKey());
                boolean member = partner != CHUANGKE || e.getValue().hacker_space_status == 2;
                if (borrower != null && member && (line != null || partner == CHUANGKE)) {
                    line = e.getValue().line(partner);
                    JsonObject user = new JsonObject();
                    user.addProperty("id", Integer.parseInt(borrower.id));
                    user.addProperty("user_id", Integer.parseInt(borrower.id));
                    user.addProperty("name", borrower.real_name);
                    user.addProperty("tel", borrower.tel);
                    user.addProperty("total_amount", line[0]);
                    user.addProperty("used_amount", line[1]);
                    user.addProperty("jifen", e.getValue().credit_scores);
                    users.add(user);
                }
            }
            out.add("loanUsers", users);
            JsonArray money = new JsonArray();
            synchronized (d.fees) {
                for (JsonObject fee : d.fees) {
                    if (fee.get("partner_id").getAsInt() == partner) {
                        money.add(fee);
                    }
                }
            }
            out.add("moneyList", money);
            return out;
        });
        s.route("/api/3.6/carLoan/statementPayment", req -> {
            Store.User staff = staff(s, req);
            long total = 0;
            synchronized (d.fees) {
                for (JsonObject fee : d.fees) {
                    total += fee.get("amount").getAsLong();
                }
            }
            if (total <= 0 || longParam(req, "amount") != total) {
                throw new StubServer.ApiError(75, "结算金额与账单不符");
            }
            return d.pay(s, req, staff, total, "推广费结算", d.fees::clear);
        });
        s.route("/api/3.6/carLoan/liuShui", req -> {
            staff(s, req);
            int partner = intParam(req, "partnerId");
            String from = req.param("startTime");
            String to = req.param("endTime") + " 23:59:59";
            List<Flow> found = new ArrayList<>();
            synchronized (d.flows) {
                for (Flow f : d.flows) {
                    if ((partner == 0 || f.partner == partner) && f.created_atstr.compareTo(from) >= 0 && f.created_atstr.compareTo(to) <= 0) {
                        found.add(0, f);
                    }
                }
            }
            return totals(found);
        });
        s.route("/api/3.6/carLoan/money", req -> {
            Store.User u = s.user(req);
            List<Flow> found = new ArrayList<>();
            synchronized (d.flows) {
                for (Flow f : d.flows) {
                    if (f.tel.equals(u.tel)) {
                        found.add(0, f);
                    }
                }
            }
            return found;
        });
        s.route("/api/3.6/carLoan/history", req -> {
            staff(s, req);
            Store.User borrower = d.userById(s, req.param("user_id"));
            Account a = d.account(borrower.tel);
            List<Flow> found = new ArrayList<>();
            synchronized (d.flows) {
                for (Flow f : d.flows) {
                    if (f.tel.equals(borrower.tel)) {
                        found.add(0, f);
                    }
                }
            }
            JsonObject out = totals(found);
            JsonArray list = new JsonArray();
            synchronized (d.orders) {
                for (Order o : d.orders.values()) {
                    if (o.tel.equals(borrower.tel)) {
                        list.add(d.json(s, o));
                    }
                }
            }
            out.add("lcoe", list);
            long[] line = a.line(CHUANGKE);
            JsonObject append = new JsonObject();
            append.addProperty("total_amount", line[0]);
            append.addProperty("used_amount", line[1]);
            append.addProperty("loan_histrory_pictrue", a.loan_histrory_pictrue);
            out.add("userAppend", append);
            return out;
        });
        s.route("/api/3.6/carLoan/pictrue", req -> {
            staff(s, req);
            d.account(d.userById(s, req.param("user_id")).tel).loan_histrory_pictrue = req.param("loan_histrory_pictrue");
            return null;
        });
    }

    private static Partner partner(int id, String name, String dayRate, String monthRate, int fee, int months) {
        Partner p = new Partner();
        p.id = id;
        p.code_name = name;
        p.day_rate = dayRate;
        p.month_rate = monthRate;
        p.service_fee = fee;
        p.loan_deadline = months;
        p.service_area = "全国";
        return p;
    }

    private Partner partner(int id) {
        synchronized (partners) {
            for (Partner p : partners) {
                if (p.id == id) {
                    return p;
                }
            }
        }
        throw new StubServer.ApiError(76, "没有这个贷款机构");
    }

    private Object saveCredit(Account a, StubServer.Req req) {
        for (String name : new String[]{"company", "tel", "idcard_imgA1", "idcard_imgA2", "idcard_imgB1", "idcard_imgB2", "residence_permit", "bank_card"}) {
            String value = req.param(name);
            if (value == null || value.trim().isEmpty()) {
                throw new StubServer.ApiError(77, "授信资料不完整");
            }
        }
        JsonObject credit = req.body.deepCopy();
        credit.addProperty("id", a.credit == null ? "1" : a.credit.get("id").getAsString());
        credit.remove("reason");
        a.credit = credit;
        a.mini_status = 1;
        return credit;
    }

    /** The real-name check of the user (common/entity/IdentifyBean); status 2 once certified. */
    private static JsonObject identify(Store.User u) {
        if (u.real_name == null) {
            return null;
        }
        JsonObject identify = new JsonObject();
        identify.addProperty("user_id", Integer.parseInt(u.id));
        identify.addProperty("name", u.real_name);
        identify.addProperty("id_cardno", u.id_cardno);
        identify.addProperty("status", u.identify_lever > 0 ? 2 : 1);
        return identify;
    }

    private static Store.User verified(StubServer s, StubServer.Req req) {
        Store.User u = s.user(req);
        if (u.real_name == null || u.identify_lever == 0) {
            throw new StubServer.ApiError(78, "请先完成实名认证");
        }
        return u;
    }

    private static Store.User staff(StubServer s, StubServer.Req req) {
        Store.User u = s.user(req);
        if (u.role < YISHEN || u.role > MINI_REVIEW) {
            throw new StubServer.ApiError(79, "您没有贷款审核的权限");
        }
        return u;
    }

    private static void checkPassword(Store.User u, StubServer.Req req) {
        if (u.charge_password == null || !u.charge_password.equals(req.param("password"))) {
            throw new StubServer.ApiError(80, "支付密码错误");
        }
    }

    /**
     * Takes a payment by the wallet (by balance at once, else a charge that the payment service
     * settles later); done runs once it is paid. Nothing to pay runs it at once.
     */
    private Object pay(StubServer s, StubServer.Req req, Store.User payer, long amount, String subject, Runnable done) {
        if (amount <= 0) {
            done.run();
            return null;
        }
        return WalletEndpoints.of(s).pay(req, payer, amount, subject, done);
    }

    /**
     * A car-loan step paid by POS card (PayMiddleByPost, PosPayParams.type): 8 the pay-out, 9 a
     * repayment, 10 the promotion fees; what is to be done once the card payment is reported paid.
     */
    Runnable paidByCard(StubServer s, Store.User payer, int type, String orderId) {
        switch (type) {
            case 8:
                return paidOut(s, payable(order(orderId), payer));
            case 9:
                return repaid(s, repayable(order(orderId), payer));
            case 10:
                if (payer.role < YISHEN) {
                    throw new StubServer.ApiError(79, "您没有贷款审核的权限");
                }
                return fees::clear;
            default:
                throw new StubServer.ApiError(41, "不支持的收款类型");
        }
    }

    private Order repayable(Order o, Store.User u) {
        if (o == null || !o.tel.equals(u.tel)) {
            throw new StubServer.ApiError(71, "贷款申请不存在");
        }
        if (!Arrays.asList(2, 6, 7, 71, 72, 8).contains(o.status)) {
            throw new StubServer.ApiError(69, "这笔借款不需要还款");
        }
        return o;
    }

    private Runnable repaid(StubServer s, Order o) {
        return () -> {
            flow(o, "收车贷还款", identifyName(s, o), o.loan_amount + o.late_fee);
            account(o.tel).line(o.partner_user_id)[1] -= o.loan_amount;
            change(o, 3, false);
        };
    }

    /** Finance pays out a loan that the managers passed (国中金融 after the first review), or the partner reviewer a new one. */
    private Order payable(Order o, Store.User staff) {
        if (o == null || !(staff.role == CAIWU && (o.status == 22 || (o.status == 21 && o.partner_user_id == GUOZHONG))
                || staff.role == PARTNER && o.status == 1)) {
            throw new StubServer.ApiError(72, "您不能进行此操作");
        }
        return o;
    }

    private Runnable paidOut(StubServer s, Order o) {
        return () -> {
            WalletEndpoints.of(s).credit(o.tel, o.loan_amount, "收车贷放款", o.loan_order_no);
            flow(o, "收车贷放款", identifyName(s, o), -o.loan_amount);
            lend(o);
        };
    }

    private void refundFee(StubServer s, Order o, long fee) {
        if (fee > 0) {
            WalletEndpoints.of(s).credit(o.tel, fee, "收车贷退服务费", o.loan_order_no);
            flow(o, "收车贷退服务费", identifyName(s, o), -fee);
        }
    }

    /** Ends an application (cancelled 0 or refused 4, 41, 42): its credit is free again. */
    private void close(StubServer s, Order o, int status) {
        account(o.tel).line(o.partner_user_id)[1] -= o.loan_amount;
        change(o, status, true);
    }

    /** The money is paid out: the loan runs for its period from now. */
    private void lend(Order o) {
        o.payment_time = now();
        o.dead_line_time = plusDays(o.payment_time, o.loan_period);
        change(o, 2, true);
    }

    private void change(Order o, int status, boolean byStaff) {
        o.status = status;
        o.update_time = now();
        o.ownerSeen = !byStaff;
        o.staffSeen = byStaff;
    }

    private void flow(Order o, String type, String name, long amount) {
        Flow f = new Flow();
        f.type = type;
        f.name = name;
        f.created_atstr = now();
        f.amount = amount;
        f.order_no = o.loan_order_no;
        f.partner = o.partner_user_id;
        f.tel = o.tel;
        flows.add(f);
    }

    private static JsonObject totals(List<Flow> found) {
        long income = 0;
        long expenditure = 0;
        for (Flow f : found) {
            if (f.amount > 0) {
                income += f.amount;
            } else {
                expenditure += f.amount;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("income", income);
        out.addProperty("expenditure", expenditure);
        out.add("records", StubServer.GSON.toJsonTree(found));
        return out;
    }

    private Order own(StubServer.Req req, Store.User u) {
        Order o = order(req.param("loan_order_no"));
        if (o == null || !o.tel.equals(u.tel)) {
            throw new StubServer.ApiError(71, "贷款申请不存在");
        }
        return o;
    }

    private Order staffOrder(StubServer.Req req) {
        Order o = order(req.param("loan_order_no"));
        if (o == null) {
            throw new StubServer.ApiError(71, "贷款申请不存在");
        }
        return o;
    }

    private Store.User userById(StubServer s, String id) {
        for (Store.User u : s.store.users.values()) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        throw new StubServer.ApiError(82, "借款人不存在");
    }

    private String identifyName(StubServer s, Order o) {
        Store.User u = s.store.users.get(o.tel);
        return u == null || u.real_name == null ? "" : u.real_name;
    }

    /** The order as the app reads it, with the applicant's identify and the car (originModel). */
    private JsonObject json(StubServer s, Order o) {
        JsonObject out = StubServer.GSON.toJsonTree(o).getAsJsonObject();
        Store.User u = s.store.users.get(o.tel);
        out.add("identify", identify(u));
        JsonObject model = new JsonObject();
        CarEndpoints.Item car = car(s, o.origins_id);
        if (car != null) {
            model.add("origin", car.json);
        }
        JsonObject user = StubServer.GSON.toJsonTree(u).getAsJsonObject();
        model.add("user", user);
        out.add("originModel", model);
        return out;
    }

    private static CarEndpoints.Item car(StubServer s, String id) {
        return id == null || CarEndpoints.of(s) == null ? null : CarEndpoints.of(s).cars.get(id);
    }

    /** The dealer's tabs: 1 in review, 2 to repay, 3 finished (repaid, cancelled, refused). */
    static int ownerGroup(int status) {
        switch (status) {
            case 1:
            case 21:
            case 22:
                return 1;
            case 0:
            case 3:
            case 4:
            case 41:
            case 42:
                return 3;
            default:
                return 2;
        }
    }

    /** The reviewer's tabs: 1 waiting for this role, 2 passed, 3 refused or cancelled; 0 neither. */
    static int staffTab(int role, Order o) {
        if (next(role, o).length > 0 || (role == PARTNER && o.status == 1) || (role == MINI_REVIEW && o.status == 1)) {
            return 1;
        }
        if (Arrays.asList(0, 4, 41, 42, 7, 71, 72).contains(o.status)) {
            return 3;
        }
        return o.status == 1 || o.status == 5 ? 0 : 2;
    }

    /** The statuses the role may move the order to (updateStatus): the app's DaiKuanApplyDetailActivity. */
    static int[] next(int role, Order o) {
        switch (role * 100 + o.status) {
            case YISHEN * 100 + 1:
                return new int[]{21, 41};
            case YISHEN * 100 + 5:
                return new int[]{61, 71};
            case PARTNER * 100 + 1:
                return new int[]{21, 4};
            case PARTNER * 100 + 5:
                return new int[]{6, 7};
            case CAIWU_MGR * 100 + 21:
                return new int[]{22, 42};
            case CAIWU_MGR * 100 + 61:
                return new int[]{62, 72};
            case CAIWU * 100 + 22:
                return new int[]{4};
            case CAIWU * 100 + 62:
                return new int[]{6, 7};
            case CAIWU * 100 + 21:
                return o.partner_user_id == GUOZHONG ? new int[]{4} : new int[0];
            default:
                return new int[0];
        }
    }

    private static int intParam(StubServer.Req req, String name) {
        return (int) longParam(req, name);
    }

    private static long longParam(StubServer.Req req, String name) {
        String value = req.param(name);
        try {
            return value == null ? 0 : (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(41, "参数错误: " + name);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new java.util.Date());
    }

    private static String plusDays(String time, int days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(time));
            c.add(Calendar.DATE, days);
            return f.format(c.getTime());
        } catch (Exception e) {
            throw new StubServer.ApiError(110, "日期错误: " + time);
        }
    }
}
