package com.seltanix.mine;

import com.google.gson.JsonObject;
import com.seltanix.AppTest;
import com.seltanix.R;
import com.seltanix.activity.communicate.db.DbOpenHelper;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.stubserver.CarEndpoints;
import com.seltanix.stubserver.MineEndpoints;
import com.seltanix.stubserver.Store;

import org.junit.After;
import org.robolectric.Robolectric;


/**
 * Base of the mine-tab tests: dealers registered on the stub server, the app logged in as one of
 * them on its mine tab, and other dealers' phones calling the server.
 */
public abstract class MineTest extends AppTest {

    static MineEndpoints mine() {
        return MineEndpoints.of(server);
    }

    /** Logs the app in as the user and opens the main screen's mine tab. */
    static MainActivity mineTab(Store.User me) {
        logIn(me.tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        waitUntil(() -> main.findViewById(R.id.mine_item_guanzhu_tv) != null);
        return main;
    }

    /** A car on sale of the owner, as the publish screen posts it. */
    static String publishCar(Store.User owner, String model, int price) {
        JsonObject car = new JsonObject();
        car.addProperty("model_name", model);
        car.addProperty("price", String.valueOf(price));
        car.addProperty("miles", "30000");
        car.addProperty("regist_date", "2016-06");
        return CarEndpoints.of(server).publish(server, owner, car);
    }

    @After
    public void closeDb() {
        DbOpenHelper.getInstance(null).closeDB();
    }
}
