package com.seltanix.shouchedai;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.seltanix.AppTest;
import com.seltanix.R;
import com.seltanix.activity.shouchedai.CheDaiDetailActivity;
import com.seltanix.activity.shouchedai.MyAllCarLoanActivity;
import com.seltanix.activity.shouchedai.ShouCheDaiActivity2;
import com.seltanix.activity.communicate.db.DbOpenHelper;
import com.seltanix.stubserver.LoanEndpoints;
import com.seltanix.stubserver.Store;
import com.seltanix.view.gridpasswordview.GridPasswordView;
import com.seltanix.view.ui.PullToRefreshListView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Function;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the car-loan tests: dealers and back-office staff registered on the stub server, the app
 * logged in as one of them, and the others' phones calling the server for what they do.
 */
public abstract class LoanTest extends AppTest {

    /**
     * A user registered the way the register endpoint keeps one, with the pay password set; with a
     * real name the user is certified (identify_lever 1). role is the back-office role, 0 for a dealer.
     */
    static Store.User newUser(String realName, int role) {
        Store.User u = newUser(realName);
        u.name = realName == null ? "车商" + u.id : realName;
        u.real_name = realName;
        u.id_cardno = realName == null ? null : "44030119800101" + u.id;
        u.identify_lever = realName == null ? 0 : 1;
        u.role = role;
        u.hasChargePassword = 1;
        u.charge_password = MD5_123456;
        return u;
    }

    static LoanEndpoints loans() {
        return LoanEndpoints.of(server);
    }

    /** The dealer publishes a car (the publish screen's request); its id. */
    static String publishCar(Store.User dealer, int price) {
        String answer = asUser(dealer, "/api/3.0/origins/create", "{\"model_id\":\"m1\",\"model_name\":\"大众 朗逸 2015款\","
                + "\"price\":" + price + ",\"miles\":56000,\"regist_date\":\"2015-06\",\"city_id\":\"77\",\"city_name\":\"深圳\"}");
        return answer.replaceAll(".*\"originId\":\"(\\d+)\".*", "$1");
    }

    /** The dealer's loan application as JieKuanActivity sends it (mini) or PayMiddleActivity (with the fee); its order number. */
    static String apply(Store.User dealer, String carId, int partner, long amount) {
        String answer = asUser(dealer, "/api/3.6/carLoan/add", "{\"loan_amount\":" + amount + ",\"loan_period\":\"30\",\"origins_id\":\"" + carId
                + "\",\"estimate_price\":7000000,\"partner_user_id\":" + partner + ",\"supplement_car_image\":\"http://img.example/1.jpg\","
                + "\"car_image_json\":{\"1\":\"http://img.example/2.jpg\"},\"server_fee\":" + amount / 100
                + ",\"channel\":\"cjj_pay\",\"password\":\"" + MD5_123456 + "\"}");
        return answer.replaceAll(".*\"loan_order_no\":\"(\\w+)\".*", "$1");
    }

    /**
     * A 创客空间 loan of the dealer, gone through the back office's steps up to the given status: 1
     * applied, 21 passed by the first review, 22 by the finance manager, 2 paid out by finance.
     */
    static String chuangkeLoan(Store.User dealer, long amount, int status) {
        loans().reviewHackerSpace(dealer.tel, true);
        dealer.balance += amount / 100;
        Store.User yishen = newUser("一审", LoanEndpoints.YISHEN);
        asUser(yishen, "/api/3.6/carLoan/totalAmountAdjustment?", "{\"loanUserId\":" + dealer.id + ",\"amount\":" + amount
                + ",\"password\":\"" + MD5_123456 + "\"}");
        String no = apply(dealer, publishCar(dealer, 200000), LoanEndpoints.CHUANGKE, amount);
        if (status != 1) {
            asUser(yishen, "/api/3.6/carLoan/updateStatus", "{\"loan_order_no\":\"" + no + "\",\"status\":21}");
        }
        if (status == 22 || status == 2) {
            asUser(newUser("财务经理", LoanEndpoints.CAIWU_MGR), "/api/3.6/carLoan/updateStatus", "{\"loan_order_no\":\"" + no + "\",\"status\":22}");
        }
        if (status == 2) {
            Store.User caiwu = newUser("财务", LoanEndpoints.CAIWU);
            caiwu.balance = amount;
            asUser(caiwu, "/api/3.6/carLoan/passAndPayment", "{\"loan_order_no\":\"" + no + "\",\"status\":2,\"channel\":\"cjj_pay\",\"password\":\""
                    + MD5_123456 + "\"}");
        }
        return no;
    }

    /** From the car-loan home to 我的车贷 (loans to repay) and the newest one's detail. */
    static CheDaiDetailActivity openNewestLoan() {
        ShouCheDaiActivity2 home = Robolectric.buildActivity(ShouCheDaiActivity2.class).setup().get();
        home.findViewById(R.id.titlebar_right).performClick();
        MyAllCarLoanActivity mine = next(MyAllCarLoanActivity.class);
        waitUntil(() -> screenText(mine).contains("服务费:"));
        ((PullToRefreshListView) mine.findViewById(R.id.my_all_chedai_listView)).getRefreshableView().performItemClick(null, 0, 0);
        return next(CheDaiDetailActivity.class);
    }

    /**
     * Taps the view that asks for a picture (again while an upload is still running, as a user
     * would) and picks one from the gallery: a file of the device.
     */
    static void pickPhoto(Activity activity, View trigger) throws Exception {
        pickPhoto(activity, trigger, Uri::fromFile);
    }

    /** The same, with the picture handed on under the Uri that toUri makes of its file. */
    static void pickPhoto(Activity activity, View trigger, Function<File, Uri> toUri) throws Exception {
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        waitUntil(() -> {
            if (ShadowAlertDialog.getLatestAlertDialog() != before) {
                return true;
            }
            trigger.performClick();
            return false;
        });
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        pickFromGallery(activity, toUri);
    }

    /** Answers the gallery that the activity opened with a new picture file of the device. */
    static void pickFromGallery(Activity activity) throws Exception {
        pickFromGallery(activity, Uri::fromFile);
    }

    static void pickFromGallery(Activity activity, Function<File, Uri> toUri) throws Exception {
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/car" + System.nanoTime() + ".jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(toUri.apply(picture)));
    }

    /** Types the 6-digit pay password into the latest pay dialog and confirms it. */
    static void enterPayPassword(String password) {
        ((GridPasswordView) dialog().findViewById(R.id.gpv_normal)).setPassword(password);
        dialog().findViewById(R.id.success).performClick();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @After
    public void closeDb() {
        DbOpenHelper.getInstance(null).closeDB();
    }
}
