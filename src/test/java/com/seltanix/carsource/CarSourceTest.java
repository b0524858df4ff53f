package com.seltanix.carsource;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.seltanix.AppTest;
import com.seltanix.activity.communicate.db.DbOpenHelper;
import com.seltanix.stubserver.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the car search, publishing and car tool tests: users registered on the stub server, the
 * app logged in as one of them, and cars that other users publish from their own phones.
 */
public abstract class CarSourceTest extends AppTest {

    /**
     * A car that another user publishes from their phone, as the publish screen posts it (prices
     * in yuan, the model's brand, series and city as the pickers give them); its id.
     */
    static String publishAs(Store.User u, String brandId, String brand, String seriesId, String series, String model,
                            String cityId, String city, int price, String... images) throws Exception {
        JSONObject car = new JSONObject()
                .put("brand_id", brandId).put("brand_name", brand).put("series_id", seriesId).put("series_name", series)
                .put("model_name", model).put("city_id", cityId).put("city_name", city).put("price", price)
                .put("miles", 35000).put("regist_date", "2016-05").put("gear_id", "3").put("emission_id", "5")
                .put("color_id", "2").put("descriptions", "一手车，4S店保养，无事故无泡水")
                .put("images", new JSONArray(Arrays.asList(images))).put("thumbs", new JSONArray(Arrays.asList(images)));
        String answer = asUser(u, "POST", "/api/3.0/origins/create", car.toString());
        JSONObject result = new JSONObject(answer);
        assertEquals(answer, 0, result.getInt("code"));
        return result.getJSONObject("data").getString("originId");
    }

    /** Taps the row of a list whose item's text (toString or name) is shown as the given text. */
    public static void clickRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (findText(row, text) != null) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The screen that the activity started last (not yet shown). */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Hands what a picker screen returned back to the screen that asked for it. */
    static void returnResult(Activity from, Activity picker) {
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @After
    public void closeDb() {
        DbOpenHelper.getInstance(null).closeDB();
    }
}
