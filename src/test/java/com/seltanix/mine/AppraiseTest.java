/*
 * Drives the two appraisal screens against the stub server. In the first test a buyer appraises a
 * seller from a bought car, and then the seller's appraisal list is read. In the second a buyer
 * rates an order whose status the test sets on the stored order. Each test registers users and
 * logs the app in as the buyer, and its checks read both the screens' text and the stub's stored
 * objects.
 */
package com.seltanix.mine;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.seltanix.R;
import com.seltanix.activity.appraise.AddAppraiseActivity;
import com.seltanix.activity.appraise.GoAppraiseActivity;
import com.seltanix.activity.appraise.UserAppraiseActivity;
import com.seltanix.activity.order.DealDetailActivity;
import com.seltanix.stubserver.OrderEndpoints;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Appraisals of a seller: from a bought car's order (添加评价) to the seller's list, and the rating of a done deal. */
public class AppraiseTest extends MineTest {

    @Test
    public void anAppraisalNeedsItsStarsAndIsListedForTheSeller() {
        Store.User seller = newUser("蒋六");
        String car = publishCar(seller, "宝马 X1 2017款", 198000);
        logIn(newUser("沈七").tel);
        // as the bought-car list (BuyCarOrderAdapter) opens it
        Intent intent = new Intent().putExtra("car_name", "宝马 X1 2017款").putExtra("car_price", "19.8万")
                .putExtra("origin_id", car).putExtra("sou_user_id", seller.id);
        // The extras carry the car's name, display price and id plus the seller's id, which are
        // the only inputs this screen gets here; the list later shows the model name passed in.
        AddAppraiseActivity add = Robolectric.buildActivity(AddAppraiseActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.edit_add_content)).setText("车况和描述一致");
        add.findViewById(R.id.sure).performClick();
        // The content is filled but no star is set yet, so this first submit is refused with the
        // 描述相符 note before the three ratings are given.
        waitForToast("请选择描述相符评价");
        ((RatingBar) add.findViewById(R.id.rating_des)).setRating(5);
        ((RatingBar) add.findViewById(R.id.rating_service)).setRating(4);
        ((RatingBar) add.findViewById(R.id.rating_credit)).setRating(5);
        add.findViewById(R.id.sure).performClick();
        waitForToast("评价提交成功！");

        // the seller's shop (HisDianpuActivity, 评价)
        UserAppraiseActivity list = Robolectric.buildActivity(UserAppraiseActivity.class,
                new Intent().putExtra("tel", seller.tel)).setup().get();
        // The list loads asynchronously, so the test polls until a row shows the buyer's name and
        // the appraisal text joined by " | ".
        waitUntil(() -> screenText(list).contains("沈七 | 车况和描述一致"));
        assertTrue(screenText(list).contains("车型：宝马 X1 2017款"));
    }

    @Test
    public void theBuyerRatesADoneDeal() {
        Store.User seller = newUser("韩八");
        Store.User buyer = newUser("杨九");
        OrderEndpoints.Car car = new OrderEndpoints.Car();
        car.id = publishCar(seller, "大众 迈腾 2018款", 160000);
        car.model_name = "大众 迈腾 2018款";
        car.price = 160000;
        car.city_name = "广州";
        // The order is made directly in the stub with the car's id, model, price and city, so the
        // deal screen has data to load without any app flow.
        OrderEndpoints.CarOrder order = OrderEndpoints.of(server).addCarOrder(buyer.tel, seller.tel, car, 100000);
        // The status is set on the stored object itself, not through the app, before the deal
        // screen is opened.
        order.status = 200;
        logIn(buyer.tel);
        DealDetailActivity detail = Robolectric.buildActivity(DealDetailActivity.class,
                new Intent().putExtra("orderNo", "" + order.id)).setup().get();
        waitUntil(() -> screenText(detail).contains("评价"));
        detail.findViewById(R.id.tv_Right).performClick();
        GoAppraiseActivity rate = next(GoAppraiseActivity.class);
        assertTrue(screenText(rate).contains("大众 迈腾 2018款"));
        assertTrue(screenText(rate), screenText(rate).contains("广州 | "));
        ((EditText) rate.findViewById(R.id.edit_add_content)).setText("交易顺利");
        UserInfoTest.tap(rate.findViewById(R.id.sure));
        // Text alone is refused while rating_app is still unset.
        waitForToast("给个评价吧！");
        ((RatingBar) rate.findViewById(R.id.rating_app)).setRating(5);
        UserInfoTest.tap(rate.findViewById(R.id.sure));
        waitForToast("评价成功！");
        // Both assertions read the same order object the stub stores, showing the submit wrote the
        // text and the 5 stars into it.
        assertEquals("交易顺利", order.evaluation);
        assertEquals(5, order.evaluation_level);
    }
}
