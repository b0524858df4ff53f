/*
 * Opens the car detail as a buyer would: in setup, one user publishes a car, a second user logs
 * in, and the detail screen opens with the extras the car list passes. The tests then drive the
 * report, bargain and deposit screens started from the detail. `only` picks from a list the server
 * kept the single record for this car, which lets the tests check exactly what the app sent.
 */
package com.seltanix.carsource;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.seltanix.R;
import com.seltanix.activity.carsource.CarDetailActivity;
import com.seltanix.activity.carsource.JubaoActivity;
import com.seltanix.activity.carsource.KanJiaActivity;
import com.seltanix.activity.certification.PayMoneyActivity;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.stubserver.CarSearchEndpoints;
import com.seltanix.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A car's detail from the car tab's list, and what a buyer does there: report it, bargain. */
public class CarDetailTest extends CarSourceTest {

    /**
     * The seller is kept so the test can read the texts the stub server sent to their phone.
     */
    private Store.User seller;
    private String carId;
    private CarDetailActivity detail;

    @Before
    public void openAnotherDealersCar() throws Exception {
        seller = newUser("吴十");
        // A dealer with the guarantee margin paid, whose cars take deposits.
        seller.identify_lever = 2;
        // The price is in yuan (185000, which the screen shows as 18.5), and the three photos are
        // served by the stub server.
        carId = publishAs(seller, "7", "大众", "702", "迈腾", "2017款 330TSI DSG 豪华型", "42", "广州", 185000,
                server.host() + "/files/a.jpg", server.host() + "/files/b.jpg", server.host() + "/files/c.jpg");
        // Logging in as a different user makes the seller's car appear as someone else's listing.
        logIn(newUser("郑十一").tel);
        // As the car tab's list opens it.
        Intent intent = new Intent().putExtra("id", carId).putExtra("isFromStore", false).putExtra("isFromChat", false)
                .putExtra("isComment", true).putExtra("isCjj", false).putExtra("resourceType", ResourceType.ORIGIN.getCode());
        detail = Robolectric.buildActivity(CarDetailActivity.class, intent).setup().get();
        // The model name shows only once the detail has loaded from the server.
        waitUntil(() -> screenText(detail).contains("2017款 330TSI DSG 豪华型"));
    }

    /** What the server kept about this car. */
    private JsonObject only(List<JsonObject> kept) {
        List<JsonObject> mine = new ArrayList<>();
        // Iterates over a copy, so additions to the kept list during the loop don't break the
        // iteration.
        for (JsonObject o : new ArrayList<>(kept)) {
            if (carId.equals(o.get("origins_id").getAsString())) {
                mine.add(o);
            }
        }
        // Fails if the car has no record or more than one.
        assertEquals(1, mine.size());
        return mine.get(0);
    }

    @Test
    public void detailShowsTheCarItsPhotosAndItsDealer() {
        String shown = screenText(detail);
        // 185000 yuan shows as 18.5, and the 35000 km set by `publishAs` shows as 3.5万公里.
        assertTrue(shown, shown.contains("18.5") && shown.contains("广州") && shown.contains("3.5万公里"));
        assertTrue(shown, shown.contains("吴十") && shown.contains("一手车，4S店保养，无事故无泡水"));
        // The lowest down payment and monthly payment over the loan products (低首付分期's 10%, 新车分期's 36 months).
        assertTrue(shown, shown.contains("首付1.85万起 | 月供4245元起"));
        // One page per published photo, and the counter starts on the first.
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.top_cars_viewpager)).getAdapter().getCount());
        assertTrue(shown, shown.contains("1/3"));
    }

    @Test
    public void reportNeedsAReasonThenReachesTheServer() {
        detail.findViewById(R.id.car_detail_jubao_btn).performClick();
        JubaoActivity report = next(JubaoActivity.class);
        // Submitting with no reason chosen is refused by a toast.
        report.findViewById(R.id.jubao_submit_btn).performClick();
        waitForToast("举报原因不能为空！");

        findText(report.findViewById(R.id.jubao_flowlayout), "价格不实").performClick();
        ((EditText) report.findViewById(R.id.id_jubao_reason_edit)).setText("实际报价高出三万");
        report.findViewById(R.id.jubao_submit_btn).performClick();
        waitForToast("举报成功！");
        // The report has reached the server with the chosen reason and the typed text kept apart.
        JsonObject kept = only(CarSearchEndpoints.of(server).reports);
        assertEquals("价格不实", kept.get("reason").getAsString());
        assertEquals("实际报价高出三万", kept.get("description").getAsString());
    }

    @Test
    public void bargainNeedsAPriceThenTellsTheSeller() {
        detail.findViewById(R.id.other_kanjia_tv).performClick();
        KanJiaActivity bargain = next(KanJiaActivity.class);
        assertTrue(screenText(bargain), screenText(bargain).contains("18.50万"));
        // An empty price is refused before anything is sent.
        bargain.findViewById(R.id.kanjia_sure_btn).performClick();
        waitForToast("请输入价格");

        ((EditText) bargain.findViewById(R.id.kanjia_tel_edit)).setText("17612345678");
        ((EditText) bargain.findViewById(R.id.kanjia_price_edit)).setText(".");
        bargain.findViewById(R.id.kanjia_sure_btn).performClick();
        waitForToast("价格格式不正确！");
        ((EditText) bargain.findViewById(R.id.kanjia_price_edit)).setText("17.8");
        bargain.findViewById(R.id.kanjia_sure_btn).performClick();
        // The dialog shows once the bargain has gone through.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(178000, only(CarSearchEndpoints.of(server).bargains).get("amount").getAsInt());
        // The seller's first text carries the phone number the buyer typed.
        assertTrue(server.store.sms.get(seller.tel).get(0).contains("17612345678"));
    }

    @Test
    public void depositGoesToThePaymentWithADayCount() {
        detail.findViewById(R.id.other_pay_dingjin_tv).performClick();
        PayMoneyActivity deposit = next(PayMoneyActivity.class);
        ((EditText) deposit.findViewById(R.id.edt_paymoney)).setText("1000");
        deposit.findViewById(R.id.btn_pay).performClick();
        PayMiddleActivity pay = next(PayMiddleActivity.class);
        assertEquals(carId, pay.getIntent().getStringExtra("originId"));
        // The payment screen gets the car id and a count of 3 days.
        assertEquals(3, pay.getIntent().getIntExtra("dead_day", -1));
    }
}
