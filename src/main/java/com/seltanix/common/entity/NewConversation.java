/*
 * Row model for one chat conversation: a chat account id, the matching app user name and phone, a
 * header picture, an unread label, the last EMMessage, a group flag and a message count. All state
 * is private and reached only through the getter and setter pairs. Nothing here validates a value
 * or derives one field from another, so callers must set each field they later read, or get null,
 * false or 0.
 */
package com.seltanix.common.entity;

import com.easemob.chat.EMMessage;

/**
 * 功能说明：mainfragment 实体
 */

public class NewConversation {
    /**
     * 当前环信用户名
     */
    private String hunxinId;
    /**
     * 请求车吧用户对应的用户名
     */
    private String cheUserName;
    /**
     * 是否有消息未读取， 0没有消息 1有消息未读取
     */
    private String unreadLabel;
    /**
     * 环信消息
     */
    private EMMessage lastMessage;

    /**
     *车吧用户电话
     */
    private String tel;

    /**
     * 车吧用户头像url
     */
    private String headerPic;

    /**
     * 是否分组，默认false：不是分组
     */
    private boolean isGroup;

    /**
     * 会话中消息的个数
     */
    private int msgCount;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getHeaderPic() {
        return headerPic;
    }

    public void setHeaderPic(String headerPic) {
        this.headerPic = headerPic;
    }

    /**
     * Boolean getter named isGroup, so bean tools see a property called group, matching setGroup.
     */
    public boolean isGroup() {
        return isGroup;
    }

    /**
     * Assigns without this, which works because the parameter is named group, not isGroup.
     */
    public void setGroup(boolean group) {
        isGroup = group;
    }

    public int getMsgCount() {
        return msgCount;
    }

    /**
     * No range check, so a negative count is stored unchanged.
     */
    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public String getHunxinId() {
        return hunxinId;
    }

    public void setHunxinId(String hunxinId) {
        this.hunxinId = hunxinId;
    }

    public String getCheUserName() {
        return cheUserName;
    }

    public void setCheUserName(String cheUserName) {
        this.cheUserName = cheUserName;
    }

    /**
     * Returns the label as a String, so callers compare text rather than test a boolean.
     */
    public String getUnreadLabel() {
        return unreadLabel;
    }

    public void setUnreadLabel(String unreadLabel) {
        this.unreadLabel = unreadLabel;
    }

    public EMMessage getLastMessage() {
        return lastMessage;
    }

    /**
     * Keeps the reference as given; later changes to that EMMessage show through getLastMessage.
     */
    public void setLastMessage(EMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }
}
