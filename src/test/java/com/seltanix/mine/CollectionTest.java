/*
 * Checks the 关注 screen reached from the mine tab. Collections made directly through the favorites
 * API show up under the car tab and, after a switch, under the shop tab, and a new user gets the
 * empty note.
 */
package com.seltanix.mine;

import com.seltanix.R;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.mine.MyCollectionActivity;
import com.seltanix.stubserver.Store;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** 关注 on the mine tab: the collected cars, then the collected shops. */
public class CollectionTest extends MineTest {

    @Test
    public void collectedCarsAndShopsAreListed() {
        Store.User seller = newUser("钱八");
        String car = publishCar(seller, "宝马 X1 2017款", 198000);
        Store.User me = newUser("周九");
        // Made through the API as me before the app is opened: a car collected by its origin id
        // and a shop collected by the seller's phone number.
        asUser(me, "/api/4.0.0/favorites/collectOrigin", "{\"originId\":\"" + car + "\"}");
        asUser(me, "/api/4.0.0/favorites/collectShop", "{\"shopId\":\"" + seller.tel + "\"}");
        MainActivity main = mineTab(me);
        main.findViewById(R.id.mine_item_guanzhu_tv).performClick();
        MyCollectionActivity collection = next(MyCollectionActivity.class);
        waitUntil(() -> screenText(collection).contains("宝马 X1 2017款"));
        collection.findViewById(R.id.collection_tab_shop).performClick();
        waitUntil(() -> screenText(collection).contains("钱八"));
        // After the switch only shops are shown, so the car's model must no longer be on screen.
        assertTrue(!screenText(collection).contains("宝马 X1 2017款"));
    }

    @Test
    public void aDealerWithoutCollectionsSeesTheEmptyNote() {
        MainActivity main = mineTab(newUser("孔十"));
        main.findViewById(R.id.mine_item_guanzhu_tv).performClick();
        MyCollectionActivity collection = next(MyCollectionActivity.class);
        waitUntil(() -> screenText(collection).contains("您还没有收藏车辆"));
    }
}
