// Stand-in for the Easemob chat SDK: one chat message with its body and app attributes.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum Direct { SEND, RECEIVE }

    public enum ChatType { Chat, GroupChat }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public Direct direct;
    public Status status = Status.CREATE;

    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private String msgId = UUID.randomUUID().toString();
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private boolean unread;
    private MessageBody body;
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND);
    }

    /** What the chat service carries of a one-to-one message: recipient, id, time, text and attributes. */
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("to", to);
        json.put("msg_id", msgId);
        json.put("type", type.name());
        json.put("time", msgTime);
        // Only a text body travels, so a message with any other body, such as an image, reaches
        // the recipient without content, unlike the SDK, which sends image content.
        if (body instanceof TextMessageBody) {
            json.put("text", ((TextMessageBody) body).getMessage());
        }
        json.put("attributes", new JSONObject(attributes));
        return json;
    }

    /** The copy the recipient keeps of a message from the chat service: received and unread. */
    static EMMessage fromJson(JSONObject json) throws JSONException {
        EMMessage message = new EMMessage(Type.valueOf(json.getString("type")), Direct.RECEIVE);
        message.msgId = json.getString("msg_id");
        message.from = json.getString("from");
        message.to = json.getString("to");
        message.msgTime = json.getLong("time");
        if (json.has("text")) {
            message.body = new TextMessageBody(json.getString("text"));
        }
        JSONObject attributes = json.getJSONObject("attributes");
        for (Iterator<String> names = attributes.keys(); names.hasNext(); ) {
            String name = names.next();
            message.attributes.put(name, attributes.get(name));
        }
        message.status = Status.SUCCESS;
        message.unread = true;
        return message;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    /** Sets the recipient's chat user name. */
    public void setReceipt(String to) {
        this.to = to;
    }

    /** The other side of the chat: the sender of a received message, the recipient of a sent one. */
    public String getUserName() {
        return direct == Direct.RECEIVE ? from : to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, int value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, boolean value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name) throws EaseMobException {
        Object value = attributes.get(name);
        if (!(value instanceof String)) {
            throw new EaseMobException("no string attribute " + name);
        }
        return (String) value;
    }

    public String getStringAttribute(String name, String defaultValue) {
        Object value = attributes.get(name);
        return value instanceof String ? (String) value : defaultValue;
    }

    public int getIntAttribute(String name) throws EaseMobException {
        Object value = attributes.get(name);
        if (!(value instanceof Integer)) {
            throw new EaseMobException("no int attribute " + name);
        }
        return (Integer) value;
    }

    public int getIntAttribute(String name, int defaultValue) {
        Object value = attributes.get(name);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        Object value = attributes.get(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
