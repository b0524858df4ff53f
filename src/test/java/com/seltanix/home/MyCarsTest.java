package com.seltanix.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.seltanix.R;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.home.SeachMyShopCarActivity;
import com.seltanix.activity.home.carmgr.MineCarMgrActivity;
import com.seltanix.view.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertFalse;

/** My stock (库存) from the home header: my cars on sale, not the other dealers', and a search in it. */
public class MyCarsTest extends CarScreensTest {

    @Test
    public void myStockListsMyCarsOnSale() {
        logIn();
        publish(ME, "本田", "雅阁", "雅阁 2017款 我的车", 168000, "2017-04");
        publish(SELLER, "本田", "思域", "思域 2018款 别人的车", 128000, "2018-04");
        MainActivity main = HomeTabTest.openMain().get();
        main.findViewById(R.id.home_rongzi_ll).performClick();
        MineCarMgrActivity stock = next(MineCarMgrActivity.class);
        waitUntil(() -> screenText(stock).contains("雅阁 2017款 我的车"));
        assertFalse(screenText(stock).contains("思域 2018款 别人的车"));

        // A price range in my stock: the lower bound above the upper one is refused.
        stock.findViewById(R.id.carmgr_search_view).performClick();
        SeachMyShopCarActivity search = next(SeachMyShopCarActivity.class);
        search.findViewById(R.id.new_price).performClick();
        View prices = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) prices.findViewById(R.id.minprice)).setText("20");
        ((EditText) prices.findViewById(R.id.maxprice)).setText("10");
        prices.findViewById(R.id.seach_tv).performClick();
        waitForToast("数据不合法");
        ((EditText) prices.findViewById(R.id.minprice)).setText("10");
        ((EditText) prices.findViewById(R.id.maxprice)).setText("20");
        prices.findViewById(R.id.seach_tv).performClick();
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.list_search_car)).getRefreshableView();
        waitUntil(() -> HomeTabTest.cars(found).contains("雅阁 2017款 我的车"));
        assertFalse(HomeTabTest.cars(found).contains("思域 2018款 别人的车"));
    }
}
