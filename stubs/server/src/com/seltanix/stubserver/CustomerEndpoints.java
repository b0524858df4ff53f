/*
 * Part of the stand-in backend (see StubServer): a dealer's customers (activity/customer), their
 * follow-ups, cars and errand orders, the pool of personal customers that dealers grab, vouchers,
 * and the schedule (activity/schedule). Customers of the pool have no owner until a dealer grabs
 * one (leads, put in by whoever runs the server); everything else belongs to the logged-in user.
 */
package com.seltanix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CustomerEndpoints {

    /** A customer; the field names are the JSON names of common/entity/SingleEntity. */
    public static class Customer {
        public int id;
        public String custom_id;
        public String customer_name;
        public String customer_tel;
        public String custom_image_url;
        public String lever;
        public String custom_desc;
        public String custom_weixin;
        public Integer custom_sex;
        public String custom_birthday;
        public int custom_status;
        /** 2 for a customer grabbed from the pool. */
        public int type = 1;
        public List<String> xuqiu_new = new ArrayList<>();
        public List<String> label = new ArrayList<>();
        public List<Car> customCarinfos = new CopyOnWriteArrayList<>();
        public List<ProxyBean> proxyList = new ArrayList<>();
        public int related_num_1;
        public int related_num_2;
        public int related_num_3;
        public String created_at;
        public String updated_at;
        public int hasNewYearCheck;
        public int hasNewViolation;
        public int violationTotalCounts;
        public int violationSelfCounts;
        // What a pool customer wants: need 1 buys a car, any other sells one; status 1 once grabbed.
        public int need;
        public int status;
        public String city_name;
        public String brand_name;
        public String series_name;
        public String model_name;
        public String regist_date;
        public int miles;
        public Integer price;
        public String descriptions;
        public String remarks;
        public String age_min;
        public String age_max;
        public String price_min;
        public String price_max;
        /** Tel of the dealer the customer belongs to; null while in the pool. */
        public transient String owner;
        /** Why the dealer deleted the customer, and the detail that he typed with it. */
        public transient String delete_reason;
        public transient String delete_reason_detail;
        transient long created;
        transient long updated;
        transient final List<Follow> follows = new CopyOnWriteArrayList<>();
        /** The errand orders placed for this customer (OrderEndpoints' ids). */
        transient final List<Integer> proxyIds = new CopyOnWriteArrayList<>();
    }

    /** A customer's car (common/bean/CustomCarinfoBean). */
    public static class Car {
        public Integer id;
        public String single_id;
        public String car_name;
        public String brand_id;
        public String car_prefix;
        public String car_number;
        public String chejiahao;
        public String fadongji;
        public String year_check_date;
        public int yearCheckStatus;
        public int hasNewYearCheck;
        public int violation_label;
        public int violation_red_mark;
        public int violationTotalCounts;
        public int violationSelfCounts;
    }

    /** One follow-up record (common/entity/FollowUp). */
    static class Follow {
        Integer id;
        Integer single_id;
        Integer type;
        String content;
        String time;
        int hasCalendar;
        transient int calendar_id;
    }

    /** An errand order as a customer's page lists it (common/entity/ProxyBean). */
    static class ProxyBean {
        int id;
        int type;
        String created_at;
        String statusStr;
    }

    /** A voucher (common/entity/DaiJinQuan), amount in cents. */
    public static class Voucher {
        public int amount;
        public int daijinquan_user_id;
        public String validtime_begin;
        public String validtime_end;
        public int isToExpire;
        public int has_use;
    }

    /** A schedule entry (common/entity/DayScheduleEntity). */
    static class Schedule {
        int id;
        String content;
        long time;
        int info_min;
        String remark;
        int status;
        int info_type;
        transient String follow_id;
    }

    private static final Map<StubServer, CustomerEndpoints> ALL = new ConcurrentHashMap<>();
    private static final int PAGE = 20;
    /** OrderEndpoints' errand statuses after which an order is over (confirmed, appraised, closed, cancelled). */
    private static final Set<Integer> CLOSED = new HashSet<>(Arrays.asList(9, 10, 11, 12, 13, 14, 17, 25, 26, 27, 107, 108, 109));

    /** Every customer, the pool's and the dealers', by id. */
    public final Map<Integer, Customer> customers = new ConcurrentHashMap<>();
    /** Each user's vouchers (by tel). */
    public final Map<String, List<Voucher>> vouchers = new ConcurrentHashMap<>();
    private final Map<String, List<Schedule>> schedules = new ConcurrentHashMap<>();
    private StubServer server;

    public static CustomerEndpoints of(StubServer s) {
        return ALL.get(s);
    }

    static void register(final StubServer s) {
        final CustomerEndpoints c = new CustomerEndpoints();
        c.server = s;
        ALL.put(s, c);

        // The user's customers, filtered by need, level, status and name, newest first.
        s.route("/api/3.0/single/listCustom", req -> {
            String tel = s.user(req).tel;
            Set<String> xuqiu = set(req.param("xuqiu"));
            Set<String> lever = set(req.param("lever"));
            Set<String> status = set(req.param("custom_status"));
            String name = req.param("custom_name");
            final boolean byCreation = "created_at".equals(req.param("order"));
            List<Customer> out = new ArrayList<>();
            for (Customer cu : c.customers.values()) {
                if (!tel.equals(cu.owner)
                        || !xuqiu.isEmpty() && java.util.Collections.disjoint(xuqiu, cu.xuqiu_new)
                        || !lever.isEmpty() && (cu.lever == null || !lever.contains(cu.lever.replace("级", "")))
                        || !status.isEmpty() && !status.contains(String.valueOf(cu.custom_status))
                        || name != null && !name.isEmpty() && !cu.customer_name.contains(name) && !cu.customer_tel.contains(name)) {
                    continue;
                }
                out.add(c.refresh(cu));
            }
            out.sort(Comparator.comparingLong((Customer cu) -> byCreation ? cu.created : cu.updated)
                    .thenComparingInt(cu -> cu.id).reversed());
            return out;
        });
        s.route("/api/3.0/single/addCustom", req -> {
            String tel = s.user(req).tel;
            Customer cu = new Customer();
            c.apply(cu, req.body);
            if (empty(cu.customer_name)) {
                throw new StubServer.ApiError(41, "请输入客户姓名");
            }
            if (empty(cu.customer_tel)) {
                throw new StubServer.ApiError(41, "请输入电话号码");
            }
            for (Customer other : c.customers.values()) {
                if (tel.equals(other.owner) && cu.customer_tel.equals(other.customer_tel)) {
                    throw new StubServer.ApiError(42, "该客户已存在：" + other.customer_name);
                }
            }
            c.add(cu, tel);
            c.follow(cu, 5, "创建客户", 0);
            return cu.custom_id;
        });
        // Changes only the fields that the request carries.
        s.route("/api/3.2/single/editCustomNt", req -> {
            Customer cu = c.mine(s, req, req.param("custom_id"));
            c.apply(cu, req.body);
            cu.updated = System.currentTimeMillis();
            return null;
        });
        // 3.3 takes the reason alone; the app asks 3.0 when the dealer typed a detail too.
        StubServer.Handler delete = req -> {
            Customer cu = c.mine(s, req, req.param("customId"));
            if (empty(req.param("delete_reason"))) {
                throw new StubServer.ApiError(41, "请选择删除原因");
            }
            cu.delete_reason = req.param("delete_reason");
            cu.delete_reason_detail = req.param("delete_reason_detail");
            c.customers.remove(cu.id);
            return null;
        };
        s.route("/api/3.3/single/deleteCustom", delete);
        s.route("/api/3.0/single/deleteCustom", delete);
        // The customer's front page, follow-ups and details, each with the header.
        s.route("/api/3.0/single/readCustomTab1", req -> c.page(c.mine(s, req, req.param("singleId")), true));
        s.route("/api/3.0/single/readCustomTab3", req -> c.page(c.mine(s, req, req.param("singleId")), false));
        s.route("/api/3.0/single/readCustomTab2", req -> {
            Customer cu = c.mine(s, req, req.param("singleId"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("head", head(cu));
            List<Follow> follows = new ArrayList<>(cu.follows);
            follows.sort(Comparator.comparingLong((Follow f) -> Long.parseLong(f.time)).reversed());
            out.put("followUps", follows);
            return out;
        });
        // Adds a follow-up, or changes the one whose id is given.
        s.route("/api/3.0/single/addFollow", req -> {
            Customer cu = c.mine(s, req, req.param("single_id"));
            int type = Integer.parseInt(req.param("type"));
            int calendar = req.param("calendar_id") == null ? 0 : Integer.parseInt(req.param("calendar_id"));
            int id = req.param("id") == null ? 0 : Integer.parseInt(req.param("id"));
            Follow f = null;
            for (Follow old : cu.follows) {
                if (old.id == id) {
                    f = old;
                }
            }
            if (f == null) {
                f = c.follow(cu, type, req.param("content"), calendar);
            } else {
                f.type = type;
                f.content = req.param("content");
                if (calendar > 0) {
                    f.calendar_id = calendar;
                    f.hasCalendar = 1;
                }
            }
            cu.updated = System.currentTimeMillis();
            return f.id;
        });
        // The schedule linked to a follow-up, if any.
        s.route("/api/3.5.2/single/follow_detail", req -> {
            String tel = s.user(req).tel;
            int id = Integer.parseInt(req.param("follow_id"));
            Map<String, Object> out = new LinkedHashMap<>();
            for (Customer cu : c.customers.values()) {
                for (Follow f : cu.follows) {
                    if (tel.equals(cu.owner) && f.id == id) {
                        out.put("calendar", c.schedule(tel, f.calendar_id));
                        return out;
                    }
                }
            }
            throw new StubServer.ApiError(44, "跟进记录不存在");
        });

        // The user's car sources linked to the customer (type 1: the user's cars not linked to it).
        s.route("/api/3.0/single/readCustomCars", req -> {
            Customer cu = c.mine(s, req, req.param("singleId"));
            return c.linked(cu, true, !"1".equals(req.param("type")));
        });
        // Cars: saves the car of a customer (a new one without id), reads one, refreshes its marks.
        s.route("/api/3.5.4/proxy/customCarInfoBind", req -> {
            Customer cu = c.mine(s, req, req.param("single_id"));
            Car car = StubServer.GSON.fromJson(req.body, Car.class);
            if (empty(car.car_prefix) || empty(car.car_number)) {
                throw new StubServer.ApiError(41, "请输入正确的车牌号!");
            }
            Car old = car.id == null ? null : c.car(s.user(req).tel, car.id);
            if (old == null) {
                car.id = s.store.ids.incrementAndGet();
                cu.customCarinfos.add(car);
            } else {
                cu.customCarinfos.set(cu.customCarinfos.indexOf(old), car);
            }
            car.single_id = cu.custom_id;
            c.check(car);
            cu.updated = System.currentTimeMillis();
            return car.id;
        });
        s.route("/api/3.5.4/proxy/carinfoDetail", req -> c.check(c.myCar(s, req, req.param("carinfoId"))));
        s.route("/api/3.5.4/proxy/refreshCustomCarinfo", req -> {
            Car car = c.myCar(s, req, req.param("carinfoId"));
            car.hasNewYearCheck = 0;
            car.violation_red_mark = 0;
            return null;
        });
        s.route("/api/3.5.4/proxy/refreshYearCheckDate", req -> c.check(c.myCar(s, req, req.param("carInfoId"))));
        // The dealer has handled the car's violations himself.
        s.route("/api/3.5.5/proxy/violationMark", req -> {
            Car car = c.check(c.myCar(s, req, req.param("carInfoId")));
            car.violationSelfCounts = car.violationTotalCounts;
            car.violation_red_mark = 0;
            return null;
        });

        // Errands: a plate may have one open order of a kind; a violation order is placed here, the
        // others are paid through the wallet.
        s.route("/api/3.5.4/proxy/addOrderBefore", req -> {
            c.open(s.user(req).tel, req.param("car_prefix"), req.param("car_number"), Integer.parseInt(req.param("type")));
            return null;
        });
        s.route("/api/3.5.4/proxy/addOrder", req -> {
            Store.User u = s.user(req);
            String tel = u.tel;
            JsonObject b = req.body;
            int type = Integer.parseInt(req.param("type"));
            if (type == 2 && (empty(req.param("name")) || empty(req.param("tel")))) {
                throw new StubServer.ApiError(41, "车主姓名和电话不能为空");
            }
            c.open(tel, req.param("car_prefix"), req.param("car_number"), type);
            if (type != 2) {
                return WalletEndpoints.of(s).payErrand(req, u, type);
            }
            OrderEndpoints.ProxyOrder o = OrderEndpoints.of(s).addProxyOrder(tel, type, null, 0);
            o.car_prefix = req.param("car_prefix");
            o.car_number = req.param("car_number");
            o.chejiahao = req.param("chejiahao");
            o.fadongji = req.param("fadongji");
            o.violationCounts = b.has("lstArchive") && b.get("lstArchive").isJsonArray() ? b.getAsJsonArray("lstArchive").size() : 0;
            String single = req.param("single_id");
            Customer cu = single == null || "0".equals(single) ? null : c.customers.get(Integer.valueOf(single));
            if (cu != null && tel.equals(cu.owner)) {
                cu.proxyIds.add(o.id);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("proxyId", o.id);
            out.put("customWenan", "已为" + o.car_prefix + o.car_number + "提交" + o.violationCounts + "条违章的代办委托");
            return out;
        });
        s.route("/api/3.5.6/daijinquan", req -> {
            Map<String, Object> out = new LinkedHashMap<>();
            List<Voucher> unused = new ArrayList<>();
            List<Voucher> used = new ArrayList<>();
            for (Voucher v : c.vouchers.getOrDefault(s.user(req).tel, new ArrayList<>())) {
                (usable(v) ? unused : used).add(v);
            }
            out.put("unuseDaijinquans", unused);
            out.put("hasuseDaijinquans", used);
            return out;
        });

        // The pool: customers waiting to be grabbed (has_single 1 while any is open), and grabbing.
        s.route("/api/3.0/single/list", req -> {
            s.user(req);
            int page = req.param("page") == null ? 0 : Integer.parseInt(req.param("page"));
            List<Customer> pool = new ArrayList<>();
            int open = 0;
            for (Customer cu : c.customers.values()) {
                if (cu.type == 2 && (cu.owner == null || cu.status == 1)) {
                    pool.add(c.refresh(cu));
                    open += cu.status == 0 ? 1 : 0;
                }
            }
            pool.sort(Comparator.comparingInt((Customer cu) -> cu.status).thenComparing(cu -> -cu.created));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("has_single", open > 0 ? 1 : 0);
            out.put("singleList", pool.subList(Math.min(page * PAGE, pool.size()), Math.min((page + 1) * PAGE, pool.size())));
            return out;
        });
        s.route("/api/3.0/single/grab", req -> {
            String tel = s.user(req).tel;
            Customer cu = c.customers.get(Integer.valueOf(req.param("singleId")));
            synchronized (c) {
                if (cu == null || cu.owner != null) {
                    throw new StubServer.ApiError(45, "稍微慢了一点点，该信息已被抢走了");
                }
                cu.owner = tel;
                cu.status = 1;
            }
            cu.updated = System.currentTimeMillis();
            c.follow(cu, 5, "抢单获得客户", 0);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", cu.custom_id);
            out.put("tel", cu.customer_tel);
            return out;
        });

        // Schedule: add (or change, with an id), a month by day, delete, mark done.
        s.route("/api/3.3/calendar/add", req -> {
            List<Schedule> mine = c.schedules(s.user(req).tel);
            if (empty(req.param("content"))) {
                throw new StubServer.ApiError(41, "请输入日程内容");
            }
            Schedule e = req.param("id") == null ? null : c.schedule(s.user(req).tel, Integer.parseInt(req.param("id")));
            if (e == null) {
                e = new Schedule();
                e.id = s.store.ids.incrementAndGet();
                mine.add(e);
            }
            e.content = req.param("content");
            e.remark = req.param("remark");
            e.time = parse("yyyy-MM-dd HH:mm:ss", req.param("time_str"));
            e.info_min = req.param("info_min") == null ? 0 : Integer.parseInt(req.param("info_min"));
            e.info_type = Integer.parseInt(req.param("info_type"));
            if (req.param("follow_id") != null) {
                e.follow_id = req.param("follow_id");
            }
            return e.id;
        });
        s.route("/api/3.3/calendar/list", req -> {
            String[] month = req.param("month").split("-");
            Map<String, List<Schedule>> days = new TreeMap<>();
            Calendar cal = Calendar.getInstance();
            List<Schedule> mine = new ArrayList<>(c.schedules(s.user(req).tel));
            mine.sort(Comparator.comparingLong(e -> e.time));
            for (Schedule e : mine) {
                cal.setTimeInMillis(e.time);
                if (cal.get(Calendar.YEAR) == Integer.parseInt(month[0]) && cal.get(Calendar.MONTH) + 1 == Integer.parseInt(month[1])) {
                    days.computeIfAbsent(format("yyyy-MM-dd", e.time), k -> new ArrayList<>()).add(e);
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("calMap", days);
            return out;
        });
        s.route("/api/3.3/calendar/delete", req -> {
            c.schedules(s.user(req).tel).remove(c.mySchedule(s, req));
            return null;
        });
        s.route("/api/3.3/calendar/success", req -> {
            c.mySchedule(s, req).status = 1;
            return null;
        });
    }

    /** Gives the customer an id and keeps it for the dealer (tel), or in the pool with a null owner. */
    public Customer add(Customer cu, String owner) {
        cu.id = server.store.ids.incrementAndGet();
        cu.custom_id = String.valueOf(cu.id);
        cu.owner = owner;
        cu.created = cu.updated = System.currentTimeMillis();
        for (Car car : cu.customCarinfos) {
            car.id = server.store.ids.incrementAndGet();
            car.single_id = cu.custom_id;
            check(car);
        }
        customers.put(cu.id, cu);
        return cu;
    }

    /** Copies the fields that the JSON carries into the customer. */
    private void apply(Customer cu, JsonObject body) {
        Customer in = StubServer.GSON.fromJson(body, Customer.class);
        for (String field : Arrays.asList("customer_name", "customer_tel", "custom_image_url", "lever", "custom_desc",
                "custom_weixin", "custom_sex", "custom_birthday", "custom_status")) {
            if (body.has(field) && !body.get(field).isJsonNull()) {
                try {
                    Customer.class.getField(field).set(cu, Customer.class.getField(field).get(in));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        JsonElement xuqiu = body.get("xuqiu");
        if (xuqiu != null && xuqiu.isJsonArray()) {
            cu.xuqiu_new = new ArrayList<>();
            for (JsonElement e : xuqiu.getAsJsonArray()) {
                cu.xuqiu_new.add(e.getAsString());
            }
        }
        if (body.has("customCarinfos") && cu.customCarinfos.isEmpty()) {
            cu.customCarinfos.addAll(in.customCarinfos);
        }
    }

    /** Brings the counts, labels and car marks that the lists show up to date. */
    private Customer refresh(Customer cu) {
        cu.label = new ArrayList<>();
        if (cu.type == 2) {
            cu.label.add("抢单");
        }
        cu.label.addAll(cu.xuqiu_new);
        cu.hasNewYearCheck = cu.hasNewViolation = cu.violationTotalCounts = cu.violationSelfCounts = 0;
        for (Car car : cu.customCarinfos) {
            check(car);
            cu.hasNewYearCheck |= car.hasNewYearCheck;
            cu.hasNewViolation |= car.violation_red_mark;
            cu.violationTotalCounts += car.violationTotalCounts;
            cu.violationSelfCounts += car.violationSelfCounts;
        }
        if (!cu.customCarinfos.isEmpty()) {
            int status = cu.customCarinfos.get(0).yearCheckStatus;
            if (status > 0) {
                cu.label.add(status == 2 ? "年审过期" : "年审");
            }
            if (cu.violationTotalCounts > 0) {
                cu.label.add("违章");
            }
        }
        List<JsonObject> cars = linked(cu, true, true);
        cu.related_num_1 = cars.size();
        cu.related_num_2 = 0;
        for (JsonObject car : cars) {
            cu.related_num_2 += car.has("status") && car.get("status").getAsInt() == 6 ? 1 : 0;
        }
        cu.related_num_3 = linked(cu, false, true).size();
        cu.proxyList = new ArrayList<>();
        for (OrderEndpoints.ProxyOrder o : proxyOrders()) {
            if (cu.proxyIds.contains(o.id)) {
                ProxyBean p = new ProxyBean();
                p.id = o.id;
                p.type = o.type;
                p.created_at = o.created_at;
                p.statusStr = CLOSED.contains(o.status) ? "已完结" : "进行中";
                cu.proxyList.add(p);
            }
        }
        cu.created_at = format("yyyy-MM-dd HH:mm", cu.created);
        cu.updated_at = format("yyyy-MM-dd HH:mm", cu.updated);
        return cu;
    }

    /**
     * The year check falls due within 90 days (status 1) or is past (2). The violations are the
     * traffic authority's (WeiZhangEndpoints) for the plate when its engine and frame numbers match.
     */
    private Car check(Car car) {
        int status = 0;
        if (!empty(car.year_check_date)) {
            long due = parse("yyyy-MM-dd", car.year_check_date);
            long now = System.currentTimeMillis();
            status = due < now ? 2 : due - now < 90L * 24 * 3600 * 1000 ? 1 : 0;
        }
        car.hasNewYearCheck = status > car.yearCheckStatus ? 1 : car.hasNewYearCheck;
        car.yearCheckStatus = status;
        WeiZhangEndpoints w = WeiZhangEndpoints.of(server);
        WeiZhangEndpoints.Vehicle v = w == null ? null : w.vehicles.get(car.car_prefix + car.car_number);
        int total = v != null && v.fadongji.equalsIgnoreCase(String.valueOf(car.fadongji))
                && v.chejiahao.equalsIgnoreCase(String.valueOf(car.chejiahao)) ? v.violations.size() : 0;
        car.violation_red_mark = total > car.violationTotalCounts ? 1 : car.violation_red_mark;
        car.violationTotalCounts = total;
        car.violationSelfCounts = Math.min(car.violationSelfCounts, total);
        car.violation_label = total > 0 ? 1 : 0;
        return car;
    }

    /** The owner's car sources (or demands) whose custom_ids hold the customer, or hold it not. */
    private List<JsonObject> linked(Customer cu, boolean carSources, boolean linked) {
        List<JsonObject> out = new ArrayList<>();
        CarEndpoints data = CarEndpoints.of(server);
        if (data == null) {
            return out;
        }
        Map<String, CarEndpoints.Item> items = carSources ? data.cars : data.demands;
        synchronized (items) {
            for (CarEndpoints.Item item : items.values()) {
                JsonElement ids = item.json.get("custom_ids");
                boolean has = false;
                if (ids != null && ids.isJsonArray()) {
                    for (JsonElement id : ids.getAsJsonArray()) {
                        has |= id.getAsString().equals(cu.custom_id);
                    }
                }
                if (item.owner.equals(cu.owner) && has == linked) {
                    out.add(item.json);
                }
            }
        }
        return out;
    }

    private Map<String, Object> page(Customer cu, boolean withOrders) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("head", head(refresh(cu)));
        out.put("entity", cu);
        if (withOrders) {
            out.put("proxyList", cu.proxyList);
        }
        return out;
    }

    private static Map<String, Object> head(Customer cu) {
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("custom_image_url", cu.custom_image_url);
        head.put("customer_name", cu.customer_name);
        head.put("type", cu.type);
        head.put("lever", cu.lever);
        return head;
    }

    private Follow follow(Customer cu, int type, String content, int calendar) {
        Follow f = new Follow();
        f.id = server.store.ids.incrementAndGet();
        f.single_id = cu.id;
        f.type = type;
        f.content = content;
        f.time = String.valueOf(System.currentTimeMillis());
        f.calendar_id = calendar;
        f.hasCalendar = calendar > 0 ? 1 : 0;
        cu.follows.add(f);
        return f;
    }

    private Customer mine(StubServer s, StubServer.Req req, String id) {
        String tel = s.user(req).tel;
        Customer cu = id == null ? null : customers.get(Integer.valueOf(id));
        if (cu == null || !tel.equals(cu.owner)) {
            throw new StubServer.ApiError(44, "客户不存在");
        }
        return cu;
    }

    private Car car(String tel, int id) {
        for (Customer cu : customers.values()) {
            for (Car car : cu.customCarinfos) {
                if (tel.equals(cu.owner) && car.id == id) {
                    return car;
                }
            }
        }
        return null;
    }

    private Car myCar(StubServer s, StubServer.Req req, String id) {
        Car car = car(s.user(req).tel, Integer.parseInt(id));
        if (car == null) {
            throw new StubServer.ApiError(44, "车辆不存在");
        }
        return car;
    }

    /** A copy of OrderEndpoints' errand orders. */
    private List<OrderEndpoints.ProxyOrder> proxyOrders() {
        OrderEndpoints orders = OrderEndpoints.of(server);
        if (orders == null) {
            return new ArrayList<>();
        }
        synchronized (orders) {
            return new ArrayList<>(orders.proxyOrders);
        }
    }

    /** A plate may have one unfinished errand order of each kind; an order that names no plate is held against none. */
    private void open(String tel, String prefix, String number, int type) {
        if (empty(prefix) && empty(number)) {
            return;
        }
        for (OrderEndpoints.ProxyOrder o : proxyOrders()) {
            if (tel.equals(o.customer) && o.type == type && !CLOSED.contains(o.status)
                    && (o.car_prefix + o.car_number).equalsIgnoreCase(prefix + number)) {
                throw new StubServer.ApiError(46, "该车辆已有进行中的代办订单");
            }
        }
    }

    private List<Schedule> schedules(String tel) {
        return schedules.computeIfAbsent(tel, k -> new CopyOnWriteArrayList<>());
    }

    private Schedule schedule(String tel, int id) {
        for (Schedule e : schedules(tel)) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }

    private Schedule mySchedule(StubServer s, StubServer.Req req) {
        Schedule e = schedule(s.user(req).tel, Integer.parseInt(req.param("id")));
        if (e == null) {
            throw new StubServer.ApiError(44, "日程不存在");
        }
        return e;
    }

    private static Set<String> set(String commaList) {
        Set<String> out = new HashSet<>();
        if (commaList != null) {
            for (String part : commaList.split(",")) {
                if (!part.trim().isEmpty()) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** Whether the voucher is still to use: not used, and not past its last day. */
    static boolean usable(Voucher v) {
        return v.has_use == 0 && (v.validtime_end == null || v.validtime_end.compareTo(format("yyyy-MM-dd", System.currentTimeMillis())) >= 0);
    }

    static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            throw new StubServer.ApiError(41, "时间格式不正确");
        }
    }
}
