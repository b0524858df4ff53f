/*
 * Robolectric tests of the traffic violation check against a stub server that keeps vehicles by
 * plate. addVehicle registers a plate with a fixed engine and frame number and its violations, and
 * fillForm drives the search form through the province dialog and the text fields. The form opens
 * the result list, whose shown text is checked. Other tests pick a customer's car through the
 * customer list and reopen past queries from the form or the history screen. A dealer is logged in
 * before each test, and the DbOpenHelper database is closed after each one.
 */
package com.seltanix.weizhangcheck;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.seltanix.AppTest;
import com.seltanix.R;
import com.seltanix.activity.communicate.db.DbOpenHelper;
import com.seltanix.activity.weizhangcheck.WeiZhangCustomerListActivity;
import com.seltanix.activity.weizhangcheck.WeiZhangHistoryActivity;
import com.seltanix.activity.weizhangcheck.WeiZhangListActivity;
import com.seltanix.activity.weizhangcheck.WeiZhangSearchActivity;
import com.seltanix.stubserver.CustomerEndpoints;
import com.seltanix.stubserver.Store;
import com.seltanix.stubserver.WeiZhangEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The violation check from the mine tab's "违章查询": query, result list, history. */
public class WeiZhangCheckTest extends AppTest {

    private Store.User me;

    @Before
    public void logInAsDealer() {
        me = newUser("车商");
        logIn(me.tel);
    }

    @After
    public void closeDb() {
        // Closes the database held by the DbOpenHelper instance once each test ends.
        DbOpenHelper.getInstance(null).closeDB();
    }

    /**
     * Every vehicle gets the engine number E123ABC and the frame number F456DEF, so the form must
     * use these to match. Violation i gets 3*(i+1) points and a fine of 200/(i+1), and its archive
     * is the plate followed by i, which keeps archives unique. With two reasons the totals are 3+6
     * = 9 points and 200+100 = 300. put replaces any vehicle stored under the same plate.
     */
    private static void addVehicle(String plate, String... reasons) {
        WeiZhangEndpoints.Vehicle v = new WeiZhangEndpoints.Vehicle();
        v.fadongji = "E123ABC";
        v.chejiahao = "F456DEF";
        for (int i = 0; i < reasons.length; i++) {
            WeiZhangEndpoints.Violation w = new WeiZhangEndpoints.Violation();
            w.archive = plate + i;
            w.reason = reasons[i];
            w.location = "深南大道";
            w.location_name = "深圳";
            w.department = "深圳交警";
            w.create_at = "1500000000000";
            w.degree = 3 * (i + 1);
            w.count = 200 / (i + 1);
            w.violation_time = "1500000000000";
            v.violations.add(w);
        }
        WeiZhangEndpoints.of(server).vehicles.put(plate, v);
    }

