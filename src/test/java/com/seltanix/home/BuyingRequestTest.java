/*
 * Robolectric tests for the buying-request screens, run against the stub server. Each test logs in
 * through CarScreensTest and seeds cars or requests straight into the server through CarEndpoints.
 * It then taps through real activities. Each picker screen is built from the intent that the form
 * started for a result, and its answer is fed back with receiveResult. The tests check what the
 * screens show, or read back through asUser what the server stored. waitUntil polls for answers
 * that arrive asynchronously.
 */
package com.seltanix.home;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.seltanix.R;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.carsource.QiuGouModelListActivity;
import com.seltanix.activity.home.AddCarMiddleActivity;
import com.seltanix.activity.home.AddQiuGouActivity;
import com.seltanix.activity.home.DemandDetailActivity;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.home.MatchCarActivity;
import com.seltanix.activity.home.MatchQiuGouAcitvity;
import com.seltanix.activity.home.QiuGouConfigActivity;
import com.seltanix.carsource.CarSourceTest;
import com.seltanix.stubserver.CarEndpoints;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Publishing a buying request from the home tab's "+" menu and the cars matched to it; the buyers a new car meets. */
public class BuyingRequestTest extends CarScreensTest {

    /**
     * Two cars are on sale: a 宝马3系 at 158000 that is four years old, and a 5系 at 458000. The
     * request asks for 10-20万 and at least 3 years, so only the 320Li can match.
     */
    @Test
    public void aPublishedRequestFindsTheMatchingCarsOnSale() {
        logIn();
        // The registration year is taken from the current date, so the car is always four years
        // old and falls inside a 3-year-minimum range whenever the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // As the publish screen posts a car: the catalogue's ids (宝马 2, 宝马3系 201) and names.
        JsonObject bmw = new JsonObject();
        bmw.addProperty("brand_id", "2");
        bmw.addProperty("series_id", "201");
        bmw.addProperty("brand_name", "宝马");
        bmw.addProperty("series_name", "宝马3系");
        bmw.addProperty("model_name", "宝马320Li 四年车");
        bmw.addProperty("price", "158000");
        bmw.addProperty("regist_date", (year - 4) + "-06");
        // This goes through CarEndpoints directly rather than publish(), because publish() derives
        // its ids from name hashes, and those would not equal the catalogue ids the form posts.
        CarEndpoints.of(server).publish(server, user(SELLER), bmw);
        // This car comes through publish() with hashed ids and a price above 20万, so it must stay
        // out of the matches checked below.
        publish(SELLER, "宝马", "5系", "宝马530Li 太贵", 458000, (year - 4) + "-06");
        AddQiuGouActivity add = openRequestForm();

        // Nothing chosen yet: the price is asked for first.
        add.findViewById(R.id.qiugou_finish).performClick();
        waitForToast("价格不能为空");

        // The car wanted, from the catalogue's lists: the request posts its ids.
        add.findViewById(R.id.qiugou_brand).performClick();
        // This pops the intent that the brand row started for a result. The same intent builds the
        // list screen and keys the result handed back later.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(add).getNextStartedActivityForResult();
        QiuGouModelListActivity models = Robolectric.buildActivity(QiuGouModelListActivity.class, asked.intent).setup().get();
        CarSourceTest.clickRow((ListView) models.findViewById(R.id.carmodel1), "宝马");
        // The series list fills only after the brand tap has been answered, so the test waits for
        // rows before picking 宝马3系.
        waitUntil(() -> ((ListView) models.findViewById(R.id.carmodel2)).getChildCount() > 0);
        CarSourceTest.clickRow((ListView) models.findViewById(R.id.carmodel2), "宝马3系");
        // receiveResult matches on the started intent and delivers the list screen's result code
        // and data to the form.
        Shadows.shadowOf(add).receiveResult(asked.intent, Shadows.shadowOf(models).getResultCode(), Shadows.shadowOf(models).getResultIntent());
        choose(add, R.id.price, 1);   // 10-20万
        choose(add, R.id.ages, 2);    // 3-5年
        // Then 3年以上 typed in: only a start, so the preset's upper bound goes with it.
        add.findViewById(R.id.ages).performClick();
        // The same range picker opens again, but this time its two fields are typed into instead
        // of a preset row being picked.
        ShadowActivity.IntentForResult ages = Shadows.shadowOf(add).getNextStartedActivityForResult();
        QiuGouConfigActivity own = Robolectric.buildActivity(QiuGouConfigActivity.class, ages.intent).setup().get();
        ((EditText) own.findViewById(R.id.start_edit)).setText("3");
        ((EditText) own.findViewById(R.id.end_edit)).setText("");
        own.findViewById(R.id.btn_sure).performClick();
        Shadows.shadowOf(add).receiveResult(ages.intent, Shadows.shadowOf(own).getResultCode(), Shadows.shadowOf(own).getResultIntent());
        add.findViewById(R.id.qiugou_finish).performClick();
        // The progress dialog comes first; the answer's dialog holds the match button.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.go_carMatch_btn) != null);
        Button goMatch = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.go_carMatch_btn);
        // The count is 1 because only the 320Li passes: 158000 lies within 10-20万, four years is
        // at least 3, and its series id is 201.
        assertEquals("为您匹配到1条平台车源,先去看看", goMatch.getText().toString());

