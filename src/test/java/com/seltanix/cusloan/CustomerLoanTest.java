/*
 * Drives the 购车分期 screens under Robolectric against the stub server, with each test signing up its
 * own users through newUser. Some tests set a loan up by posting as the dealer's phone through
 * asUser and then open a screen on it, so the app reads what the server stored. Others go screen
 * by screen, taking each started activity from next. Results are checked both on screen, through
 * view text and toasts, and in the server's store, through status and the users' balances. The
 * pay-out test needs the risk-control user first and the finance user second: it waits for the
 * risk-control step to store status "7" before finance opens the loan.
 */
package com.seltanix.cusloan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.VideoView;

import com.seltanix.R;
import com.seltanix.activity.cusloan.CusloanCalculateActivity;
import com.seltanix.activity.cusloan.CusloanCalculateResultActivity;
import com.seltanix.activity.cusloan.CusloanIndexActivity;
import com.seltanix.activity.cusloan.CusloanProductListActivity;
import com.seltanix.activity.cusloan.CustomerLoanApplySuccessInfoActivity;
import com.seltanix.activity.cusloan.CustomerLoanListActivity;
import com.seltanix.activity.cusloan.cusloannew.CusLoanDetailActivity;
import com.seltanix.activity.cusloan.cusloannew.CustomerLoanMoreImageActivity2;
import com.seltanix.activity.cusloan.cusloannew.PreviewMoreImgActivity;
import com.seltanix.activity.videorecorder.PlayVideoActivity;
import com.seltanix.common.entity.CustomerLoan;
import com.seltanix.common.entity.CusloanUploadImageItem;
import com.seltanix.common.entity.OriginToDaiKuan;
import com.seltanix.stubserver.CusloanEndpoints;
import com.seltanix.view.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 购车分期: applying, the calculator, the products, the materials and their review and pay-out. */
public class CustomerLoanTest extends CusloanTest {

    /**
     * Reads the status field of the loan the server holds under this id, as text such as "7" or
     * "3", so the tests check stored state rather than what a screen shows.
     */
    private static String status(long id) {
        return data().loans.get(id).get("status").getAsString();
    }

