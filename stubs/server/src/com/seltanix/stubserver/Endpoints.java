/*
 * Part of the stand-in backend (see StubServer): registers each area's endpoints.
 */
package com.seltanix.stubserver;

public class Endpoints {

    static void registerAll(StubServer s) {
        AuthEndpoints.register(s);
        AppEndpoints.register(s);
        WeiZhangEndpoints.register(s);
        ChatEndpoints.register(s);
        CustomerEndpoints.register(s);
        SocialEndpoints.register(s);
        OrderEndpoints.register(s);
        CarEndpoints.register(s);
        ShopEndpoints.register(s);
        LoanEndpoints.register(s);
        CarSearchEndpoints.register(s);
        CusloanEndpoints.register(s);
        // After OrderEndpoints: the wallet takes the margin's part of refundApply and hands on the rest.
        WalletEndpoints.register(s);
        // Last: the mine area takes over login, set_userinfo, identify/read and the mine tab's figures and hands on.
        MineEndpoints.register(s);
    }
}
