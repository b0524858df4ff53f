/*
 * Robolectric tests of the quota bank screens against the stub server. publish posts a quota
 * straight to the server's publish endpoint as a given user, so that offers and asks exist without
 * going through the UI. The test then logs in and drives the publish, match, detail, index, more,
 * mine, edit and management screens. Two helpers, click and shows, find rows in lists, and pullUp
 * with drag imitates finger gestures on the pull-to-refresh lists. Two tests swap a server route
 * or clear the server's shared quota list, and each restores it on the way out.
 */
package com.seltanix.zhibiaobank;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.zhibiaobank.QuotaDetailActivity;
import com.seltanix.activity.zhibiaobank.QuotaIndexActivity;
import com.seltanix.activity.zhibiaobank.QuotaMatchActivity;
import com.seltanix.activity.zhibiaobank.QuotaMgrActivity;
import com.seltanix.activity.zhibiaobank.QuotaMgrEditActivity;
import com.seltanix.activity.zhibiaobank.QuotaMineActivity;
import com.seltanix.activity.zhibiaobank.QuotaMoreActivity;
import com.seltanix.activity.zhibiaobank.QuotaPublishActivity;
import com.seltanix.activity.zhibiaobank.QuotaPublishEntity;
import com.seltanix.cusloan.CusloanTest;
import com.seltanix.stubserver.StubServer;
import com.seltanix.view.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 指标银行: publishing a quota or asking for one, the matches, and managing one's own quotas. */
public class QuotaBankTest extends CusloanTest {

    /** The user publishes a quota (type 0) or asks for one (type 1), as the publish screen sends it. */
    private static void publish(String tel, int type, String tenancy, int price) {
        // The type goes in as a string, "0" or "1", while rentPrice is a JSON number. The caller's
        // tel is both the poster and the contact.
        asUser(tel, "/api/3.6/quota/publish", "{\"name\":\"联系人\",\"tel\":\"" + tel + "\",\"tenancy\":\"" + tenancy
                + "\",\"rentPrice\":" + price + ",\"address\":\"北京市海淀区\",\"type\":\"" + type + "\"}");
    }

