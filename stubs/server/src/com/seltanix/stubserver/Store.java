/*
 * Part of the stand-in backend (see StubServer): the data it keeps, in memory.
 */
package com.seltanix.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    /** A registered user; the field names are the JSON names of network/auth/UserInfo. */
    public static class User {
        public String id;
        public String tel;
        public transient String password;
        public String name;
        public String real_name;
        public String head_pic;
        public String company;
        public String address;
        public int sex;
        public String chat_name;
        public String chat_password;
        /** The WeChat account bound to this user (snsbind), or null. */
        public String openid;
        public String remarks;
        /** The invite code given at sign-up (reg_ask_code), kept by the server only. */
        public transient String reg_ask_code;
        public int city_id;
        public int province_id;
        public transient String push_device;
        // ---- identity, money and role: certification, wallet and car loans share these
        /** Real-name level: 0 none, 1 real name, 2 guaranteed; with real_name and id_cardno. */
        public int identify_lever;
        public transient String id_cardno;
        public int dealership_identify;
        /** Back-office role for car loans (LoanEndpoints): 3 first review .. 7 mini-loan review. */
        public int role;
        /** The pay password as the app sends it (MD5 hex), and the wallet balance in fen. */
        public int hasChargePassword;
        public transient String charge_password;
        public transient long balance;
        // ---- mine (MineEndpoints): the profile fields of the settings screens, and the link of the QR card
        public String email;
        public String wx_id;
        public String qrcode;
    }

    /** The newest app version the operator holds (version, version_code, link, remarks, force_update); the installed one until a newer one is published. */
    public volatile JsonObject latestVersion = installedVersion();
    public final AtomicInteger ids = new AtomicInteger(1000);
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** The last verification code sent to each tel (what the SMS would carry). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Every text message "sent" to a tel, newest last. */
    public final Map<String, List<String>> sms = new ConcurrentHashMap<>();

    /** The version that the app's manifest gives (versionName 1.0, versionCode 1). */
    private static JsonObject installedVersion() {
        JsonObject v = new JsonObject();
        v.addProperty("version", "1.0");
        v.addProperty("version_code", 1);
        v.addProperty("force_update", 0);
        return v;
    }

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public void sendSms(String tel, String text) {
        sms.computeIfAbsent(tel, k -> new ArrayList<>()).add(text);
    }
}
