/*
 * Drives collection of a car's price through the POS card reader, and the subsidy invoice that
 * follows. The receipts helper builds the intent a car detail would send. The Lakala answer is set
 * per test, so a collection either breaks off or completes, and a collection counts only once the
 * stub wallet marks its charge paid. The invoice tests post a paid collection straight to the
 * server and open the upload screen from the receipts screen. They feed it a generated picture
 * through a faked picker result and wait for the pending notice. One of them then has customer
 * service approve the invoice and sees the subsidy credited.
 */
package com.seltanix.wallet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.seltanix.R;
import com.seltanix.activity.subscriptions.ProvisionPosActivity;
import com.seltanix.activity.wallet.PosShouKuanActivity;
import com.seltanix.activity.wallet.PosShouKuanMdActivity;
import com.seltanix.activity.wallet.UploadInvoiceActivity;
import com.seltanix.common.entity.Origin;
import com.seltanix.stubserver.Store;
import com.google.gson.JsonParser;
import com.lakala.cashier.ui.core.BusinessCode;
import com.lakala.cashier.ui.core.LakalaPayment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A car's price taken by the POS card reader, and the invoice that claims its subsidy. */
public class PosTest extends WalletTest {

    @After
    public void unpaid() {
        // Clears the canned reader answer so that a paid result does not leak into the next test.
        LakalaPayment.setPaidAnswerForTest(null);
    }

    /** The receipts screen of a car on sale for 100000 yuan, as the car detail opens it. */
    static Intent receipts(String originId) {
        Origin origin = new Origin();
        origin.id = originId;
        origin.status = 1;
        origin.city_name = "深圳";
        // A pay_amount of 10000000.0 in hundredths is the 100000 yuan of the sale, and
        // has_pay_amount is zero because nothing has been collected yet.
        return new Intent(RuntimeEnvironment.getApplication(), PosShouKuanMdActivity.class)
                .putExtra("originId", originId).putExtra("payType", 7).putExtra("pay_amount", 10000000.0)
                .putExtra("has_pay_amount", 0.0).putExtra("car_name", "宝马 3系").putExtra("car_price", "10")
                .putExtra("origin", origin);
    }

    @Test
    public void aReceiptIsKeptOnlyOnceTheCardReaderReportsItPaid() {
        Store.User me = dealer("吴六", 0);
        ActivityController<PosShouKuanMdActivity> md = Robolectric.buildActivity(PosShouKuanMdActivity.class, receipts("pos1")).setup();
        // The empty-list view shows before any receipt exists.
        waitUntil(() -> md.get().findViewById(R.id.layout_list_default).isShown());
        md.get().findViewById(R.id.btn_shoukuan).performClick();
        PosShouKuanActivity pos = next(PosShouKuanActivity.class);
        ((EditText) pos.findViewById(R.id.edit_amount)).setText("");
        // An empty amount is refused with a toast before anything else happens.
        pos.findViewById(R.id.btn_commit_makesure).performClick();
        waitForToast("请输入金额");
        ((EditText) pos.findViewById(R.id.edit_amount)).setText("5000");
        pos.findViewById(R.id.btn_commit_makesure).performClick();
        // The provision screen has to be accepted before the reader is reached, which is why the
        // same button is tapped again below.
        next(ProvisionPosActivity.class).findViewById(R.id.text_ok).performClick();

        // With the reader's answer cleared, the payment breaks off and nothing is kept.
        pos.findViewById(R.id.btn_commit_makesure).performClick();
        waitForToast("支付中断退出");
        LakalaPayment.setPaidAnswerForTest(BusinessCode.ORDER_COLLECTION);
        pos.findViewById(R.id.btn_commit_makesure).performClick();
        waitUntil(() -> pos.findViewById(R.id.layout_trade_result).isShown());
        // Once the charge is marked paid, the 5000 yuan is credited as 500000 in hundredths.
        wallet().paid(lastCharge().id);
        assertEquals(500000, me.balance);

        md.pause().resume();
        // Resumed, the receipts screen shows the amount collected.
        waitUntil(() -> "￥ 5000.0".equals(text(md.get(), R.id.text_has_price)));
    }

