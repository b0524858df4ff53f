/*
 * Part of the stand-in backend (see StubServer): dealers' shops (微店: the owner, the counts, the
 * cars on sale and sold, the demands, the brands, shop favourites) read from CarEndpoints' cars and
 * demands; and the dealer community of activity/socializing (peerActivity: courses, city circles
 * and their members, the 黑马营 terms with their students, activity images and moments), which
 * only a manager (role 11) may change.
 */
package com.seltanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShopEndpoints {

    static final int MANAGER = 11;
    static final int MEMBERS_PAGE = 20;

    /** Each user's favourite shops (by tel): favoritesId to the shop owner's tel. */
    final Map<String, Map<String, String>> favorites = new ConcurrentHashMap<>();
    /** Visits of each shop (by owner tel) by other users. */
    final Map<String, Integer> access = new ConcurrentHashMap<>();
    /** Courses, city circles, 黑马营 terms (with their members) and term moments, newest first. */
    final List<JsonObject> courses = Collections.synchronizedList(new ArrayList<>());
    final List<JsonObject> circles = Collections.synchronizedList(new ArrayList<>());
    final List<JsonObject> terms = Collections.synchronizedList(new ArrayList<>());
    final List<JsonObject> contents = Collections.synchronizedList(new ArrayList<>());
    /** The 黑马营 sign-up entry (id, src, url), or null. */
    volatile JsonObject registration;

    static void register(final StubServer s) {
        final ShopEndpoints data = new ShopEndpoints();
        final CarEndpoints cars = CarEndpoints.of(s);

        // ---- shops
        // A page of the shop's cars (type 1 on sale, 2 sold) with its owner, counts and brands.
        s.route("/api/5.1.0/store", req -> {
            Store.User owner = owner(s, req.param("tel"));
            int status = "2".equals(req.param("type")) ? CarEndpoints.SOLD : CarEndpoints.ON_SALE;
            List<CarEndpoints.Item> list = cars.select(cars.cars, c -> c.owner.equals(owner.tel) && status(c) == status);
            JsonObject info = new JsonObject();
            info.add("user", data.user(s, cars, owner.tel));
            info.add("statistics", data.statistics(s, cars, owner.tel, req.userTel));
            Map<String, JsonObject> brands = new LinkedHashMap<>();
            for (CarEndpoints.Item car : cars.select(cars.cars, c -> c.owner.equals(owner.tel) && status(c) == CarEndpoints.ON_SALE)) {
                JsonObject brand = new JsonObject();
                brand.addProperty("name", car.str("brand_name"));
                brands.putIfAbsent(car.str("brand_name"), brand);
            }
            JsonObject out = new JsonObject();
            out.add("storeInfo", info);
            out.add("origins", cars.page(req, list, CarEndpoints.intParam(req, "page") * CarEndpoints.PAGE,
                    CarEndpoints.PAGE, car -> cars.mainOrigin(s, req, car)));
            out.add("brand_list", StubServer.GSON.toJsonTree(new ArrayList<>(brands.values())));
            return out;
        });
        // The shop of a tel or user id: owner, counts and the first cars on sale; a visit by another user counts.
        s.routePrefix("/api/3.0/store/", req -> {
            Store.User owner = owner(s, req.path.substring("/api/3.0/store/".length()));
            if (req.userTel != null && !req.userTel.equals(owner.tel)) {
                data.access.merge(owner.tel, 1, Integer::sum);
            }
            JsonObject out = new JsonObject();
            out.add("user", data.user(s, cars, owner.tel));
            out.add("statistics", data.statistics(s, cars, owner.tel, req.userTel));
            out.add("origins", cars.page(req, cars.select(cars.cars, c -> c.owner.equals(owner.tel) && status(c) == CarEndpoints.ON_SALE),
                    0, CarEndpoints.PAGE, car -> cars.mainOrigin(s, req, car)));
            return out;
        });
        // /api/3.5/store/{tel}/origins (on sale) and /demands (all for the owner, open ones for others), by offset.
        s.routePrefix("/api/3.5/store/", req -> {
            String[] parts = req.path.substring("/api/3.5/store/".length()).split("/");
            if (parts.length != 2 || !(parts[1].equals("origins") || parts[1].equals("demands"))) {
                throw new StubServer.ApiError(110, "no such endpoint: " + req.path);
            }
            Store.User owner = owner(s, parts[0]);
            int limit = req.param("limit") == null ? CarEndpoints.PAGE : CarEndpoints.intParam(req, "limit");
            int offset = CarEndpoints.intParam(req, "offset");
            JsonObject out = new JsonObject();
            if (parts[1].equals("origins")) {
                out.add("origins", cars.page(req, cars.select(cars.cars, c -> c.owner.equals(owner.tel) && status(c) == CarEndpoints.ON_SALE),
                        offset, limit, car -> cars.mainOrigin(s, req, car)));
            } else {
                boolean mine = owner.tel.equals(req.userTel);
                out.add("demands", cars.page(req, cars.select(cars.demands, d -> d.owner.equals(owner.tel) && (mine || status(d) == 1)),
                        offset, limit, d -> cars.oneQiuGou(s, d)));
            }
            return out;
        });
        s.routePrefix("/api/2.0/demands/delete/", req -> {
            CarEndpoints.Item demand = cars.mine(s, req, cars.demands, "/api/2.0/demands/delete/");
            cars.demands.remove(demand.str("id"));
            return null;
        });
        // 下线: the demand stays in its owner's list but no longer shows to others or matches cars.
        s.routePrefix("/api/2.0/demands/offline/", req -> {
            CarEndpoints.Item demand = cars.mine(s, req, cars.demands, "/api/2.0/demands/offline/");
            demand.json.addProperty("status", 2);
            demand.json.addProperty("updated_at", CarEndpoints.now());
            return null;
        });

        // ---- shop favourites
        s.route("/api/4.0.0/favorites/collectShop", req -> {
            Store.User me = s.user(req);
            Store.User owner = owner(s, req.param("shopId"));
            if (owner.tel.equals(me.tel)) {
                throw new StubServer.ApiError(46, "不能关注自己的店铺");
            }
            Map<String, String> favs = data.favorites.computeIfAbsent(me.tel, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
            String favId = data.favoriteOf(me.tel, owner.tel);
            if (favId == null) {
                favId = s.store.nextId();
                favs.put(favId, owner.tel);
                SocialEndpoints.of(s).notice(owner.tel, 53, "商家收藏", me, "关注了您的店铺");
            }
            return favId;
        });
        s.route("/api/4.0.0/favorites/deleteShop", req -> {
            Map<String, String> favs = data.favorites.get(s.user(req).tel);
            if (favs == null || favs.remove(req.param("favoritesId")) == null) {
                throw new StubServer.ApiError(41, "没有关注这个店铺");
            }
            return null;
        });
        s.route("/api/4.0.0/favorites/listShops", req -> {
            Map<String, String> favs = data.favorites.get(s.user(req).tel);
            List<Map.Entry<String, String>> list = favs == null ? new ArrayList<>() : new ArrayList<>(favs.entrySet());
            Collections.reverse(list);
            JsonArray out = new JsonArray();
            int from = CarEndpoints.intParam(req, "pageId") * CarEndpoints.PAGE;
            for (int i = from; i < list.size() && i < from + CarEndpoints.PAGE; i++) {
                JsonObject row = new JsonObject();
                row.add("user", data.user(s, cars, list.get(i).getValue()));
                row.addProperty("favoritesId", list.get(i).getKey());
                out.add(row);
            }
            return out;
        });

        // ---- courses (精品课程)
        s.route("/api/3.6/peerActivity/getCourses", req -> wrap("listCourses", data.courses));
        s.route("/api/3.6/peerActivity/addCourse", req -> {
            manager(s, req);
            data.courses.add(0, item(s, req, "title", "imageSrc", "url"));
            return null;
        });
        s.route("/api/3.6/peerActivity/delCourse", req -> remove(s, req, data.courses));

        // ---- city circles (二手车城市圈) and their members: the users of that city
        s.route("/api/3.6/peerActivity/getCitys", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject circle : snapshot(data.circles)) {
                JsonObject row = circle.deepCopy();
                row.addProperty("userCount", cityUsers(s, circle.get("cityId").getAsInt()).size());
                list.add(row);
            }
            return wrap("listCourses", list);
        });
        s.route("/api/3.6/peerActivity/addCity", req -> {
            manager(s, req);
            JsonObject circle = item(s, req, "imageSrc");
            int cityId = Integer.parseInt(req.param("cityId"));
            for (JsonObject other : snapshot(data.circles)) {
                if (other.get("cityId").getAsInt() == cityId) {
                    throw new StubServer.ApiError(48, "这个城市圈已经有了");
                }
            }
            circle.addProperty("cityId", cityId);
            circle.add("backgroundImageSrc", circle.get("imageSrc"));
            data.circles.add(0, circle);
            return null;
        });
        s.route("/api/3.6/peerActivity/delCity", req -> remove(s, req, data.circles));
        s.route("/api/3.6/peerActivity/updateCity", req -> update(s, req, data.circles,
                "backgroundImageSrc", "activityImageSrc", "activityImageUrl"));
        s.route("/api/3.6/peerActivity/getUsers", req -> {
            List<Store.User> users = cityUsers(s, CarEndpoints.intParam(req, "cityId"));
            JsonArray list = new JsonArray();
            int from = CarEndpoints.intParam(req, "pageId") * MEMBERS_PAGE;
            for (int i = from; i < users.size() && i < from + MEMBERS_PAGE; i++) {
                Store.User u = users.get(i);
                JsonObject row = new JsonObject();
                row.addProperty("id", Integer.parseInt(u.id));
                row.addProperty("role", u.role);
                row.addProperty("name", u.name);
                row.addProperty("userNameOrTel", u.name == null || u.name.isEmpty() ? u.tel : u.name);
                row.addProperty("head_pic", u.head_pic);
                row.addProperty("tel", u.tel);
                row.addProperty("city_id", u.city_id);
                list.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("listUsers", list);
            return out;
        });

        // ---- 黑马营: the sign-up entry, the terms, their students and moments
        s.route("/api/3.6/peerActivity/trainingIndex", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject term : snapshot(data.terms)) {
                JsonObject row = term.deepCopy();
                row.remove("members");
                list.add(row);
            }
            JsonObject out = new JsonObject();
            if (data.registration != null) {
                out.add("peerActivityTrainingRegistration", data.registration);
            }
            out.add("peerActivityTrainingTerms", list);
            return out;
        });
        s.route("/api/3.6/peerActivity/addRegistration", req -> {
            manager(s, req);
            data.registration = item(s, req, "src", "url");
            return null;
        });
        s.route("/api/3.6/peerActivity/updateRegistration", req -> {
            manager(s, req);
            JsonObject entry = data.registration;
            if (entry == null || !entry.get("id").getAsString().equals(req.param("id"))) {
                throw new StubServer.ApiError(48, "报名活动不存在");
            }
            entry.addProperty("src", req.param("src"));
            entry.addProperty("url", req.param("url"));
            return null;
        });
        s.route("/api/3.6/peerActivity/addTerm", req -> {
            manager(s, req);
            JsonObject term = item(s, req, "termTitle", "termSrc");
            term.addProperty("createTime", System.currentTimeMillis());
            term.add("members", new JsonArray());
            data.terms.add(0, term);
            return null;
        });
        s.route("/api/3.6/peerActivity/delTerm", req -> remove(s, req, data.terms));
        s.route("/api/3.6/peerActivity/updateTerm", req -> update(s, req, data.terms,
                "activitySrc", "activityUrl", "termBackground"));
        s.route("/api/3.6/peerActivity/termDetail", req -> {
            JsonObject out = new JsonObject();
            out.add("peerActivityTrainingTerm", find(data.terms, req.param("id")));
            return out;
        });
        // The pasted students join the term; one already there (same mobile) gets the new score.
        s.route("/api/3.6/peerActivity/updateMembers", req -> {
            manager(s, req);
            JsonObject term = find(data.terms, req.param("id"));
            JsonArray members = term.getAsJsonArray("members");
            for (JsonElement e : req.body.getAsJsonArray("members")) {
                JsonObject student = e.getAsJsonObject();
                String mobile = student.get("mobile").getAsString();
                Store.User u = s.store.users.get(mobile);
                if (u != null && u.head_pic != null) {
                    student.addProperty("headSrc", u.head_pic);
                }
                for (int i = members.size() - 1; i >= 0; i--) {
                    if (members.get(i).getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                        members.remove(i);
                    }
                }
                members.add(student);
            }
            return null;
        });
        s.route("/api/3.6/peerActivity/getTermContents", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject content : snapshot(data.contents)) {
                if (content.get("termId").getAsString().equals(req.param("termId"))) {
                    list.add(content);
                }
            }
            return wrap("termContents", list);
        });
        s.route("/api/3.6/peerActivity/addTermContent", req -> {
            manager(s, req);
            find(data.terms, req.param("termId"));
            data.contents.add(0, item(s, req, "termId", "title", "imageSrc", "url"));
            return null;
        });
        s.route("/api/3.6/peerActivity/delTermContent", req -> remove(s, req, data.contents));
    }

    /** The user whose shop it is, by tel or user id. */
    static Store.User owner(StubServer s, String telOrId) {
        Store.User u = telOrId == null ? null : s.store.users.get(telOrId);
        if (u == null && telOrId != null) {
            for (Store.User other : s.store.users.values()) {
                if (telOrId.equals(other.id)) {
                    u = other;
                }
            }
        }
        if (u == null) {
            throw new StubServer.ApiError(46, "该店铺不存在");
        }
        return u;
    }

    /** The shop owner as common/entity/User reads it, with the rank of his cars on sale. */
    JsonElement user(StubServer s, CarEndpoints cars, String tel) {
        JsonObject user = cars.user(s, tel).getAsJsonObject();
        user.addProperty("rank", cars.rank(tel));
        return user;
    }

    /** WeiDian.ShopStatistics: counts of the shop, its banner, and the viewer's favourite of it (0 if none). */
    JsonObject statistics(StubServer s, CarEndpoints cars, String tel, String viewerTel) {
        JsonObject st = new JsonObject();
        st.addProperty("origins", cars.select(cars.cars, c -> c.owner.equals(tel) && status(c) == CarEndpoints.ON_SALE).size());
        st.addProperty("offline", cars.select(cars.cars, c -> c.owner.equals(tel) && status(c) == CarEndpoints.SOLD).size());
        st.addProperty("demands", cars.select(cars.demands, d -> d.owner.equals(tel)).size());
        st.addProperty("access", access.getOrDefault(tel, 0));
        st.addProperty("shopbackgroudId", MineEndpoints.of(s).shopBgs.getOrDefault(tel, 0));
        String favId = viewerTel == null ? null : favoriteOf(viewerTel, tel);
        st.addProperty("favoritesId", favId == null ? 0 : Integer.parseInt(favId));
        return st;
    }

    String favoriteOf(String viewerTel, String ownerTel) {
        Map<String, String> favs = favorites.get(viewerTel);
        if (favs != null) {
            for (Map.Entry<String, String> f : new ArrayList<>(favs.entrySet())) {
                if (f.getValue().equals(ownerTel)) {
                    return f.getKey();
                }
            }
        }
        return null;
    }

    private static int status(CarEndpoints.Item item) {
        return item.json.get("status").getAsInt();
    }

    private static List<Store.User> cityUsers(StubServer s, int cityId) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : s.store.users.values()) {
            if (u.city_id == cityId) {
                out.add(u);
            }
        }
        out.sort((a, b) -> Integer.compare(Integer.parseInt(a.id), Integer.parseInt(b.id)));
        return out;
    }

    private static Store.User manager(StubServer s, StubServer.Req req) {
        Store.User u = s.user(req);
        if (u.role != MANAGER) {
            throw new StubServer.ApiError(47, "只有管理员可以修改");
        }
        return u;
    }

    /** A new entry with a fresh id, its creation time and the named fields of the request. */
    private static JsonObject item(StubServer s, StubServer.Req req, String... fields) {
        JsonObject item = new JsonObject();
        item.addProperty("id", Integer.parseInt(s.store.nextId()));
        item.addProperty("createTime", CarEndpoints.now());
        for (String field : fields) {
            item.addProperty(field, req.param(field));
        }
        return item;
    }

    private static List<JsonObject> snapshot(List<JsonObject> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject item : snapshot(list)) {
            if (item.get("id").getAsString().equals(id)) {
                return item;
            }
        }
        throw new StubServer.ApiError(48, "不存在或已删除");
    }

    private static Object remove(StubServer s, StubServer.Req req, List<JsonObject> list) {
        manager(s, req);
        list.remove(find(list, req.param("id")));
        return null;
    }

    /** Sets those of the fields that the request carries. */
    private static Object update(StubServer s, StubServer.Req req, List<JsonObject> list, String... fields) {
        manager(s, req);
        JsonObject item = find(list, req.param("id"));
        for (String field : fields) {
            if (req.param(field) != null) {
                item.addProperty(field, req.param(field));
            }
        }
        return null;
    }

    private static JsonObject wrap(String name, List<JsonObject> list) {
        JsonObject out = new JsonObject();
        out.add(name, StubServer.GSON.toJsonTree(snapshot(list)));
        return out;
    }
}
