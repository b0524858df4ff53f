// Stand-in for the Easemob chat SDK's chat manager: login, sending and the conversations of the
// logged-in user, kept in MessageStore. Push services (Mi, Huawei) are not part of it.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final EMChatOptions chatOptions = new EMChatOptions();
    private final List<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();
    private volatile String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public void setMipushConfig(String appId, String appKey) {
    }

    public void setHuaweiPushAppId(String appId) {
    }

    public synchronized void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    /** Called by every chat screen on resume; nothing is pending in this stand-in. */
    public void activityResumed() {
    }

    /** Any non-empty user name and password log in; the user is remembered until logout. */
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            callback.onError(-1, "empty username or password");
            return;
        }
        currentUser = username;
        for (ConnectionListener listener : listeners()) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    public void logout() {
        if (currentUser != null) {
            currentUser = null;
            for (ConnectionListener listener : listeners()) {
                listener.onDisConnected("logout");
            }
        }
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        logout();
        callback.onSuccess();
    }

    private synchronized List<ConnectionListener> listeners() {
        return new ArrayList<ConnectionListener>(connectionListeners);
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public String getNewMessageBroadcastAction() {
        Context context = EMChat.getInstance().getAppContext();
        return (context == null ? "" : context.getPackageName() + ".") + "easemob.newmsg";
    }

    /**
     * Sends a message from the logged-in user to the message's receipt. The recipient gets an
     * unread copy; when that is the logged-in user the new-message broadcast goes out.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String user = currentUser;
        if (user == null || TextUtils.isEmpty(message.getTo())) {
            message.status = EMMessage.Status.FAIL;
            callback.onError(-1, user == null ? "not logged in" : "no receipt");
            return;
        }
        message.setFrom(user);
        message.setMsgTime(System.currentTimeMillis());
        message.status = EMMessage.Status.SUCCESS;
        EMMessage received = MessageStore.deliver(message);
        callback.onSuccess();
        if (received != null && received.getTo().equals(currentUser)) {
            notifyNewMessage(received);
        }
    }

    /** Sends the new-message broadcast with the extras the app's receiver reads. */
    void notifyNewMessage(EMMessage message) {
        Context context = EMChat.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(getNewMessageBroadcastAction());
        intent.setPackage(context.getPackageName());
        intent.putExtra("msgid", message.getMsgId());
        intent.putExtra("from", message.getFrom());
        intent.putExtra("type", message.getType().ordinal());
        context.sendOrderedBroadcast(intent, null);
    }

    /** The logged-in user's conversations, keyed by the other user's name. */
    public Hashtable<String, EMConversation> getAllConversations() {
        String user = currentUser;
        return user == null ? new Hashtable<String, EMConversation>() : MessageStore.conversations(user);
    }

    /** Conversations live in memory, so they are always loaded. */
    public void loadAllConversations() {
    }

    /** The logged-in user's conversation with another user, empty when they have not chatted. */
    public EMConversation getConversation(String username) {
        String user = currentUser;
        return user == null ? new EMConversation(username) : MessageStore.conversation(user, username);
    }

    public boolean deleteConversation(String username, boolean isGroup) {
        return currentUser != null && MessageStore.conversations(currentUser).remove(username) != null;
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : getAllConversations().values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }
}
