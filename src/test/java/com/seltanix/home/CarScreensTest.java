package com.seltanix.home;

import com.google.gson.JsonObject;
import com.seltanix.AppTest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.seltanix.stubserver.CarEndpoints;
import com.seltanix.stubserver.Store;

/** Logs a dealer in through AuthUtils and lets other dealers publish cars on the stub server. */
public abstract class CarScreensTest extends AppTest {

    static final String ME = "13800000040";
    static final String SELLER = "13800000041";
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

    static Store.User user(String tel) {
        Store.User u = server.store.users.computeIfAbsent(tel, k -> new Store.User());
        u.id = tel.substring(7);
        u.tel = tel;
        u.name = "车商" + u.id;
        u.password = MD5_123456;
        return u;
    }

    static Store.User logIn() {
        Store.User me = user(ME);
        AuthUtils.loginCjj(ME, MD5_123456, new APIRequestListener(null) {
            @Override
            public void onSuccess(APIResult apiResult) {
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
            }
        });
        waitUntil(() -> AuthManager.instance.isCjjLogged());
        return me;
    }

    /** A car on sale as the publish screen posts it, with the names the catalogue gives its ids. */
    static String publish(String tel, String brand, String series, String model, int price, String registDate) {
        JsonObject car = new JsonObject();
        car.addProperty("brand_id", String.valueOf(brand.hashCode() & 0xff));
        car.addProperty("series_id", String.valueOf(series.hashCode() & 0xffff));
        car.addProperty("brand_name", brand);
        car.addProperty("series_name", series);
        car.addProperty("model_name", model);
        car.addProperty("price", String.valueOf(price));
        car.addProperty("miles", "30000");
        car.addProperty("regist_date", registDate);
        car.addProperty("city_id", "");
        return CarEndpoints.of(server).publish(server, user(tel), car);
    }
}
