/*
 * Part of the stand-in backend (see StubServer): the traffic-violation check (activity/weizhangcheck).
 * The traffic authority's records are outside data: vehicles by plate, with their violations, put
 * in by whoever runs the server (vehicles). A query checks the engine and frame numbers against a
 * known vehicle, answers its violations and keeps the query in the user's history.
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
            synchronized (history) {
                history.removeIf(old -> old.car_prefix.equals(prefix) && old.car_number.equals(number));
                history.add(0, h);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("custom_id", h.custom_id);
            out.put("resLocalList", records);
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
