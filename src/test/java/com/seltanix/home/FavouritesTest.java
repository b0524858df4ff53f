/*
 * A single walk-through: another dealer's car is opened from the home list and added to, removed
 * from and re-added to favourites, with each step checked against CarEndpoints.favoriteCars. The
 * car is then shared to the in-app contact list and its dealer is called after confirmation.
 * Finally the mine tab's 关注 screen lists it. startedBy isolates the intent each tap starts.
 */
package com.seltanix.home;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.carsource.CarDetailActivity;
import com.seltanix.activity.home.ContactListActivity;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.mine.MyCollectionActivity;
import com.seltanix.common.entity.Origin;
import com.seltanix.stubserver.CarEndpoints;
import com.seltanix.view.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Another dealer's car from the home list: kept among my favourites, shared with a friend, its dealer called. */
public class FavouritesTest extends CarScreensTest {

    @Test
    public void aCarFromTheHomeListIsKeptSharedAndCalled() {
        logIn();
        String car = publish(SELLER, "丰田", "凯美瑞", "凯美瑞 2018款 2.5G", 189000, "2018-03");
        MainActivity main = HomeTabTest.openMain().get();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.home_list)).getRefreshableView();
        waitUntil(() -> HomeTabTest.cars(list).contains("凯美瑞 2018款 2.5G"));
        // List positions include header views, so the car's index among car rows is shifted by the
        // header count.
        list.performItemClick(null, HomeTabTest.cars(list).indexOf("凯美瑞 2018款 2.5G") + list.getHeaderViewsCount(), 0);
        CarDetailActivity detail = next(CarDetailActivity.class);
        waitUntil(() -> screenText(detail).contains("凯美瑞 2018款 2.5G"));

        // Kept, taken back, kept again.
        detail.findViewById(R.id.other_shoucang_tv).performClick();
        waitForToast("收藏成功");
        // After one tap, the server holds exactly this car id among ME's favourites.
        assertEquals(Collections.singletonList(car), CarEndpoints.of(server).favoriteCars(ME));
        detail.findViewById(R.id.other_shoucang_tv).performClick();
        waitForToast("取消收藏成功");
        assertTrue(CarEndpoints.of(server).favoriteCars(ME).isEmpty());
        // The car is kept a final time so the mine tab's favourites list checked at the end still
        // contains it.
        detail.findViewById(R.id.other_shoucang_tv).performClick();
        waitForToast("收藏成功");

        // Shared with a friend in the app (the fifth target of the share panel).
        detail.findViewById(R.id.base_shared).performClick();
        GridView targets = (GridView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gv_shared);
        // Index 4 is the fifth share target. startedBy drains earlier started intents, so the one
        // returned comes from this tap.
        Intent share = startedBy(() -> targets.performItemClick(null, 4, 4));
        assertEquals(ContactListActivity.class.getName(), share.getComponent().getClassName());
        // The car is handed on as an Origin under a key named after a detail view class, and its
        // id must equal the published car's id.
        assertEquals(car, ((Origin) share.getSerializableExtra("com.seltanix.module.home.webview.DetailViewBaseActivity")).id);

        // Its dealer called, once confirmed.
        detail.findViewById(R.id.other_call_tv).performClick();
        // The tap first shows a confirmation dialog naming the seller's phone number; no call
        // starts yet.
        assertEquals("确定拨打电话:" + SELLER, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_alert_message)).getText().toString());
        // Only the confirm button starts the ACTION_CALL intent, with a tel: URI for the seller.
        Intent call = startedBy(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick());
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + SELLER, call.getDataString());

        // The mine tab's 关注 lists it.
        main.findViewById(R.id.main_tab_mine).performClick();
        // The mine tab's views exist only once its fragment is attached, hence the wait before
        // tapping 关注.
        waitUntil(() -> main.findViewById(R.id.mine_item_guanzhu_tv) != null);
        main.findViewById(R.id.mine_item_guanzhu_tv).performClick();
        MyCollectionActivity favourites = next(MyCollectionActivity.class);
        waitUntil(() -> screenText(favourites).contains("凯美瑞 2018款 2.5G"));
    }
}
