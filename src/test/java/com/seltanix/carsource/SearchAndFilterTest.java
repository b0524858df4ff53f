/*
 * Drives the home tab's search screen, its result list and the filter screens against the stub
 * server. Cars are published by one user and browsed while logged in as another. Screens are
 * chained by taking the intent the last click started and building the expected activity from it.
 * Picked values travel back through returnResult, so each step relies on the previous click having
 * opened exactly the expected screen. The result list is read from its adapter rows, and the
 * filter screen is read from its shown text.
 */
package com.seltanix.carsource;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.seltanix.R;
import com.seltanix.activity.carsearch.CarFilterActivity;
import com.seltanix.activity.carsearch.CarFilterListActivity;
import com.seltanix.activity.carsearch.CarFilterSelModelActivity;
import com.seltanix.activity.carsearch.CarSearchActivity;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.stubserver.Store;
import com.seltanix.view.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's search, its result list, and the filter screen that narrows the list. */
public class SearchAndFilterTest extends CarSourceTest {

    /**
     * Trim names of the two published cars. The result list is checked by these model_name values,
     * so they must stay distinct.
     */
    private static final String SAGITAR = "2017款 1.6L 自动舒适型";
    private static final String COROLLA = "2017款 1.2T CVT GL";


    /**
     * Builds the screen that the last click started, from that same intent, so it receives the
     * caller's extras. The name check fails at once if the click opened some other screen.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen) {
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The models of the cars the result list holds, in its order. */
    private static List<String> cars(CarFilterListActivity list) {
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.newseach_refreshlist)).getRefreshableView();
        List<String> models = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows of other types are skipped, so index 0 of the returned list is the first car,
            // not the first row.
            if (rows.getItemAtPosition(i) instanceof MainOrigin) {
                models.add(((MainOrigin) rows.getItemAtPosition(i)).origin.model_name);
            }
        }
        return models;
    }

    @Test
    public void searchFindsTheCarAndTheFilterNarrowsTheList() throws Exception {
        Store.User seller = newUser("孙八");
        // The two cars differ in brand, series and city, so a filter on either brand or series
        // separates them.
        publishAs(seller, "7", "大众", "701", "速腾", SAGITAR, "22", "杭州", 125000);
        publishAs(seller, "8", "丰田", "801", "卡罗拉", COROLLA, "52", "成都", 98000);
        logIn(newUser("周九").tel);
        CarSearchActivity search = Robolectric.buildActivity(CarSearchActivity.class, new Intent()).setup().get();
        waitUntil(() -> screenText(search).contains("卡罗拉"));  // hot words: the series on sale

        ((EditText) search.findViewById(R.id.carsearch_edit)).setText("速腾");
        ListView suggestions = (ListView) search.findViewById(R.id.car_search_list);
        // Suggestions appear after the text change, so this waits for exactly one before clicking
        // it.
        waitUntil(() -> suggestions.getAdapter() != null && suggestions.getCount() == 1);
        clickRow(suggestions, "大众 速腾");
        CarFilterListActivity list = next(CarFilterListActivity.class);
        // Waiting for the second car as well means the list has loaded before its order is
        // checked.
        waitUntil(() -> cars(list).contains(COROLLA));
        assertEquals(SAGITAR, cars(list).get(0));  // the match, then the other cars on sale

        // 筛选: brand and series from the filter screen; it counts the cars before showing them.
        list.findViewById(R.id.titlebar_right).performClick();
        CarFilterActivity filter = open(CarFilterActivity.class);
        filter.findViewById(R.id.car_filter_model).performClick();
        CarFilterSelModelActivity models = open(CarFilterSelModelActivity.class);
        clickRow((ListView) models.findViewById(R.id.carmodel1), "丰田");
        clickRow((ListView) models.findViewById(R.id.carmodel2), "卡罗拉");
        // The brand and series picked on the selection screen come back to the filter screen as
        // its activity result.
        returnResult(filter, models);
        waitUntil(() -> screenText(filter).contains("共1辆车源符合条件"));
        assertTrue(screenText(filter).contains("丰田卡罗拉"));

        filter.findViewById(R.id.car_filter_show_tv).performClick();
        returnResult(list, filter);
        // Shown on the list, the filter puts the matching car first. Emptiness is tested first so
        // get(0) cannot throw while the list reloads.
        waitUntil(() -> !cars(list).isEmpty() && COROLLA.equals(cars(list).get(0)));
    }

    /** Words that have no suggestion, searched from the keyboard after words that had one. */
    @Test
    public void keyboardSearchTakesTheTypedWordsWhenNothingIsSuggested() throws Exception {
        publishAs(newUser("孙八"), "7", "大众", "701", "速腾", SAGITAR, "22", "杭州", 125000);
        logIn(newUser("周九").tel);
        CarSearchActivity search = Robolectric.buildActivity(CarSearchActivity.class, new Intent()).setup().get();
        EditText words = (EditText) search.findViewById(R.id.carsearch_edit);
        ListView suggestions = (ListView) search.findViewById(R.id.car_search_list);
        words.setText("速腾");
        // The first wait proves suggestions work for a known series. The empty list after the
        // longer text is therefore due to the words, not to loading.
        waitUntil(() -> suggestions.getCount() == 1);
        words.setText("速腾GLI");
        waitUntil(() -> suggestions.getCount() == 0);
        // Searching from the keyboard with no suggestion starts the list with the raw typed text
        // as keyname and no series id.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent searched = started();
        assertEquals("速腾GLI", searched.getStringExtra("keyname"));
        assertNull(searched.getStringExtra("seriesId"));
    }

    @Test
    public void anotherBrandAloneDropsTheSeriesPickedBefore() throws Exception {
        // The only published car belongs to a different brand from the one first picked. The first
        // filter therefore matches 0 cars, and this brand alone matches 1.
        publishAs(newUser("孙八"), "12", "特斯拉", "1201", "Model S", "2017款 75D", "22", "杭州", 650000);
        logIn(newUser("周九").tel);
        CarFilterActivity filter = Robolectric.buildActivity(CarFilterActivity.class, new Intent()).setup().get();
        filter.findViewById(R.id.car_filter_model).performClick();
        CarFilterSelModelActivity models = open(CarFilterSelModelActivity.class);
        clickRow((ListView) models.findViewById(R.id.carmodel1), "沃尔沃");
        clickRow((ListView) models.findViewById(R.id.carmodel2), "沃尔沃S60L");
        returnResult(filter, models);
        waitUntil(() -> screenText(filter).contains("共0辆车源符合条件"));

        // 特斯拉 alone (完成) drops the 沃尔沃 series.
        filter.findViewById(R.id.car_filter_model).performClick();
        CarFilterSelModelActivity brands = open(CarFilterSelModelActivity.class);
        clickRow((ListView) brands.findViewById(R.id.carmodel1), "特斯拉");
        // Finishing with only a brand clicked returns no series, and that must replace the series
        // from the first pick rather than keep it.
        brands.findViewById(R.id.back_finish).performClick();
        returnResult(filter, brands);
        waitUntil(() -> screenText(filter).contains("共1辆车源符合条件"));
    }

    @Test
    public void lowestPriceAboveHighestIsRefused() {
        logIn(newUser("吴用").tel);
        CarFilterActivity filter = Robolectric.buildActivity(CarFilterActivity.class, new Intent()).setup().get();
        filter.findViewById(R.id.car_filter_price).performClick();
        ListView prices = (ListView) filter.findViewById(R.id.more_list);
        View custom = prices.getAdapter().getView(0, null, prices);  // the own-range header above the prices
        ((EditText) custom.findViewById(R.id.price_start_edit)).setText("20");
        ((EditText) custom.findViewById(R.id.price_end_edit)).setText("10");
        // A lowest price of 20 above a highest of 10 is refused with a toast instead of being
        // applied.
        custom.findViewById(R.id.price_sure_tv).performClick();
        waitForToast("数据不合法");
    }

    /** 重置 after a city was picked: 所在地 shows 不限, and 查看车源 with nothing chosen hands back no city. */
    @Test
    public void resetDropsTheCityPicked() {
        logIn(newUser("吴用").tel);
        CarFilterActivity filter = Robolectric.buildActivity(CarFilterActivity.class, new Intent()).setup().get();
        filter.findViewById(R.id.car_filter_area).performClick();
        CityListActivity cities = open(CityListActivity.class);
        findText(cities.findViewById(R.id.seachcar_showcity), "成都").performClick();
        // The picked city comes back and is shown on the filter screen before the reset.
        returnResult(filter, cities);
        assertTrue(screenText(filter).contains("成都"));

        // titlebar_right resets the filter here. After it, showing cars finishes the screen
        // without setting any result, so the caller gets no city.
        filter.findViewById(R.id.titlebar_right).performClick();
        filter.findViewById(R.id.car_filter_show_tv).performClick();
        assertTrue(filter.isFinishing());
        assertNull(shadowOf(filter).getResultIntent());
    }
}
