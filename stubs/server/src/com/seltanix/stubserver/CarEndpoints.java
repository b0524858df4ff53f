/*
 * Part of the stand-in backend (see StubServer): car sources, car detail, favourites, buying
 * requests (demands), matching between the two, the group-purchase (一租代购) offers and the home
 * tab's figures (activity/home, activity/fragment, activity/favorites, activity/carsource).
 * Cars and demands are what users publish; each keeps the JSON names of common/entity/Origin and
 * common/entity/Demand; a demand's brand and series names come from the car catalogue that ships
 * with the app (catalogue). The home banners and tools, the rent offers and the posters are the
 * operator's content: put in by whoever runs the server (banners, tools, rents, posters).
 */
package com.seltanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.sqlite.SQLiteConfig;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class CarEndpoints {

    /** Origin.status codes (common/bean/CarStatus): on sale, sold. */
    static final int ON_SALE = 1, SOLD = 2;
    static final int PAGE = 10;

    /** A published car or demand: its JSON as the app reads it and the tel of who published it. */
    static class Item {
        final JsonObject json;
        final String owner;

        Item(JsonObject json, String owner) {
            this.json = json;
            this.owner = owner;
        }

        String str(String name) {
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }
    }

    private static final Map<StubServer, CarEndpoints> ALL = new ConcurrentHashMap<>();

    /** Cars and demands by id, newest first. */
    final Map<String, Item> cars = Collections.synchronizedMap(new LinkedHashMap<>());
    final Map<String, Item> demands = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Each user's favourites (by tel): favoritesId to car id. */
    final Map<String, Map<String, String>> favorites = new ConcurrentHashMap<>();
    /** Home banners (common/entity/Activitys: cover_image, link) and tools (HomeData.ToolList). */
    public final List<JsonObject> banners = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> tools = Collections.synchronizedList(new ArrayList<>());
    /** Rent offers (activity/fragment/OriginRent) and posters (PosterInfo), with share counts. */
    public final List<JsonObject> rents = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> posters = Collections.synchronizedList(new ArrayList<>());
    /** The seconds a handler has to take an errand order offered to him (the operator's setting). */
    public volatile int jiedanLimit = 300;
    /** The car catalogue that the app ships (common/utils/DbDataUtil reads the same file). */
    public volatile String catalogue = "src/main/assets/carcity17042201609.db";
    /** Refreshes to the top (刷新置顶) a day: a real-name user's, and a guaranteed or certified dealer's. */
    public volatile int topsRealName = 1, topsCertified = 3;
    /** Refreshes used, by tel and day ("tel yyyy-MM-dd"). */
    final Map<String, Integer> topsUsed = new ConcurrentHashMap<>();

    public static CarEndpoints of(StubServer s) {
        return ALL.get(s);
    }

    static void register(final StubServer s) {
        final CarEndpoints data = new CarEndpoints();
        ALL.put(s, data);
        // The home header's three tool slots (HomeHeaderViewMgr.enterTool ids): 评估, 4S保养, 代办.
        data.tools.add(tool(5, "车辆评估", "在线估算车价"));
        data.tools.add(tool(7, "4S保养", "查询4S店保养记录"));
        data.tools.add(tool(4, "过户代办", "代办车辆过户"));

        // ---- car sources
        s.route("/api/3.0/origins/create", req -> {
            Item item = data.cars.get(data.publish(s, s.user(req), req.body.deepCopy()));
            JsonObject back = new JsonObject();
            back.addProperty("originId", item.str("id"));
            // The buyers whose demands the car meets (common/bean/AddCarBackImages), for their pictures.
            JsonArray buyers = new JsonArray();
            for (Item demand : data.demandsMatching(item)) {
                buyers.add(data.user(s, demand.owner));
            }
            back.add("images", buyers);
            back.addProperty("matchCount", data.demandsMatching(item).size());
            return back;
        });
        s.routePrefix("/api/2.7/origins/update/", req -> {
            Item car = data.mine(s, req, data.cars, "/api/2.7/origins/update/");
            double before = num(car, "price");
            for (Map.Entry<String, JsonElement> e : req.body.entrySet()) {
                if (!e.getKey().equals("id")) {
                    car.json.add(e.getKey(), e.getValue());
                }
            }
            numbers(car.json, "price", "batch_price", "miles");
            car.json.addProperty("updated_at", now());
            // Those who keep the car among their favourites are told of a lower price.
            for (Map.Entry<String, Map<String, String>> favs : data.favorites.entrySet()) {
                if (num(car, "price") < before && favs.getValue().containsValue(car.str("id"))) {
                    SocialEndpoints.of(s).notice(favs.getKey(), 13, "降价提醒", s.user(req),
                            "的车源 " + car.str("model_name") + " 降价到" + car.str("price") + "元").target_id = car.str("id");
                }
            }
            return null;
        });
        // 下架: the car is sold, at the price given (in yuan) when there is one.
        s.routePrefix("/api/2.0/origins/offline/", req -> {
            Item car = data.mine(s, req, data.cars, "/api/2.0/origins/offline/");
            car.json.addProperty("status", SOLD);
            if (req.param("price") != null && !req.param("price").isEmpty()) {
                car.json.addProperty("final_price", (int) Double.parseDouble(req.param("price")));
            }
            return null;
        });
        s.routePrefix("/api/2.0/origins/delete/", req -> {
            Item car = data.mine(s, req, data.cars, "/api/2.0/origins/delete/");
            data.cars.remove(car.str("id"));
            return null;
        });
        s.route("/api/2.0/origins/search", req -> {
            Map<String, String> filter = filter(req.param("filter"));
            String fuzzy = req.param("fuzzyName");
            // userId: the search in one dealer's own stock (SeachMyShopCarActivity).
            String owner = req.param("userId");
            Predicate<Item> match = car -> car.json.get("status").getAsInt() == ON_SALE && matches(car, filter)
                    && (fuzzy == null || names(car).contains(fuzzy)) && (owner == null || owner.equals(car.str("user_id")));
            boolean filtered = fuzzy != null && !fuzzy.isEmpty();
            for (String v : filter.values()) {
                filtered |= !v.isEmpty();
            }
            final boolean anyFilter = filtered;
            // Scope 1 is the search itself; scope 2 recommends the other cars on sale after it.
            Predicate<Item> scope = "2".equals(req.param("scope"))
                    ? car -> anyFilter && car.json.get("status").getAsInt() == ON_SALE && !match.test(car)
                    : match;
            List<Item> found = data.select(data.cars, scope);
            sort(found, filter.get("sortway"));
            return data.page(req, found, intParam(req, "page") * PAGE, PAGE, car -> data.mainOrigin(s, req, car));
        });
        // A keyword in one dealer's own stock.
        s.route("/api/3.0/origins/fuzzyQuery", req -> {
            String key = req.param("name") == null ? "" : req.param("name");
            List<Item> found = data.select(data.cars, car -> car.json.get("status").getAsInt() == ON_SALE
                    && car.str("user_id").equals(req.param("userId")) && names(car).contains(key));
            return data.page(req, found, intParam(req, "page") * PAGE, PAGE, car -> data.mainOrigin(s, req, car));
        });
        // Suggestions while typing: one row a brand and series among the cars on sale.
        s.route("/api/3.0/origins/fuzzy", req -> {
            String key = req.param("name") == null ? "" : req.param("name");
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            for (Item car : data.select(data.cars, c -> c.json.get("status").getAsInt() == ON_SALE && names(c).contains(key))) {
                String name = (car.str("brand_name") + " " + car.str("series_name")).trim();
                JsonObject row = new JsonObject();
                row.addProperty("type", 1);
                row.addProperty("name", name);
                row.addProperty("showName", name);
                row.addProperty("brand_id", car.str("brand_id"));
                row.addProperty("series_id", car.str("series_id"));
                rows.putIfAbsent(name, row);
            }
            return new ArrayList<>(rows.values());
        });
        StubServer.Handler detail = req -> {
            String id = req.path.substring(req.path.lastIndexOf('/') + 1);
            Item car = data.cars.get(id);
            if (car == null) {
                throw new StubServer.ApiError(40, "车源不存在或已删除");
            }
            JsonObject d = data.mainOrigin(s, req, car);
            d.add("reviews", new JsonArray());
            d.add("praises", new JsonArray());
            loanFrom(s, d, car);
            return d;
        };
        s.routePrefix("/api/2.0/origins/read_detail/", detail);
        s.routePrefix("/api/2.0/origins/read/", detail);
        // The user's own cars by CarStatus code (1 on sale, 2 sold, ...).
        s.routePrefix("/api/3.0/home/", req -> {
            Store.User me = s.user(req);
            int type = Integer.parseInt(req.path.substring("/api/3.0/home/".length()));
            String fuzzy = req.param("fuzzyName") == null ? "" : req.param("fuzzyName");
            List<Item> mine = data.select(data.cars, car -> car.owner.equals(me.tel)
                    && car.json.get("status").getAsInt() == type && names(car).contains(fuzzy));
            return data.page(req, mine, intParam(req, "offset"), req.param("limit") == null ? PAGE : intParam(req, "limit"),
                    car -> data.stock(s, req, car, me));
        });
        // 刷新置顶: my car goes first in the lists; answers the refreshes I have left today.
        s.route("/api/5.1.1/origin/refreshTop", req -> {
            Store.User me = s.user(req);
            Item car = data.cars.get(String.valueOf(req.param("origin_id")));
            if (car == null) {
                throw new StubServer.ApiError(40, "车源不存在或已删除");
            }
            if (!car.owner.equals(me.tel)) {
                throw new StubServer.ApiError(45, "只能操作自己发布的信息");
            }
            int left = data.topsLeft(me);
            if (left <= 0) {
                throw new StubServer.ApiError(46, "今日刷新次数已用完");
            }
            data.topsUsed.merge(me.tel + " " + now().substring(0, 10), 1, Integer::sum);
            car.json.addProperty("updated_at", now());
            data.putFirst(data.cars, car.str("id"), car);
            return left - 1;
        });
        // 一键清空: all my cars of one CarStatus code (7, expired) are deleted.
        s.routePrefix("/api/3.6/origins/deleteByType/", req -> {
            Store.User me = s.user(req);
            int type = Integer.parseInt(req.path.substring("/api/3.6/origins/deleteByType/".length()));
            for (Item car : data.select(data.cars, car -> car.owner.equals(me.tel) && car.json.get("status").getAsInt() == type)) {
                data.cars.remove(car.str("id"));
            }
            return null;
        });

        // ---- favourites (two versions of the same list)
        StubServer.Handler collect = req -> {
            Store.User me = s.user(req);
            String carId = req.param("originId");
            if (carId == null || !data.cars.containsKey(carId)) {
                throw new StubServer.ApiError(40, "车源不存在或已删除");
            }
            Map<String, String> favs = data.favorites.computeIfAbsent(me.tel, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
            for (Map.Entry<String, String> f : favs.entrySet()) {
                if (f.getValue().equals(carId)) {
                    return f.getKey();
                }
            }
            String favId = s.store.nextId();
            favs.put(favId, carId);
            Item car = data.cars.get(carId);
            if (!car.owner.equals(me.tel)) {
                SocialEndpoints.of(s).notice(car.owner, 50, "车辆收藏", me, "收藏了您的车源 " + car.str("model_name")).target_id = carId;
            }
            return favId;
        };
        StubServer.Handler uncollect = req -> {
            Map<String, String> favs = data.favorites.get(s.user(req).tel);
            if (favs == null || favs.remove(req.param("favoritesId")) == null) {
                throw new StubServer.ApiError(41, "没有这条收藏");
            }
            return null;
        };
        StubServer.Handler favList = req -> {
            List<Item> list = new ArrayList<>();
            Map<String, String> favs = data.favorites.get(s.user(req).tel);
            if (favs != null) {
                List<String> ids = new ArrayList<>(favs.values());
                Collections.reverse(ids);
                for (String carId : ids) {
                    if (data.cars.containsKey(carId)) {
                        list.add(data.cars.get(carId));
                    }
                }
            }
            return data.page(req, list, intParam(req, "pageId") * PAGE, PAGE, car -> data.mainOrigin(s, req, car));
        };
        s.route("/api/2.0/favorites/create", collect);
        s.route("/api/4.0.0/favorites/collectOrigin", collect);
        s.route("/api/2.0/favorites/delete", uncollect);
        s.route("/api/4.0.0/favorites/deleteOrigin", uncollect);
        s.route("/api/2.0/favorites/list", favList);
        s.route("/api/4.0.0/favorites/listOrigins", favList);

        // ---- buying requests
        s.route("/api/3.0/demands/create", req -> {
            JsonObject demand = req.body.deepCopy();
            data.catalogueNames(demand);
            String id = data.request(s, s.user(req), demand);
            Item item = data.demands.get(id);
            int matches = data.carsMatching(item).size();
            JsonObject back = new JsonObject();
            back.addProperty("demandId", id);
            back.addProperty("match_count", matches);
            back.addProperty("matchCountStr", "为您匹配到" + matches + "辆车源");
            return back;
        });
        s.routePrefix("/api/2.0/demands/update/", req -> {
            Item demand = data.mine(s, req, data.demands, "/api/2.0/demands/update/");
            for (Map.Entry<String, JsonElement> e : req.body.entrySet()) {
                if (!e.getKey().equals("id")) {
                    demand.json.add(e.getKey(), e.getValue());
                }
            }
            data.catalogueNames(demand.json);
            demand.json.addProperty("updated_at", now());
            return null;
        });
        StubServer.Handler demandDetail = req -> {
            Item demand = data.demands.get(req.path.substring(req.path.lastIndexOf('/') + 1));
            if (demand == null) {
                throw new StubServer.ApiError(42, "求购不存在或已删除");
            }
            JsonObject d = data.oneQiuGou(s, demand);
            d.add("reviews", new JsonArray());
            d.add("praises", new JsonArray());
            return d;
        };
        s.routePrefix("/api/2.0/demands/read_detail/", demandDetail);
        s.routePrefix("/api/2.0/demands/read/", demandDetail);
        // The demands of one user's store: /api/2.0/store/{tel}/demands.
        s.routePrefix("/api/2.0/store/", req -> {
            String[] parts = req.path.substring("/api/2.0/store/".length()).split("/");
            if (parts.length != 2 || !parts[1].equals("demands")) {
                throw new StubServer.ApiError(110, "no such endpoint: " + req.path);
            }
            List<Item> list = data.select(data.demands, d -> d.owner.equals(parts[0]));
            return data.page(req, list, intParam(req, "offset"), PAGE, d -> data.oneQiuGou(s, d));
        });
        // The demands of a city (by name or id; empty for the whole country).
        s.route("/api/3.0/demand/search", req -> {
            String city = req.param("city") == null ? "" : req.param("city");
            List<Item> list = data.select(data.demands, d -> d.json.get("status").getAsInt() == 1
                    && (city.isEmpty() || city.equals(d.str("city")) || city.equals(d.str("city_name"))));
            return data.page(req, list, intParam(req, "page") * PAGE, PAGE, d -> data.oneQiuGou(s, d));
        });

        // ---- matching: the demands a car meets, the cars a demand finds
        s.route("/api/5.1.0/origins/matchlist", req -> {
            Item car = data.cars.get(req.param("id"));
            if (car == null) {
                throw new StubServer.ApiError(40, "车源不存在或已删除");
            }
            return data.page(req, data.demandsMatching(car), intParam(req, "page") * PAGE, PAGE, d -> data.oneQiuGou(s, d));
        });
        s.route("/api/5.1.0/demand/matchlist", req -> {
            Item demand = data.demands.get(req.param("id"));
            if (demand == null) {
                throw new StubServer.ApiError(42, "求购不存在或已删除");
            }
            return data.page(req, data.carsMatching(demand), intParam(req, "page") * PAGE, PAGE, car -> data.mainOrigin(s, req, car));
        });

        // ---- home
        s.route("/api/3.0/index", req -> {
            Store.User me = s.user(req);
            List<Item> onSale = data.select(data.cars, car -> car.owner.equals(me.tel) && car.json.get("status").getAsInt() == ON_SALE);
            long assets = 0;
            for (Item car : onSale) {
                assets += car.json.get("price").getAsLong();
            }
            JsonObject home = new JsonObject();
            home.addProperty("inventory", onSale.size());
            home.addProperty("assets", assets);
            home.addProperty("rank", data.rank(me.tel));
            home.addProperty("demands_count", data.select(data.demands, d -> d.json.get("status").getAsInt() == 1).size());
            home.add("activity", StubServer.GSON.toJsonTree(new ArrayList<>(data.banners)));
            // The errand order offered to me as a handler and still open (OrderEndpoints: status 29),
            // for the pop-up that asks me to take it within the answer window.
            OrderEndpoints orders = OrderEndpoints.of(s);
            home.addProperty("jiedan_flag", orders.jiedanFlags.getOrDefault(me.tel, 0));
            home.addProperty("proxy_jiedan_limit", data.jiedanLimit);
            orders.errandPrices.forEach(home::addProperty);
            home.addProperty("pushReddot", SocialEndpoints.of(s).unread(me.tel));
            synchronized (orders) {
                for (OrderEndpoints.ProxyOrder o : orders.proxyOrders) {
                    if (o.status == 29 && me.tel.equals(o.handler)
                            && System.currentTimeMillis() - o.fenpeiTimeMills < data.jiedanLimit * 1000L) {
                        JsonObject jiedan = new JsonObject();
                        jiedan.addProperty("resourceId", o.id);
                        jiedan.addProperty("timeMills", o.fenpeiTimeMills);
                        home.add("jiedanJson", jiedan);
                    }
                }
            }
            // The home header's three tool slots open the first three tools.
            home.add("toolList", StubServer.GSON.toJsonTree(new ArrayList<>(data.tools)));
            return home;
        });

        // ---- group purchase (一租代购)
        s.route("/api/5.1.3/searchOrginRent", req -> {
            Map<String, String> filter = filter(req.param("filter"));
            // The list sends "fuzzyName=null" until something is searched.
            String fuzzy = req.param("fuzzyName") == null || req.param("fuzzyName").equals("null") ? "" : req.param("fuzzyName");
            List<JsonObject> list = new ArrayList<>();
            Map<String, JsonObject> brands = new LinkedHashMap<>();
            for (JsonObject rent : new ArrayList<>(data.rents)) {
                JsonObject brand = new JsonObject();
                brand.add("id", rent.get("brand_id"));
                brand.add("name", rent.get("brand_name"));
                brands.putIfAbsent(rent.get("brand_id").getAsString(), brand);
                // Prices of the filter are the down payment in yuan; the offers keep it in 万.
                double down = rent.get("down_payment").getAsDouble() * 10000;
                String name = rent.get("brand_name").getAsString() + rent.get("series_name").getAsString()
                        + rent.get("model_name").getAsString();
                if (within(filter.get("brand"), rent.get("brand_id").getAsString())
                        && atLeast(down, filter.get("price_min")) && atMost(down, filter.get("price_max"))
                        && name.contains(fuzzy)) {
                    list.add(rent);
                }
            }
            if ("1".equals(filter.get("sortway"))) {
                list.sort((a, b) -> Double.compare(a.get("down_payment").getAsDouble(), b.get("down_payment").getAsDouble()));
            } else if ("2".equals(filter.get("sortway"))) {
                list.sort((a, b) -> Double.compare(b.get("down_payment").getAsDouble(), a.get("down_payment").getAsDouble()));
            }
            JsonObject out = new JsonObject();
            Store.User me = s.store.users.get(req.userTel == null ? "" : req.userTel);
            if (me != null) {
                out.add("seller", StubServer.GSON.toJsonTree(me));
            }
            out.add("brands", StubServer.GSON.toJsonTree(new ArrayList<>(brands.values())));
            int from = intParam(req, "page") * PAGE;
            out.add("list", StubServer.GSON.toJsonTree(list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size()))));
            return out;
        });
        s.routePrefix("/api/5.1.3/originRentDetail/", req -> {
            String id = req.path.substring("/api/5.1.3/originRentDetail/".length());
            for (JsonObject rent : new ArrayList<>(data.rents)) {
                if (rent.get("id").getAsString().equals(id)) {
                    return rent;
                }
            }
            throw new StubServer.ApiError(43, "该车辆已下架");
        });
        s.route("/api/5.1.3/posterlist", req -> new ArrayList<>(data.posters));
        s.route("/api/5.1.3/sharePosterCount", req -> {
            for (JsonObject poster : new ArrayList<>(data.posters)) {
                if (poster.get("id").getAsString().equals(req.param("id"))) {
                    int count = poster.has("share_count") ? poster.get("share_count").getAsInt() + 1 : 1;
                    poster.addProperty("share_count", count);
                    return count;
                }
            }
            throw new StubServer.ApiError(44, "海报不存在");
        });
    }

    /** The figures of the user's cars and demands that the mine tab (MineCarEntity) shows. */
    public static void mineCounts(StubServer s, String tel, Map<String, Object> mine) {
        CarEndpoints data = of(s);
        int[] byStatus = new int[9];
        for (Item car : data.select(data.cars, car -> car.owner.equals(tel))) {
            byStatus[car.json.get("status").getAsInt()]++;
        }
        mine.put("onlineCount", byStatus[ON_SALE]);
        mine.put("offlineCount", byStatus[SOLD]);
        mine.put("auditCount", byStatus[3]);
        mine.put("auditFailCount", byStatus[4]);
        mine.put("proxyOriginCount", byStatus[5]);
        mine.put("shixiaoCount", byStatus[7]);
        mine.put("demandCount", data.select(data.demands, d -> d.owner.equals(tel)).size());
        Map<String, String> favs = data.favorites.get(tel);
        mine.put("favoriteCount", favs == null ? 0 : favs.size());
    }

    /** Puts a car (AddCar's JSON) on sale for the user; answers its id. */
    public String publish(StubServer s, Store.User owner, JsonObject car) {
        String id = s.store.nextId();
        car.addProperty("id", id);
        car.addProperty("user_id", owner.id);
        car.addProperty("status", ON_SALE);
        car.addProperty("created_at", now());
        car.addProperty("updated_at", now());
        numbers(car, "price", "batch_price", "miles");
        if (!car.has("cover_image") && car.has("images") && car.getAsJsonArray("images").size() > 0) {
            car.add("cover_image", car.getAsJsonArray("images").get(0));
        }
        putFirst(cars, id, new Item(car, owner.tel));
        return id;
    }

    /** Opens a buying request (AddQiuGou's JSON) for the user; answers its id. */
    public String request(StubServer s, Store.User owner, JsonObject demand) {
        String id = s.store.nextId();
        demand.addProperty("id", id);
        demand.addProperty("status", 1);
        demand.addProperty("created_at", now());
        demand.addProperty("updated_at", now());
        putFirst(demands, id, new Item(demand, owner.tel));
        return id;
    }

    /** The favourites of a user: car ids, newest last. */
    public List<String> favoriteCars(String tel) {
        Map<String, String> favs = favorites.get(tel);
        return favs == null ? new ArrayList<>() : new ArrayList<>(favs.values());
    }

    /** The back office takes a car off sale as expired (已过期, CarStatus 7). */
    public void expire(String carId) {
        cars.get(carId).json.addProperty("status", 7);
    }

    // ------------------------------------------------------------------ helpers

    /** A home tool (HomeData.ToolList). */
    private static JsonObject tool(int id, String name, String info) {
        JsonObject tool = new JsonObject();
        tool.addProperty("id", id);
        tool.addProperty("name", name);
        tool.addProperty("info", info);
        tool.addProperty("order", id);
        return tool;
    }

    /** The brand and series names of the demand's ids ("brand", "series") in the catalogue; none for an id it lacks (不限). */
    void catalogueNames(JsonObject demand) {
        SQLiteConfig config = new SQLiteConfig();
        config.setReadOnly(true);
        try (Connection db = config.createConnection("jdbc:sqlite:" + catalogue)) {
            catalogueName(db, "SELECT name FROM brands WHERE brand_id = ?", demand, "brand", "brand_name");
            catalogueName(db, "SELECT name FROM series WHERE series_id = ?", demand, "series", "series_name");
        } catch (SQLException e) {
            throw new IllegalStateException("car catalogue " + catalogue, e);
        }
    }

    private static void catalogueName(Connection db, String sql, JsonObject json, String id, String name) throws SQLException {
        json.remove(name);
        JsonElement value = json.get(id);
        if (value == null || value.isJsonNull()) {
            return;
        }
        try (PreparedStatement query = db.prepareStatement(sql)) {
            query.setString(1, value.getAsString());
            try (ResultSet row = query.executeQuery()) {
                if (row.next()) {
                    json.addProperty(name, row.getString(1));
                }
            }
        }
    }

    /** The refreshes to the top that the user has left today. */
    int topsLeft(Store.User u) {
        int allowed = u.identify_lever == 2 || u.dealership_identify == MineEndpoints.DEALER_OK
                || u.dealership_identify == MineEndpoints.PERSON_OK ? topsCertified : u.identify_lever > 0 ? topsRealName : 0;
        return allowed - topsUsed.getOrDefault(u.tel + " " + now().substring(0, 10), 0);
    }

    /** A row of my stock (库存): the car with its days in stock (pool_age) and my refreshes left today (top_count). */
    JsonObject stock(StubServer s, StubServer.Req req, Item car, Store.User me) {
        JsonObject row = mainOrigin(s, req, car);
        JsonObject origin = car.json.deepCopy();
        long stored = CustomerEndpoints.parse("yyyy-MM-dd HH:mm:ss", car.str("created_at"));
        origin.addProperty("pool_age", String.valueOf((System.currentTimeMillis() - stored) / 86400000L));
        origin.addProperty("top_count", Math.max(topsLeft(me), 0));
        row.add("origin", origin);
        return row;
    }

    /**
     * The car detail's lowest down payment and monthly payment (yuan) over the customer-loan products, as the
     * loan calculator works them out: the product's down-payment share of the price, and on the rest its
     * monthly interest plus an equal share over its longest term.
     */
    private static void loanFrom(StubServer s, JsonObject detail, Item car) {
        List<JsonObject> products = new ArrayList<>(CusloanEndpoints.of(s).products);
        if (products.isEmpty()) {
            return;
        }
        double price = num(car, "price");
        long down = Long.MAX_VALUE, monthly = Long.MAX_VALUE;
        for (JsonObject product : products) {
            double share = product.get("down_payment").getAsDouble();
            double loan = price * (1 - share);
            down = Math.min(down, Math.round(price * share));
            monthly = Math.min(monthly, Math.round(product.get("annual_rate").getAsDouble() / 12 * loan + loan / product.get("deadline").getAsInt()));
        }
        detail.addProperty("down_payment", down);
        detail.addProperty("monthlend", monthly);
    }

    /** The search's order (FilterLayoutMgr's sort ids): 1 price low first, 2 high first, 3 youngest first, 4 fewest miles. */
    static void sort(List<Item> cars, String sortway) {
        if ("1".equals(sortway)) {
            cars.sort(Comparator.comparingDouble(car -> num(car, "price")));
        } else if ("2".equals(sortway)) {
            cars.sort(Comparator.comparingDouble((Item car) -> num(car, "price")).reversed());
        } else if ("3".equals(sortway)) {
            cars.sort(Comparator.comparing((Item car) -> car.str("regist_date")).reversed());
        } else if ("4".equals(sortway)) {
            cars.sort(Comparator.comparingDouble(car -> num(car, "miles")));
        }
    }

    private <T> void putFirst(Map<String, T> map, String id, T item) {
        synchronized (map) {
            Map<String, T> old = new LinkedHashMap<>(map);
            map.clear();
            map.put(id, item);
            map.putAll(old);
        }
    }

    List<Item> select(Map<String, Item> map, Predicate<Item> p) {
        List<Item> out = new ArrayList<>();
        synchronized (map) {
            for (Item i : map.values()) {
                if (p.test(i)) {
                    out.add(i);
                }
            }
        }
        return out;
    }

    Item mine(StubServer s, StubServer.Req req, Map<String, Item> map, String prefix) {
        Store.User me = s.user(req);
        Item item = map.get(req.path.substring(prefix.length()));
        if (item == null) {
            throw new StubServer.ApiError(40, "不存在或已删除");
        }
        if (!item.owner.equals(me.tel)) {
            throw new StubServer.ApiError(45, "只能操作自己发布的信息");
        }
        return item;
    }

    interface Row {
        JsonObject of(Item item);
    }

    JsonArray page(StubServer.Req req, List<Item> items, int from, int size, Row row) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < items.size() && i < from + size; i++) {
            out.add(row.of(items.get(i)));
        }
        return out;
    }

    JsonElement user(StubServer s, String tel) {
        Store.User u = s.store.users.get(tel);
        if (u == null) {
            return new JsonObject();
        }
        JsonObject json = StubServer.GSON.toJsonTree(u).getAsJsonObject();
        json.addProperty("originsOnSell", select(cars, car -> car.owner.equals(tel) && car.json.get("status").getAsInt() == ON_SALE).size());
        return json;
    }

    /** common/entity/MainOrigin (and CarDetail): the car, its owner, its figures, my favourite. */
    JsonObject mainOrigin(StubServer s, StubServer.Req req, Item car) {
        JsonObject row = new JsonObject();
        row.add("origin", car.json);
        row.add("user", user(s, car.owner));
        int matches = demandsMatching(car).size();
        JsonObject statistics = new JsonObject();
        statistics.addProperty("matches", String.valueOf(matches));
        statistics.addProperty("matchesStr", matches + "条匹配求购");
        row.add("statistics", statistics);
        Map<String, String> favs = req.userTel == null ? null : favorites.get(req.userTel);
        if (favs != null) {
            for (Map.Entry<String, String> f : new ArrayList<>(favs.entrySet())) {
                if (f.getValue().equals(car.str("id"))) {
                    row.addProperty("favoritesId", f.getKey());
                }
            }
        }
        return row;
    }

    /** common/entity/OneQiuGou: the demand, who wants it and how many cars match it. */
    JsonObject oneQiuGou(StubServer s, Item demand) {
        JsonObject row = new JsonObject();
        int matches = carsMatching(demand).size();
        demand.json.addProperty("matches", matches);
        row.add("demand", demand.json);
        row.add("user", user(s, demand.owner));
        JsonObject statistics = new JsonObject();
        statistics.addProperty("matches", String.valueOf(matches));
        statistics.addProperty("matchesStr", "匹配" + matches + "辆车源");
        row.add("statistics", statistics);
        return row;
    }

    private List<Item> demandsMatching(Item car) {
        return select(demands, d -> d.json.get("status").getAsInt() == 1 && !d.owner.equals(car.owner) && meets(car, d));
    }

    private List<Item> carsMatching(Item demand) {
        return select(cars, car -> car.json.get("status").getAsInt() == ON_SALE && !car.owner.equals(demand.owner) && meets(car, demand));
    }

    /** A car meets a demand when it is of the brand and series, city, price, age and miles asked. */
    private static boolean meets(Item car, Item demand) {
        return within(demand.str("brand"), car.str("brand_id")) && within(demand.str("series"), car.str("series_id"))
                && within(demand.str("city"), car.str("city_id"))
                && atLeast(num(car, "price"), demand.str("price_min")) && atMost(num(car, "price"), demand.str("price_max"))
                && atLeast(age(car), demand.str("age_min")) && atMost(age(car), demand.str("age_max"))
                && atLeast(num(car, "miles"), demand.str("miles_min")) && atMost(num(car, "miles"), demand.str("miles_max"));
    }

    /** The search filter: city, brand, series, price_min/max (yuan), age_min/max (years), miles_min/max, color, gear, emission; sortway 5 wholesale only. */
    static boolean matches(Item car, Map<String, String> f) {
        return within(f.get("city"), car.str("city_id")) && within(f.get("brand"), car.str("brand_id"))
                && within(f.get("series"), car.str("series_id")) && within(f.get("color"), car.str("color_id"))
                && within(f.get("gear"), car.str("gear_id")) && within(f.get("emission"), car.str("emission_id"))
                && atLeast(num(car, "price"), f.get("price_min")) && atMost(num(car, "price"), f.get("price_max"))
                && atLeast(age(car), f.get("age_min")) && atMost(age(car), f.get("age_max"))
                && atLeast(num(car, "miles"), f.get("miles_min")) && atMost(num(car, "miles"), f.get("miles_max"))
                && (!"1".equals(f.get("dispatchable")) || "1".equals(car.str("dispatchable")))
                && (!"5".equals(f.get("sortway")) || "1".equals(car.str("dispatchable")));
    }

    private static boolean within(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals("0") || wanted.equals(value);
    }

    private static boolean atLeast(double value, String min) {
        return min == null || min.isEmpty() || value >= Double.parseDouble(min);
    }

    private static boolean atMost(double value, String max) {
        return max == null || max.isEmpty() || value <= Double.parseDouble(max);
    }

    private static double num(Item item, String name) {
        String v = item.str(name);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    /** Whole years since the registration date (yyyy-MM...). */
    private static double age(Item car) {
        String date = car.str("regist_date");
        if (date.length() < 4) {
            return 0;
        }
        return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(date.substring(0, 4));
    }

    private static String names(Item car) {
        return car.str("brand_name") + " " + car.str("series_name") + " " + car.str("model_name") + " " + car.str("title");
    }

    /** 1 for the user with the most cars on sale, -1 for a user with none. */
    int rank(String tel) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Item car : select(cars, car -> car.json.get("status").getAsInt() == ON_SALE)) {
            counts.merge(car.owner, 1, Integer::sum);
        }
        Integer mine = counts.get(tel);
        if (mine == null) {
            return -1;
        }
        int rank = 1;
        for (int n : counts.values()) {
            if (n > mine) {
                rank++;
            }
        }
        return rank;
    }

    /** "city:1|brand:|..." (the app sends '|' as %7C, decoded already) as a map. */
    static Map<String, String> filter(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text != null) {
            for (String kv : text.split("\\|")) {
                int i = kv.indexOf(':');
                if (i > 0) {
                    out.put(kv.substring(0, i), kv.substring(i + 1).equals("null") ? "" : kv.substring(i + 1));
                }
            }
        }
        return out;
    }

    /** Numbers the app posts as strings ("125000", "3.5") kept as numbers, as Origin reads them. */
    private static void numbers(JsonObject json, String... names) {
        for (String name : names) {
            JsonElement e = json.get(name);
            if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
                json.add(name, new JsonPrimitive((int) Double.parseDouble(e.getAsString())));
            } else {
                json.remove(name);
            }
        }
    }

    static int intParam(StubServer.Req req, String name) {
        String v = req.param(name);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
