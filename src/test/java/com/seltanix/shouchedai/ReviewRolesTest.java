package com.seltanix.shouchedai;

import android.widget.ListView;

import com.seltanix.R;
import com.seltanix.activity.shouchedai.mgr.ApplyPersonHistoryRecord;
import com.seltanix.activity.shouchedai.mgr.DaiKuanApplyDetailActivity;
import com.seltanix.activity.shouchedai.mgr.DaikuanMgrActiyity;
import com.seltanix.activity.shouchedai.mgr.StreamAccountActivity;
import com.seltanix.stubserver.LoanEndpoints;
import com.seltanix.stubserver.Store;
import com.seltanix.view.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The back-office roles (贷款审核 on the mine tab): first review, then the finance manager, and the money flows. */
public class ReviewRolesTest extends LoanTest {

    /** Opens the role's loan list on the given tab and the newest application in it. */
    private static DaiKuanApplyDetailActivity openNewest(int tab, String no) {
        DaikuanMgrActiyity mgr = Robolectric.buildActivity(DaikuanMgrActiyity.class).setup().get();
        mgr.findViewById(tab).performClick();
        waitUntil(() -> screenText(mgr).contains("单号:" + no));
        ListView list = ((PullToRefreshListView) mgr.findViewById(R.id.order_refreshlist)).getRefreshableView();
        list.performItemClick(null, 0, 0);
        DaiKuanApplyDetailActivity detail = next(DaiKuanApplyDetailActivity.class);
        waitUntil(() -> detail.findViewById(R.id.daikuan_bottom_operate).isShown());
        return detail;
    }

    @Test
    public void firstReviewAndFinanceManagerEachPassTheApplicationInTurn() {
        Store.User dealer = newUser("周九", 0);
        String no = chuangkeLoan(dealer, 3000000, 1);

        logIn(newUser("一审", LoanEndpoints.YISHEN).tel);
        DaiKuanApplyDetailActivity first = openNewest(R.id.rb_2, no);
        assertTrue(screenText(first), screenText(first).contains("周九 " + dealer.tel));
        first.findViewById(R.id.refuese_btn).performClick();
        dialog().findViewById(R.id.btn_sure).performClick();
        waitForToast("拒绝原因不能为空哦！");
        dialog().findViewById(R.id.btn_cancel).performClick();
        first.findViewById(R.id.accept_btn).performClick();
        dialog().findViewById(R.id.btn_sure).performClick();
        waitForToast("操作成功");
        assertEquals(21, loans().order(no).status);

        logIn(newUser("财务经理", LoanEndpoints.CAIWU_MGR).tel);
        DaiKuanApplyDetailActivity second = openNewest(R.id.rb_2, no);
        second.findViewById(R.id.jiekuan_apply_person_tv).performClick();
        ApplyPersonHistoryRecord history = next(ApplyPersonHistoryRecord.class);
        waitUntil(() -> screenText(history).contains("审核中"));
        assertTrue(screenText(history), screenText(history).contains("30,000"));

        second.findViewById(R.id.accept_btn).performClick();
        dialog().findViewById(R.id.btn_sure).performClick();
        waitUntil(() -> loans().order(no).status == 22);

        DaikuanMgrActiyity mgr = Robolectric.buildActivity(DaikuanMgrActiyity.class).setup().get();
        waitUntil(() -> screenText(mgr).contains("单号:" + no));
        mgr.findViewById(R.id.history_icon).performClick();
        StreamAccountActivity flows = next(StreamAccountActivity.class);
        waitUntil(() -> screenText(flows).contains("服务费 | 周九"));
        assertTrue(screenText(flows), screenText(flows).contains("总计收入: "));
    }
}
