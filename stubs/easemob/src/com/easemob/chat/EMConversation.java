// Stand-in for the Easemob chat SDK: the messages exchanged with one other user, oldest first.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one conversation's messages in memory in the order they were added, with every access
 * synchronized on the conversation; the group flag follows the chat type of the latest message
 * added.
 */
public class EMConversation {

    private final String username;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private boolean isGroup;

    public EMConversation(String username) {
        this.username = username;
    }

    /** The other user's chat name (or the group id). */
    public String getUserName() {
        return username;
    }

    public boolean getIsGroup() {
        return isGroup;
    }

    synchronized void addMessage(EMMessage message) {
        isGroup = message.getChatType() == EMMessage.ChatType.GroupChat;
        messages.add(message);
    }

    synchronized EMMessage getMessage(String msgId) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    /** Marks every message of the conversation as read. */
    public synchronized void resetUnreadMsgCount() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }
}
