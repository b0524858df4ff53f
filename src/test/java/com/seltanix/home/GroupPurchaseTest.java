/*
 * Tests for 一租代购 opened from the home header, using rent offers and posters seeded into
 * CarEndpoints' lists. Access depends on two fields of the stored user, identify_lever 2 and
 * dealership_identify 1, which are set before logging in so the app's cached user info carries
 * them. The first test goes from the certification tip to the list, search and detail. The second
 * drives the list activity's lifecycle step by step, so the server's answers arrive before the
 * screen is shown.
 */
package com.seltanix.home;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seltanix.R;
import com.seltanix.activity.fragment.YiZuDaiGouActivity;
import com.seltanix.activity.fragment.YzdgDetailActivity;
import com.seltanix.activity.fragment.YzdgPosterActivity;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.stubserver.CarEndpoints;
import com.seltanix.stubserver.Store;
import com.seltanix.view.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/** 一租代购 from the home header: only for dealers with both certifications. */
public class GroupPurchaseTest extends CarScreensTest {

    @Test
    public void aCertifiedDealerBrowsesTheRentOffers() {
        // One rent offer, with its price fields, an image and a single config entry that the
        // detail screen later shows.
        JsonObject rent = new JsonObject();
        rent.addProperty("id", 77);
        rent.addProperty("brand_id", 9);
        rent.addProperty("brand_name", "丰田");
        rent.addProperty("series_name", "卡罗拉");
        rent.addProperty("model_name", "2018款 1.2T 先锋版");
        rent.addProperty("guide_price", 12.98);
        rent.addProperty("down_payment", 1.5);
        rent.addProperty("monthly_rent", 2380);
        rent.addProperty("deadline", 36);
        JsonArray images = new JsonArray();
        images.add("http://127.0.0.1/none.jpg");
        rent.add("images", images);
        JsonArray config = new JsonArray();
        JsonObject gear = new JsonObject();
        gear.addProperty("key", "变速箱");
        gear.addProperty("value", "CVT无级变速");
        config.add(gear);
        rent.add("car_config", config);
        // The offer is added to the stub server's list, which the list endpoint serves.
        CarEndpoints.of(server).rents.add(rent);

        // Not certified yet: a tip instead of the list.
        logIn();
        MainActivity main = HomeTabTest.openMain().get();
        main.findViewById(R.id.home_yzdg_ll).performClick();
        // Without both certifications the tap shows a tip dialog and opens no list.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The certification fields are changed on the server's user. Logging in again makes the
        // app fetch the updated info.
        Store.User me = user(ME);
        me.identify_lever = 2;
        me.dealership_identify = 1;
        logIn();
        // The tap is checked only after AuthManager's cached user info shows level 2; otherwise
        // the old state would show the tip again.
        waitUntil(() -> AuthManager.instance.getUserInfo().identify_lever == 2);
        main.findViewById(R.id.home_yzdg_ll).performClick();
        YiZuDaiGouActivity list = next(YiZuDaiGouActivity.class);
        waitUntil(() -> screenText(list).contains("卡罗拉"));
        assertTrue(screenText(list).contains("月供2380元"));

        // A search that finds nothing empties the list, and the next one that finds the offer shows it.
        EditText search = (EditText) list.findViewById(R.id.et_search);
        search.setText("宝马");
        // The keyboard's search action is simulated, which is what starts the search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search for 宝马 finds nothing, so the offer's monthly rent must disappear from the
        // screen.
        waitUntil(() -> !screenText(list).contains("月供2380元"));
        search.setText("卡罗拉");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> screenText(list).contains("月供2380元"));

        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.refreshlist)).getRefreshableView();
        rows.performItemClick(null, 0, 0);
        YzdgDetailActivity detail = next(YzdgDetailActivity.class);
        waitUntil(() -> screenText(detail).contains("CVT无级变速"));
        // The detail joins monthly_rent 2380 and deadline 36 into one line.
        assertTrue(screenText(detail).contains("月供2380元，36期"));
    }

    @Test
    public void thePostersOpenWhenTheirAnswerCameBeforeTheListShowed() {
        JsonObject poster = new JsonObject();
        poster.addProperty("id", 5);
        poster.addProperty("name", "春季团购");
        poster.addProperty("link", "http://127.0.0.1/poster5.jpg");
        CarEndpoints.of(server).posters.add(poster);
        Store.User me = newUser("钱七");
        me.identify_lever = 2;
        me.dealership_identify = 1;
        logIn(me.tel);
        MainActivity main = HomeTabTest.openMain().get();

        // A slow phone: the server answers before the 一租代购 list is shown.
        ActivityController<YiZuDaiGouActivity> opening = Robolectric.buildActivity(YiZuDaiGouActivity.class,
                startedBy(() -> main.findViewById(R.id.home_yzdg_ll).performClick())).create();
        ListView rows = ((PullToRefreshListView) opening.get().findViewById(R.id.refreshlist)).getRefreshableView();
        // The wait ends once data rows exist beyond the headers and footers, or the list has been
        // hidden. Either way the answer has been handled.
        waitUntil(() -> rows.getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount()
                || opening.get().findViewById(R.id.refreshlist).getVisibility() == View.GONE);
        // The remaining lifecycle steps run after the answer, as on a slow phone.
        YiZuDaiGouActivity list = opening.start().postCreate(null).resume().visible().get();

        // 推广海报 hands the operator's posters on, once their answer has come.
        Intent[] posters = new Intent[1];
        // The tap is repeated until the intent carries a non-null poster extra. The one-element
        // array lets the lambda keep the last intent.
        waitUntil(() -> (posters[0] = startedBy(() -> list.findViewById(R.id.haibao_rl).performClick())).hasExtra("poster")
                && posters[0].getSerializableExtra("poster") != null);
        YzdgPosterActivity shown = Robolectric.buildActivity(YzdgPosterActivity.class, posters[0]).setup().get();
        assertTrue(screenText(shown).contains("海报定制"));
    }
}
