/*
 * Logs in as each back-office role in turn and drives the manager list, the application detail and
 * the applicant's history. The loans were first brought to a given status by
 * LoanTest.chuangkeLoan. openNewest opens a tab and its first row, then waits for the operate bar
 * so the detail's buttons are ready. Tests that change the list endpoint's answer wrap the stub
 * server's own handler and put it back in finally, so later tests get the normal list. The last
 * test holds the all-orders answer on a latch, to check that a late answer neither shows on
 * another tab nor reaches a destroyed screen.
 */
package com.seltanix.shouchedai;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.seltanix.AppTest;
import com.seltanix.R;
import com.seltanix.activity.pics.PhotoActivity;
import com.seltanix.activity.shouchedai.mgr.AdjustEduActivity;
import com.seltanix.activity.shouchedai.mgr.ApplyPersonHistoryRecord;
import com.seltanix.activity.shouchedai.mgr.DaiKuanApplyDetailActivity;
import com.seltanix.activity.shouchedai.mgr.DaikuanMgrActiyity;
import com.seltanix.activity.shouchedai.mgr.StreamAccountActivity;
import com.seltanix.stubserver.LoanEndpoints;
import com.seltanix.stubserver.Store;
import com.seltanix.stubserver.StubServer;
import com.seltanix.view.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The back-office roles (贷款审核 on the mine tab): first review, then the finance manager, and the money flows. */
public class ReviewRolesTest extends LoanTest {

    /** Opens the role's loan list on the given tab and the newest application in it. */
    private static DaiKuanApplyDetailActivity openNewest(int tab, String no) {
        DaikuanMgrActiyity mgr = Robolectric.buildActivity(DaikuanMgrActiyity.class).setup().get();
        mgr.findViewById(tab).performClick();
        // Waits for this order's number, so the list has loaded before row 0 is tapped as the
        // newest.
        waitUntil(() -> screenText(mgr).contains("单号:" + no));
        ListView list = ((PullToRefreshListView) mgr.findViewById(R.id.order_refreshlist)).getRefreshableView();
        list.performItemClick(null, 0, 0);
        DaiKuanApplyDetailActivity detail = next(DaiKuanApplyDetailActivity.class);
        // The bottom operate bar appears once the detail has loaded, so the accept and refuse
        // buttons can be used.
        waitUntil(() -> detail.findViewById(R.id.daikuan_bottom_operate).isShown());
        return detail;
    }

    @Test
    public void firstReviewAndFinanceManagerEachPassTheApplicationInTurn() throws Exception {
        Store.User dealer = newUser("周九", 0);
        String no = chuangkeLoan(dealer, 3000000, 1);

        logIn(newUser("一审", LoanEndpoints.YISHEN).tel);
        DaiKuanApplyDetailActivity first = openNewest(R.id.rb_2, no);
        assertTrue(screenText(first), screenText(first).contains("周九 " + dealer.tel));
        first.findViewById(R.id.refuese_btn).performClick();
        // Confirming a refusal with no reason typed stops at a toast. Cancel closes the dialog so
        // that accept can follow.
        dialog().findViewById(R.id.btn_sure).performClick();
        waitForToast("拒绝原因不能为空哦！");
        dialog().findViewById(R.id.btn_cancel).performClick();
        first.findViewById(R.id.accept_btn).performClick();
        dialog().findViewById(R.id.btn_sure).performClick();
        waitForToast("操作成功");
        // The finance manager below finds this status-21 order on the same rb_2 tab.
        assertEquals(21, loans().order(no).status);

        logIn(newUser("财务经理", LoanEndpoints.CAIWU_MGR).tel);
        DaiKuanApplyDetailActivity second = openNewest(R.id.rb_2, no);
        second.findViewById(R.id.jiekuan_apply_person_tv).performClick();
        ApplyPersonHistoryRecord history = next(ApplyPersonHistoryRecord.class);
        waitUntil(() -> screenText(history).contains("审核中"));
        // The 3000000 loan shows as 30,000 yuan.
        assertTrue(screenText(history), screenText(history).contains("30,000"));
        // A credit photo added, looked at and deleted: the photo screen answers the deletion.
        GridView photos = (GridView) history.findViewById(R.id.grid_view);
        // The first grid cell asks for a photo. After the upload that cell holds the photo, so the
        // second tap opens it in PhotoActivity.
        photos.performItemClick(null, 0, 0);
        findText(dialog().getWindow().getDecorView(), "从相册选择").performClick();
        pickFromGallery(history);
        waitForToast("更新征信照成功");
        photos.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult shown = shadowOf(history).getNextStartedActivityForResult();
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, shown.intent).setup().get();
        assertNotNull(((ImageView) photo.findViewById(R.id.photo_iv)).getDrawable());
        // After the photo screen's result is passed back, the grid is down to a single cell.
        photo.findViewById(R.id.photo_bt_del).performClick();
        shadowOf(history).receiveResult(shown.intent, shadowOf(photo).getResultCode(), null);
        assertEquals(1, photos.getCount());

