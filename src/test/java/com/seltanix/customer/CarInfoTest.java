/*
 * Checks a customer's cars from his front page, with the violation and customer stores seeded
 * first. The plate test saves a car on the car screen, then reopens the front page, which must
 * show the plate and the violation label. The car-source test posts a car straight to the API,
 * bound to the customer's id, and checks the front page's bound-car count and list.
 */
package com.seltanix.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seltanix.R;
import com.seltanix.activity.customer.CarInfoActivity;
import com.seltanix.activity.customer.CustomerBindCarActivity;
import com.seltanix.activity.customer.CustomerMainActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.network.api.APIRequest;
import com.seltanix.stubserver.CustomerEndpoints;
import com.seltanix.stubserver.WeiZhangEndpoints;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A customer's cars from his front page: the car bound to him, with its violations, and his car sources. */
public class CarInfoTest extends DealerTest {

    @Test
    public void boundCarShowsOnTheFrontPageWithItsViolations() {
        // Seeds two violations for plate 粤B66688, under upper-case engine and frame numbers.
        WeiZhangEndpoints.Vehicle v = new WeiZhangEndpoints.Vehicle();
        v.fadongji = "E123ABC";
        v.chejiahao = "F456DEF";
        v.violations.add(new WeiZhangEndpoints.Violation());
        v.violations.add(new WeiZhangEndpoints.Violation());
        WeiZhangEndpoints.of(server).vehicles.put("粤B66688", v);
        CustomerEndpoints.Customer c = customer("周九", "13944440001", "B级");
        CustomerMainActivity main = open(c);
        waitUntil(() -> screenText(main).contains("13944440001"));

        main.findViewById(R.id.layout_cus_chepai).performClick();
        CarInfoActivity car = next(CarInfoActivity.class);
        ((EditText) car.findViewById(R.id.edit_car_number)).setText("b666");
        car.findViewById(R.id.titlebar_right).performClick();
        waitForToast("请输入正确的车牌号!");

        ((EditText) car.findViewById(R.id.edit_car_number)).setText("b66688");
        ((EditText) car.findViewById(R.id.edit_car_engine)).setText("e123abc");
        ((EditText) car.findViewById(R.id.edit_car_frame)).setText("f456def");
        car.findViewById(R.id.titlebar_right).performClick();
        waitForToast("车辆信息保存成功!");
        CustomerEndpoints.Car saved = c.customCarinfos.get(0);
        assertEquals("粤B", saved.car_prefix);
        assertEquals("66688", saved.car_number);
        assertEquals(2, saved.violationTotalCounts);

        // A fresh front page reads the saved car back from the server.
        CustomerMainActivity again = open(c);
        waitUntil(() -> screenText(again).contains("粤B66688"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_weizhang_label).getVisibility());
        assertTrue(screenText(again).contains("违章"));
    }

    @Test
    public void carSourcePublishedForTheCustomerShowsAmongHisBoundCars() {
        CustomerEndpoints.Customer c = customer("陈十三", "13944440002", "A级");
        JsonObject car = new JsonObject();
        car.addProperty("model_name", "宝马 320Li 2016款");
        car.addProperty("price", 250000);
        JsonArray ids = new JsonArray();
        ids.add(c.custom_id);
        car.add("custom_ids", ids);
        // Code 0 is the API's success answer, and custom_ids binds the car to the customer.
        assertEquals(0, APIRequest.post(car.toString(), APIURL.AddCar).code);

        CustomerMainActivity main = open(c);
        waitUntil(() -> screenText(main).contains("13944440002"));
        // The front page's bound-car count must be 1 before the list itself is opened.
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_bindcar)).getText().toString());
        main.findViewById(R.id.layout_cus_bingdcar).performClick();
        CustomerBindCarActivity bound = next(CustomerBindCarActivity.class);
        waitUntil(() -> screenText(bound).contains("宝马 320Li 2016款"));
    }
}
