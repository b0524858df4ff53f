// Part of the Easemob chat SDK stand-in: where messages live. Each user's conversations are kept
// in memory, keyed by user name, so two users of this process can chat. This is the one place to
// back with a server for delivery between devices.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Hashtable;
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

    /**
     * Stores a sent message in the sender's conversation with the recipient and, for a one-to-one
     * chat, an unread copy in the recipient's conversation with the sender, which it returns.
     */
    public static synchronized EMMessage deliver(EMMessage message) {
        conversation(message.getFrom(), message.getTo()).addMessage(message);
        if (message.getChatType() != EMMessage.ChatType.Chat) {
            return null;
        }
        EMMessage received = message.receivedCopy();
        conversation(message.getTo(), message.getFrom()).addMessage(received);
        return received;
    }
}
