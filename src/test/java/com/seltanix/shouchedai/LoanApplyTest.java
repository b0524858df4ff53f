/*
 * Covers the dealer's side of the mini loan: asking for credit, then the loan form with a car and
 * photos. It also covers the mini reviewer's side, approving an amount that the store keeps at a
 * hundred times the yuan typed. Dealers, credit and cars are mostly set up on the stub server
 * through LoanTest's helpers, and then the screen under test is driven by clicks. Each activity
 * after the first is built from the intent the previous one started, and results are handed back
 * through Robolectric's shadows. Some tests feed pictures through a photos-app Uri instead of a
 * file Uri, and one checks that the car list pages again after a search.
 */
package com.seltanix.shouchedai;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.seltanix.AppTest;
import com.seltanix.R;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.home.MineAllCarActivity;
import com.seltanix.activity.shouchedai.JieKuanActivity;
import com.seltanix.activity.shouchedai.MiniDaiShouXinActivity;
import com.seltanix.activity.shouchedai.MyAllCarLoanActivity;
import com.seltanix.activity.shouchedai.ShouCheDaiActivity2;
import com.seltanix.activity.shouchedai.mgr.DaikuanMgrActiyity;
import com.seltanix.activity.shouchedai.mgr.MinidaiMgrDetailActivity;
import com.seltanix.common.entity.CusloanUploadImageItem;
import com.seltanix.stubserver.LoanEndpoints;
import com.seltanix.stubserver.Store;
import com.seltanix.view.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applying for a mini loan on a car of one's own, and the mini-loan reviewer passing it. */
public class LoanApplyTest extends LoanTest {

    @Test
    public void dealerAppliesForAMiniLoanOnOneOfHisCars() throws Exception {
        JieKuanActivity form = openLoanForm("王五");
        form.findViewById(R.id.jiekuan_bottom_minidai_apply_btn).performClick();
        waitForToast("请选择车源");

        chooseCar(form);
        // The form shows a limit of 50000 yuan, the same as the 5000000 credit that openLoanForm
        // grants. The line appears only once the chosen car has reached the form.
        waitUntil(() -> screenText(form).contains("此车最高可借额度 50000元"));

        pickPhoto(form, form.findViewById(R.id.jiekuan_image1_iv));
        // The registration-photo rows appear only after the first picture is in. The second
        // picture therefore goes into the first row's slot once that row exists.
        waitUntil(() -> ((RecyclerView) form.findViewById(R.id.jiekuan_recyclerview1)).getChildCount() > 0);
        pickPhoto(form, ((RecyclerView) form.findViewById(R.id.jiekuan_recyclerview1)).getChildAt(0).findViewById(R.id.shouxin_changdi_img1));
        waitUntil(() -> screenText(form).contains("登记证1"));
        form.findViewById(R.id.jiekuan_bottom_minidai_apply_btn).performClick();
        waitForToast("申请成功");

        MyAllCarLoanActivity mine = Robolectric.buildActivity(MyAllCarLoanActivity.class).setup().get();
        // rb_3 is the tab whose rows read 借款(迷你贷). The new application is listed there with its
        // 50,000 amount, under review.
        mine.findViewById(R.id.rb_3).performClick();
        waitUntil(() -> screenText(mine).contains("借款(迷你贷):"));
        assertTrue(screenText(mine), screenText(mine).contains("50,000") && screenText(mine).contains("审核中"));
    }

    @Test
    public void dealerWithoutCreditAppliesForIt() throws Exception {
        Store.User dealer = newUser("郑一", 0);
        logIn(dealer.tel);
        ShouCheDaiActivity2 home = Robolectric.buildActivity(ShouCheDaiActivity2.class).setup().get();
        // Without credit the home offers 申请授信, and the same mini_apply_btn opens the credit form
        // instead of the loan form that openLoanForm reaches.
        waitUntil(() -> screenText(home).contains("申请授信"));
        home.findViewById(R.id.mini_apply_btn).performClick();
        MiniDaiShouXinActivity form = next(MiniDaiShouXinActivity.class);
        form.findViewById(R.id.shouxin_submit_btn).performClick();
        waitForToast("请输入车行名称");

        ((EditText) form.findViewById(R.id.shouxin_name_edit)).setText("郑一车行");
        ((EditText) form.findViewById(R.id.shouxin_tel_edit)).setText(dealer.tel);
        // The six slots are picked one at a time, and each is waited on until its tag becomes a
        // CusloanUploadImageItem. The submit follows only after all six.
        for (int slot : new int[]{R.id.shouxin_img1, R.id.shouxin_img2, R.id.shouxin_img3, R.id.shouxin_img4, R.id.shouxin_img5, R.id.shouxin_img6}) {
            pickPhoto(form, form.findViewById(slot));
            waitUntil(() -> form.findViewById(slot).getTag() instanceof CusloanUploadImageItem);
        }
        form.findViewById(R.id.shouxin_submit_btn).performClick();
        waitForToast("申请授信成功!");
        assertEquals(1, loans().account(dealer.tel).mini_status);
    }

