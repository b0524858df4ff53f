/*
 * Maps the server's integer friend-status codes to states, each carrying the text the adapter
 * shows under a request.
 */
package com.seltanix.activity.friend;

/**
 * 新的朋友列表状态枚举
 */
public enum NewFriendStatus {

    UNADD(3, "手机联系人"),  // 手机联系人(未添加）
    ADDING(2, "手机联系人"),   // 等待验证(好友申请)
    ADDING2(4, "请求添加你为好友"),  // 同意（或拒绝）
    ADDED(1, "请求添加你为好友");   // 已经添加

    // 状态码
    private int code;
    // 状态初始描述(显示给用户的)
    private String desc;

    NewFriendStatus(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 通过code值获取枚举中的st,方便转换
     */
    public static NewFriendStatus intToSingleStatus(Integer code) {
        // Scans all four values in order and returns null when no code matches; code is unboxed,
        // so it must not be null.
        for (NewFriendStatus s : NewFriendStatus.values()) {
            if (s.getCode() == code.intValue()) {
                return s;
            }
        }
        return null;
    }
}
