/*
 * Maps the string names a web page sends to the native bridge onto a fixed set of event constants,
 * each holding its wire name. Lookup ignores case. An unknown name yields null, and the bridge
 * then does nothing.
 */
package com.seltanix.module.home.webview.jsinterface;

public enum JsEventType {
    CHAT("CHAT"),                   // 联系人
    RE_DEMAND("RE_DEMAND"),         // 重新求购
    RE_SELL("RE_SELL"),             // 重新出售
    VIEW_STORE("VIEW_STORE"),       // 查看店铺
    API_REQUEST("API_REQUEST"),     // 网络请求
    LOAD_INIT_DATA("LOAD_INIT_DATA"),   // 加载初始化需要的数据
    /**
     * SHOW_MENU is the one constant whose wire name differs from its constant name, so the page
     * must send "MENU" (in any case), not "SHOW_MENU".
     */
    SHOW_MENU("MENU"),               // 显示菜单
    LOAD_COMMENT("LOAD_COMMENT"),    // 词条评论列表加载
    ADD_COMMENT("ADD_COMMENT"),      // 添加评论
    DELETE_COMMENT("DELETE_COMMENT"),    // 删除评论
    LOAD_LIKE_LIST("LOAD_LIKE_LIST"),           // 加载喜欢列表
    LIKE("LIKE"),                       // 喜欢
    LOAD_PROXIES("LOAD_PROXIES"),        // 加载车商列表
    VIEW_MATCHED_RESOURCE("VIEW_MATCHED_RESOURCE"), // 查看关联的资源
    UNLIKE("UNLIKE"),                       // 取消喜欢
    ADD_FRIEND("ADD_FRIEND"),           //加为好友
    VIEW_CAR_DETAIL("VIEW_CAR_DETAIL"); //查看车辆详情

    private String value = "";

    private JsEventType(String eventType) {
        this.value = eventType;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Takes a String rather than Object, so it is an overload and not an override of
     * Object.equals, and it compares the wire name case-sensitively.
     */
    public boolean equals(String eventType) {
        return value.equals(eventType);
    }

    /**
     * Compares by wire name. A null argument throws NullPointerException from toString.
     */
    public boolean equals(JsEventType eventType) {
        return equals(eventType.toString());
    }

    /**
     * Scans values() in declaration order and returns the first case-insensitive match: "chat"
     * gives CHAT, "show_menu" gives null, and a null input matches nothing.
     */
    public static JsEventType getEventType(String eventType) {
        JsEventType result = null;
        for (JsEventType item : JsEventType.values()) {
            if (item.toString().equalsIgnoreCase(eventType)) {
                result = item;
                break;
            }
        }
        return result;
    }
}
