// Stand-in for the Easemob chat SDK's chat manager: login, sending and the conversations of the
// logged-in user, kept in MessageStore and delivered through the stub server's chat service. One
// background thread talks to that service, in order: sends, and a fetch of new messages at login,
// when the conversations load and every few seconds while logged in. Push services (Mi, Huawei)
// are not part of it.
package com.easemob.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.EMCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final EMChatOptions chatOptions = new EMChatOptions();
    private final List<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();
    private volatile String currentUser;
    private volatile String password;
    private ScheduledFuture<?> polling;

    private final ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "easemob");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Fetches the logged-in user's new messages and sends the new-message broadcast for each. */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            String user = currentUser;
            if (user == null) {
                return;
            }
            try {
                for (EMMessage message : MessageStore.fetch(user, password)) {
                    notifyNewMessage(message);
                }
            } catch (IOException e) {
                // the next poll tries again
            }
        }
    };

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

    /**
     * Logs in with the chat name and password that the server gave the user, fetching the messages
     * that wait for him and sending the new-message broadcast for each, as for later ones; the user
     * is remembered until logout. Blocks until the server answers, so
     * callers run it off the main thread.
     */
    public void login(final String username, final String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            callback.onError(-1, "empty username or password");
            return;
        }
        final List<EMMessage> waiting;
        try {
            waiting = service.submit(new Callable<List<EMMessage>>() {
                @Override
                public List<EMMessage> call() throws IOException {
                    return MessageStore.fetch(username, password);
                }
            }).get();
        } catch (ExecutionException e) {
            callback.onError(-2, e.getCause().getMessage());
            return;
        } catch (InterruptedException e) {
            callback.onError(-2, "interrupted");
            return;
        }
        synchronized (this) {
            stopPolling();
            currentUser = username;
            this.password = password;
            polling = service.scheduleWithFixedDelay(poll, 3, 3, TimeUnit.SECONDS);
            service.execute(new Runnable() {
                @Override
                public void run() {
                    for (EMMessage message : waiting) {
                        notifyNewMessage(message);
                    }
                }
            });
        }
        for (ConnectionListener listener : listeners()) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    public void logout() {
        if (currentUser != null) {
            synchronized (this) {
                stopPolling();
                currentUser = null;
                password = null;
            }
            for (ConnectionListener listener : listeners()) {
                listener.onDisConnected("logout");
            }
        }
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        logout();
        callback.onSuccess();
    }

    private void stopPolling() {
        if (polling != null) {
            polling.cancel(false);
            polling = null;
        }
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
     * Sends a message from the logged-in user to the message's receipt: it shows at once in the
     * sender's conversation, and a one-to-one message is posted to the chat service for the
     * recipient on the background thread, which then calls the callback.
     */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        String user = currentUser;
        if (user == null || TextUtils.isEmpty(message.getTo())) {
            message.status = EMMessage.Status.FAIL;
            callback.onError(-1, user == null ? "not logged in" : "no receipt");
            return;
        }
        message.setFrom(user);
        message.setMsgTime(System.currentTimeMillis());
        message.status = EMMessage.Status.INPROGRESS;
        MessageStore.keepSent(message);
        if (message.getChatType() != EMMessage.ChatType.Chat) {
            message.status = EMMessage.Status.SUCCESS;
            callback.onSuccess();
            return;
        }
        final String pwd = password;
        service.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MessageStore.post(message, pwd);
                    message.status = EMMessage.Status.SUCCESS;
                    callback.onSuccess();
                } catch (IOException e) {
                    message.status = EMMessage.Status.FAIL;
                    callback.onError(-2, e.getMessage());
                }
            }
        });
    }

    /**
     * Sends the new-message broadcast with the extras the app's receiver reads, and waits (5 s at
     * most) until it has been through the receivers, so that one message's broadcast follows another's.
     */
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
        final CountDownLatch delivered = new CountDownLatch(1);
        context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                delivered.countDown();
            }
        }, null, Activity.RESULT_OK, null, null);
        try {
            delivered.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The logged-in user's conversations, keyed by the other user's name. */
    public Hashtable<String, EMConversation> getAllConversations() {
        String user = currentUser;
        return user == null ? new Hashtable<String, EMConversation>() : MessageStore.conversations(user);
    }

    /** Conversations live in memory; this fetches the new messages of the logged-in user at once. */
    public void loadAllConversations() {
        if (currentUser != null) {
            service.execute(poll);
        }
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
