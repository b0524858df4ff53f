package com.seltanix.api.apiutils;

import android.text.TextUtils;

import com.seltanix.activity.communicate.db.UserDao;
import com.seltanix.activity.communicate.domain.ChatUser;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.NewContactsResult;
import com.seltanix.common.utils.LoaderDataUtil;
import com.seltanix.common.utils.PinYinUtil;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactsUtil {

    /**
     * Loads the friend list from the server (blocking: call it off the main thread), keeps it in
     * AppApplication keyed by chat name and stores it in the local contact table. A failed request
     * leaves both as they were.
     */
    public static void getContats() {
        NewContactsResult result = LoaderDataUtil.loaderBaseCarData(APIURL.Contacts, NewContactsResult.class);
        if (result == null || result.data == null) {
            return;
        }
        Map<String, ChatUser> users = new HashMap<String, ChatUser>();
        for (NewContactsResult.Data data : result.data) {
            if (TextUtils.isEmpty(data.chat_name)) {
                continue;
            }
            ChatUser user = new ChatUser();
            user.setUsername(data.chat_name);
            user.setChat_name(nonNull(data.buddy_name));
            user.setTel(nonNull(data.tel));
            user.setHeaderPic(nonNull(data.head_pic));
            user.setRole(data.role);
            user.setHeader(setHeader(data.buddy_name));
            users.put(data.chat_name, user);
        }
        AppApplication.getInstance().setContactList(users);
        new UserDao(AppApplication.applicationContext).saveContactList(new ArrayList<ChatUser>(users.values()));
    }

    /**
     * Whether tel is one of the friends in the local contact table.
     */
    public static boolean isFriend(String tel) {
        Map<String, ChatUser> friends = AppApplication.getInstance().getContactListTel(false);
        return friends != null && friends.containsKey(tel);
    }

    /**
     * Asks the server to add tel as a friend (blocking: call it off the main thread).
     */
    public static APIResult addFriend(String tel) {
        JSONObject param = new JSONObject();
        try {
            param.put("tel", tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return APIRequest.post(param.toString(), APIURL.AddContact);
    }

    /**
     * The index letter of a name: the upper-case initial of its pinyin, or "#" when the name does
     * not start with a letter or a Chinese character.
     */
    public static String setHeader(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        String spell = PinYinUtil.getFirstSpell(name.substring(0, 1));
        char c = TextUtils.isEmpty(spell) ? '#' : Character.toUpperCase(spell.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
