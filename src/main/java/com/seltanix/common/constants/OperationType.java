package com.seltanix.common.constants;

/**
 * What the publish screens do with a car source or demand. The code travels as an int extra
 * under {@link #key}; RE_PUBLISH (帮卖/代卖 of someone else's resource) is 0.
 */
public enum OperationType {
    RE_PUBLISH(0), PUBLISH(1), EDIT(2);

    public static final String key = "operation_type";

    private final int code;

    OperationType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Unknown codes mean a new publish.
     */
    public static OperationType code2Type(int code) {
        for (OperationType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return PUBLISH;
    }
}
