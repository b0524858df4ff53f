package com.seltanix.common.constants;

import com.easemob.chat.EMMessage;

/**
 * Type of a text chat message, read from its "message_type" attribute (0 for plain text).
 */
public enum CjjMessageType {
    TEXT(0, "文本");

    private final int code;
    private final String name;

    CjjMessageType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null when the message names a type this version does not know.
     */
    public static CjjMessageType getCjjMessageType(EMMessage message) {
        int code = message.getIntAttribute("message_type", 0);
        for (CjjMessageType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
