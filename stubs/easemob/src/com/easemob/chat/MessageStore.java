// Part of the Easemob chat SDK stand-in: where messages live. Each user's conversations are kept
// in memory, keyed by user name. Delivery goes through the chat service of the stub server
// (stubs/server ChatEndpoints) at the app's API host (the seltanix.api_host setting): a message
// sent is posted there, and its recipient fetches what waits for him.
package com.easemob.chat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public final class MessageStore {

    private static final Map<String, Hashtable<String, EMConversation>> CONVERSATIONS =
            new HashMap<String, Hashtable<String, EMConversation>>();

    private MessageStore() {
    }

    /** The conversations of a user, keyed by the other user's name; created empty on first use. */
    public static synchronized Hashtable<String, EMConversation> conversations(String user) {
        Hashtable<String, EMConversation> map = CONVERSATIONS.get(user);
        if (map == null) {
            map = new Hashtable<String, EMConversation>();
            CONVERSATIONS.put(user, map);
        }
        return map;
    }

    static synchronized EMConversation conversation(String user, String other) {
        Hashtable<String, EMConversation> map = conversations(user);
        EMConversation conversation = map.get(other);
        if (conversation == null) {
            conversation = new EMConversation(other);
            map.put(other, conversation);
        }
        return conversation;
    }

    /** Keeps a sent message in the sender's conversation with the recipient. */
    static void keepSent(EMMessage message) {
        conversation(message.getFrom(), message.getTo()).addMessage(message);
    }

    /** Posts a one-to-one message, as its sender, to the chat service for its recipient. */
    static void post(EMMessage message, String password) throws IOException {
        try {
            JSONObject request = account(message.getFrom(), password);
            request.put("message", message.toJson());
            call("/easemob/send", request);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Fetches the messages waiting for the user (a wrong name or password fails), keeps each,
     * unread, in his conversation with its sender and returns them.
     */
    static List<EMMessage> fetch(String user, String password) throws IOException {
        List<EMMessage> received = new ArrayList<EMMessage>();
        try {
            JSONArray waiting = (JSONArray) call("/easemob/fetch", account(user, password));
            for (int i = 0; i < waiting.length(); i++) {
                EMMessage message = EMMessage.fromJson(waiting.getJSONObject(i));
                conversation(user, message.getFrom()).addMessage(message);
                received.add(message);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return received;
    }

    private static JSONObject account(String user, String password) throws JSONException {
        return new JSONObject().put("username", user).put("password", password);
    }

    /** Posts to the chat service and answers the data of its reply; an error reply throws. */
    private static Object call(String path, JSONObject request) throws IOException, JSONException {
        String host = System.getProperty("seltanix.api_host", "http://127.0.0.1:8090");
        HttpURLConnection connection = (HttpURLConnection) new URL(host + path).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = connection.getOutputStream();
        out.write(request.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            reply.write(buffer, 0, n);
        }
        in.close();
        JSONObject answer = new JSONObject(reply.toString("UTF-8"));
        if (answer.optInt("code", -1) != 0) {
            throw new IOException(answer.optString("message"));
        }
        return answer.opt("data");
    }
}