    private static void click(ListView list, String text, int viewId) {
        // Retries until a visible row holds the view with the given id showing the text, then
        // clicks it. Returning true after the click stops the waiting, so at most one row is
        // clicked. Only rows that are currently laid out are looked at.
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView button = (TextView) list.getChildAt(i).findViewById(viewId);
                if (button != null && button.isShown() && text.contentEquals(button.getText())) {
                    button.performClick();
                    return true;
                }
            }
            return false;
        });
    }

    /** Whether the list holds an open quota of the type and price. */
    private static boolean shows(ListView list, String type, long price) {
        // Goes through the adapter's items rather than its views, so rows scrolled out of sight
        // count too. A row matches on the type string and the exact rentPrice.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof QuotaPublishEntity && type.equals(((QuotaPublishEntity) row).type) && ((QuotaPublishEntity) row).rentPrice == price) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void askingForAQuotaShowsTheOffersThatSuitIt() {
        String owner = newUser("出租人", 0);
        // The two offers bracket the 4000 ask made below: the 3000 one must be matched, while the
        // 5000 one must not be.
        publish(owner, 0, "12", 3000);
        publish(owner, 0, "12", 5000);
        logIn(newUser("求租人", 0));
        QuotaPublishActivity form = Robolectric.buildActivity(QuotaPublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuotaPublishActivity.class).putExtra("type", 1)).setup().get();
        ((EditText) form.findViewById(R.id.quota_publish_price)).setText("4000");
        ((EditText) form.findViewById(R.id.quota_address_edit)).setText("北京市朝阳区");
        tap(form.findViewById(R.id.quota_publish_publish_btn));
        // Publishing is refused until a rent period has been picked, even with the price and
        // address filled in.
        waitForToast("请选择租期");

        tap(form.findViewById(R.id.quota_publish_renttime));
        // Item 3 of the period dialog is the "12" used by the owner's offers, so the ask can match
        // them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // 12
        tap(form.findViewById(R.id.quota_publish_publish_btn));
        QuotaMatchActivity match = next(QuotaMatchActivity.class);
        waitUntil(() -> screenText(match).contains("3000"));
        assertTrue(screenText(match), screenText(match).contains("满足您条件的指标") && !screenText(match).contains("5000"));

        ((PullToRefreshListView) match.findViewById(R.id.quota_match_listview)).getRefreshableView().performItemClick(null, 0, 0);
        QuotaDetailActivity detail = next(QuotaDetailActivity.class);
        // The detail screen must show the offer owner's tel, which newUser returned, together with
        // a call button.
        assertTrue(screenText(detail), screenText(detail).contains(owner) && screenText(detail).contains("打电话"));
    }

    @Test
    public void theOwnerRentsTheQuotaOutAndItIsDoneAtItsEnd() {
        String asker = newUser("求租人乙", 0);
        publish(asker, 1, "6", 2500);
        String me = newUser("出租人乙", 0);
        // The ask and the offer share the period "6", and the 2000 offer is under the 2500 ask,
        // which gives the "1个匹配" expected below.
        publish(me, 0, "6", 2000);
        logIn(me);
        QuotaIndexActivity index = Robolectric.buildActivity(QuotaIndexActivity.class).setup().get();
        ListView indexList = ((PullToRefreshListView) index.findViewById(R.id.quota_index_refreshlist)).getRefreshableView();
        waitUntil(() -> shows(indexList, "0", 2000) && shows(indexList, "1", 2500));
        assertTrue(screenText(index), screenText(index).contains("出租"));

        QuotaMoreActivity more = Robolectric.buildActivity(QuotaMoreActivity.class).setup().get();
        waitUntil(() -> shows(((PullToRefreshListView) more.findViewById(R.id.quota_listview)).getRefreshableView(), "0", 2000));
        tap(more.findViewById(R.id.tv_my_index));
        QuotaMineActivity mine = next(QuotaMineActivity.class);
        ListView mineList = ((PullToRefreshListView) mine.findViewById(R.id.quota_mine_listview)).getRefreshableView();
        waitUntil(() -> screenText(mine).contains("1个匹配"));
        click(mineList, "编辑", R.id.quota_mine_listitem_secondbtn_tv);

        QuotaMgrEditActivity edit = next(QuotaMgrEditActivity.class);
        // The wait for "开启" makes sure the quota has loaded before its status is changed.
        waitUntil(() -> "开启".contentEquals(((TextView) edit.findViewById(R.id.quota_mgr_order_status)).getText()));
        tap(edit.findViewById(R.id.quota_mgr_order_status));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 已出租
        tap(edit.findViewById(R.id.quota_edit_btn));
        // Saving the rented-out status asks first for details of the deal, and confirming leads to
        // the management screen.
        confirm(); // 完善信息

        QuotaMgrActivity mgr = next(QuotaMgrActivity.class);
        // The code starting with "ZB" shows the management screen has loaded the quota.
        waitUntil(() -> ((TextView) mgr.findViewById(R.id.quota_mgr_code)).getText().toString().startsWith("ZB"));
        ((EditText) mgr.findViewById(R.id.quota_mgr_name)).setText("求租人乙");
        ((EditText) mgr.findViewById(R.id.quota_mgr_tel)).setText(asker);
        tap(mgr.findViewById(R.id.quota_mgr_save_btn));
        // The deal cannot be saved without a trade date.
        waitForToast("请选择交易时间");

        tap(mgr.findViewById(R.id.quota_mgr_jiaoyitime));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 0 is January. The expiry checked below
        // is six months later, which matches the period "6".
        date.updateDate(2015, 0, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "2015-07-01".contentEquals(((TextView) mgr.findViewById(R.id.quota_mgr_daoqitime)).getText()));
        tap(mgr.findViewById(R.id.quota_mgr_save_btn));
        waitUntil(mgr::isFinishing);

        Activity done = Robolectric.buildActivity(QuotaMineActivity.class).setup().get();
        ListView doneList = ((PullToRefreshListView) done.findViewById(R.id.quota_mine_listview)).getRefreshableView();
        // A new mine screen is built so that the list reloads from the server after the save.
        click(doneList, "删除", R.id.quota_mine_listitem_secondbtn_tv);
        confirm();
        waitUntil(() -> doneList.getAdapter().getCount() == 0);
    }

    @Test
    public void aFailedPullUpIsTriedAgainOnTheSamePage() {
        String owner = newUser("出租人丁", 0);
        for (int i = 1; i <= 25; i++) {
            publish(owner, 0, "6", 1000 + i);
        }
        logIn(owner);
        QuotaMineActivity mine = Robolectric.buildActivity(QuotaMineActivity.class).setup().get();
        PullToRefreshListView refresh = (PullToRefreshListView) mine.findViewById(R.id.quota_mine_listview);
        // One page holds 20 rows, so 5 of the 25 quotas are left for the next pull-up.
        waitUntil(() -> refresh.getRefreshableView().getAdapter().getCount() == 20);

        // The real handler is kept so that the finally block can put it back even when the wait
        // for the toast fails. Without it, the later pull-up and other tests would still get the
        // 500 error.
        StubServer.Handler owned = server.handler("/api/3.6/quota/owner");
        server.route("/api/3.6/quota/owner", req -> {
            throw new StubServer.ApiError(500, "服务器繁忙");
        });
        try {
            pullUp(refresh);
            waitForToast("服务器繁忙");
        } finally {
            server.route("/api/3.6/quota/owner", owned);
        }
        pullUp(refresh);
        // Reaching 25 shows that the failed page was asked for again. A skipped page would have
        // left the count at 20.
        waitUntil(() -> refresh.getRefreshableView().getAdapter().getCount() == 25);
    }

    /** Scrolls to the last row and drags the list up, as a finger does. */
    private static void pullUp(PullToRefreshListView refresh) {
        ListView list = refresh.getRefreshableView();
        // The list is scrolled to its last row and the test waits until it shows, since a pull-up
        // only starts from the bottom of the list.
        int last = list.getAdapter().getCount() - 1;
        list.setSelection(last);
        waitUntil(() -> list.getLastVisiblePosition() == last);
        // The drag runs from 1000 to 100, the reverse of the refresh drag used below.
        drag(refresh, 1000, 100);
    }

    @Test
    public void aReloadAfterTheLastPageLetsThePullUpLoadTheNextPageAgain() {
        // The server's quota list is shared across tests, so it is cleared to make the counts
        // below depend only on this test's quotas. It is cleared again at the end.
        data().quotas.clear();
        String owner = newUser("出租人丙", 0);
        for (int i = 1; i <= 5; i++) {
            publish(owner, 0, "6", 1000 + i);
        }
        logIn(owner);
        QuotaMoreActivity more = Robolectric.buildActivity(QuotaMoreActivity.class).setup().get();
        PullToRefreshListView refresh = (PullToRefreshListView) more.findViewById(R.id.quota_listview);
        // Five rows are fewer than a page of 20, so this first load is already the last page.
        waitUntil(() -> refresh.getRefreshableView().getAdapter().getCount() == 5);

        for (int i = 6; i <= 25; i++) {
            publish(owner, 0, "6", 1000 + i);
        }
        // After 20 more quotas, a pull-down reload shows the first page of 20. The pull-up that
        // follows must then fetch the second page, which brings the count to 25.
        drag(refresh, 100, 1200);
        waitUntil(() -> refresh.getRefreshableView().getAdapter().getCount() == 20);
        pullUp(refresh);
        waitUntil(() -> refresh.getRefreshableView().getAdapter().getCount() == 25);
        data().quotas.clear();
    }
}
