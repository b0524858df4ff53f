package com.seltanix.home;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.seltanix.AppTest;
import com.seltanix.stubserver.CarEndpoints;
import com.seltanix.stubserver.Store;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Logs a dealer in through the app and lets other dealers publish cars on the stub server. */
public abstract class CarScreensTest extends AppTest {

    static final String ME = "13800000040";
    static final String SELLER = "13800000041";

    /** A dealer signed up through the server's endpoints. */
    static Store.User user(String tel) {
        if (!server.store.users.containsKey(tel)) {
            signUp(tel, "123456");
        }
        return server.store.users.get(tel);
    }

    static Store.User logIn() {
        logIn(ME);
        return user(ME);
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

    /** What the step starts (a screen or another app), the screens started before it passed over. */
    static Intent startedBy(Runnable step) {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        step.run();
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
