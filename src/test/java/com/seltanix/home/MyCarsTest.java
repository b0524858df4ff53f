package com.seltanix.home;

import com.seltanix.R;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.home.carmgr.MineCarMgrActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

/** My stock (库存) from the home header: my cars on sale, not the other dealers'. */
public class MyCarsTest extends CarScreensTest {

    @Test
    public void myStockListsMyCarsOnSale() {
        logIn();
        publish(ME, "本田", "雅阁", "雅阁 2017款 我的车", 168000, "2017-04");
        publish(SELLER, "本田", "思域", "思域 2018款 别人的车", 128000, "2018-04");
        MainActivity main = HomeTabTest.openMain();
        main.findViewById(R.id.home_rongzi_ll).performClick();
        MineCarMgrActivity stock = next(MineCarMgrActivity.class);
        waitUntil(() -> screenText(stock).contains("雅阁 2017款 我的车"));
        assertFalse(screenText(stock).contains("思域 2018款 别人的车"));
    }
}
