/*
 * Part of the stand-in backend (see StubServer): the chat service behind the Easemob stand-in
 * (stubs/easemob, com.easemob.chat.MessageStore). Each call names the chat user and password that
 * sign-up gave him (Store.User chat_name, chat_password). A message sent waits here until its
 * recipient fetches it.
 */
package com.seltanix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatEndpoints {

    static void register(final StubServer s) {
        // Messages not yet fetched, by the recipient's chat name, oldest first.
        final Map<String, JsonArray> inbox = new ConcurrentHashMap<>();
        s.route("/easemob/login", req -> {
            chatUser(s, req);
            return null;
        });
        s.route("/easemob/send", req -> {
            Store.User from = chatUser(s, req);
            JsonObject message = req.body.getAsJsonObject("message");
            String to = message == null || !message.has("to") ? null : message.get("to").getAsString();
            if (byChatName(s, to) == null) {
                throw new StubServer.ApiError(24, "没有这个聊天用户：" + to);
            }
            message.addProperty("from", from.chat_name);
            synchronized (inbox) {
                inbox.computeIfAbsent(to, k -> new JsonArray()).add(message);
            }
            return null;
        });
        // Hands over the messages waiting for the user; each is fetched once.
        s.route("/easemob/fetch", req -> {
            Store.User u = chatUser(s, req);
            synchronized (inbox) {
                JsonArray waiting = inbox.remove(u.chat_name);
                return waiting == null ? new JsonArray() : waiting;
            }
        });
    }

    /** The user whose chat name and password the request names. */
    private static Store.User chatUser(StubServer s, StubServer.Req req) {
        Store.User u = byChatName(s, req.param("username"));
        if (u == null || u.chat_password == null || !u.chat_password.equals(req.param("password"))) {
            throw new StubServer.ApiError(25, "聊天账号或密码错误");
        }
        return u;
    }

    private static Store.User byChatName(StubServer s, String chatName) {
        for (Store.User u : s.store.users.values()) {
            if (chatName != null && chatName.equals(u.chat_name)) {
                return u;
            }
        }
        return null;
    }
}