    /** Picks the province in the dialog, types the plate, engine and frame numbers, and asks. */
    private static WeiZhangSearchActivity fillForm(String province, String number, String engine, String frame) {
        WeiZhangSearchActivity search = Robolectric.buildActivity(WeiZhangSearchActivity.class).setup().get();
        // The province is picked from a dialog opened by the short-name field, not typed. findText
        // looks up the shown province text in the latest dialog's views.
        search.findViewById(R.id.text_city_short).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), province).performClick();
        ((EditText) search.findViewById(R.id.edit_car_number)).setText(number);
        ((EditText) search.findViewById(R.id.edit_car_engine)).setText(engine);
        ((EditText) search.findViewById(R.id.edit_car_frame)).setText(frame);
        search.findViewById(R.id.btn_sure).performClick();
        // The form is returned so that callers can press its other buttons afterwards, such as the
        // history button.
        return search;
    }

    @Test
    public void queryShowsThePlatesViolationsAndTheirTotals() {
        addVehicle("粤B12345", "闯红灯", "超速");
        // The plate, engine and frame are typed in lower case, yet the list is expected to show
        // the upper-case plate, with the province set apart by a dot.
        fillForm("粤", "b12345", "e123abc", "f456def");
        Activity list = next(WeiZhangListActivity.class);
        waitUntil(() -> screenText(list).contains("闯红灯"));
        String text = screenText(list);
        assertTrue(text, text.contains("粤B•12345"));
        // Two violations give "2次", and the totals from addVehicle give 3+6 = 9 points and 200+100
        // = 300 yuan.
        assertTrue(text, text.contains("2次") && text.contains("9分") && text.contains("300元"));
        assertTrue(text, text.contains("超速"));
        assertTrue(text, text.contains("未处理"));
    }

    @Test
    public void wrongEngineNumberShowsTheServersAnswer() {
        addVehicle("粤B22222", "压线");
        // The engine number differs from the stored E123ABC, so the server's error message must
        // appear on the list screen.
        fillForm("粤", "B22222", "E000000", "F456DEF");
        Activity list = next(WeiZhangListActivity.class);
        waitUntil(() -> screenText(list).contains("发动机号或车架号不正确"));
        assertTrue(screenText(list).contains("发动机号或车架号不正确"));
    }

    @Test
    public void emptyEngineNumberIsRefusedBeforeAsking() {
        // With the engine number empty, the form must refuse with a toast and must start no
        // screen.
        fillForm("粤", "B12345", "", "F456DEF");
        waitForToast("请输入发动机号");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPickedCustomersCarFillsTheFormAndNamesTheOwner() {
        addVehicle("粤D88888", "未系安全带");
        CustomerEndpoints.Customer cu = new CustomerEndpoints.Customer();
        cu.id = 1414;
        cu.customer_name = "王五";
        cu.customer_tel = "13900000014";
        // The customer is owned by the logged-in dealer's tel, so that the picker lists them for
        // this dealer.
        cu.owner = me.tel;
        CustomerEndpoints.Car car = new CustomerEndpoints.Car();
        car.id = 14;
        car.car_prefix = "粤D";
        car.car_number = "88888";
        car.fadongji = "E123ABC";
        car.chejiahao = "F456DEF";
        cu.customCarinfos.add(car);
        CustomerEndpoints.of(server).customers.put(cu.id, cu);

        WeiZhangSearchActivity search = Robolectric.buildActivity(WeiZhangSearchActivity.class).setup().get();
        search.findViewById(R.id.text_custom_headpic).performClick();
        WeiZhangCustomerListActivity picker = next(WeiZhangCustomerListActivity.class);
        ListView customers = (ListView) picker.findViewById(R.id.list_customer_info);
        waitUntil(() -> screenText(picker).contains("粤D88888"));
        customers.performItemClick(customers.getChildAt(0), 0, 0);
        ShadowActivity picked = shadowOf(picker);
        // Robolectric does not pass results between screens by itself, so the picker's result is
        // handed to the form's onActivityResult by hand.
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent,
                picked.getResultCode(), picked.getResultIntent());
        // The number field holds only "D88888", because the province "粤" of the car prefix goes to
        // the separate province field.
        assertEquals("D88888", ((EditText) search.findViewById(R.id.edit_car_number)).getText().toString());

        search.findViewById(R.id.btn_sure).performClick();
        Activity list = next(WeiZhangListActivity.class);
        waitUntil(() -> screenText(list).contains("未系安全带"));
        // A query started from a picked customer's car also names that owner on the result list.
        assertTrue(screenText(list).contains("王五"));
    }

    /** A past query opened again, from the form's history button or from the history screen's local list, asks for its city. */
    @Test
    public void aPastQueryOpensAgainForItsCity() {
        addVehicle("粤E11111", "逆行");
        fillForm("粤", "E11111", "E123ABC", "F456DEF");
        Activity first = next(WeiZhangListActivity.class);
        waitUntil(() -> screenText(first).contains("逆行"));

        WeiZhangSearchActivity search = Robolectric.buildActivity(WeiZhangSearchActivity.class).setup().get();
        search.findViewById(R.id.text_history_1).performClick();
        // Both ways of reopening a past query must send the same city and city id extras, which
        // assertAsksForTheFormsCity checks.
        assertAsksForTheFormsCity(next(WeiZhangListActivity.class));

        search.findViewById(R.id.titlebar_right).performClick();
        Activity history = next(WeiZhangHistoryActivity.class);
        ListView rows = (ListView) history.findViewById(R.id.list_weizhang);
        waitUntil(() -> screenText(history).contains("粤E•11111"));
        // The history row is clicked only after the wait, once the adapter has laid it out as
        // child 0.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertAsksForTheFormsCity(next(WeiZhangListActivity.class));
    }

    private static void assertAsksForTheFormsCity(Activity list) {
        assertEquals("全国", list.getIntent().getStringExtra("city"));
        assertEquals("323", list.getIntent().getStringExtra("cityId"));
    }

    @Test
    public void historyListsPastQueriesAndClearsThem() {
        addVehicle("京C54321", "违停");
        WeiZhangSearchActivity search = fillForm("京", "C54321", "E123ABC", "F456DEF");
        Activity list = next(WeiZhangListActivity.class);
        waitUntil(() -> screenText(list).contains("违停"));

        search.findViewById(R.id.titlebar_right).performClick();
        Activity history = next(WeiZhangHistoryActivity.class);
        waitUntil(() -> screenText(history).contains("京C•54321"));

        // Clearing asks for confirmation first, so the dialog's sure button must be pressed before
        // the toast appears.
        history.findViewById(R.id.titlebar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitForToast("清空成功");
        assertEquals(View.VISIBLE, history.findViewById(R.id.layout_no_data).getVisibility());
        // The server forgot them too: a new history screen, with nothing kept locally, asks it.
        Activity again = Robolectric.buildActivity(WeiZhangHistoryActivity.class).setup().get();
        waitUntil(() -> again.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
    }
}
