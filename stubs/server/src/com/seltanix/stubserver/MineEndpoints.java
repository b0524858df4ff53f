/*
 * Part of the stand-in backend (see StubServer): the mine tab's own screens (activity/mine,
 * activity/systemset, activity/appraise): the profile fields beside AuthEndpoints' set_userinfo
 * (email, WeChat id), the QR card of each user (a QR code of the card link, drawn here), a user's
 * "more info" page with his achievements, ratings and comments, the extra phone numbers and the
 * change of the login phone, the dealer and personal identifications (reviewed by whoever runs
 * the server: review), the shop banner, appraisals of sellers, and the buying requests: their
 * lists, details with the users who looked at them, and the 1-yuan view of another dealer's
 * request with the list of those bought.
 */
package com.seltanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class MineEndpoints {

    /** Identification states (common/entity/DealershipIdentity): approved, under review, refused; dealer, then personal. */
    static final int DEALER_OK = 1, PERSON_OK = 2, DEALER_REVIEW = 11, PERSON_REVIEW = 12, DEALER_REFUSED = 21, PERSON_REFUSED = 22;
    /** What seeing another dealer's buying request costs (fen). */
    static final long DEMAND_PRICE = 100;
    static final int APPRAISE_PAGE = 10;

    private static final Map<StubServer, MineEndpoints> ALL = new ConcurrentHashMap<>();

    /** Each user's identification by tel, in the JSON names of DealershipIdentity. */
    public final Map<String, JsonObject> identities = new ConcurrentHashMap<>();
    /** Each user's other phone numbers, by tel. */
    final Map<String, List<String>> tels = new ConcurrentHashMap<>();
    /** Appraisals (AppraiseEntity) with the appraiser's tel, newest first. */
    final List<JsonObject> appraisals = Collections.synchronizedList(new ArrayList<>());
    /** Comments on users' pages (activity/socializing/bean/CommentInfo), oldest first. */
    final List<JsonObject> comments = Collections.synchronizedList(new ArrayList<>());
    /** The shop banner (0-based) chosen by each user, by tel. */
    final Map<String, Integer> shopBgs = new ConcurrentHashMap<>();
    /** The buying requests each user paid to see, newest first; and who looked at each request, when. */
    final Map<String, List<String>> bought = new ConcurrentHashMap<>();
    final Map<String, Map<String, String>> viewers = new ConcurrentHashMap<>();

    public static MineEndpoints of(StubServer s) {
        return ALL.get(s);
    }

    /** The back office's decision on a user's identification under review. */
    public void review(Store.User u, boolean pass) {
        JsonObject identity = identities.get(u.tel);
        int state = identity.get("state").getAsInt();
        if (state != DEALER_REVIEW && state != PERSON_REVIEW) {
            throw new IllegalStateException("nothing under review");
        }
        state = state == DEALER_REVIEW ? (pass ? DEALER_OK : DEALER_REFUSED) : (pass ? PERSON_OK : PERSON_REFUSED);
        identity.addProperty("state", state);
        u.dealership_identify = state;
    }

    static void register(final StubServer s) {
        final MineEndpoints data = new MineEndpoints();
        ALL.put(s, data);
        final Store store = s.store;
        final CarEndpoints cars = CarEndpoints.of(s);

        // ---- profile: the fields AuthEndpoints leaves out, and each logged-in user's QR card
        final StubServer.Handler setUserInfo = s.handler("/api/2.0/user/set_userinfo");
        s.route("/api/2.0/user/set_userinfo", req -> {
            Store.User u = s.user(req);
            if (req.param("email") != null) u.email = req.param("email");
            if (req.param("wx_id") != null) u.wx_id = req.param("wx_id");
            return setUserInfo.handle(req);
        });
        for (String path : new String[]{"/api/2.0/auth/login", "/api/2.0/auth/login-status", "/api/2.0/auth/snslogin", "/api/2.6/auth/snsbind"}) {
            final StubServer.Handler login = s.handler(path);
            s.route(path, req -> {
                Store.User u = (Store.User) login.handle(req);
                u.qrcode = s.host() + "/qrcode/" + u.tel;
                return u;
            });
        }
        // The QR code of the user's card link (AppConstant.getSharedCallingCard).
        s.routePrefix("/qrcode/", req -> {
            Store.User u = ShopEndpoints.owner(s, req.path.substring("/qrcode/".length()));
            BitMatrix m = new QRCodeWriter().encode(s.host() + "/wap/card.htm?tel=" + u.tel, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            return out.toByteArray();
        });
        // A user's page (common/entity/HisMoreMessageBean): profile, achievements, ratings, comments.
        s.route("/api/3.4/auth/userInfo", req -> {
            s.user(req);
            Store.User u = ShopEndpoints.owner(s, req.param("tel"));
            JsonObject out = StubServer.GSON.toJsonTree(u).getAsJsonObject();
            out.addProperty("cheng_jiu", data.achievements(cars, u));
            String[] stars = {"desc_star", "service_star", "credit_star"};
            for (String star : stars) {
                double mine = data.average(star, u.id);
                double all = data.average(star, null);
                if (mine > 0) {
                    out.addProperty(star, String.format(Locale.ROOT, "%.1f", mine));
                    out.addProperty(star + "_avr", Math.round((mine - all) * 100 / all));
                }
            }
            JsonArray feedbacks = new JsonArray();
            for (JsonObject c : snapshot(data.comments)) {
                if (c.get("userId").getAsString().equals(u.id)) {
                    feedbacks.add(c);
                }
            }
            out.add("feedbacks", feedbacks);
            return out;
        });
        s.route("/api/3.6/peer/feedback", req -> {
            Store.User me = s.user(req);
            Store.User to = ShopEndpoints.owner(s, req.param("userId"));
            if (empty(req.param("content"))) {
                throw new StubServer.ApiError(20, "评价不能为空哦！");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", Integer.parseInt(store.nextId()));
            c.addProperty("content", req.param("content"));
            c.addProperty("createTime", System.currentTimeMillis());
            c.addProperty("status", 1);
            c.addProperty("commentUserId", Integer.parseInt(me.id));
            c.addProperty("commentUserName", SocialEndpoints.shownName(me));
            c.addProperty("commentUserHeadPic", me.head_pic);
            c.addProperty("userId", Integer.parseInt(to.id));
            data.comments.add(c);
            return null;
        });
        // The owner of the page or the author takes a comment away.
        s.route("/api/3.6/peer/delFeedback", req -> {
            Store.User me = s.user(req);
            for (JsonObject c : snapshot(data.comments)) {
                if (c.get("id").getAsString().equals(req.param("id"))
                        && (c.get("userId").getAsString().equals(me.id) || c.get("commentUserId").getAsString().equals(me.id))) {
                    data.comments.remove(c);
                    return null;
                }
            }
            throw new StubServer.ApiError(44, "评价不存在");
        });

        // ---- phones: the numbers kept beside the login one (a code sent to each), and a new login number
        s.route("/api/2.0/user/list_tel", req -> data.tels(s.user(req).tel));
        s.route("/api/2.0/user/add_tel", req -> {
            Store.User me = s.user(req);
            String tel = String.valueOf(req.param("tel")).trim();
            List<String> mine = data.tels(me.tel);
            if (!tel.matches("1\\d{10}")) {
                throw new StubServer.ApiError(20, "您输入的电话号码格式不正确！");
            }
            if (tel.equals(me.tel) || mine.contains(tel)) {
                throw new StubServer.ApiError(30, "该号码已经绑定过了");
            }
            AuthEndpoints.checkCode(store, tel, req.param("vcode"), true);
            mine.add(tel);
            return null;
        });
        s.route("/api/2.0/user/remove_tel", req -> {
            if (!data.tels(s.user(req).tel).remove(req.param("tel"))) {
                throw new StubServer.ApiError(44, "号码不存在");
            }
            return null;
        });
        // The login number moves to newTel; the user's data kept by tel here moves with it.
        s.route("/api/5.1.1/auth/update-tel", req -> {
            Store.User me = s.user(req);
            String tel = String.valueOf(req.param("newTel"));
            if (!tel.matches("1\\d{10}")) {
                throw new StubServer.ApiError(20, "您输入的电话号码格式不正确！");
            }
            if (store.users.containsKey(tel)) {
                throw new StubServer.ApiError(23, "该手机号已注册");
            }
            AuthEndpoints.checkCode(store, tel, req.param("vcode"), true);
            synchronized (store.users) {
                store.users.remove(me.tel);
                for (Map<String, ?> byTel : java.util.Arrays.asList(data.identities, data.tels, data.shopBgs, data.bought)) {
                    move(byTel, me.tel, tel);
                }
                me.tel = tel;
                me.qrcode = s.host() + "/qrcode/" + tel;
                store.users.put(tel, me);
            }
            s.login(req, tel);
            return null;
        });

        // ---- identification: a dealer (type "0") or a person working for one (type "1")
        s.route("/api/4.0.0/dealership/identifyEnterprise", req -> data.identify(s, req, true));
        s.route("/api/4.0.0/dealership/identifyIndividual", req -> data.identify(s, req, false));
        s.route("/api/5.1.5/identify/edit", req -> {
            JsonObject identity = data.identities.get(s.user(req).tel);
            if (identity == null || !identity.get("id").getAsString().equals(req.param("id"))) {
                throw new StubServer.ApiError(44, "认证资料不存在");
            }
            if (empty(req.param("addr"))) {
                throw new StubServer.ApiError(20, "请输入车行地址");
            }
            identity.addProperty("addr", req.param("addr"));
            identity.addProperty("cityId", req.param("cityId"));
            identity.addProperty("update_at", CarEndpoints.now());
            return null;
        });
        // The certification overview (WalletEndpoints) with the whole identification in it.
        final StubServer.Handler identifyRead = s.handler("/api/3.1/identify/read");
        s.route("/api/3.1/identify/read", req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> out = (Map<String, Object>) identifyRead.handle(req);
            JsonObject identity = data.identities.get(s.user(req).tel);
            if (identity != null) {
                out.put("dealership_identity", identity);
            }
            return out;
        });

        // ---- the shop banner, shown on the mine tab (SocialEndpoints' figures)
        s.route("/api/4.0.0/meta/updateshopbg", req -> {
            int bg = CarEndpoints.intParam(req, "shopbackgroudId");
            if (bg < 0 || bg > 7) {
                throw new StubServer.ApiError(20, "请选择店招");
            }
            data.shopBgs.put(s.user(req).tel, bg);
            return null;
        });
        final StubServer.Handler home = s.handler("/api/3.0/home");
        s.route("/api/3.0/home", req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> out = (Map<String, Object>) home.handle(req);
            out.put("shopbackgroud_id", data.shopBgs.getOrDefault(s.user(req).tel, 0));
            return out;
        });

        // ---- appraisals of a seller by a buyer of his car
        s.route("/api/3.5/origins/addAppraise", req -> {
            Store.User me = s.user(req);
            Store.User seller = ShopEndpoints.owner(s, req.param("sou_user_id"));
            if (seller.tel.equals(me.tel)) {
                throw new StubServer.ApiError(20, "不能评价自己");
            }
            if (empty(req.param("content"))) {
                throw new StubServer.ApiError(20, "请输入评价内容");
            }
            JsonObject appraise = new JsonObject();
            for (String field : new String[]{"origin_id", "content"}) {
                appraise.addProperty(field, req.param(field));
            }
            appraise.addProperty("sou_user_id", seller.id);
            for (String star : new String[]{"desc_star", "service_star", "credit_star"}) {
                int n = CarEndpoints.intParam(req, star);
                if (n < 1 || n > 5) {
                    throw new StubServer.ApiError(20, "评分为1到5星");
                }
                appraise.addProperty(star, n);
            }
            appraise.addProperty("created_at_str", CarEndpoints.now());
            appraise.addProperty("tel", me.tel);
            data.appraisals.add(0, appraise);
            return null;
        });
        s.route("/api/3.5/origins/appraiseList", req -> {
            Store.User seller = ShopEndpoints.owner(s, req.param("tel"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : snapshot(data.appraisals)) {
                if (a.get("sou_user_id").getAsString().equals(seller.id)) {
                    list.add(a);
                }
            }
            JsonArray out = new JsonArray();
            int from = CarEndpoints.intParam(req, "page") * APPRAISE_PAGE;
            for (int i = from; i < list.size() && i < from + APPRAISE_PAGE; i++) {
                JsonObject row = new JsonObject();
                row.add("appraise", list.get(i));
                row.add("user", cars.user(s, list.get(i).get("tel").getAsString()));
                CarEndpoints.Item car = cars.cars.get(list.get(i).get("origin_id").getAsString());
                row.add("originEntity", car == null ? new JsonObject() : car.json);
                out.add(row);
            }
            return out;
        });

        // ---- buying requests: all open ones, mine, one in detail, and the 1-yuan view of another's
        s.route("/api/5.1.0/demand/search", req -> {
            Store.User me = s.user(req);
            String city = req.param("city") == null ? "" : req.param("city");
            List<CarEndpoints.Item> list = cars.select(cars.demands, d -> d.json.get("status").getAsInt() == 1
                    && (city.isEmpty() || city.equals(d.str("city"))));
            return cars.page(req, list, CarEndpoints.intParam(req, "page") * CarEndpoints.PAGE, CarEndpoints.PAGE, d -> data.row(s, cars, me, d));
        });
        s.route("/api/5.1.0/demands/MyDemands", req -> {
            Store.User me = s.user(req);
            return cars.page(req, cars.select(cars.demands, d -> d.owner.equals(me.tel)),
                    CarEndpoints.intParam(req, "page") * CarEndpoints.PAGE, CarEndpoints.PAGE, d -> data.row(s, cars, me, d));
        });
        s.route("/api/5.1.0/demand/orders", req -> {
            Store.User me = s.user(req);
            List<CarEndpoints.Item> list = new ArrayList<>();
            for (String id : data.bought(me.tel)) {
                if (cars.demands.containsKey(id)) {
                    list.add(cars.demands.get(id));
                }
            }
            return cars.page(req, list, CarEndpoints.intParam(req, "page") * CarEndpoints.PAGE, CarEndpoints.PAGE, d -> data.row(s, cars, me, d));
        });
        // Others see a request once they paid for it or are certified; each look is shown to its owner.
        s.route("/api/5.1.0/demands/detail", req -> {
            Store.User me = s.user(req);
            CarEndpoints.Item demand = demand(cars, req.param("demandId"));
            JsonObject out = data.row(s, cars, me, demand);
            if (!demand.owner.equals(me.tel)) {
                if (out.getAsJsonObject("demand").get("prove_type").getAsInt() == 0) {
                    throw new StubServer.ApiError(98, "车行认证用户和保证金用户可免费查看");
                }
                data.viewers.computeIfAbsent(demand.str("id"), k -> Collections.synchronizedMap(new LinkedHashMap<>()))
                        .put(me.tel, CarEndpoints.now());
            }
            JsonArray users = new JsonArray();
            for (Map.Entry<String, String> v : new ArrayList<>(data.viewers.getOrDefault(demand.str("id"), Collections.emptyMap()).entrySet())) {
                Store.User u = store.users.get(v.getKey());
                if (u != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("tel", u.tel);
                    row.addProperty("name", SocialEndpoints.shownName(u));
                    row.addProperty("head_pic", u.head_pic);
                    row.addProperty("reduceTime", v.getValue());
                    users.add(row);
                }
            }
            out.add("userList", users);
            out.add("reviews", new JsonArray());
            out.add("praises", new JsonArray());
            return out;
        });
        // 刷新: the request is open again, with today's date.
        s.routePrefix("/api/2.0/demands/online/", req -> {
            CarEndpoints.Item demand = cars.mine(s, req, cars.demands, "/api/2.0/demands/online/");
            demand.json.addProperty("status", 1);
            demand.json.addProperty("updated_at", CarEndpoints.now());
            return null;
        });
        s.route("/api/5.1.0/by/byDemands", req -> {
            Store.User me = s.user(req);
            CarEndpoints.Item demand = demand(cars, req.param("demand_id"));
            if (demand.owner.equals(me.tel) || data.bought(me.tel).contains(demand.str("id"))) {
                throw new StubServer.ApiError(97, "您已经可以查看这条急求");
            }
            if (Math.round(Double.parseDouble(String.valueOf(req.param("amount")))) != DEMAND_PRICE) {
                throw new StubServer.ApiError(41, "金额不正确");
            }
            return WalletEndpoints.of(s).pay(req, me, DEMAND_PRICE, "购买急求", () -> data.bought(me.tel).add(0, demand.str("id")));
        });
    }

    /** OneQiuGou of the demand as the viewer sees it: prove_type 1 bought, 3 free for a certified dealer, 0 to pay. */
    JsonObject row(StubServer s, CarEndpoints cars, Store.User viewer, CarEndpoints.Item demand) {
        JsonObject row = cars.oneQiuGou(s, demand).deepCopy();
        int prove = bought(viewer.tel).contains(demand.str("id")) ? 1
                : viewer.identify_lever == 2 || viewer.dealership_identify == DEALER_OK || viewer.dealership_identify == PERSON_OK ? 3 : 0;
        row.getAsJsonObject("demand").addProperty("prove_type", prove);
        return row;
    }

    private Object identify(StubServer s, StubServer.Req req, boolean dealer) {
        Store.User me = s.user(req);
        JsonObject old = identities.get(me.tel);
        int state = old == null ? 0 : old.get("state").getAsInt();
        if (state != 0 && state != DEALER_REFUSED && state != PERSON_REFUSED) {
            throw new StubServer.ApiError(45, state == DEALER_REVIEW || state == PERSON_REVIEW ? "认证资料正在审核中" : "您已经通过认证");
        }
        String picture = dealer ? "businessLicence" : "vCard";
        for (String field : dealer ? new String[]{"name", "addr", picture, "desc"} : new String[]{"name", "addr", "title", picture, "desc"}) {
            if (empty(req.param(field))) {
                throw new StubServer.ApiError(20, "请填写完整的认证资料");
            }
        }
        JsonObject identity = new JsonObject();
        identity.addProperty("id", old == null ? s.store.nextId() : old.get("id").getAsString());
        identity.addProperty("type", dealer ? "0" : "1");
        identity.addProperty("userId", me.id);
        for (String field : new String[]{"name", "addr", "title", picture, "cityId"}) {
            identity.addProperty(field, req.param(field));
        }
        identity.addProperty("description", req.param("desc"));
        identity.addProperty("created_at", old == null ? CarEndpoints.now() : old.get("created_at").getAsString());
        identity.addProperty("update_at", CarEndpoints.now());
        identity.addProperty("state", dealer ? DEALER_REVIEW : PERSON_REVIEW);
        identities.put(me.tel, identity);
        me.dealership_identify = identity.get("state").getAsInt();
        return null;
    }

    /** 合作伙伴, vip, 黑马, 坚持不懈, 客户高管, 卖车达人, 发车达人: 1 reached, 0 not (the three in the middle are kept by no area here). */
    String achievements(CarEndpoints cars, Store.User u) {
        boolean partner = u.dealership_identify == DEALER_OK || u.dealership_identify == PERSON_OK;
        int sold = cars.select(cars.cars, c -> c.owner.equals(u.tel) && c.json.get("status").getAsInt() == CarEndpoints.SOLD).size();
        int published = cars.select(cars.cars, c -> c.owner.equals(u.tel)).size();
        return (partner ? 1 : 0) + "," + (u.identify_lever == 2 ? 1 : 0) + ",0,0,0," + (sold >= 10 ? 1 : 0) + "," + (published >= 10 ? 1 : 0);
    }

    /** The average of one rating over the appraisals of the seller (user id), or of all when null; 0 when none. */
    double average(String star, String sellerId) {
        int n = 0;
        double sum = 0;
        for (JsonObject a : snapshot(appraisals)) {
            if (sellerId == null || a.get("sou_user_id").getAsString().equals(sellerId)) {
                n++;
                sum += a.get(star).getAsInt();
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    List<String> tels(String tel) {
        return this.tels.computeIfAbsent(tel, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    List<String> bought(String tel) {
        return bought.computeIfAbsent(tel, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static CarEndpoints.Item demand(CarEndpoints cars, String id) {
        CarEndpoints.Item demand = id == null ? null : cars.demands.get(id);
        if (demand == null) {
            throw new StubServer.ApiError(42, "求购不存在或已删除");
        }
        return demand;
    }

    @SuppressWarnings("unchecked")
    private static void move(Map<String, ?> byTel, String from, String to) {
        Object value = byTel.remove(from);
        if (value != null) {
            ((Map<String, Object>) byTel).put(to, value);
        }
    }

    private static List<JsonObject> snapshot(List<JsonObject> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