        second.findViewById(R.id.accept_btn).performClick();
        dialog().findViewById(R.id.btn_sure).performClick();
        // No toast is checked here; the server's status 22 shows the finance manager's pass.
        waitUntil(() -> loans().order(no).status == 22);

        DaikuanMgrActiyity mgr = Robolectric.buildActivity(DaikuanMgrActiyity.class).setup().get();
        waitUntil(() -> screenText(mgr).contains("单号:" + no));
        // The history icon opens the money flows, which list this loan's service fee under the
        // dealer's name together with a total income.
        mgr.findViewById(R.id.history_icon).performClick();
        StreamAccountActivity flows = next(StreamAccountActivity.class);
        waitUntil(() -> screenText(flows).contains("服务费 | 周九"));
        assertTrue(screenText(flows), screenText(flows).contains("总计收入: "));
    }

    @Test
    public void aCreditPhotoFromAPhotosAppIsUploaded() throws Exception {
        String no = chuangkeLoan(newUser("吴十", 0), 3000000, 1);
        logIn(newUser("一审", LoanEndpoints.YISHEN).tel);
        openNewest(R.id.rb_2, no).findViewById(R.id.jiekuan_apply_person_tv).performClick();
        ApplyPersonHistoryRecord history = next(ApplyPersonHistoryRecord.class);
        waitUntil(() -> screenText(history).contains("审核中"));
        ((GridView) history.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
        findText(dialog().getWindow().getDecorView(), "从相册选择").performClick();
        // The same upload as above, but with the Uri from AppTest.fromPhotosApp instead of a file
        // Uri.
        pickFromGallery(history, AppTest::fromPhotosApp);
        waitForToast("更新征信照成功");
    }

    @Test
    public void aLimitSetFromTheHistoryShowsThereInYuan() {
        String no = chuangkeLoan(newUser("郑一", 0), 3000000, 1);
        logIn(newUser("一审", LoanEndpoints.YISHEN).tel);
        openNewest(R.id.rb_2, no).findViewById(R.id.jiekuan_apply_person_tv).performClick();
        ApplyPersonHistoryRecord history = next(ApplyPersonHistoryRecord.class);
        waitUntil(() -> screenText(history).contains("审核中"));
        history.findViewById(R.id.addjust_record_edu_tv).performClick();
        AdjustEduActivity adjust = next(AdjustEduActivity.class);
        ((EditText) adjust.findViewById(R.id.adjust_edu_edit)).setText("80000");
        adjust.findViewById(R.id.edu_bottom_sure).performClick();
        dialog().findViewById(R.id.btn_sure).performClick();
        enterPayPassword("123456");
        waitForToast("调整额度成功");
        // Back on the history, the 80000 typed shows grouped and in yuan. The adjust screen,
        // opened again, shows it as the current limit.
        assertEquals("80,000元", ((TextView) history.findViewById(R.id.apply_person_alledu)).getText().toString());
        history.findViewById(R.id.addjust_record_edu_tv).performClick();
        assertEquals("¥80,000.00", ((TextView) next(AdjustEduActivity.class).findViewById(R.id.apply_edu_tv)).getText().toString());
    }

    @Test
    public void theCallIconOfAnOrderWithoutItsUserSaysTheNumberIsMissing() {
        String no = chuangkeLoan(newUser("王二", 0), 3000000, 1);
        logIn(newUser("一审", LoanEndpoints.YISHEN).tel);
        // Keeps the stub's own handler, so the wrapper can call it and finally can restore it.
        StubServer.Handler list = server.handler("/api/3.6/carLoan/loanList");
        server.route("/api/3.6/carLoan/loanList", req -> {
            JsonObject out = (JsonObject) list.handle(req);
            for (JsonElement order : out.getAsJsonArray("loanCarOrderEntityList")) {
                // Removes the user from each order's originModel, so the row has no phone number
                // to call.
                order.getAsJsonObject().getAsJsonObject("originModel").remove("user");
            }
            return out;
        });
        try {
            DaikuanMgrActiyity mgr = Robolectric.buildActivity(DaikuanMgrActiyity.class).setup().get();
            waitUntil(() -> screenText(mgr).contains("单号:" + no));
            ListView rows = ((PullToRefreshListView) mgr.findViewById(R.id.order_refreshlist)).getRefreshableView();
            rows.getChildAt(0).findViewById(R.id.huankuan_order_phone_image).performClick();
            waitForToast("电话号码不能为空");
        } finally {
            server.route("/api/3.6/carLoan/loanList", list);
        }
    }

    @Test
    public void aLateListAnswerNeitherReplacesTheTabShownNorReachesAClosedScreen() throws Exception {
        String waiting = chuangkeLoan(newUser("李三", 0), 3000000, 1);
        // Status 21 has left the first reviewer's pending tab, so this order appears only in the
        // all-orders answer.
        String passed = chuangkeLoan(newUser("赵四", 0), 3000000, 21);
        logIn(newUser("一审", LoanEndpoints.YISHEN).tel);
        StubServer.Handler list = server.handler("/api/3.6/carLoan/loanList");
        // A one-element array, so the handler lambda sees the new latch set for the second half.
        CountDownLatch[] late = {new CountDownLatch(1)};
        // The answers for the all-orders tab wait until the test lets them go.
        server.route("/api/3.6/carLoan/loanList", req -> {
            if ("0".equals(req.param("tabIndex"))) {
                // await gives up after 10 seconds and the answer goes out anyway. A missed
                // countDown therefore slows the test but does not hang it.
                late[0].await(10, TimeUnit.SECONDS);
            }
            return list.handle(req);
        });
        try {
            ActivityController<DaikuanMgrActiyity> mgr = Robolectric.buildActivity(DaikuanMgrActiyity.class).setup();
            // The screen's first load asks for tab 0 and is held. Switching to rb_2 loads the
            // pending tab while that load waits.
            mgr.get().findViewById(R.id.rb_2).performClick();
            waitUntil(() -> screenText(mgr.get()).contains("单号:" + waiting));
            late[0].countDown();
            // Runs the main looper's pending work, so the released answer is delivered before the
            // check.
            idleMainLooper();
            // The held all-orders answer contains the passed order and must not replace the rb_2
            // list now shown.
            assertFalse(screenText(mgr.get()).contains("单号:" + passed));

            late[0] = new CountDownLatch(1);
            mgr.get().findViewById(R.id.rb_1).performClick();
            // rb_1 sends another list request, and the screen is destroyed while a held answer may
            // still be pending. After the release, nothing may fail.
            mgr.pause().stop().destroy();
            late[0].countDown();
            idleMainLooper();
        } finally {
            server.route("/api/3.6/carLoan/loanList", list);
        }
    }
}
