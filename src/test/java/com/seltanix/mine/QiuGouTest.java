/*
 * Checks buying requests (求购) against the stub. demand() posts a request for a user, and row()
 * finds its row in a list by the OneQiuGou tag. The tests open either my own list from the mine
 * tab or the city-wide list as the home tab opens it. Buying another dealer's request goes through
 * a tip dialog, the pay screen and the password dialog, and then the balance, the bought list and
 * the detail are checked.
 */
package com.seltanix.mine;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.seltanix.R;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.mine.DemandOrdersActivity;
import com.seltanix.activity.mine.QiuGouActivity;
import com.seltanix.activity.mine.QiuGouDetailActivity;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.common.entity.OneQiuGou;
import com.seltanix.stubserver.CarEndpoints;
import com.seltanix.stubserver.Store;
import com.seltanix.view.gridpasswordview.GridPasswordView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 求购: my own buying requests from the mine tab, and another dealer's seen for 1 yuan (已购急求). */
public class QiuGouTest extends MineTest {

    /**
     * The price bounds 200000 and 300000 come back on the detail as 20.00-30.00万元, that is,
     * divided by 10000 and shown with two decimals.
     */
    private static String demand(Store.User owner, String brand, String series) {
        JsonObject d = new JsonObject();
        d.addProperty("brand_name", brand);
        d.addProperty("series_name", series);
        d.addProperty("price_min", "200000");
        d.addProperty("price_max", "300000");
        d.addProperty("remarks", "要白色");
        return CarEndpoints.of(server).request(server, owner, d);
    }

    /** The row of the list that shows the request (the adapter tags each row with its OneQiuGou). */
    private static View row(View view, String brand) {
        // Depth-first: the view itself is checked first, then each child in order, and the first
        // match is returned; null comes back if no view in the tree carries a matching tag.
        if (view.getTag() instanceof OneQiuGou && brand.equals(((OneQiuGou) view.getTag()).demand.brand_name)) {
            return view;
        }
        // The instanceof check in the loop condition ends the loop at once for a view that is not
        // a group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), brand);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void myRequestIsListedAndOpensItsDetail() {
        Store.User me = newUser("吴十");
        demand(me, "奔驰", "C级");
        MainActivity main = mineTab(me);
        main.findViewById(R.id.mine_item_jiqiu_tv).performClick();
        QiuGouActivity mine = next(QiuGouActivity.class);
        // The list fills asynchronously, so the row is polled for and then looked up again to
        // click it.
        waitUntil(() -> row(mine.getWindow().getDecorView(), "奔驰") != null);
        row(mine.getWindow().getDecorView(), "奔驰").performClick();
        QiuGouDetailActivity detail = next(QiuGouDetailActivity.class);
        waitUntil(() -> screenText(detail).contains("奔驰 C级"));
        assertTrue(screenText(detail).contains("20.00-30.00万元"));
        assertTrue(screenText(detail).contains("要白色"));
    }

    @Test
    public void anotherDealersRequestIsBoughtForOneYuanFromTheBalance() {
        Store.User owner = newUser("郑一");
        String id = demand(owner, "奥迪", "A6L");
        Store.User me = newUser("冯二");
        me.real_name = "冯二";
        me.identify_lever = 1;
        // The test later types 123456 into the password dialog and expects the payment to go
        // through, so this stored value has to match it.
        me.charge_password = MD5_123456;
        me.hasChargePassword = 1;
        // With 500 the pay screen shows 5.00元, and after the 1-yuan purchase the test expects 400,
        // that is 500 − 100, so the balance is counted in hundredths of a yuan.
        me.balance = 500;
        logIn(me.tel);
        // 全城求购 as the home tab opens it
        Intent intent = new Intent().putExtra("his_tel", me.tel).putExtra("isSelf", false)
                .putExtra("showOperation", false).putExtra("isCityQiuGou", true);
        QiuGouActivity all = Robolectric.buildActivity(QiuGouActivity.class, intent).setup().get();
        waitUntil(() -> row(all.getWindow().getDecorView(), "奥迪") != null);
        assertTrue(screenText(all).contains("¥ 1 元"));
        row(all.getWindow().getDecorView(), "奥迪").performClick();
        // Clicking the row opens a tip dialog, and its sure button leads to the pay screen.
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.btn_sure).performClick();
        PayMiddleActivity pay = next(PayMiddleActivity.class);
        waitUntil(() -> screenText(pay).contains("5.00元"));
        pay.findViewById(R.id.btn_sure).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((GridPasswordView) password.findViewById(R.id.gpv_normal)).setPassword("123456");
        password.findViewById(R.id.success).performClick();
        // The trade result layout becomes visible once the payment has gone through.
        waitUntil(() -> pay.findViewById(R.id.layout_trade_result).isShown());
        assertEquals(400, me.balance);

        // right_img on the city-wide list opens the bought requests (已购急求), where the paid one
        // shows as 已购买.
        all.findViewById(R.id.right_img).performClick();
        DemandOrdersActivity bought = next(DemandOrdersActivity.class);
        waitUntil(() -> row(bought.getWindow().getDecorView(), "奥迪") != null);
        assertTrue(screenText(bought).contains("已购买"));
        // The pay screen is still alive, and its trade_ok button opens the bought request's
        // detail, which now names its owner.
        pay.findViewById(R.id.trade_ok).performClick();
        QiuGouDetailActivity detail = next(QiuGouDetailActivity.class);
        waitUntil(() -> screenText(detail).contains("奥迪 A6L"));
        assertTrue(screenText(detail).contains("郑一"));
    }
}