    @Test
    public void anUploadedInvoiceWaitsForCustomerServiceAndThenPaysTheSubsidy() throws Exception {
        Store.User me = dealer("郑九", 0);
        // Creates a collection of 3000 directly as the dealer, without the reader, and takes the
        // charge id from the response's data object so it can be marked paid.
        String charge = new JsonParser().parse(asUser(me, "/api/3.2/pay/shoudan_lakala", "{\"amount\":3000,\"type\":7,\"originId\":\"pos2\"}"))
                .getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        wallet().paid(charge);
        PosShouKuanMdActivity md = Robolectric.buildActivity(PosShouKuanMdActivity.class, receipts("pos2")).setup().get();
        waitUntil(() -> screenText(md).contains("收款成功"));
        md.findViewById(R.id.btn_subsidy).performClick();
        ActivityController<UploadInvoiceActivity> upload = Robolectric.buildActivity(UploadInvoiceActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        upload.get().findViewById(R.id.btn_upload).performClick();
        waitForToast("请上传发票文件！");

        upload.get().findViewById(R.id.invoice_iv).performClick();
        // Item 1 of the chooser dialog is the choice that starts a picker for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(upload.get()).getNextStartedActivityForResult();
        File picture = File.createTempFile("invoice", ".png");
        // A blank 40 by 30 PNG stands in for the invoice picture.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(upload.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Keeps tapping upload until a tap raises no toast. Each try clears the toasts first, so
        // only that tap's toast is counted.
        waitUntil(() -> {
            ShadowToast.reset();
            upload.get().findViewById(R.id.btn_upload).performClick(); // refused while the picture is uploading
            return ShadowToast.shownToastCount() == 0;
        });
        waitUntil(() -> text(upload.get(), R.id.tv_notify).contains("请耐心等待客服处理"));

        // Approves the invoice with a subsidy of 20000.
        wallet().reviewInvoice("pos2", true, 20000, null);
        // The screen is destroyed and rebuilt from the same intent, so that it loads the reviewed
        // state from scratch.
        upload.pause().stop().destroy();
        UploadInvoiceActivity granted = Robolectric.buildActivity(UploadInvoiceActivity.class, upload.getIntent()).setup().get();
        waitUntil(() -> "查看补贴去向".equals(text(granted, R.id.btn_upload)));
        // The 3000 collection, 300000 in hundredths, plus the 20000 subsidy gives 320000.
        assertEquals(320000, me.balance);
    }

    @Test
    public void anInvoiceFromAPhotosAppIsSent() throws Exception {
        Store.User me = dealer("冯十", 0);
        wallet().paid(new JsonParser().parse(asUser(me, "/api/3.2/pay/shoudan_lakala", "{\"amount\":3000,\"type\":7,\"originId\":\"pos4\"}"))
                .getAsJsonObject().getAsJsonObject("data").get("id").getAsString());
        PosShouKuanMdActivity md = Robolectric.buildActivity(PosShouKuanMdActivity.class, receipts("pos4")).setup().get();
        waitUntil(() -> screenText(md).contains("收款成功"));
        md.findViewById(R.id.btn_subsidy).performClick();
        UploadInvoiceActivity upload = Robolectric.buildActivity(UploadInvoiceActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        upload.findViewById(R.id.invoice_iv).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        File picture = File.createTempFile("invoice", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        // Same path as the test above, except that the picked picture comes back as a URI from
        // fromPhotosApp instead of a file URI.
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(fromPhotosApp(picture)));
        waitUntil(() -> {
            ShadowToast.reset();
            upload.findViewById(R.id.btn_upload).performClick(); // refused while the picture is uploading
            return ShadowToast.shownToastCount() == 0;
        });
        waitUntil(() -> text(upload, R.id.tv_notify).contains("请耐心等待客服处理"));
    }

    /** A deposit has no balance to stay under: the amount entered goes on to the card reader. */
    @Test
    public void aDepositGoesOnToTheCardReader() {
        dealer("吴八", 0);
        // The deposit case is opened directly with payType 6 and pay_amount 200000.0. Entering
        // 2000 leads to the provision screen and then to the reader.
        PosShouKuanActivity pos = Robolectric.buildActivity(PosShouKuanActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PosShouKuanActivity.class).putExtra("originId", "pos5").putExtra("payType", 6).putExtra("pay_amount", 200000.0)).setup().get();
        ((EditText) pos.findViewById(R.id.edit_amount)).setText("2000");
        pos.findViewById(R.id.btn_commit_makesure).performClick();
        next(ProvisionPosActivity.class).findViewById(R.id.text_ok).performClick();
        LakalaPayment.setPaidAnswerForTest(BusinessCode.ORDER_COLLECTION);
        pos.findViewById(R.id.btn_commit_makesure).performClick();
        waitUntil(() -> pos.findViewById(R.id.layout_trade_result).isShown());
    }

    /** A car with no price yet and nothing collected is not shown as fully paid. */
    @Test
    public void aCarWithNoPriceYetStillOffersToCollect() {
        dealer("吴七", 0);
        PosShouKuanMdActivity md = Robolectric.buildActivity(PosShouKuanMdActivity.class,
                receipts("pos3").putExtra("pay_amount", 0.0)).setup().get();
        waitUntil(() -> md.findViewById(R.id.layout_list_default).isShown());
        assertEquals("暂无收款记录", text(md, R.id.tv_desc));
        assertTrue(md.findViewById(R.id.btn_shoukuan).isShown());
    }
}