    /**
     * Sets the field's text directly, without key events; retyping a field after a refused entry,
     * as the tests do, simply replaces its value.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aDealerAppliesFromTheIndexAndSubmitsTheMaterials() {
        logIn(newUser("车商甲", 0));
        CusloanIndexActivity index = Robolectric.buildActivity(CusloanIndexActivity.class).setup().get();
        type(index, R.id.cusloan_apply_name_edit, "李四");
        type(index, R.id.cusloan_apply_phone_edit, "1390000111");
        type(index, R.id.cusloan_apply_identityId_edit, "440301199001011234");
        // A 10-digit phone is refused with a toast and the form stays open, so only the phone is
        // retyped below.
        tap(index.findViewById(R.id.sure_btn));
        waitForToast("请输入11位手机号码");

        type(index, R.id.cusloan_apply_phone_edit, "13900001111");
        tap(index.findViewById(R.id.sure_btn));
        // With an 11-digit phone the apply goes through. The success screen fills in after
        // loading, so its applicant line is awaited before the status 待完善资料 is checked.
        CustomerLoanApplySuccessInfoActivity success = next(CustomerLoanApplySuccessInfoActivity.class);
        waitUntil(() -> screenText(success).contains("申请人: 李四"));
        assertTrue(screenText(success), screenText(success).contains("状态: 待完善资料"));

        // The detail screen builds its buttons after loading, hence the wait on one_tv, whose
        // label at this stage must be 上传资料.
        tap(success.findViewById(R.id.cusloan_success_upload_btn));
        CusLoanDetailActivity detail = next(CusLoanDetailActivity.class);
        waitUntil(() -> detail.findViewById(R.id.one_tv) != null);
        assertEquals("上传资料", ((TextView) detail.findViewById(R.id.one_tv)).getText().toString());
        tap(detail.findViewById(R.id.one_tv));

        // Submitting the materials leads to the loan list, where the new loan must show as 审核中.
        CustomerLoanListActivity list = next(CustomerLoanListActivity.class);
        waitUntil(() -> screenText(list).contains("李四"));
        assertTrue(screenText(list), screenText(list).contains("审核中"));
    }

    @Test
    public void riskControlReviewsTheLoanAndFinancePaysItOut() {
        String dealer = newUser("车商乙", 0);
        // The apply answer carries the new loan's id as digits after "data":, and the regex keeps
        // just those digits. If that field is missing, the whole text is left as it is and
        // parseLong throws, failing the test at once.
        long id = Long.parseLong(asUser(dealer, "/api/3.6/cusLoan/apply",
                "{\"applyAgentName\":\"王五\",\"applyAgentTel\":\"13900002222\",\"identityId\":\"440301199001012345\"}")
                .replaceAll(".*\"data\":(\\d+).*", "$1"));
        // Submits the materials as the dealer's phone would, with a loan of 100000, so the loan
        // reaches review without going through the screens.
        asUser(dealer, "/api/3.6/cusLoan/submitLoan", "{\"id\":" + id + ",\"applyAgentName\":\"王五\",\"applyAgentTel\":\"13900002222\","
                + "\"carModel\":\"大众 朗逸 2015款\",\"carBrandId\":1,\"salePrice\":150000,\"loanMoney\":100000,\"loanTime\":\"1\"}");

        logIn(newUser("风控", CusloanEndpoints.FENGKONG));
        // The isAdmin extra 0 opens the list in its back-office form, as the finance screen below
        // also uses.
        CustomerLoanListActivity list = Robolectric.buildActivity(CustomerLoanListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerLoanListActivity.class).putExtra("isAdmin", 0)).setup().get();
        waitUntil(() -> screenText(list).contains("王五"));
        // Clicks by adapter position the row whose CustomerLoan id is this loan's; rows that are
        // not CustomerLoan items fail the instanceof check and are passed over.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.order_refreshlist)).getRefreshableView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof CustomerLoan && ((CustomerLoan) row).id == id) {
                rows.performItemClick(null, i, 0);
            }
        }
        CusLoanDetailActivity review = next(CusLoanDetailActivity.class);
        waitUntil(() -> review.findViewById(R.id.two_tv) != null);
        tap(review.findViewById(R.id.two_tv)); // 审核通过

        // Approving opens a second detail screen for the amounts, and its red button only counts
        // as ready once it is shown.
        CusLoanDetailActivity amounts = next(CusLoanDetailActivity.class);
        waitUntil(() -> amounts.findViewById(R.id.btn_red) != null && amounts.findViewById(R.id.btn_red).isShown());
        // An approved amount of 5000 must be refused by toast for being under 10000.
        type(amounts, R.id.cusloan_checkdetail_pizhujine_edit, "5000");
        tap(amounts.findViewById(R.id.btn_red));
        waitForToast("批准金额不能低于10000元");
        // 100000 approved, less a 1000 fee and 2000 insurance, leaves 100000 − 1000 − 2000 = 97000
        // for the dealer.
        type(amounts, R.id.cusloan_checkdetail_pizhujine_edit, "100000");
        type(amounts, R.id.cusloan_checkdetail_shouxufei_edit, "1000");
        type(amounts, R.id.cusloan_checkdetail_baofei_edit, "2000");
        tap(amounts.findViewById(R.id.btn_red)); // 确认放款并提醒财务
        // The confirm dialog must be accepted before the amounts take effect. The stored status is
        // then awaited as "7", not read once, since it changes some time after the tap.
        confirm();
        waitUntil(() -> "7".equals(status(id)));

        logIn(newUser("财务", CusloanEndpoints.CAIWU));
        // Finance opens the same loan straight from an intent carrying its id, where the red
        // button must now read 确认放款.
        CusLoanDetailActivity pay = Robolectric.buildActivity(CusLoanDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CusLoanDetailActivity.class).putExtra("id", id).putExtra("isAdmin", 0)).setup().get();
        waitUntil(() -> pay.findViewById(R.id.btn_red) != null && pay.findViewById(R.id.btn_red).isShown());
        assertEquals("确认放款", ((TextView) pay.findViewById(R.id.btn_red)).getText().toString());
        tap(pay.findViewById(R.id.btn_red));
        confirm();
        waitForToast("放款成功");
        assertEquals("3", status(id));
        // The balance is held in hundredths of a yuan, so the 97000 paid out is stored as 9700000.
        assertEquals(97000 * 100, server.store.users.get(dealer).balance);
    }

    @Test
    public void theCalculatorSplitsThePriceAndBooksTheLoan() {
        logIn(newUser("车商丙", 0));
        CusloanCalculateActivity calc = Robolectric.buildActivity(CusloanCalculateActivity.class).setup().get();
        // The wait on name_tv makes sure 新车分期 is the chosen product before any figures are
        // entered.
        waitUntil(() -> "新车分期".contentEquals(((TextView) calc.findViewById(R.id.name_tv)).getText()));
        // The total is typed in units of 10000 yuan, so 1 is under the 2万 minimum and is refused.
        type(calc, R.id.money_edit, "1");
        tap(calc.findViewById(R.id.calcu_btn));
        waitForToast("请输入≥2万的总价");

        // 15 means 150000 yuan. The default 30% down payment gives 45000 down and 105000 lent,
        // over the default 1 year of 12 payments.
        type(calc, R.id.money_edit, "15");
        tap(calc.findViewById(R.id.calcu_btn));
        CusloanCalculateResultActivity result = next(CusloanCalculateResultActivity.class);
        assertEquals("45000", ((TextView) result.findViewById(R.id.shofu_tv)).getText().toString());
        assertEquals("105000", ((TextView) result.findViewById(R.id.daikuan_money_tv)).getText().toString());
        assertEquals("1年(12期)", ((TextView) result.findViewById(R.id.daikuan_qixian_tv)).getText().toString());

        // The result screen's button opens an apply dialog. Applying from it books a loan whose
        // success screen names the product chosen in the calculator.
        tap(result.findViewById(R.id.tap_me_btn));
        Dialog apply = ShadowDialog.getLatestDialog();
        ((TextView) apply.findViewById(R.id.name_tv)).setText("赵六");
        ((TextView) apply.findViewById(R.id.tel_tv)).setText("13900003333");
        ((TextView) apply.findViewById(R.id.id_tv)).setText("440301199001013456");
        tap(apply.findViewById(R.id.apply_btn));
        CustomerLoanApplySuccessInfoActivity success = next(CustomerLoanApplySuccessInfoActivity.class);
        waitUntil(() -> screenText(success).contains("分期产品: 新车分期"));

        // 新车分期 (6% a year), 10万, 首付30%, 24期: the principal share 70000 / 24 divided exactly.
        tap(calc.findViewById(R.id.deadline_24));
        // The calculator is still open under the result screens. 100000 at 30% down leaves 70000.
        // 70000 / 24 = 2916.67, plus 70000 × 6% / 12 = 350 a month, gives 3266.67, shown rounded
        // as 3267.
        type(calc, R.id.money_edit, "10");
        tap(calc.findViewById(R.id.calcu_btn));
        CusloanCalculateResultActivity monthly = next(CusloanCalculateResultActivity.class);
        assertEquals("3267", ((TextView) monthly.findViewById(R.id.yuegong_tv)).getText().toString());

        // 二手车分期 (8% a year), 8.8万, 首付40%, 24期: the interest to the yuan.
        tap(calc.findViewById(R.id.name_rl));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        tap(calc.findViewById(R.id.rate_40));
        tap(calc.findViewById(R.id.deadline_24));
        // 8.8 means 88000, and 40% down leaves 52800 lent. 52800 × 8% × 2 years = 8448 of
        // interest, so principal and interest come to 61248.
        type(calc, R.id.money_edit, "8.8");
        tap(calc.findViewById(R.id.calcu_btn));
        CusloanCalculateResultActivity loan = next(CusloanCalculateResultActivity.class);
        assertEquals("52800", ((TextView) loan.findViewById(R.id.daikuan_money_tv)).getText().toString());
        assertEquals("8448", ((TextView) loan.findViewById(R.id.total_lixi_tv)).getText().toString());
        assertEquals("61248", ((TextView) loan.findViewById(R.id.total_benxi_tv)).getText().toString());
    }

    @Test
    public void theProductsOfACarAreFilteredByTermAndDownPayment() {
        logIn(newUser("车商丁", 0));
        OriginToDaiKuan car = new OriginToDaiKuan();
        car.model_name = "大众 朗逸 2015款";
        car.price = 100000;
        car.regist_date = "2015-06-01";
        // The product list is opened for this car, passed in the originToDaiKuan extra.
        CusloanProductListActivity products = Robolectric.buildActivity(CusloanProductListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CusloanProductListActivity.class).putExtra("originToDaiKuan", car)).setup().get();
        // the products, the list's footer, and the recycler's refresh header and load-more footer
        RecyclerView recycler = (RecyclerView) products.findViewById(R.id.recycler);
        // Three products at first. Choosing 12期 narrows them to two, and adding 首付20% leaves one,
        // which must be 二手车分期. Each count is awaited, not read once.
        waitUntil(() -> recycler.getAdapter().getItemCount() == 3 + 3);

        ((Spinner) products.findViewById(R.id.qishu_sel_spinner)).setSelection(1); // 12期
        waitUntil(() -> recycler.getAdapter().getItemCount() == 2 + 3);
        ((Spinner) products.findViewById(R.id.shoufu_sel_spinner)).setSelection(3); // 首付20%
        waitUntil(() -> recycler.getAdapter().getItemCount() == 1 + 3);
        waitUntil(() -> screenText(products).contains("二手车分期"));
    }

    @Test
    public void theDemoVideoOfTheMaterialsPlays() throws Exception {
        String dealer = newUser("车商己", 0);
        long id = Long.parseLong(asUser(dealer, "/api/3.6/cusLoan/apply",
                "{\"applyAgentName\":\"孙七\",\"applyAgentTel\":\"13900004444\",\"identityId\":\"440301199001014567\"}")
                .replaceAll(".*\"data\":(\\d+).*", "$1"));
        logIn(dealer);
        // IS_ADMIN 1 opens the detail in the dealer's form, where the demo video thumbnail is
        // shown.
        CusLoanDetailActivity detail = Robolectric.buildActivity(CusLoanDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CusLoanDetailActivity.class).putExtra("id", id).putExtra(CusLoanDetailActivity.IS_ADMIN, 1)).setup().get();
        waitUntil(() -> detail.findViewById(R.id.cusloan_apply_yanshivideo_iv) != null);
        tap(detail.findViewById(R.id.cusloan_apply_yanshivideo_iv));
        PlayVideoActivity player = next(PlayVideoActivity.class);
        VideoView video = (VideoView) player.findViewById(R.id.play_video_view);

        // The phone's player opens the clip by its link, a raw resource, and reads its length from the movie header.
        Uri link = Uri.parse(shadowOf(video).getVideoURIString());
        // The link's last path segment is a resource id, and it must name a raw resource.
        assertEquals("raw", player.getResources().getResourceTypeName(Integer.parseInt(link.getLastPathSegment())));
        ByteArrayOutputStream clip = new ByteArrayOutputStream();
        try (InputStream in = player.getContentResolver().openInputStream(link)) {
            for (int b; (b = in.read()) != -1; ) clip.write(b);
        }
        ByteBuffer movie = ByteBuffer.wrap(clip.toByteArray());
        // Robolectric's shadow does not read the clip, so its length is taken from the clip's own
        // MP4 movie header. ISO_8859_1 maps each byte to one char, so indexOf gives a byte offset.
        // The timescale sits 16 bytes after "mvhd", past the 4-byte version and flags and two
        // 4-byte times, and the duration sits 4 bytes later; both are read big-endian,
        // ByteBuffer's default.
        int header = new String(clip.toByteArray(), StandardCharsets.ISO_8859_1).indexOf("mvhd") + 16;
        // Milliseconds are duration × 1000 / timescale, multiplied in long so the product cannot
        // overflow int; the clip must come out at 1000.
        shadowOf(video).setDuration((int) (movie.getInt(header + 4) * 1000L / movie.getInt(header)));

        // The player must have started the clip, kept its screen open and not shown its 视频无法播放
        // toast.
        assertTrue(video.isPlaying());
        assertEquals(1000, video.getDuration());
        assertFalse(player.isFinishing());
        assertFalse("视频无法播放".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCarPictureFromAPhotosAppIsUploaded() throws Exception {
        String dealer = newUser("车商庚", 0);
        long id = Long.parseLong(asUser(dealer, "/api/3.6/cusLoan/apply",
                "{\"applyAgentName\":\"周八\",\"applyAgentTel\":\"13900005555\",\"identityId\":\"440301199001015678\"}")
                .replaceAll(".*\"data\":(\\d+).*", "$1"));
        logIn(dealer);
        CusLoanDetailActivity detail = Robolectric.buildActivity(CusLoanDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CusLoanDetailActivity.class).putExtra("id", id).putExtra(CusLoanDetailActivity.IS_ADMIN, 1)).setup().get();
        waitUntil(() -> detail.findViewById(R.id.cusloan_apply_xingshizheng_iv) != null);
        View licence = detail.findViewById(R.id.cusloan_apply_xingshizheng_iv);
        tap(licence);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
        // The photo pick is answered by hand with a 40×30 PNG written to a temp file, its uri
        // shaped by fromPhotosApp.
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        File picture = File.createTempFile("licence", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(fromPhotosApp(picture)));
        // The picture counts as taken once the licence view's tag holds a CusloanUploadImageItem.
        waitUntil(() -> licence.getTag() instanceof CusloanUploadImageItem);
    }

    @Test
    public void morePicturesAreUploadedAndOneIsDeletedInThePreview() throws Exception {
        logIn(newUser("车商戊", 0));
        // Starts the extra-pictures screen with no pictures and editable, so the title bar offers
        // 上传图片.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerLoanMoreImageActivity2.class)
                .putStringArrayListExtra("previewImages", new ArrayList<>())
                .putStringArrayListExtra("previewImageThumbs", new ArrayList<>())
                .putExtra("editable", true);
        ActivityController<CustomerLoanMoreImageActivity2> controller = Robolectric.buildActivity(CustomerLoanMoreImageActivity2.class, intent).setup();
        CustomerLoanMoreImageActivity2 more = controller.get();
        tap(more.findViewById(R.id.titlebar_right)); // 上传图片
        ShadowActivity.IntentForResult pick = shadowOf(more).getNextStartedActivityForResult();

        File picture = File.createTempFile("car", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The picker's answer lists the picked files' paths under SELECTED_PHOTOS.
        shadowOf(more).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        // The screen is paused and resumed before its grid is read, and again after the preview
        // closes.
        controller.pause().resume();
        GridView grid = (GridView) more.findViewById(R.id.cusloan_more_gridview);
        // One cell with its progress bar gone and its redo view hidden is the finished upload.
        waitUntil(() -> grid.getChildCount() == 1 && !grid.getChildAt(0).findViewById(R.id.item_progressBar).isShown());
        assertFalse(grid.getChildAt(0).findViewById(R.id.item_redo).isShown());

        // The preview must count one of one. Deleting there closes it, and after resuming, the
        // grid's adapter must be empty.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        PreviewMoreImgActivity preview = next(PreviewMoreImgActivity.class);
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.gallery_count)).getText().toString());
        tap(preview.findViewById(R.id.del_btn));
        assertTrue(preview.isFinishing());
        controller.pause().resume();
        waitUntil(() -> grid.getAdapter().getCount() == 0);
    }
}
