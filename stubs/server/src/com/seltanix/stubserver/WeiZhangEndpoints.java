/*
 * Part of the stand-in backend (see StubServer): the traffic-violation check (activity/weizhangcheck).
 * The traffic authority's records are outside data: vehicles by plate, with their violations, put
 * in by whoever runs the server (vehicles). A query checks the engine and frame numbers against a
 * known vehicle, answers its violations and keeps the query in the user's history. The car owners
 * to pick from are the user's customers of CustomerEndpoints.
 */
package com.seltanix.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WeiZhangEndpoints {

    /** A vehicle as the traffic authority knows it. */
    public static class Vehicle {
        public String fadongji;
        public String chejiahao;
        public final List<Violation> violations = new ArrayList<>();
    }

    /** One violation; the field names are the JSON names of weizhangcheck/domain/CarCheakDetails. */
    public static class Violation {
        public String car_number;
        public String archive;
        public int count;
        public int degree;
        public String department;
        public String location;
        public String location_name;
        public String reason;
        public String create_at;
        public String violation_time;
        public int local_status;
        public int mark;
    }

    /** One past query of a user (common/entity/WeiZhangAllMsgEntity). */
    static class History {
        String car_prefix;
        String car_number;
        String fadongji;
        String chejiahao;
        String city;
        Integer custom_id;
        String custom_name;
        String custom_tel;
        String custom_image_url;
        String created_at;
        List<Violation> records;
        int weizhang_count;
        int degree_all;
        int count_all;
    }

    private static final Map<StubServer, WeiZhangEndpoints> ALL = new ConcurrentHashMap<>();

    /** The traffic authority's vehicles by whole plate, e.g. "粤B12345". */
    public final Map<String, Vehicle> vehicles = new ConcurrentHashMap<>();
    /** Each user's past queries (by tel), newest first, one per plate. */
    private final Map<String, List<History>> histories = new ConcurrentHashMap<>();

    public static WeiZhangEndpoints of(StubServer s) {
        return ALL.get(s);
    }

    static void register(final StubServer s) {
        final WeiZhangEndpoints w = new WeiZhangEndpoints();
        ALL.put(s, w);
        // The violations of one vehicle; the customer id, when given, is kept with the query.
        s.route("/api/3.5.3/origins/peccancy", req -> {
            List<History> history = w.history(s.user(req));
            String prefix = required(req, "car_prefix", "请输入车牌号");
            String number = required(req, "car_number", "请输入车牌号");
            String fadongji = required(req, "fadongji", "请输入发动机号");
            String chejiahao = required(req, "chejiahao", "请输入车架号");
            List<Violation> records = w.violations(prefix, number, fadongji, chejiahao);
            History h = new History();
            h.car_prefix = prefix;
            h.car_number = number;
            h.fadongji = fadongji;
            h.chejiahao = chejiahao;
            h.city = req.param("city");
            h.custom_id = req.param("custom_id") == null ? null : Integer.valueOf(req.param("custom_id"));
            h.created_at = String.valueOf(System.currentTimeMillis());
            CustomerEndpoints.Customer owner = h.custom_id == null ? null
                    : CustomerEndpoints.of(s).customers.get(h.custom_id);
            if (owner != null && s.user(req).tel.equals(owner.owner)) {
                h.custom_name = owner.customer_name;
                h.custom_tel = owner.customer_tel;
                h.custom_image_url = owner.custom_image_url;
            }
            synchronized (history) {
                history.removeIf(old -> old.car_prefix.equals(prefix) && old.car_number.equals(number));
                history.add(0, h);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("custom_id", h.custom_id);
            out.put("custom_name", h.custom_name);
            out.put("custom_tel", h.custom_tel);
            out.put("custom_image_url", h.custom_image_url);
            out.put("resLocalList", records);
            return out;
        });
        // The user's customers as car owners to pick: one row per car (one without a car for a
        // customer who has none), newest customer first.
        s.route("/api/3.5.3/single/listCustom4YearCheck", req -> {
            String tel = s.user(req).tel;
            List<CustomerEndpoints.Customer> mine = new ArrayList<>();
            for (CustomerEndpoints.Customer cu : CustomerEndpoints.of(s).customers.values()) {
                if (tel.equals(cu.owner)) {
                    mine.add(cu);
                }
            }
            mine.sort((a, b) -> b.id - a.id);
            List<Map<String, Object>> out = new ArrayList<>();
            for (CustomerEndpoints.Customer cu : mine) {
                List<CustomerEndpoints.Car> cars = new ArrayList<>(cu.customCarinfos);
                if (cars.isEmpty()) {
                    cars.add(null);
                }
                for (CustomerEndpoints.Car car : cars) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", cu.id);
                    row.put("name", cu.customer_name);
                    row.put("tel", cu.customer_tel);
                    row.put("custom_image_url", cu.custom_image_url);
                    if (car != null) {
                        row.put("custom_carinfo_id", car.id);
                        row.put("carNo", (car.car_prefix == null ? "" : car.car_prefix) + (car.car_number == null ? "" : car.car_number));
                        row.put("fadongji", car.fadongji);
                        row.put("chejiahao", car.chejiahao);
                    }
                    out.add(row);
                }
            }
            return out;
        });
        // The latest queries (limit of them), each with the vehicle's violations as they are now.
        s.route("/api/3.5.3/origins/violation_hostory", req -> {
            List<History> history = w.history(s.user(req));
            int limit = req.param("limit") == null ? 3 : Integer.parseInt(req.param("limit"));
            List<History> out = new ArrayList<>();
            synchronized (history) {
                for (History h : history.subList(0, Math.min(limit, history.size()))) {
                    h.records = w.violations(h.car_prefix, h.car_number, h.fadongji, h.chejiahao);
                    h.weizhang_count = h.records.size();
                    h.degree_all = 0;
                    h.count_all = 0;
                    for (Violation v : h.records) {
                        h.degree_all += v.degree;
                        h.count_all += v.count;
                    }
                    out.add(h);
                }
            }
            return out;
        });
        s.route("/api/3.0/origins/clear_hostory", req -> {
            w.history(s.user(req)).clear();
            return null;
        });
        s.route("/api/3.5.3/origins/clear_unique_hostory", req -> {
            List<History> history = w.history(s.user(req));
            String prefix = req.param("car_prefix");
            String number = req.param("car_number");
            synchronized (history) {
                history.removeIf(h -> h.car_prefix.equals(prefix) && h.car_number.equals(number));
            }
            return null;
        });
    }

    private List<History> history(Store.User u) {
        return histories.computeIfAbsent(u.tel, k -> new ArrayList<>());
    }

    /** A known vehicle's violations when the engine and frame numbers match; none for an unknown plate. */
    private List<Violation> violations(String prefix, String number, String fadongji, String chejiahao) {
        Vehicle v = vehicles.get(prefix + number);
        if (v == null) {
            return new ArrayList<>();
        }
        if (!v.fadongji.equalsIgnoreCase(fadongji) || !v.chejiahao.equalsIgnoreCase(chejiahao)) {
            throw new StubServer.ApiError(40, "发动机号或车架号不正确");
        }
        List<Violation> out = new ArrayList<>();
        for (Violation src : v.violations) {
            Violation copy = StubServer.GSON.fromJson(StubServer.GSON.toJson(src), Violation.class);
            copy.car_number = number;
            out.add(copy);
        }
        return out;
    }

    private static String required(StubServer.Req req, String name, String message) {
        String value = req.param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new StubServer.ApiError(41, message);
        }
        return value;
    }
}
