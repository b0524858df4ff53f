/*
 * Checks a logged-in dealer's stock screens in Robolectric against the stub server, which is
 * reached through the inherited server field. Each test makes a user and logs in, publishes cars,
 * then opens the stock screen from the home header. It then walks screen to screen with next(...),
 * so the steps must run in the order written. Results come back from the server asynchronously, so
 * waitUntil polls for them before any assertion reads the screen. The checks cover search filters,
 * clearing expired cars, multi-picture sharing, pull-to-refresh footers and the payment screen.
 */
package com.seltanix.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seltanix.R;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.home.SeachMyShopCarActivity;
import com.seltanix.activity.home.carmgr.MineCarMgrActivity;
import com.seltanix.activity.mine.MutilShareActivity;
import com.seltanix.stubserver.CarEndpoints;
import com.seltanix.stubserver.Store;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.widget.MyDialogLeftGravity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My stock (库存) from the home header: my cars on sale, not the other dealers', a search in it, refreshes, clearing; sharing my cars. */
public class MyCarsTest extends CarScreensTest {

    /** The latest dialog shows the text. */
    private static boolean dialogShows(String text) {
        // getLatestDialog is null until some dialog has been shown, so the null check lets a
        // waitUntil poll keep going instead of throwing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The whole decor view is searched, so the text counts wherever it sits in the dialog's
        // window.
        return dialog != null && findText(dialog.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void myStockListsMyCarsOnSale() {
        Store.User me = newUser("李库存");
        // These fields are set on the stub server's stored record, not in the app, to make this
        // user the real-name dealer that the refresh check below relies on.
        me.real_name = "李库存";
        me.identify_lever = 1;
        logIn(me.tel);
        publish(me.tel, "本田", "雅阁", "雅阁 2017款 我的车", 168000, "2017-04");
        // The other seller's car is the control: the stock list and the search below must both
        // leave it out.
        publish(SELLER, "本田", "思域", "思域 2018款 别人的车", 128000, "2018-04");
        MainActivity main = HomeTabTest.openMain().get();
        main.findViewById(R.id.home_rongzi_ll).performClick();
        MineCarMgrActivity stock = next(MineCarMgrActivity.class);
        // The absence check runs only after my own car has appeared; on an empty, still-loading
        // list it would pass for the wrong reason.
        waitUntil(() -> screenText(stock).contains("雅阁 2017款 我的车"));
        assertFalse(screenText(stock).contains("思域 2018款 别人的车"));
        // The full screen text is the assertion message, so a failure shows what the stock screen
        // actually held.
        assertTrue(screenText(stock), screenText(stock).contains("库龄0天"));

        // 刷新置顶: a real-name dealer has one a day. A tap before the row has read my certification leaves it to the server.
        stock.findViewById(R.id.tv_totop).performClick();
        // The dialog must report zero refreshes left for today.
        waitUntil(() -> dialogShows("今日还有0次刷新机会"));

        // A price range in my stock: the lower bound above the upper one is refused.
        stock.findViewById(R.id.carmgr_search_view).performClick();
        SeachMyShopCarActivity search = next(SeachMyShopCarActivity.class);
        search.findViewById(R.id.new_price).performClick();
        // The price filter opens as a popup window, not a dialog, so it is fetched through the
        // application shadow's latest popup.
        View prices = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) prices.findViewById(R.id.minprice)).setText("20");
        ((EditText) prices.findViewById(R.id.maxprice)).setText("10");
        prices.findViewById(R.id.seach_tv).performClick();
        // With min 20 above max 10 the search is refused with this toast and the popup stays open,
        // so the same content view is reused for the valid range 10 to 20.
        waitForToast("数据不合法");
        ((EditText) prices.findViewById(R.id.minprice)).setText("10");
        ((EditText) prices.findViewById(R.id.maxprice)).setText("20");
        prices.findViewById(R.id.seach_tv).performClick();
        // PullToRefreshListView wraps a ListView; getRefreshableView returns that inner list,
        // which HomeTabTest.cars reads.
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.list_search_car)).getRefreshableView();
        waitUntil(() -> HomeTabTest.cars(found).contains("雅阁 2017款 我的车"));
        assertFalse(HomeTabTest.cars(found).contains("思域 2018款 别人的车"));
    }

    @Test
    public void oneTapClearsMyExpiredCars() {
        Store.User me = newUser("周过期");
        logIn(me.tel);
        // The car is expired on the server before the stock screen opens, so the first count the
        // tabs show already includes it.
        CarEndpoints.of(server).expire(publish(me.tel, "本田", "飞度", "飞度 过期的车", 58000, "2015-04"));
        MainActivity main = HomeTabTest.openMain().get();
        main.findViewById(R.id.home_rongzi_ll).performClick();
        MineCarMgrActivity stock = next(MineCarMgrActivity.class);
        TabLayout tabs = (TabLayout) stock.findViewById(R.id.mine_car_mgr_tabs);
        // Tabs are built only when the counts arrive, so the poll waits for all five. Each label
        // is the count, a newline, then the name, and index 3 is 已过期 holding one car.
        waitUntil(() -> tabs.getTabCount() == 5 && "1\n已过期".contentEquals(tabs.getTabAt(3).getText()));
        tabs.getTabAt(3).select();
        // On the expired tab the title bar's right button asks for confirmation; btn_sure of that
        // dialog accepts the clearing.
        stock.findViewById(R.id.titlebar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // The count falling from 1 to 0 shows that the tabs were rebuilt from fresh server counts
        // after the clearing.
        waitUntil(() -> tabs.getTabCount() == 5 && "0\n已过期".contentEquals(tabs.getTabAt(3).getText()));
    }

    @Test
    public void twoOfMyCarsAreSharedTogether() {
        Store.User me = newUser("王分享");
        logIn(me.tel);
        for (String model : new String[]{"飞度 分享一", "飞度 分享二"}) {
            // Each car is built as raw JSON and goes through CarEndpoints directly rather than the
            // publish helper, so that it carries an image URL on the stub server.
            JsonObject car = new JsonObject();
            car.addProperty("model_name", model);
            car.addProperty("price", "60000");
            JsonArray images = new JsonArray();
            // model.hashCode() gives each car its own file name, so the two pictures stay
            // distinct.
            images.add(server.host() + "/files/" + model.hashCode() + ".jpg");
            car.add("images", images);
            CarEndpoints.of(server).publish(server, me, car);
        }
        // MainActivity is built directly here rather than through HomeTabTest.openMain.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // The mine grid exists only once the mine tab's fragment is shown, and has children only
        // after its adapter is laid out; both must hold before position 0 is clicked.
        waitUntil(() -> main.findViewById(R.id.mine_item_gridview) != null
                && ((GridView) main.findViewById(R.id.mine_item_gridview)).getChildCount() > 0);
        GridView tools = (GridView) main.findViewById(R.id.mine_item_gridview);
        tools.performItemClick(tools.getChildAt(0), 0, 0);   // 多图分享

        MutilShareActivity share = next(MutilShareActivity.class);
        ListView cars = ((PullToRefreshListView) share.findViewById(R.id.pl_mine_carstatus)).getRefreshableView();
        // A count of 2 means both published cars reached the share list.
        waitUntil(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 2);
        // Clicks with a null view and positions 0 and 1 select both cars for one share.
        cars.performItemClick(null, 0, 0);
        cars.performItemClick(null, 1, 0);
        share.findViewById(R.id.share_btn).performClick();
        // The shop's short link goes with the text, then the two cars' pictures to WeChat's timeline.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MyDialogLeftGravity);
        String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_alert_message)).getText().toString();
        // The shop link in the dialog must point at the stub server's /s/ path.
        assertTrue(text, text.contains("【网店地址】" + server.host() + "/s/"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // A one-element array lets the polling lambda hand the matching intent back out, because a
        // lambda cannot assign a local.
        Intent[] sent = new Intent[1];
        // Each getNextStartedActivity call takes one started intent off the queue, so other
        // intents are dropped until a SEND_MULTIPLE one comes up.
        waitUntil(() -> (sent[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_SEND_MULTIPLE.equals(sent[0].getAction()));
        // Two streams, one picture per car.
        assertEquals(2, sent[0].getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // The shared text must carry the user's name as given to newUser.
        assertTrue(sent[0].getStringExtra(Intent.EXTRA_TEXT).contains("王分享"));
    }

    @Test
    public void clearedFiltersNoLongerNarrowTheSearchInMyStock() {
        Store.User me = newUser("钱清空");
        logIn(me.tel);
        publish(me.tel, "本田", "雅阁", "雅阁 没填颜色", 168000, "2017-04");
        MainActivity main = HomeTabTest.openMain().get();
        main.findViewById(R.id.home_rongzi_ll).performClick();
        // The search screen is opened from the stock screen's search view, so it searches my stock
        // only.
        next(MineCarMgrActivity.class).findViewById(R.id.carmgr_search_view).performClick();
        SeachMyShopCarActivity search = next(SeachMyShopCarActivity.class);
        // 更多: a colour picked, then 清空 and 完成; the search asks for no colour.
        search.findViewById(R.id.new_more).performClick();
        View more = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        more.findViewById(R.id.inc_color).performClick();
        ((ListView) more.findViewById(R.id.more_list)).performItemClick(null, 0, 0);
        more.findViewById(R.id.btn_back_clear).performClick();
        more.findViewById(R.id.btn_back_finish).performClick();
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.list_search_car)).getRefreshableView();
        // The car was published with no colour, so it shows only if the search sends no colour
        // after the clearing.
        waitUntil(() -> HomeTabTest.cars(found).contains("雅阁 没填颜色"));
    }

    @Test
    public void refreshingAShortStockListKeepsOneFooter() {
        Store.User me = newUser("孙刷新");
        logIn(me.tel);
        // Four cars make a list short enough to fit with a single footer.
        for (int i = 1; i <= 4; i++) {
            publish(me.tel, "本田", "飞度", "飞度 第" + i + "台", 58000, "2016-04");
        }
        MainActivity main = HomeTabTest.openMain().get();
        main.findViewById(R.id.home_rongzi_ll).performClick();
        MineCarMgrActivity stock = next(MineCarMgrActivity.class);
        // The tabs and their lists are made when the stock counts come in.
        waitUntil(() -> stock.findViewById(R.id.listview_mine_carstatus) != null);
        PullToRefreshListView pull = (PullToRefreshListView) stock.findViewById(R.id.listview_mine_carstatus);
        // The baseline is one footer before any refresh.
        waitUntil(() -> pull.getRefreshableView().getFooterViewsCount() == 1);
        drag(pull, 100, 1200);   // 下拉刷新
        // The drag must put the view into the refreshing state, which is checked right away before
        // it ends.
        assertTrue(pull.isPullRefreshing());
        waitUntil(() -> !pull.isPullRefreshing());
        // After the refresh ends the footer count must still be 1; a refresh must not stack
        // another footer.
        assertEquals(1, pull.getRefreshableView().getFooterViewsCount());
    }

    @Test
    public void takingPaymentNamesTheCarOfItsRow() {
        Store.User me = newUser("赵收款");
        logIn(me.tel);
        publish(me.tel, "本田", "雅阁", "雅阁 先上架", 168000, "2017-04");
        publish(me.tel, "本田", "思域", "思域 后上架", 128000, "2018-04");
        MainActivity main = HomeTabTest.openMain().get();
        main.findViewById(R.id.home_rongzi_ll).performClick();
        MineCarMgrActivity stock = next(MineCarMgrActivity.class);
        // The tabs and their lists are made when the stock counts come in.
        waitUntil(() -> stock.findViewById(R.id.listview_mine_carstatus) != null);
        ListView rows = ((PullToRefreshListView) stock.findViewById(R.id.listview_mine_carstatus)).getRefreshableView();
        // Both rows must be laid out before one is picked, because getChildAt reads drawn views
        // only.
        waitUntil(() -> rows.getChildCount() == 2);
        // 管理 of the first row, then 收款: the payment screen gets that row's car, not the row drawn last.
        View first = rows.getChildAt(0);
        first.findViewById(R.id.tv_ope_4).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // startedBy gives back the intent that tapping 收款 on the sheet starts.
        Intent paying = startedBy(() -> findText(sheet, "收款").performClick());
        // The car_name extra must equal the brand-name text shown in the row that was tapped.
        assertEquals(((TextView) first.findViewById(R.id.tv_newseach_brandname)).getText().toString(), paying.getStringExtra("car_name"));
    }
}
