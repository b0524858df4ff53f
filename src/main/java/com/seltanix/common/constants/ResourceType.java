package com.seltanix.common.constants;

/**
 * Kind of resource: a car source (origin) or a demand (求购). The code is sent to the server as
 * resourceCategory and passed between screens as the "resourceType" extra.
 */
public enum ResourceType {
    ORIGIN(1), DEMAND(2);

    private final int code;

    ResourceType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns null for a code that names no type.
     */
    public static ResourceType getResourceType(int code) {
        for (ResourceType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
