package com.seltanix.carsource;

import com.seltanix.activity.carsource.CarSourceRankActivity;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** The home tab's "发车排行榜": who has most cars on sale, and where the user stands. */
public class RankingTest extends CarSourceTest {

    @Test
    public void dealersAreRankedByCarsOnSaleAndTheUserSeesTheirOwnPlace() throws Exception {
        Store.User top = newUser("冯大");
        for (int i = 0; i < 6; i++) {
            publishAs(top, "8", "丰田", "802", "凯美瑞", "2015款 2.0G 豪华版", "43", "深圳", 150000 + i);
        }
        Store.User second = newUser("陈二");
        publishAs(second, "4", "本田", "401", "雅阁", "2016款 2.0L LX 舒适版", "43", "深圳", 160000);
        logIn(newUser("褚三").tel);

        CarSourceRankActivity rank = Robolectric.buildActivity(CarSourceRankActivity.class).setup().get();
        waitUntil(() -> screenText(rank).contains("您未入榜"));
        String shown = screenText(rank);
        // Other tests' dealers share the server, so only the order of these two is fixed.
        assertTrue(shown, shown.startsWith("发车排行榜 | 第1名"));
        assertTrue(shown, shown.contains("冯大 | 6辆"));
        assertTrue(shown, shown.contains("陈二 | 1辆"));
        assertTrue(shown, shown.indexOf("冯大") < shown.indexOf("陈二") && shown.indexOf("陈二") < shown.indexOf("您未入榜"));
        assertTrue(shown, shown.endsWith("您未入榜 | 请先实名认证 > | "));
    }
}
