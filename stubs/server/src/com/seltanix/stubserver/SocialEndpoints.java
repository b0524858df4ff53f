/*
 * Part of the stand-in backend (see StubServer): friends and contacts, "new friends" requests, the
 * "about me" messages, push settings, the mine tab's figures and credit tasks, shop-share counts,
 * maintenance-record queries, the loans entry, saved addresses, feedback and the login-password
 * setting (activity/fragment message and mine tabs, activity/friend, activity/home settings).
 * Each user's data is kept by tel. The 4S maintenance records are outside data: reports by VIN,
 * put in by whoever runs the server (reports).
 */
package com.seltanix.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocialEndpoints {

    /** NewFriendStatus codes of a "new friends" row. */
    static final int ADDED = 1, WAITING = 2, ASKING_ME = 4;
    static final int PAGE = 8;

    /** One "about me" message; the field names are the JSON names of common/entity/NewAboutMeEntity. */
    static class Event {
        String id;
        int event_category;
        String head;
        String title_new;
        String initiator_name;
        String initiator_tel;
        String updated_at;
        String tag;
        int hongdian = 1;
        transient long time;
        /** What the message is about (a car id, an order number), the order's statuses then, and a reason. */
        String target_id;
        int buyer_status;
        int seller_status;
        String remarks_new;
        String remarks2_new;
    }

    /** One maintenance-record query (common/entity/BaoYangEntity); img_url carries the VIN. */
    static class ByOrder {
        int orderStatus;
        String stautsStr;
        String result_description;
        String created_atstr;
        String car_brand;
        String img_url;
    }

    /** A 4S maintenance report of a car as the records provider knows it. */
    public static class Report {
        public String brand;
        public String link;
    }

    /** What one user has here. */
    public static class Social {
        /** Friends by tel, with the remark name given to each (or null). */
        public final Map<String, String> friends = new LinkedHashMap<>();
        /** The "new friends" rows by the other user's tel. */
        public final Map<String, Integer> newFriends = new LinkedHashMap<>();
        final List<Event> events = new ArrayList<>();
        public int dnd_mode;
        public int night_mode;
        public int shares;
        int recommendRound;
        /** Maintenance-record coupons left. */
        public int coupons;
        final List<ByOrder> byOrders = new ArrayList<>();
        public final List<Map<String, Object>> loans = new ArrayList<>();
        public Map<String, Object> bankCard;
        public final List<Map<String, Object>> addresses = new ArrayList<>();
    }

    private static final Map<StubServer, SocialEndpoints> ALL = new ConcurrentHashMap<>();

    final Map<String, Social> socials = new ConcurrentHashMap<>();
    /** Reports of the maintenance-records provider by VIN. */
    public final Map<String, Report> reports = new ConcurrentHashMap<>();
    /** The maintenance-record coupon packages (unit_price and total_price in yuan, counts, is_seckill), as offered. */
    public final List<Map<String, Object>> combos = new CopyOnWriteArrayList<>();
    /**
     * The industry headlines (common/entity/CarInformationEntity: title, link, head_pic,
     * created_at_str), newest first, put in by whoever runs the server.
     */
    public final List<Map<String, String>> headlines = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Every feedback text sent, as "tel: text". */
    public final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());

    private Store store;

    public static SocialEndpoints of(StubServer s) {
        return ALL.get(s);
    }

    /** Posts an "about me" message, unread, to the user with the tel about what the other user did; the caller fills in the rest. */
    Event notice(String tel, int category, String head, Store.User from, String title) {
        Event e = new Event();
        e.id = store.nextId();
        e.event_category = category;
        e.head = head;
        e.initiator_name = shownName(from);
        e.initiator_tel = from.tel;
        e.title_new = e.initiator_name + title;
        e.time = System.currentTimeMillis();
        Social theirs = social(tel);
        synchronized (theirs) {
            theirs.events.add(0, e);
        }
        return e;
    }

    /** How many of the user's "about me" messages are unread (the home bell's dot). */
    public int unread(String tel) {
        Social mine = social(tel);
        int unread = 0;
        synchronized (mine) {
            for (Event e : mine.events) {
                unread += e.hongdian;
            }
        }
        return unread;
    }

    public Social social(String tel) {
        return socials.computeIfAbsent(tel, k -> new Social());
    }

    static void register(final StubServer s) {
        final SocialEndpoints data = new SocialEndpoints();
        data.store = s.store;
        ALL.put(s, data);
        final Store store = s.store;
        data.combos.add(combo(30, 30, 1, 0));
        data.combos.add(combo(25, 100, 4, 0));
        data.combos.add(combo(20, 200, 10, 1));

        // Friends: GET lists mine, POST adds one (or accepts a request) by tel.
        s.route("/api/3.0/contact", req -> {
            Store.User me = s.user(req);
            Social mine = data.social(me.tel);
            if (!"POST".equals(req.method)) {
                List<Map<String, Object>> list = new ArrayList<>();
                synchronized (mine) {
                    for (String tel : mine.friends.keySet()) {
                        Store.User u = store.users.get(tel);
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("buddy_id", u.id);
                        row.put("chat_name", u.chat_name);
                        row.put("buddy_name", shownName(u));
                        row.put("tel", u.tel);
                        row.put("head_pic", u.head_pic);
                        row.put("role", 1);
                        list.add(row);
                    }
                }
                return list;
            }
            Store.User other = store.users.get(String.valueOf(req.param("tel")));
            if (other == null) {
                throw new StubServer.ApiError(24, "该用户尚未注册车经纪");
            }
            if (other.tel.equals(me.tel)) {
                throw new StubServer.ApiError(42, "不能添加自己为好友");
            }
            Social theirs = data.social(other.tel);
            synchronized (mine) {
                mine.friends.putIfAbsent(other.tel, null);
                if (mine.newFriends.containsKey(other.tel)) {
                    mine.newFriends.put(other.tel, ADDED);
                }
            }
            synchronized (theirs) {
                theirs.newFriends.put(me.tel, theirs.friends.containsKey(me.tel) ? ADDED : ASKING_ME);
            }
            return card(other);
        });
        s.routePrefix("/api/2.0/contact/", req -> {
            Social mine = data.social(s.user(req).tel);
            synchronized (mine) {
                if (!mine.friends.containsKey(tail(req, "/api/2.0/contact/"))) {
                    throw new StubServer.ApiError(43, "好友关系不存在");
                }
                mine.friends.remove(tail(req, "/api/2.0/contact/"));
            }
            return null;
        });
        s.route("/api/2.6/contact/marksname", req -> {
            Social mine = data.social(s.user(req).tel);
            synchronized (mine) {
                if (!mine.friends.containsKey(req.param("tel"))) {
                    throw new StubServer.ApiError(43, "好友关系不存在");
                }
                mine.friends.put(req.param("tel"), req.param("marks_name"));
            }
            return null;
        });
        // The "new friends" rows: requests to me, and my own waiting requests.
        s.route("/api/3.5/contact/latest", req -> {
            Store.User me = s.user(req);
            Social mine = data.social(me.tel);
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (mine) {
                for (Map.Entry<String, Integer> e : mine.newFriends.entrySet()) {
                    Store.User u = store.users.get(e.getKey());
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("status", e.getValue());
                    row.put("buddy_id", u.id);
                    row.put("chat_name", u.chat_name);
                    row.put("buddy_name", shownName(u));
                    row.put("head_pic", u.head_pic);
                    row.put("tel", u.tel);
                    list.add(0, row);
                }
            }
            return list;
        });
        // Ten users that are neither me nor my friends, newest first; each call moves on to the next ten.
        s.route("/api/2.0/contact/recommand", req -> {
            Store.User me = s.user(req);
            Social mine = data.social(me.tel);
            List<Store.User> others = new ArrayList<>();
            for (Store.User u : store.users.values()) {
                if (!u.tel.equals(me.tel) && !mine.friends.containsKey(u.tel)) {
                    others.add(u);
                }
            }
            others.sort((a, b) -> Long.compare(number(b.id), number(a.id)));
            List<Map<String, Object>> list = new ArrayList<>();
            int start = others.size() <= 10 ? 0 : (mine.recommendRound++ * 10) % others.size();
            for (int i = 0; i < Math.min(10, others.size()); i++) {
                Store.User u = others.get((start + i) % others.size());
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("tel", u.tel);
                row.put("nick_name", shownName(u));
                row.put("remarks", u.remarks);
                row.put("company", u.company);
                row.put("head_pic", u.head_pic);
                for (String tel : mine.friends.keySet()) {
                    if (data.social(tel).friends.containsKey(u.tel)) {
                        row.put("buddy_name", shownName(store.users.get(tel)));
                    }
                }
                list.add(row);
            }
            return list;
        });
        // The user behind a chat name.
        s.route("/api/3.2/auth/getUserinfo", req -> {
            for (Store.User u : store.users.values()) {
                if (u.chat_name != null && u.chat_name.equals(req.param("hx_id"))) {
                    return u;
                }
            }
            throw new StubServer.ApiError(24, "用户不存在");
        });

        // "About me" messages: the header's status, the pages, and reading one.
        s.route("/api/2.0/events/aboutme/status", req -> {
            Social mine = data.social(s.user(req).tel);
            Map<String, Object> status = new LinkedHashMap<>();
            synchronized (mine) {
                int unread = 0;
                for (Event e : mine.events) {
                    if (e.hongdian == 1 && unread++ == 0) {
                        status.put("user_name", e.initiator_name);
                        status.put("operation_new", e.title_new);
                    }
                }
                status.put("count", unread);
                int asking = 0;
                for (Map.Entry<String, Integer> e : mine.newFriends.entrySet()) {
                    if (e.getValue() == ASKING_ME) {
                        asking++;
                        status.put("con_user_name", shownName(store.users.get(e.getKey())));
                    }
                }
                status.put("con_count", asking);
            }
            return status;
        });
        s.route("/api/2.0/events/aboutme/simple", req -> {
            Social mine = data.social(s.user(req).tel);
            int page = Integer.parseInt(req.param("page"));
            List<Event> list = new ArrayList<>();
            synchronized (mine) {
                for (int i = page * PAGE; i < Math.min(mine.events.size(), (page + 1) * PAGE); i++) {
                    Event e = mine.events.get(i);
                    e.updated_at = format("yyyy-MM-dd HH:mm", e.time);
                    e.tag = dayTag(e.time);
                    list.add(e);
                }
            }
            return list;
        });
        s.route("/api/5.1.5/events/removeReddot", req -> {
            Store.User me = s.user(req);
            Social mine = data.social(me.tel);
            synchronized (mine) {
                for (Event e : mine.events) {
                    if (e.id.equals(req.param("id"))) {
                        e.hongdian = 0;
                    }
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("pushReddot", data.unread(me.tel));
            return out;
        });
        // Someone shared the shop of user id: counted, and the owner is told.
        s.route("/api/3.3/statistics/store_share", req -> {
            Store.User me = s.user(req);
            for (Store.User owner : store.users.values()) {
                if (String.valueOf(req.param("id")).equals(owner.id)) {
                    Social theirs = data.social(owner.tel);
                    synchronized (theirs) {
                        theirs.shares++;
                    }
                    if (!owner.tel.equals(me.tel)) {
                        data.notice(owner.tel, 52, "商家分享", me, "分享了您的店铺");
                    }
                }
            }
            return null;
        });

        // The headlines, a page of them: ?page= from 0.
        s.route("/api/3.0/information", req -> {
            int page = Integer.parseInt(req.param("page"));
            synchronized (data.headlines) {
                int from = Math.min(data.headlines.size(), page * PAGE);
                return new ArrayList<>(data.headlines.subList(from, Math.min(data.headlines.size(), from + PAGE)));
            }
        });

        // Push settings: ?dnd_mode= or ?night_mode=.
        s.route("/api/5.1.0/push/config", req -> {
            Social mine = data.social(s.user(req).tel);
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("dnd_mode", mine.dnd_mode);
            config.put("night_mode", mine.night_mode);
            return config;
        });
        s.route("/api/5.1.0/push/setting", req -> {
            Social mine = data.social(s.user(req).tel);
            if (req.param("dnd_mode") != null) {
                mine.dnd_mode = Integer.parseInt(req.param("dnd_mode"));
            }
            if (req.param("night_mode") != null) {
                mine.night_mode = Integer.parseInt(req.param("night_mode"));
            }
            return null;
        });

        // The mine tab's figures (common/entity/MineCarEntity) and the credit tasks.
        s.route("/api/3.0/home", req -> {
            Store.User me = s.user(req);
            Map<String, Object> mine = new LinkedHashMap<>();
            mine.put("jifen", data.tasks(me).get("jifen_total"));
            CarEndpoints cars = CarEndpoints.of(s);
            if (cars != null) {
                CarEndpoints.mineCounts(s, me.tel, mine);
            }
            // 优惠券: the vouchers not used and not expired.
            int vouchers = 0;
            for (CustomerEndpoints.Voucher v : CustomerEndpoints.of(s).vouchers.getOrDefault(me.tel, Collections.emptyList())) {
                vouchers += CustomerEndpoints.usable(v) ? 1 : 0;
            }
            mine.put("hongbaoAmount", vouchers);
            return mine;
        });
        s.route("/api/5.1.6/task/all", req -> data.tasks(s.user(req)));
        // The credit screen's own figures (activity/fragment/JifenInfo): my score and name.
        s.route("/api/5.1.6/user/jifen", req -> {
            Store.User me = s.user(req);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("name", shownName(me));
            out.put("jifen", data.tasks(me).get("jifen_total"));
            return out;
        });
        s.route("/api/3.3/statistics/index", req -> {
            Store.User me = s.user(req);
            int shares = 0;
            int friends = 0;
            for (Social one : data.socials.values()) {
                shares += one.shares;
                friends += one.friends.size();
            }
            int users = Math.max(1, store.users.size());
            Social mine = data.social(me.tel);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("lever", Collections.singletonMap("lever", mine.friends.size() + mine.shares > 5 ? 3
                    : mine.friends.size() + mine.shares > 0 ? 2 : 1));
            Map<String, Object> shop = new LinkedHashMap<>();
            shop.put("share_self", mine.shares);
            shop.put("share_avg", shares / users);
            out.put("store", shop);
            Map<String, Object> friend = new LinkedHashMap<>();
            friend.put("self", mine.friends.size());
            friend.put("all", friends / users);
            out.put("friend", friend);
            return out;
        });

        // Maintenance records: the coupon packages, checking a VIN, a query paid with a coupon or money,
        // and my reports.
        s.route("/api/5.0.0/combos", req -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("warning", "仅支持部分品牌，查询前请先核对VIN码");
            out.put("list", data.combos);
            out.put("couponNum", data.social(s.user(req).tel).coupons);
            return out;
        });
        s.route("/api/3.1/cjd/checkVin", req -> validVin(req.param("vin")));
        s.route("/api/3.6.1/by/buy", req -> {
            Store.User me = s.user(req);
            Social mine = data.social(me.tel);
            String vin = validVin(req.param("vin"));
            if (!"cjj_tick_pay".equals(req.param("channel"))) {
                // At the original price (the operator's baoy_amount), by balance or Ping++.
                WalletEndpoints w = WalletEndpoints.of(s);
                long amount = OrderEndpoints.of(s).errandPrices.getOrDefault("baoy_amount", 0);
                return w.pay(req, me, amount, "4S保养查询", () -> {
                    synchronized (mine) {
                        if (!data.query(mine, vin, "费用已退回")) {
                            w.credit(me.tel, amount, "4S保养查询退款", null);
                        }
                    }
                });
            }
            synchronized (mine) {
                if (mine.coupons <= 0) {
                    throw new StubServer.ApiError(61, "您的查询券不足");
                }
                mine.coupons--;
                if (!data.query(mine, vin, "查询券已退回")) {
                    mine.coupons++;
                }
            }
            return null;
        });
        s.route("/api/3.6/by/listOrder", req -> data.social(s.user(req).tel).byOrders);

        // Loans entry: applications, and the bank card that receives the earnings.
        s.route("/api/2.7/loans/add", req -> {
            Social mine = data.social(s.user(req).tel);
            if (empty(req.param("customer_name")) || empty(req.param("customer_tel")) || empty(req.param("customer_id_card"))) {
                throw new StubServer.ApiError(20, "请填写完整的贷款信息");
            }
            Map<String, Object> loan = new LinkedHashMap<>();
            loan.put("status", 0);
            loan.put("status_desc", "审核中");
            loan.put("customer_name", req.param("customer_name"));
            loan.put("customer_tel", req.param("customer_tel"));
            loan.put("customer_id_card", req.param("customer_id_card"));
            loan.put("updated_at", format("yyyy-MM-dd", System.currentTimeMillis()));
            loan.put("amount", "0");
            loan.put("benefit", 0.0);
            synchronized (mine) {
                mine.loans.add(0, loan);
            }
            return null;
        });
        s.route("/api/2.7/loans/read", req -> data.social(s.user(req).tel).loans);
        s.route("/api/2.7/bank-card/bind", req -> {
            Social mine = data.social(s.user(req).tel);
            if (req.param("card_no") == null || !req.param("card_no").matches("\\d{12,19}")) {
                throw new StubServer.ApiError(20, "银行卡号不正确");
            }
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("card_no", req.param("card_no"));
            card.put("owner_name", req.param("owner_name"));
            card.put("owner_tel", req.param("owner_tel"));
            mine.bankCard = card;
            return null;
        });
        s.route("/api/2.7/bank-card/read", req -> data.social(s.user(req).tel).bankCard);

        // Saved addresses: list, add or edit (with id), delete.
        s.route("/api/3.5.4/proxy/address", req -> data.social(s.user(req).tel).addresses);
        s.route("/api/3.5.4/proxy/merge", req -> {
            Social mine = data.social(s.user(req).tel);
            if (empty(req.param("jutidizhi"))) {
                throw new StubServer.ApiError(20, "请输入具体位置信息!");
            }
            synchronized (mine) {
                Map<String, Object> address = null;
                for (Map<String, Object> one : mine.addresses) {
                    if (String.valueOf(one.get("id")).equals(req.param("id"))) {
                        address = one;
                    }
                }
                if (address == null) {
                    address = new LinkedHashMap<>();
                    address.put("id", Integer.parseInt(store.nextId()));
                    mine.addresses.add(address);
                }
                address.put("jutidizhi", req.param("jutidizhi"));
                address.put("jutidizhi_detail", req.param("jutidizhi_detail"));
            }
            return null;
        });
        s.route("/api/3.5.4/proxy/delete", req -> {
            Social mine = data.social(s.user(req).tel);
            synchronized (mine) {
                if (!mine.addresses.removeIf(a -> String.valueOf(a.get("id")).equals(req.param("id")))) {
                    throw new StubServer.ApiError(44, "地址不存在");
                }
            }
            return null;
        });

        s.route("/api/5.1.0/feedback/add", req -> {
            Store.User me = s.user(req);
            if (empty(req.param("opinion"))) {
                throw new StubServer.ApiError(20, "反馈内容不能为空");
            }
            data.feedback.add(me.tel + ": " + req.param("opinion"));
            return null;
        });
        // Sets the login password of the logged-in user (sent as MD5 hex, like login).
        s.route("/api/3.2/auth/init-password", req -> {
            Store.User me = s.user(req);
            if (empty(req.param("password"))) {
                throw new StubServer.ApiError(20, "密码不能为空");
            }
            me.password = req.param("password");
            return null;
        });
    }

    /** The credit tasks (activity/fragment/TaskInfo) with my progress; done tasks add up to the score. */
    Map<String, Object> tasks(Store.User me) {
        Social mine = social(me.tel);
        List<Map<String, Object>> recommended = new ArrayList<>();
        recommended.add(task(121, "添加5位好友", 10, mine.friends.size(), 5));
        recommended.add(task(104, "分享3次店铺", 5, mine.shares, 3));
        List<Map<String, Object>> advanced = new ArrayList<>();
        advanced.add(task(112, "查询1次维保记录", 10, mine.byOrders.size(), 1));
        int score = 0;
        for (List<Map<String, Object>> list : java.util.Arrays.asList(recommended, advanced)) {
            for (Map<String, Object> t : list) {
                if (t.get("progress_rate").equals(t.get("planned_speed"))) {
                    score += (Integer) t.get("jifen");
                }
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("jifen", score);
        out.put("jifen_total", score);
        out.put("recommended_tasks", recommended);
        out.put("advanced_task", advanced);
        return out;
    }

    private static Map<String, Object> task(int code, String name, int jifen, int done, int planned) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", code);
        t.put("code", code);
        t.put("name", name);
        t.put("type1", 2);
        t.put("jifen", jifen);
        t.put("progress_rate", Math.min(done, planned));
        t.put("planned_speed", planned);
        return t;
    }

    private static Map<String, Object> combo(int unit, int total, int counts, int seckill) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("unit_price", unit);
        c.put("total_price", total);
        c.put("counts", counts);
        c.put("is_seckill", seckill);
        return c;
    }

    /** What the app keeps of a new friend (common/entity/NewAddFriend). */
    private static Map<String, Object> card(Store.User u) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("chat_name", u.chat_name);
        c.put("id", u.id);
        c.put("tel", u.tel);
        c.put("name", shownName(u));
        c.put("remarks", u.remarks);
        c.put("head_pic", u.head_pic);
        return c;
    }

    static String shownName(Store.User u) {
        return u.name == null || u.name.isEmpty() ? u.tel : u.name;
    }

    /** Queries the VIN's maintenance records into my reports; false when there are none (what was paid is returned). */
    private boolean query(Social mine, String vin, String returned) {
        Report report = reports.get(vin);
        ByOrder order = new ByOrder();
        order.img_url = vin;
        order.created_atstr = format("yyyy-MM-dd HH:mm", System.currentTimeMillis());
        order.car_brand = report == null ? null : report.brand;
        order.orderStatus = report == null ? 5 : 2;
        order.stautsStr = report == null ? "查询失败" : "查询成功";
        order.result_description = report == null ? "未查询到该车辆的维保记录，" + returned : report.link;
        mine.byOrders.add(0, order);
        return report != null;
    }

    private static String validVin(String vin) {
        if (vin == null || !vin.toUpperCase(Locale.ROOT).matches("[A-HJ-NPR-Z0-9]{17}")) {
            throw new StubServer.ApiError(20, "VIN码仅由17位字母数字组成");
        }
        return vin.toUpperCase(Locale.ROOT);
    }

    private static long number(String id) {
        return id != null && id.matches("\\d{1,18}") ? Long.parseLong(id) : 0;
    }

    private static String tail(StubServer.Req req, String prefix) {
        return req.path.substring(prefix.length());
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** 今天, 昨天 or the date: the list groups its rows under these. */
    private static String dayTag(long time) {
        long day = 24L * 3600 * 1000;
        String d = format("yyyy-MM-dd", time);
        if (d.equals(format("yyyy-MM-dd", System.currentTimeMillis()))) {
            return "今天";
        }
        return d.equals(format("yyyy-MM-dd", System.currentTimeMillis() - day)) ? "昨天" : d;
    }
}
