/*
 * Books a car viewing as a buyer. A car is published for a seller, and the viewing screen is
 * opened with that car and its owner as extras. The deposit is then paid from the buyer's wallet
 * balance after a password entry. The checks after payment read the last car order and the buyer's
 * balance straight from the stub server's records, which hold cents while the screens show yuan.
 */
package com.seltanix.certification;

import android.content.Intent;
import android.widget.EditText;

import com.seltanix.R;
import com.seltanix.activity.certification.LookCarActivity;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.User;
import com.seltanix.stubserver.CarEndpoints;
import com.seltanix.stubserver.OrderEndpoints;
import com.seltanix.stubserver.Store;
import com.seltanix.wallet.WalletTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Booking a viewing of a car: the deposit paid from the balance makes the order. */
public class LookCarTest extends WalletTest {

    @Test
    public void theDepositPaidFromTheBalanceOpensTheOrder() {
        Store.User seller = dealer("卖家王", 0);
        JsonObject json = new JsonObject();
        json.addProperty("model_name", "丰田 凯美瑞 2018款");
        json.addProperty("price", 180000);
        String carId = CarEndpoints.of(server).publish(server, seller, json);
        Store.User buyer = dealer("买家陈", 100000);
        // Only id, user_id and model_name are set on the car, and only name and tel on the owner;
        // the screen works from these extras alone.
        Origin origin = new Origin();
        origin.id = carId;
        origin.user_id = seller.id;
        origin.model_name = "丰田 凯美瑞 2018款";
        User owner = new User();
        owner.name = seller.name;
        owner.tel = seller.tel;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookCarActivity.class)
                .putExtra("origin", origin).putExtra("user", owner);
        LookCarActivity look = Robolectric.buildActivity(LookCarActivity.class, intent).setup().get();

        ((EditText) look.findViewById(R.id.edt_paymoney)).setText("300");
        look.findViewById(R.id.btn_pay).performClick();
        // 300 is below the 500 minimum and is refused with a toast.
        waitForToast("预约看车价格不能低于500元");
        ((EditText) look.findViewById(R.id.edt_paymoney)).setText(".");
        look.findViewById(R.id.btn_pay).performClick();
        ((EditText) look.findViewById(R.id.edt_paymoney)).setText("600");
        look.findViewById(R.id.btn_pay).performClick();
        PayMiddleActivity pay = next(PayMiddleActivity.class);
        // A stored balance of 100000 is shown as 1000.00元, so stored amounts are in cents.
        waitUntil(() -> "1000.00元".equals(text(pay, R.id.tv_cjj_balance)));
        pay.findViewById(R.id.btn_sure).performClick();
        enterPayPassword("123456");
        waitUntil(() -> pay.findViewById(R.id.layout_trade_result).isShown());

        OrderEndpoints.CarOrder order = OrderEndpoints.of(server).carOrders.get(OrderEndpoints.of(server).carOrders.size() - 1);
        assertEquals(buyer.tel, order.buyer);
        assertEquals(seller.tel, order.seller);
        // The 600 yuan typed becomes a 60000-cent deposit, and the balance drops from 100000 to
        // 40000.
        assertEquals(60000, order.deposit);
        assertEquals(40000, buyer.balance);
    }
}
