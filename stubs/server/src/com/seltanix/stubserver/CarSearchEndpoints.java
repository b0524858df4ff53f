/*
 * Part of the stand-in backend (see StubServer): what the car search, publishing and car-tool
 * screens need beside the car sources themselves (CarEndpoints keeps the one list of cars):
 * uploaded pictures (served back under /files/), the count of cars a filter finds, hot search
 * words, the ranking of who has most cars on sale, reports (举报) and bargain offers (砍价) on a
 * car, the amount a seller collects for a car, texts to a seller that a buyer wants to talk, and
 * the short links that shared cars and shops carry (activity/carsource, activity/carsearch).
 */
package com.seltanix.stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CarSearchEndpoints {

    private static final Map<StubServer, CarSearchEndpoints> ALL = new ConcurrentHashMap<>();

    /** Uploaded pictures by file name. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Reports on cars: origins_id, reason, description and the reporter's tel. */
    public final List<JsonObject> reports = Collections.synchronizedList(new ArrayList<>());
    /** Bargain offers: origins_id, amount and orig (yuan), tel to call back, the bidder's tel. */
    public final List<JsonObject> bargains = Collections.synchronizedList(new ArrayList<>());
    /** Short links: each long link shared and its code. */
    final Map<String, String> shortUrls = new LinkedHashMap<>();

    public static CarSearchEndpoints of(StubServer s) {
        return ALL.get(s);
    }

    static void register(final StubServer s) {
        final CarSearchEndpoints data = new CarSearchEndpoints();
        ALL.put(s, data);
        final CarEndpoints cars = CarEndpoints.of(s);

        // A picture posted as multipart form data (part "imageFile"): kept, and its links given back.
        s.route("/api/2.0/user/upload_image", req -> {
            s.user(req);
            byte[] picture = filePart(req.raw);
            if (picture == null || picture.length == 0) {
                throw new StubServer.ApiError(50, "没有收到图片");
            }
            String name = s.store.nextId() + ".jpg";
            data.files.put(name, picture);
            JsonObject links = new JsonObject();
            links.addProperty("image_link", s.host() + "/files/" + name);
            links.addProperty("thumb_link", s.host() + "/files/" + name);
            return links;
        });
        s.routePrefix("/files/", req -> {
            byte[] picture = data.files.get(req.path.substring("/files/".length()));
            if (picture == null) {
                throw new StubServer.ApiError(51, "图片不存在");
            }
            return picture;
        });

        // How many cars on sale the filter of the car filter screen finds.
        s.route("/api/4.0.0/origins/getOriginsAmount", req -> {
            Map<String, String> filter = CarEndpoints.filter(req.param("filter"));
            int count = 0;
            for (CarEndpoints.Item car : onSale(cars)) {
                if (CarEndpoints.matches(car, filter)) {
                    count++;
                }
            }
            return count;
        });

        // Hot words: the series with most cars on sale.
        s.route("/api/4.0.0/hotsearch", req -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (CarEndpoints.Item car : onSale(cars)) {
                if (!car.str("series_name").isEmpty()) {
                    counts.merge(car.str("series_name"), 1, Integer::sum);
                }
            }
            List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
            sorted.sort((a, b) -> b.getValue() - a.getValue());
            List<JsonObject> hot = new ArrayList<>();
            for (Map.Entry<String, Integer> e : sorted.subList(0, Math.min(10, sorted.size()))) {
                JsonObject word = new JsonObject();
                word.addProperty("id", String.valueOf(hot.size() + 1));
                word.addProperty("keyword", e.getKey());
                word.addProperty("times", String.valueOf(e.getValue()));
                hot.add(word);
            }
            return hot;
        });

        // Who has most cars on sale (top 20), then the asking user's own row (rank -1 when not in it).
        s.route("/api/5.0.0/origins/ranking", req -> {
            Store.User me = s.user(req);
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (CarEndpoints.Item car : onSale(cars)) {
                counts.merge(car.owner, 1, Integer::sum);
            }
            List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
            sorted.sort((a, b) -> b.getValue() - a.getValue());
            List<JsonObject> rows = new ArrayList<>();
            boolean meIn = false;
            for (Map.Entry<String, Integer> e : sorted.subList(0, Math.min(20, sorted.size()))) {
                rows.add(rankRow(s.store.users.get(e.getKey()), e.getKey(), rows.size() + 1, e.getValue()));
                meIn |= e.getKey().equals(me.tel);
            }
            if (!meIn) {
                rows.add(rankRow(me, me.tel, -1, counts.getOrDefault(me.tel, 0)));
            }
            return rows;
        });

        s.route("/api/5.1.0/report/add", req -> {
            Store.User me = s.user(req);
            CarEndpoints.Item car = car(cars, req.param("origins_id"));
            JsonObject report = new JsonObject();
            report.addProperty("origins_id", car.str("id"));
            report.addProperty("reason", req.param("reason"));
            report.addProperty("description", req.param("description"));
            report.addProperty("tel", me.tel);
            data.reports.add(report);
            return null;
        });

        s.route("/api/5.1.0/origins/bargain", req -> {
            Store.User me = s.user(req);
            CarEndpoints.Item car = car(cars, req.param("origins_id"));
            JsonObject bargain = new JsonObject();
            bargain.addProperty("origins_id", car.str("id"));
            bargain.addProperty("amount", (int) Double.parseDouble(req.param("amount")));
            bargain.addProperty("orig", req.param("orig"));
            bargain.addProperty("tel", req.param("tel"));
            bargain.addProperty("by", me.tel);
            data.bargains.add(bargain);
            s.store.sendSms(car.owner, "有人对您的车源出价" + bargain.get("amount").getAsInt() + "元，联系电话" + req.param("tel"));
            return null;
        });

        // The seller sets what a buyer pays for the car at the seller's POS (收款).
        s.route("/api/3.1/pay/updateOriginPayAmount", req -> {
            Store.User me = s.user(req);
            CarEndpoints.Item car = car(cars, req.param("originId"));
            if (!car.owner.equals(me.tel)) {
                throw new StubServer.ApiError(45, "只能操作自己发布的信息");
            }
            car.json.addProperty("pay_amount", Integer.parseInt(req.param("pay_amount")));
            return null;
        });

        // A link to share, shortened: the same long link keeps its code.
        s.route("/api/4.1.0/meta/getShortUrl", req -> {
            String longUrl = req.param("longUrl");
            if (longUrl == null || longUrl.isEmpty()) {
                throw new StubServer.ApiError(20, "链接不能为空");
            }
            JsonObject out = new JsonObject();
            synchronized (data.shortUrls) {
                String code = data.shortUrls.computeIfAbsent(longUrl, k -> Integer.toString(data.shortUrls.size() + 1, 36));
                out.addProperty("shortUrl", s.host() + "/s/" + code);
            }
            return out;
        });

        // A buyer wants to talk about the car: its seller gets a text message.
        s.route("/api/5.1.0/crawler/sendMsg", req -> {
            Store.User me = s.user(req);
            CarEndpoints.Item car = car(cars, req.param("origin_id"));
            s.store.sendSms(car.owner, (me.name == null ? me.tel : me.name) + "想和您聊聊您的" + car.str("series_name") + "，电话" + me.tel);
            return null;
        });
    }

    private static CarEndpoints.Item car(CarEndpoints cars, String id) {
        CarEndpoints.Item car = cars.cars.get(String.valueOf(id));
        if (car == null) {
            throw new StubServer.ApiError(40, "车源不存在或已删除");
        }
        return car;
    }

    private static List<CarEndpoints.Item> onSale(CarEndpoints cars) {
        List<CarEndpoints.Item> out = new ArrayList<>();
        synchronized (cars.cars) {
            for (CarEndpoints.Item car : cars.cars.values()) {
                if (car.json.get("status").getAsInt() == CarEndpoints.ON_SALE) {
                    out.add(car);
                }
            }
        }
        return out;
    }

    /** common/entity/CarSourceRankEntitiy. */
    private static JsonObject rankRow(Store.User user, String tel, int rank, int count) {
        JsonObject row = new JsonObject();
        row.addProperty("rank", rank);
        row.addProperty("tel", tel);
        row.addProperty("user_name", user == null ? tel : user.name);
        row.addProperty("head_pic", user == null ? null : user.head_pic);
        row.addProperty("car_count", String.valueOf(count));
        return row;
    }

    /** The bytes of the first file part of a multipart/form-data body. */
    static byte[] filePart(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int lineEnd = text.indexOf("\r\n");
        if (!text.startsWith("--") || lineEnd < 0) {
            return null;
        }
        String delimiter = "\r\n" + text.substring(0, lineEnd);
        int part = lineEnd + 2;
        while (true) {
            int headersEnd = text.indexOf("\r\n\r\n", part);
            int end = headersEnd < 0 ? -1 : text.indexOf(delimiter, headersEnd);
            if (end < 0) {
                return null;
            }
            if (text.substring(part, headersEnd).contains("filename=")) {
                return Arrays.copyOfRange(body, headersEnd + 4, end);
            }
            part = end + delimiter.length() + 2;
        }
    }
}
