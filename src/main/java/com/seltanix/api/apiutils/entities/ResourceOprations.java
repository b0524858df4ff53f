/*
 * Lists the state changes a resource service can request. Each constant pairs a numeric code, the
 * URL path segment, and the method code passed to APIRequest.request.
 */
package com.seltanix.api.apiutils.entities;

public enum ResourceOprations {
    OFFLINE(0, "offline", 2),
    ONLINE(1, "online", 2),
    /**
     * DELETE is the only constant with method code 3; the other three use 2.
     */
    DELETE(2, "delete", 3),
    UPDATE(3, "update", 2);

    int code;
    String name;
    // HTTP method code passed to APIRequest.request
    int method;

    ResourceOprations(int code, String name, int method) {
        this.code = code;
        this.name = name;
        this.method = method;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getMethod() {
        return method;
    }
}