        goMatch.performClick();
        MatchCarActivity match = next(MatchCarActivity.class);
        // The demandId extra that the match screen received is used to read the stored request
        // back from the server as ME.
        String sent = asUser(user(ME), "GET", "/api/2.0/demands/read/" + match.getIntent().getStringExtra("demandId"), null);
        assertTrue(sent, sent.contains("\"age_min\":\"3\"") && sent.contains("\"age_max\":\"\""));
        // The match list loads asynchronously, so its text is polled before the brand-and-series
        // line is checked.
        waitUntil(() -> screenText(match).contains("宝马320Li 四年车"));
        assertTrue(screenText(match), screenText(match).contains("宝马 宝马3系"));
        // The 5系 at 458000 is absent, which shows the price and series filters were applied.
        assertEquals(false, screenText(match).contains("宝马530Li 太贵"));
    }

    @Test
    public void aCarJustPublishedShowsTheBuyersItMeets() {
        logIn();
        // The brand and series ids use the same hash masks as publish() (0xff for the brand,
        // 0xffff for the series), so they equal the ids of the car published below, and the server
        // can pair the two.
        JsonObject wanted = new JsonObject();
        wanted.addProperty("brand", String.valueOf("宝马".hashCode() & 0xff));
        wanted.addProperty("series", String.valueOf("3系".hashCode() & 0xffff));
        wanted.addProperty("brand_name", "宝马");
        wanted.addProperty("series_name", "3系");
        // A price_max of 200000 is shown on the buyer row as 20.00万以下 (200000 / 10000 = 20.00).
        wanted.addProperty("price_max", "200000");
        CarEndpoints.of(server).request(server, user(SELLER), wanted);
        String car = publish(ME, "宝马", "3系", "宝马320Li 我的车", 158000, "2016-06");

        // The screen that AddCarSourceActivity3 opens once the car is out, then its 查看客户.
        Intent published = new Intent().putExtra("originId", car).putExtra("matchCount", 1);
        // The intent is built by hand with the published car's id and a match count of 1. The 查看客户
        // tap then opens the buyer list.
        AddCarMiddleActivity middle = Robolectric.buildActivity(AddCarMiddleActivity.class, published).setup().get();
        middle.findViewById(R.id.text_to_see).performClick();
        MatchQiuGouAcitvity buyers = next(MatchQiuGouAcitvity.class);
        waitUntil(() -> screenText(buyers).contains("宝马 3系") && screenText(buyers).contains("20.00万以下"));
    }

    /** A request deleted from its detail, the screen left before the answer: the answer still closes it. */
    @Test
    public void aRequestDeletedWhileAwayClosesItsDetail() throws Exception {
        logIn();
        // An empty request body is enough, because only the new request's id is needed.
        String id = CarEndpoints.of(server).request(server, user(ME), new JsonObject());
        // The server's answer waits until the user has left the screen.
        CountDownLatch away = new CountDownLatch(1);
        // The delete route is replaced, so its answer blocks until the latch is released. The
        // five-second timeout keeps a stuck test from hanging, and await's result is ignored.
        server.route("/api/2.0/demands/delete/" + id, req -> {
            away.await(5, TimeUnit.SECONDS);
            return null;
        });
        // As NavigationHelper.gotoDemandDetails opens it from the shop's list.
        ActivityController<DemandDetailActivity> detail = Robolectric.buildActivity(DemandDetailActivity.class, new Intent().putExtra("id", id)).setup();
        // The edit entry gets its click listener only once the detail has loaded. A tap before
        // that would open nothing.
        waitUntil(() -> detail.get().findViewById(R.id.item_car_detail_edit).hasOnClickListeners());
        detail.get().findViewById(R.id.item_car_detail_edit).performClick();
        // The edit tap opens a pop-up window, and its delete button sends the request that is held
        // back above.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_delete).performClick();
        // The screen is paused and stopped before the answer is released, so the answer reaches a
        // screen already left.
        detail.pause().stop();
        away.countDown();
        // Both the toast and the finishing state must come from that late answer.
        waitUntil(() -> ShadowToast.showedToast("删除成功") && detail.get().isFinishing());
    }

    /** The home tab's "+" menu, then its 发求购: the request form. */
    private static AddQiuGouActivity openRequestForm() {
        // openMain taps the first-launch guide pop-ups away before returning.
        MainActivity main = HomeTabTest.openMain().get();
        main.findViewById(R.id.home_more).performClick();
        // The latest pop-up window is the "+" menu that the tap just opened.
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.menu_publish_jiqiu_tv).performClick();
        return next(AddQiuGouActivity.class);
    }

    /** Picks a row of the range picker that the row opens and hands its answer back. */
    private static void choose(AddQiuGouActivity add, int row, int position) {
        add.findViewById(row).performClick();
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(add).getNextStartedActivityForResult();
        // The picker is built from the intent the row started, so it receives the same extras the
        // form sent.
        QiuGouConfigActivity config = Robolectric.buildActivity(QiuGouConfigActivity.class, asked.intent).setup().get();
        ListView rows = (ListView) config.findViewById(R.id.lv_config);
        rows.performItemClick(rows.getChildAt(position), position, position);
        config.findViewById(R.id.btn_sure).performClick();
        // The result is read only after btn_sure, which sets it. It is then delivered to the form
        // as if the picker had closed.
        Intent answer = Shadows.shadowOf(config).getResultIntent();
        Shadows.shadowOf(add).receiveResult(asked.intent, Shadows.shadowOf(config).getResultCode(), answer);
    }

    @Test
    public void anIncompleteNumberInARangeIsAskedForAgain() {
        logIn();
        AddQiuGouActivity add = openRequestForm();
        add.findViewById(R.id.ages).performClick();
        ShadowActivity.IntentForResult ages = Shadows.shadowOf(add).getNextStartedActivityForResult();
        QiuGouConfigActivity own = Robolectric.buildActivity(QiuGouConfigActivity.class, ages.intent).setup().get();
        ((EditText) own.findViewById(R.id.start_edit)).setText(".");
        ((EditText) own.findViewById(R.id.end_edit)).setText("5");
        own.findViewById(R.id.btn_sure).performClick();
        waitForToast("请输入有效的数字");
        // The picker stays open after the toast, so the user can correct the value.
        assertEquals(false, own.isFinishing());
    }

    @Test
    public void aRefreshAfterTheOnlyMatchIsGoneEmptiesTheMatchList() {
        String car = publish(SELLER, "讴歌", "RDX", "讴歌RDX 唯一一辆", 300000, "2018-06");
        JsonObject wanted = new JsonObject();
        wanted.addProperty("brand", String.valueOf("讴歌".hashCode() & 0xff));
        wanted.addProperty("series", String.valueOf("RDX".hashCode() & 0xffff));
        // logIn() returns ME's stored user, so the request is posted as ME after the car is
        // already on sale.
        String demand = CarEndpoints.of(server).request(server, logIn(), wanted);
        MatchCarActivity match = Robolectric.buildActivity(MatchCarActivity.class, new Intent().putExtra("demandId", demand)).setup().get();
        waitUntil(() -> screenText(match).contains("讴歌RDX 唯一一辆"));
        // The car is expired on the server while the match screen still lists it.
        CarEndpoints.of(server).expire(car);
        // Two drags, as in pull(): the first brings the list back to its top and the second pulls
        // past it to refresh.
        for (int i = 0; i < 2; i++) {
            drag(match.findViewById(R.id.match_car__lv), 100, 1200);
            waitUntil(() -> true);
        }
        // After the refresh the only match is gone, so the list must not keep showing the stale
        // row.
        waitUntil(() -> !screenText(match).contains("讴歌RDX 唯一一辆"));
    }

    @Test
    public void theCityChosenForARequestGoesWithItsProvince() {
        logIn();
        AddQiuGouActivity add = openRequestForm();
        add.findViewById(R.id.qiugou_location).performClick();
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(add).getNextStartedActivityForResult();
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, asked.intent).setup().get();
        // findText locates the row titled 成都 inside the city view, and tapping it sets the
        // picker's result.
        findText(cities.findViewById(R.id.seachcar_showcity), "成都").performClick();
        Shadows.shadowOf(add).receiveResult(asked.intent, Shadows.shadowOf(cities).getResultCode(), Shadows.shadowOf(cities).getResultIntent());
        // A price and an age range are filled in because the form refuses to finish without a
        // price.
        choose(add, R.id.price, 1);
        choose(add, R.id.ages, 2);
        add.findViewById(R.id.qiugou_finish).performClick();
        // The answer's dialog appears only once the server has saved the request, so its fields
        // can be read back next.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.go_carMatch_btn) != null);
        // 成都 is city 52 of province 51 (四川) in the catalogue.
        String sent = asUser(user(ME), "GET", "/api/2.0/store/" + ME + "/demands", null);
        assertTrue(sent, sent.contains("\"city\":\"52\"") && sent.contains("\"province\":\"51\""));
    }
}
