/*
 * Part of the stand-in backend (see StubServer): registers each area's endpoints.
 */
package com.seltanix.stubserver;

public class Endpoints {

    static void registerAll(StubServer s) {
        AuthEndpoints.register(s);
        AppEndpoints.register(s);
        WeiZhangEndpoints.register(s);
    }
}
