/*
 * Part of the stand-in backend (see StubServer): sign-up, login and password endpoints
 * (network/auth/cjj/AuthUtils, activity/login, activity/register). Passwords are kept as the app
 * sends them (MD5 hex); the SMS is Store.sendSms.
 */
package com.seltanix.stubserver;

import java.security.SecureRandom;
import java.util.UUID;

public class AuthEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(final StubServer s) {
        final Store store = s.store;
        // Sends a new code to the tel: context 1 sign-up or WeChat binding, 2 lost password.
        s.route("/api/5.1.6/auth/send/code", req -> {
            // Context 5 (forgotten trade password) sends no tel: the code goes to the logged-in user.
            String tel = "5".equals(req.param("context")) && req.param("tel") == null ? s.user(req).tel : validTel(req);
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            store.codes.put(tel, code);
            store.sendSms(tel, "您的验证码是" + code + "，请勿泄露给他人。");
            return null;
        });
        s.route("/api/2.0/auth/validate-vcode", req -> {
            checkCode(store, req.param("tel"), req.param("vcode"), false);
            return null;
        });
        s.route("/api/2.0/auth/register", req -> {
            String tel = validTel(req);
            if (store.users.containsKey(tel)) {
                throw new StubServer.ApiError(23, "您已经注册过了，可以直接登录！");
            }
            checkCode(store, tel, req.param("vcode"), true);
            Store.User u = newUser(store, tel);
            u.password = req.param("password");
            u.reg_ask_code = req.param("reg_ask_code");
            store.users.put(tel, u);
            return u;
        });
        s.route("/api/2.0/auth/login", req -> {
            Store.User u = existing(store, req.param("tel"));
            if (u.password == null || !u.password.equals(req.param("password"))) {
                throw new StubServer.ApiError(25, "您输入的密码错误，请重新输入！");
            }
            s.login(req, u.tel);
            return u;
        });
        s.route("/api/2.0/auth/login-status", req -> s.user(req));
        s.route("/api/2.0/auth/logout", req -> {
            s.logout(req);
            return null;
        });
        s.route("/api/2.0/auth/lost-password", req -> {
            Store.User u = existing(store, req.param("tel"));
            checkCode(store, u.tel, req.param("vcode"), true);
            u.password = req.param("password");
            return null;
        });
        // 1 when the logged-in user has a login password, 0 for a WeChat-only account; no data for a caller
        // not logged in (the lost-password screen), whose password isn't known.
        s.route("/api/3.2/auth/hasSetPassword", req -> req.userTel == null ? null : s.user(req).password == null ? 0 : 1);
        // Logs in the user bound to the WeChat openid; an unbound openid needs binding first.
        s.route("/api/2.0/auth/snslogin", req -> {
            String openid = openid(req);
            for (Store.User u : store.users.values()) {
                if (openid.equals(u.openid)) {
                    s.login(req, u.tel);
                    return u;
                }
            }
            throw new StubServer.ApiError(29, "微信账号还没有绑定车经纪账号");
        });
        // Binds the openid to the tel (creating a password-less account for a new tel) and logs in.
        s.route("/api/2.6/auth/snsbind", req -> {
            String openid = openid(req);
            String tel = validTel(req);
            Store.User u = store.users.get(tel);
            if (u != null && u.openid != null && !u.openid.equals(openid)) {
                throw new StubServer.ApiError(30, "您输入的手机号码已经绑定过了，请重新输入！");
            }
            checkCode(store, tel, req.param("vcode"), true);
            if (u == null) {
                u = newUser(store, tel);
                store.users.put(tel, u);
            }
            u.openid = openid;
            s.login(req, tel);
            return u;
        });
        // The profile fields that the settings screens post (SetMyMsgActivity after sign-up).
        s.route("/api/2.0/user/set_userinfo", req -> {
            Store.User u = s.user(req);
            if (req.param("name") != null) u.name = req.param("name");
            if (req.param("remarks") != null) u.remarks = req.param("remarks");
            if (req.param("head_pic") != null) u.head_pic = req.param("head_pic");
            if (req.param("company") != null) u.company = req.param("company");
            if (req.param("address") != null) u.address = req.param("address");
            if (req.param("sex") != null) u.sex = Integer.parseInt(req.param("sex"));
            if (req.param("city_id") != null) u.city_id = Integer.parseInt(req.param("city_id"));
            if (req.param("province_id") != null) u.province_id = Integer.parseInt(req.param("province_id"));
            return u;
        });
    }

    private static String validTel(StubServer.Req req) {
        String tel = req.param("tel");
        if (tel == null || !tel.matches("1\\d{10}")) {
            throw new StubServer.ApiError(20, "您输入的电话号码格式不正确！");
        }
        return tel;
    }

    private static Store.User existing(Store store, String tel) {
        Store.User u = tel == null ? null : store.users.get(tel);
        if (u == null) {
            throw new StubServer.ApiError(24, "您输入的电话号码不存在！");
        }
        return u;
    }

    /** The code last sent to the tel must match; a used code is spent. */
    static void checkCode(Store store, String tel, String vcode, boolean spend) {
        String sent = tel == null ? null : store.codes.get(tel);
        if (sent == null || !sent.equals(vcode)) {
            throw new StubServer.ApiError(22, "验证码输入错误，请重试！");
        }
        if (spend) {
            store.codes.remove(tel);
        }
    }

    private static String openid(StubServer.Req req) {
        String openid = req.param("openid");
        if (openid == null || openid.isEmpty() || req.param("access_token") == null) {
            throw new StubServer.ApiError(28, "微信账号不合法！");
        }
        return openid;
    }

    private static Store.User newUser(Store store, String tel) {
        Store.User u = new Store.User();
        u.id = store.nextId();
        u.tel = tel;
        u.chat_name = "u" + u.id;
        u.chat_password = UUID.randomUUID().toString().substring(0, 8);
        return u;
    }
}
