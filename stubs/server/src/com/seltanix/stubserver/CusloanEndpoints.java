/*
 * Part of the stand-in backend (see StubServer): customer loans (购车分期, activity/cusloan) and the
 * plate-quota bank (指标银行, activity/zhibiaobank).
 * A loan application goes: 0 materials to complete -> 1 in review -> 2 passed (or 4 refused) ->
 * 7 amounts confirmed by risk control -> 3 paid out by finance (into the dealer's wallet) -> 5
 * receipt confirmed. Amounts are in yuan, as the screens show them. The loan products are data put
 * in by whoever runs the server.
 * A quota is published to rent out (type 0) or asked for (type 1); status 0 closed, 1 open, 2
 * rented, 3 done (a rented quota whose end date has passed).
 */
package com.seltanix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class CusloanEndpoints {

    /** Back-office roles (Store.User.role) of the customer loans: finance pays out, risk control reviews. */
    public static final int CAIWU = 5, FENGKONG = 21;
    private static final int PAGE = 20;
    private static final String[] STATUS = {"待完善资料", "审核中", "审核通过", "已放款", "审核不通过", "已完成", "", "待放款"};
    /** What the dealer's materials form (and risk control's review of it) may set on a loan. */
    private static final String[] MATERIALS = {"applyAgentName", "applyAgentTel", "applyAgentCompany", "identityId",
            "loanTime", "carBrandId", "carModel", "product_name", "product_id", "driveLicence", "carLicence",
            "carImageDataArr", "carImageDataArrThumb", "carInfo", "videoUrl", "customerInfoUrl", "customerOtherArr",
            "customerOtherArrThumb", "boardAddress", "salePrice", "maxLoanPrice", "loanMoney"};
    /** What the owner of a quota may set on it. */
    private static final String[] QUOTA_FIELDS = {"name", "tel", "tenancy", "rentPrice", "address", "remark", "status",
            "cusId", "cusName", "cusUrl", "rentName", "rentTel", "tradeTime", "deadLine"};

    private static final Map<StubServer, CusloanEndpoints> ALL = new ConcurrentHashMap<>();

    /** The loan products (CusloanProductEntity's JSON names), in the order the screens list them. */
    public final List<JsonObject> products = Collections.synchronizedList(new ArrayList<>());
    /** Loan applications by id (CustomerLoan's JSON names; "tel" is the applying dealer's account). */
    public final Map<Long, JsonObject> loans = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Quotas by id (QuotaPublishEntity's JSON names). */
    public final Map<Long, JsonObject> quotas = Collections.synchronizedMap(new LinkedHashMap<>());

    public static CusloanEndpoints of(StubServer s) {
        return ALL.get(s);
    }

    static void register(final StubServer s) {
        final CusloanEndpoints d = new CusloanEndpoints();
        ALL.put(s, d);
        d.products.add(product(1, "新车分期", "新车首付三成起，1到3年", "0.06", "0.3", 12));
        d.products.add(product(2, "二手车分期", "二手车首付两成起，1到3年", "0.08", "0.2", 12));
        d.products.add(product(3, "低首付分期", "首付一成，2到3年", "0.1", "0.1", 24));

        // ---- customer loans
        s.route("/api/3.6/cusLoan/index", req -> {
            Store.User me = s.user(req);
            JsonObject out = new JsonObject();
            out.addProperty("cusLoanAdminTel", d.adminTel(s));
            out.addProperty("cusLoanCount", d.find(l -> me.tel.equals(str(l, "tel"))).size());
            return out;
        });
        s.route("/api/5.0.0/cusLoan/productlist", req -> new ArrayList<>(d.products));
        s.route("/api/3.6/cusLoan/apply", req -> {
            Store.User me = s.user(req);
            String name = req.param("applyAgentName");
            String tel = req.param("applyAgentTel");
            if (name == null || name.trim().isEmpty()) {
                throw new StubServer.ApiError(90, "请输入姓名");
            }
            if (tel == null || !tel.matches("\\d{11}")) {
                throw new StubServer.ApiError(90, "请输入11位手机号码");
            }
            JsonObject loan = new JsonObject();
            long id = Long.parseLong(s.store.nextId());
            loan.addProperty("id", id);
            loan.addProperty("applyAgentName", name.trim());
            loan.addProperty("applyAgentTel", tel);
            loan.addProperty("identityId", req.param("identityId"));
            JsonObject product = d.product(req.param("product_id"));
            if (product != null) {
                loan.addProperty("product_id", str(product, "id"));
                loan.addProperty("product_name", str(product, "name"));
            }
            loan.addProperty("name", me.name);
            loan.addProperty("tel", me.tel);
            loan.addProperty("status", "0");
            loan.addProperty("applyTime", LoanEndpoints.now());
            d.loans.put(id, loan);
            return id;
        });
        s.route("/api/3.6/cusLoan/loanList", req -> {
            Store.User me = s.user(req);
            boolean mine = "1".equals(req.param("isAdmin"));
            if (!mine) {
                staff(s, req);
            }
            String name = req.param("name") == null ? "" : req.param("name");
            List<JsonObject> all = d.find(l -> (!mine || me.tel.equals(str(l, "tel")))
                    && (name.isEmpty() || str(l, "applyAgentName").contains(name) || str(l, "applyAgentTel").contains(name)));
            Collections.reverse(all);
            int tab = Integer.parseInt(req.param("tabIndex"));
            int page = Integer.parseInt(req.param("page"));
            List<JsonObject> shown = new ArrayList<>();
            int[] counts = new int[4];
            for (JsonObject l : all) {
                int t = tab(str(l, "status"));
                counts[t]++;
                if (tab == 0 || tab == t) {
                    shown.add(d.view(s, l));
                }
            }
            JsonObject out = new JsonObject();
            out.add("cusLoans", StubServer.GSON.toJsonTree(shown.subList(Math.min(page * PAGE, shown.size()),
                    Math.min((page + 1) * PAGE, shown.size()))));
            out.addProperty("applyCount", counts[1]);
            out.addProperty("cofirmCount", counts[2]);
            out.addProperty("finishedCount", counts[3]);
            return out;
        });
        s.route("/api/3.6/cusLoan/loanDetail", req -> {
            Store.User me = s.user(req);
            JsonObject loan = d.loan(req, "id");
            if (!me.tel.equals(str(loan, "tel")) && me.role != CAIWU && me.role != FENGKONG) {
                throw new StubServer.ApiError(91, "无权查看该订单");
            }
            return d.view(s, loan);
        });
        // The dealer's materials for an application waiting for them (id 0 enters a new one).
        s.route("/api/3.6/cusLoan/submitLoan", req -> {
            Store.User me = s.user(req);
            JsonObject loan;
            if ("0".equals(req.param("id"))) {
                loan = new JsonObject();
                long id = Long.parseLong(s.store.nextId());
                loan.addProperty("id", id);
                loan.addProperty("name", me.name);
                loan.addProperty("tel", me.tel);
                loan.addProperty("applyTime", LoanEndpoints.now());
                d.loans.put(id, loan);
            } else {
                loan = d.loan(req, "id");
                if (!me.tel.equals(str(loan, "tel")) || !"0".equals(str(loan, "status"))) {
                    throw new StubServer.ApiError(92, "该订单不能上传资料");
                }
            }
            copy(req.body, loan, MATERIALS);
            loan.addProperty("status", "1");
            return null;
        });
        // Risk control passes the materials (as it may have completed them).
        s.route("/api/3.6/cusLoan/pass", req -> {
            checkRole(s, req, FENGKONG);
            JsonObject loan = d.loanIn(req, "id", "0", "1");
            copy(req.body, loan, MATERIALS);
            loan.addProperty("status", "2");
            loan.addProperty("check_time", LoanEndpoints.now());
            loan.remove("failReason");
            return null;
        });
        s.route("/api/3.6/cusLoan/checkFail", req -> {
            checkRole(s, req, FENGKONG);
            JsonObject loan = d.loanIn(req, "id", "0", "1");
            String reason = req.param("reason");
            if (reason == null || reason.trim().isEmpty()) {
                throw new StubServer.ApiError(93, "请输入不通过原因");
            }
            loan.addProperty("status", "4");
            loan.addProperty("failReason", reason.trim());
            loan.addProperty("check_time", LoanEndpoints.now());
            return null;
        });
        // Risk control sets the amounts of a passed loan and hands it to finance.
        s.route("/api/3.6/cusLoan/advance", req -> {
            checkRole(s, req, FENGKONG);
            JsonObject loan = d.loanIn(req, "id", "2");
            long amount = longParam(req, "loan_amount");
            long fees = longParam(req, "server_fee") + longParam(req, "deduck_fee");
            if (amount <= 0 || fees > amount) {
                throw new StubServer.ApiError(94, "请输入正确的批贷金额");
            }
            for (String key : new String[]{"loan_amount", "server_fee", "deduck_fee", "push_money"}) {
                loan.addProperty(key, longParam(req, key));
            }
            loan.addProperty("status", "7");
            return null;
        });
        // Finance pays the loan less its fees into the dealer's wallet.
        s.route("/api/3.6/cusLoan/pay", req -> {
            checkRole(s, req, CAIWU);
            JsonObject loan = d.loanIn(req, "id", "7");
            long pay = loan.get("loan_amount").getAsLong() - loan.get("server_fee").getAsLong()
                    - loan.get("deduck_fee").getAsLong();
            loan.addProperty("pay_amount", pay);
            loan.addProperty("pay_time", LoanEndpoints.now());
            loan.addProperty("status", "3");
            s.store.users.get(str(loan, "tel")).balance += pay * 100;
            return null;
        });
        s.route("/api/3.6/cusLoan/confirm", req -> {
            Store.User me = s.user(req);
            JsonObject loan = d.loanIn(req, "id", "3");
            if (!me.tel.equals(str(loan, "tel"))) {
                throw new StubServer.ApiError(91, "无权操作该订单");
            }
            loan.addProperty("status", "5");
            return null;
        });
        // The car video of the materials form (part "mediafile"), served back like the pictures.
        s.route("/api/2.0/meta/upload_File", req -> {
            s.user(req);
            byte[] video = CarSearchEndpoints.filePart(req.raw);
            if (video == null || video.length == 0) {
                throw new StubServer.ApiError(50, "没有收到视频");
            }
            String name = s.store.nextId() + ".mp4";
            CarSearchEndpoints.of(s).files.put(name, video);
            JsonObject out = new JsonObject();
            out.addProperty("fileUrl", s.host() + "/files/" + name);
            return out;
        });

        // ---- plate quotas
        s.route("/api/3.6/quota/publish", req -> {
            Store.User me = s.user(req);
            JsonObject q = new JsonObject();
            copy(req.body, q, QUOTA_FIELDS);
            String type = req.param("type");
            if (!"0".equals(type) && !"1".equals(type)) {
                throw new StubServer.ApiError(95, "类型错误");
            }
            checkQuota(q);
            long id = Long.parseLong(s.store.nextId());
            q.addProperty("id", id);
            q.addProperty("type", type);
            q.addProperty("code", String.format(Locale.CHINA, "ZB%06d", id));
            q.addProperty("userId", Long.parseLong(me.id));
            q.addProperty("status", "1");
            q.addProperty("createTime", LoanEndpoints.now());
            q.addProperty("updateTime", LoanEndpoints.now());
            d.quotas.put(id, q);
            return null;
        });
        s.route("/api/3.6/quota/modify", req -> {
            JsonObject q = d.ownQuota(s, req);
            JsonObject changed = q.deepCopy();
            copy(req.body, changed, QUOTA_FIELDS);
            if (!str(changed, "status").matches("[0-3]")) {
                throw new StubServer.ApiError(95, "状态错误");
            }
            checkQuota(changed);
            copy(changed, q, QUOTA_FIELDS);
            q.addProperty("updateTime", LoanEndpoints.now());
            return null;
        });
        s.route("/api/3.6/quota/delete", req -> {
            d.quotas.remove(d.ownQuota(s, req).get("id").getAsLong());
            return null;
        });
        s.route("/api/3.6/quota/detail", req -> d.quotaView(s, d.ownQuota(s, req), true));
        s.route("/api/3.6/quota/owner", req -> {
            Store.User me = s.user(req);
            String type = req.param("type");
            String status = req.param("status");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject q : d.find(d.quotas, q -> me.id.equals(str(q, "userId")) && type.equals(str(q, "type")))) {
                JsonObject view = d.quotaView(s, q, true);
                if (status == null || status.equals(str(view, "status"))) {
                    found.add(view);
                }
            }
            Collections.reverse(found);
            return page(found, req);
        });
        s.route("/api/3.6/quota/index", req -> {
            s.user(req);
            List<JsonObject> open = d.openQuotas(s, q -> true);
            Collections.reverse(open);
            return page(open, req);
        });
        s.route("/api/3.6/quota/more", req -> {
            s.user(req);
            String type = req.param("type");
            List<JsonObject> found = d.openQuotas(s, q -> type.equals(str(q, "type")));
            Comparator<JsonObject> order = Comparator.comparing(q -> q.get("id").getAsLong());
            if (req.param("tenancy") != null) {
                order = Comparator.comparing(q -> months(q));
            } else if (req.param("rentPrice") != null) {
                order = Comparator.comparing(q -> q.get("rentPrice").getAsLong());
            }
            found.sort("asc".equals(req.param("orderBy")) ? order : order.reversed());
            return page(found, req);
        });
        // The other side's open quotas that suit a price and tenancy: asks that pay at least the
        // price (type 1), offers at most the price (type 0).
        s.route("/api/3.6/quota/match", req -> {
            Store.User me = s.user(req);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject q : d.matches(me, req.param("type"), req.param("tenancy"), longParam(req, "rentPrice"))) {
                found.add(0, d.quotaView(s, q, false));
            }
            return page(found, req);
        });
    }

    // ---- loans

    private static JsonObject product(int id, String name, String introduction, String rate, String downPayment, int lowest) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("name", name);
        p.addProperty("introduction", introduction);
        p.addProperty("annual_rate", rate);
        p.addProperty("down_payment", downPayment);
        p.addProperty("deadline", 36);
        p.addProperty("deadline_lowest", lowest);
        p.addProperty("amount_total_min", 20000);
        p.addProperty("amount_total_max", 1000000);
        return p;
    }

    private JsonObject product(String id) {
        synchronized (products) {
            for (JsonObject p : products) {
                if (str(p, "id").equals(id)) {
                    return p;
                }
            }
        }
        return null;
    }

    /** The tel of the risk control staff whom dealers call about their loans. */
    private String adminTel(StubServer s) {
        for (Store.User u : s.store.users.values()) {
            if (u.role == FENGKONG) {
                return u.tel;
            }
        }
        return null;
    }

    private List<JsonObject> find(Predicate<JsonObject> which) {
        return find(loans, which);
    }

    private List<JsonObject> find(Map<Long, JsonObject> from, Predicate<JsonObject> which) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (from) {
            for (JsonObject o : from.values()) {
                if (which.test(o)) {
                    found.add(o);
                }
            }
        }
        return found;
    }

    /** The loan as the screens read it: with its status text, the products to choose and whom to call. */
    private JsonObject view(StubServer s, JsonObject loan) {
        JsonObject out = loan.deepCopy();
        out.addProperty("statusStr", STATUS[Integer.parseInt(str(loan, "status"))]);
        out.add("products", StubServer.GSON.toJsonTree(new ArrayList<>(products)));
        out.addProperty("cusLoanAdminTel", adminTel(s));
        return out;
    }

    private JsonObject loan(StubServer.Req req, String param) {
        JsonObject loan = loans.get(longParam(req, param));
        if (loan == null) {
            throw new StubServer.ApiError(91, "订单不存在");
        }
        return loan;
    }

    private JsonObject loanIn(StubServer.Req req, String param, String... statuses) {
        JsonObject loan = loan(req, param);
        for (String status : statuses) {
            if (status.equals(str(loan, "status"))) {
                return loan;
            }
        }
        throw new StubServer.ApiError(92, "订单状态已变更，请刷新");
    }

    /** The list tab of a status: 1 in review (with what waits for materials), 2 paid, 3 done. */
    private static int tab(String status) {
        return "3".equals(status) ? 2 : "5".equals(status) ? 3 : "4".equals(status) ? 0 : 1;
    }

    private static Store.User staff(StubServer s, StubServer.Req req) {
        Store.User u = s.user(req);
        if (u.role != CAIWU && u.role != FENGKONG) {
            throw new StubServer.ApiError(96, "没有审核权限");
        }
        return u;
    }

    private static void checkRole(StubServer s, StubServer.Req req, int role) {
        if (staff(s, req).role != role) {
            throw new StubServer.ApiError(96, "没有审核权限");
        }
    }

    // ---- quotas

    private static void checkQuota(JsonObject q) {
        if (str(q, "name").isEmpty()) {
            throw new StubServer.ApiError(97, "请输入联系人");
        } else if (!str(q, "tel").matches("\\d{11}")) {
            throw new StubServer.ApiError(97, "请输入正确的电话");
        } else if (months(q) <= 0) {
            throw new StubServer.ApiError(97, "请选择租期");
        } else if (!q.has("rentPrice") || q.get("rentPrice").getAsLong() <= 0) {
            throw new StubServer.ApiError(97, "请输入价格");
        } else if (str(q, "address").isEmpty()) {
            throw new StubServer.ApiError(97, "请输入位置");
        }
    }

    private JsonObject ownQuota(StubServer s, StubServer.Req req) {
        Store.User me = s.user(req);
        JsonObject q = quotas.get(longParam(req, "id"));
        if (q == null || !me.id.equals(str(q, "userId"))) {
            throw new StubServer.ApiError(98, "指标不存在");
        }
        return q;
    }

    /**
     * The quota as the screens read it: its owner's chat account and picture, its days left, and
     * for its owner's lists how many of the other side's quotas match it.
     */
    private JsonObject quotaView(StubServer s, JsonObject q, boolean countMatches) {
        JsonObject out = q.deepCopy();
        Store.User owner = null;
        for (Store.User u : s.store.users.values()) {
            if (u.id.equals(str(q, "userId"))) {
                owner = u;
            }
        }
        if (owner != null) {
            out.addProperty("headPic", owner.head_pic);
            out.addProperty("chatName", owner.chat_name);
            out.addProperty("hxName", owner.name == null ? owner.tel : owner.name);
            out.addProperty("hxTel", owner.tel);
        }
        if ("2".equals(str(q, "status")) && !str(q, "deadLine").isEmpty()) {
            try {
                Date end = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(str(q, "deadLine"));
                long days = (end.getTime() - System.currentTimeMillis()) / 86400000L + 1;
                out.addProperty("deadDate", Math.max(0, days));
                if (days <= 0) {
                    out.addProperty("status", "3");
                }
            } catch (Exception e) {
                // an end date the app didn't write: no days left to show
            }
        }
        if (countMatches && "1".equals(str(out, "status")) && owner != null) {
            out.addProperty("countMatch", matches(owner, "0".equals(str(q, "type")) ? "1" : "0",
                    str(q, "tenancy"), q.get("rentPrice").getAsLong()).size());
        }
        return out;
    }

    private List<JsonObject> openQuotas(StubServer s, Predicate<JsonObject> which) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject q : find(quotas, which)) {
            JsonObject view = quotaView(s, q, false);
            if ("1".equals(str(view, "status"))) {
                found.add(view);
            }
        }
        return found;
    }

    private List<JsonObject> matches(Store.User me, String type, String tenancy, long price) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject q : find(quotas, q -> "1".equals(str(q, "status")) && type.equals(str(q, "type"))
                && !me.id.equals(str(q, "userId")) && (tenancy == null || tenancy.isEmpty() || tenancy.equals(str(q, "tenancy"))))) {
            long p = q.get("rentPrice").getAsLong();
            if ("1".equals(type) ? p >= price : p <= price) {
                found.add(q);
            }
        }
        return found;
    }

    private static int months(JsonObject q) {
        try {
            return Integer.parseInt(str(q, "tenancy"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<JsonObject> page(List<JsonObject> all, StubServer.Req req) {
        int page = (int) longParam(req, "page");
        return new ArrayList<>(all.subList(Math.min(page * PAGE, all.size()), Math.min((page + 1) * PAGE, all.size())));
    }

    // ---- helpers

    private static void copy(JsonObject from, JsonObject to, String[] keys) {
        for (String key : keys) {
            JsonElement value = from.get(key);
            if (value != null && !value.isJsonNull()) {
                to.add(key, value.deepCopy());
            }
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long longParam(StubServer.Req req, String name) {
        String value = req.param(name);
        try {
            return value == null ? 0 : (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(41, "参数错误: " + name);
        }
    }
}