    /** A dealer with mini credit and one car on sale opens the loan form from the car-loan home. */
    private static JieKuanActivity openLoanForm(String name) {
        Store.User dealer = newUser(name, 0);
        // Grants 5000000 of mini credit on the server, which the form later shows as 50000 yuan.
        loans().reviewMiniCredit(dealer.tel, 5000000, null);
        // One car priced 100000, so the car list has a row to choose.
        publishCar(dealer, 100000);
        logIn(dealer.tel);
        ShouCheDaiActivity2 home = Robolectric.buildActivity(ShouCheDaiActivity2.class).setup().get();
        // Waiting for 已授信 means the button opens the loan form, not the credit form that a home
        // without credit opens with it.
        waitUntil(() -> screenText(home).contains("已授信"));
        home.findViewById(R.id.mini_apply_btn).performClick();
        return next(JieKuanActivity.class);
    }

    /** Picks the dealer's first car for the loan form from his cars. */
    private static void chooseCar(JieKuanActivity form) {
        form.findViewById(R.id.jiekuan_sel_car_iv).performClick();
        // The form starts the car list for a result. Its intent is taken so the list can be built
        // with the same extras.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        MineAllCarActivity cars = Robolectric.buildActivity(MineAllCarActivity.class, pick.intent).setup().get();
        // 朗逸 is the model name publishCar gives every car, so seeing it means the list has loaded.
        waitUntil(() -> screenText(cars).contains("朗逸"));
        ListView list = ((PullToRefreshListView) cars.findViewById(R.id.pl_mine_carstatus)).getRefreshableView();
        list.performItemClick(null, 0, 0);
        // Hands the list's result code and intent back to the form, as the platform does when the
        // list returns.
        shadowOf(form).receiveResult(pick.intent, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
    }

    @Test
    public void aPictureFromAPhotosAppJoinsTheLoanForm() throws Exception {
        JieKuanActivity form = openLoanForm("冯二");
        chooseCar(form);
        RecyclerView photos = (RecyclerView) form.findViewById(R.id.jiekuan_recyclerview1);
        waitUntil(() -> photos.getChildCount() > 0);
        // The same photo step as in the first test, but the file is passed under the Uri that
        // AppTest.fromPhotosApp makes, not a file Uri.
        pickPhoto(form, photos.getChildAt(0).findViewById(R.id.shouxin_changdi_img1), AppTest::fromPhotosApp);
        waitUntil(() -> screenText(form).contains("登记证1"));
    }

    @Test
    public void aPictureFromAPhotosAppIsUploadedForTheCredit() throws Exception {
        logIn(newUser("陈三", 0).tel);
        ShouCheDaiActivity2 home = Robolectric.buildActivity(ShouCheDaiActivity2.class).setup().get();
        waitUntil(() -> screenText(home).contains("申请授信"));
        home.findViewById(R.id.mini_apply_btn).performClick();
        MiniDaiShouXinActivity form = next(MiniDaiShouXinActivity.class);
        pickPhoto(form, form.findViewById(R.id.shouxin_img1), AppTest::fromPhotosApp);
        waitUntil(() -> form.findViewById(R.id.shouxin_img1).getTag() instanceof CusloanUploadImageItem);
    }

    @Test
    public void theMiniReviewerPassesTheApplicationWithAnApprovedAmount() {
        Store.User dealer = newUser("赵六", 0);
        loans().reviewMiniCredit(dealer.tel, 5000000, null);
        // The application is sent straight to the endpoint for 4000000, which the reviewer's list
        // shows as 40000元.
        String no = apply(dealer, publishCar(dealer, 100000), LoanEndpoints.MINI, 4000000);
        Store.User reviewer = newUser("审核员", LoanEndpoints.MINI_REVIEW);
        logIn(reviewer.tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // The mine tab showing 迷你贷审核 confirms that the reviewer's login has loaded before the list
        // is opened.
        waitUntil(() -> screenText(main).contains("迷你贷审核"));

        DaikuanMgrActiyity mgr = Robolectric.buildActivity(DaikuanMgrActiyity.class).setup().get();
        waitUntil(() -> screenText(mgr).contains("单号:" + no));
        assertTrue(screenText(mgr), screenText(mgr).contains("赵六") && screenText(mgr).contains("申请借款(迷你贷):40000元"));
        ListView list = ((PullToRefreshListView) mgr.findViewById(R.id.order_refreshlist)).getRefreshableView();
        // Position 0 is taken as this order, the newest in the list.
        list.performItemClick(null, 0, 0);
        MinidaiMgrDetailActivity detail = next(MinidaiMgrDetailActivity.class);
        waitUntil(() -> screenText(detail).contains("待审核"));
        ((android.widget.EditText) detail.findViewById(R.id.jiekuan_pizhun_jine_edit)).setText("");
        // The detail may fill in the amount, so the field was cleared above to reach the
        // empty-amount check.
        detail.findViewById(R.id.accept_btn).performClick();
        waitForToast("请输入批准金额");

        ((android.widget.EditText) detail.findViewById(R.id.jiekuan_pizhun_jine_edit)).setText("30000");
        detail.findViewById(R.id.accept_btn).performClick();
        dialog().findViewById(R.id.btn_sure).performClick();
        waitForToast("操作成功");
        // Accepting 30000 yuan moves the order to 21 and stores 3000000 as the approved amount.
        assertEquals(21, loans().order(no).status);
        assertEquals(3000000, loans().order(no).approval_amount);

        logIn(dealer.tel);
        MyAllCarLoanActivity mine = Robolectric.buildActivity(MyAllCarLoanActivity.class).setup().get();
        mine.findViewById(R.id.rb_3).performClick();
        waitUntil(() -> screenText(mine).contains("审核已通过，请确认"));
    }

    @Test
    public void afterAShortSearchIsClearedTheCarListPagesOnAgain() {
        Store.User dealer = newUser("孙七", 0);
        // Ten cars of one model, then one 宝来 published after the loop. The search then has exactly
        // one hit, and there are 11 cars in all.
        for (int i = 0; i < 10; i++) {
            publishCar(dealer, 100000);
        }
        asUser(dealer, "/api/3.0/origins/create", "{\"model_id\":\"m2\",\"model_name\":\"大众 宝来 2016款\",\"price\":90000,"
                + "\"miles\":30000,\"regist_date\":\"2016-06\",\"city_id\":\"77\",\"city_name\":\"深圳\"}");
        logIn(dealer.tel);
        MineAllCarActivity cars = Robolectric.buildActivity(MineAllCarActivity.class, new Intent().putExtra("isFromDaiKuan", true)).setup().get();
        ListView list = ((PullToRefreshListView) cars.findViewById(R.id.pl_mine_carstatus)).getRefreshableView();
        // The first load shows ten rows, one fewer than the 11 cars, so one car is left for a
        // later page.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        EditText search = (EditText) cars.findViewById(R.id.search_edit);
        search.setText("宝来");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // Clearing the text, with no search action, must bring back the first 10.
        search.setText("");
        waitUntil(() -> list.getAdapter().getCount() == 10);

        // Puts row 9 at the bottom of the list, so the last visible position is the end of the
        // loaded page before the drag.
        list.setSelectionFromTop(9, list.getHeight() - list.getChildAt(0).getHeight());
        waitUntil(() -> list.getLastVisiblePosition() == 9);
        // The drag at the end of the list asks for the next page. Its 11th row shows that paging
        // still works after the search.
        drag(cars.findViewById(R.id.pl_mine_carstatus), 1000, 100);
        waitUntil(() -> list.getAdapter().getCount() == 11);
    }

    @Test
    public void aReloadOfTheDetailKeepsTheAmountTheReviewerTyped() {
        Store.User dealer = newUser("冯二", 0);
        loans().reviewMiniCredit(dealer.tel, 5000000, null);
        String no = apply(dealer, publishCar(dealer, 100000), LoanEndpoints.MINI, 4000000);
        logIn(newUser("审核员", LoanEndpoints.MINI_REVIEW).tel);
        DaikuanMgrActiyity mgr = Robolectric.buildActivity(DaikuanMgrActiyity.class).setup().get();
        waitUntil(() -> screenText(mgr).contains("单号:" + no));
        ((PullToRefreshListView) mgr.findViewById(R.id.order_refreshlist)).getRefreshableView().performItemClick(null, 0, 0);
        // The detail is built from its own started intent, and any intents queued before it are
        // skipped. This way the test holds its ActivityController for the pause and resume below.
        Intent open;
        do {
            open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!MinidaiMgrDetailActivity.class.getName().equals(open.getComponent().getClassName()));
        ActivityController<MinidaiMgrDetailActivity> controller = Robolectric.buildActivity(MinidaiMgrDetailActivity.class, open).setup();
        MinidaiMgrDetailActivity detail = controller.get();
        waitUntil(() -> screenText(detail).contains("待审核"));
        ((EditText) detail.findViewById(R.id.jiekuan_pizhun_jine_edit)).setText("30000");

        controller.pause().resume(); // back from a picture preview: the detail loads again
        // The reload shows a dialog while it loads, and the accept tap waits until that dialog is
        // gone.
        waitUntil(() -> !dialog().isShowing());
        detail.findViewById(R.id.accept_btn).performClick();
        dialog().findViewById(R.id.btn_sure).performClick();
        waitForToast("操作成功");
        // 3000000 confirms that the 30000 typed survived the reload and was not replaced by the
        // order's data.
        assertEquals(3000000, loans().order(no).approval_amount);
    }
}
