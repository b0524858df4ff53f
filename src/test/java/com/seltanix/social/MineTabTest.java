/*
 * Drives the mine tab through Robolectric against the stub server. Each test registers users, logs
 * in as one, opens MainActivity and switches to the mine tab, then follows taps from screen to
 * screen and reads the texts shown. Server-side state is set up before the screens open, either by
 * other users' requests or by friendships, so the first load already reflects it.
 */
package com.seltanix.social;

import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.fragment.CarCreditActivity;
import com.seltanix.activity.fragment.CreditTaskActivity;
import com.seltanix.activity.home.AnalyzeDataActivity;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.home.MineCardActivity;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The mine tab with its credit score, and the credit tasks that raise it. */
public class MineTabTest extends SocialTest {

    /**
     * Logs in before building MainActivity so the tab loads this user's data; the wait on the grid
     * view keeps callers from reading the tab before that view exists.
     */
    private static MainActivity mineTab(Store.User me) {
        logIn(me.tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        waitUntil(() -> main.findViewById(R.id.mine_item_gridview) != null);
        return main;
    }

    @Test
    public void sharingTheShopThreeTimesRaisesTheCreditScore() {
        Store.User me = newUser("张三");
        // Three distinct buyers each call the store_share statistics endpoint with my id, giving
        // exactly the three shares the "分享3次店铺" task needs, worth 5 credit points.
        for (int i = 0; i < 3; i++) {
            asUser(newUser("买家" + i), "GET", "/api/3.3/statistics/store_share?id=" + me.id, null);
        }
        MainActivity main = mineTab(me);
        // The score is awaited rather than read at once because it is filled in after the tab
        // opens; 5 is the reward of the one completed share task.
        waitUntil(() -> "5".equals(((TextView) main.findViewById(R.id.mine_item_jifen_tv)).getText().toString()));
        assertEquals("张三", ((TextView) main.findViewById(R.id.mine_user_name_tv)).getText().toString());

        main.findViewById(R.id.mine_item_jifen_outer).performClick();
        CarCreditActivity credit = next(CarCreditActivity.class);
        assertEquals("5", ((TextView) credit.findViewById(R.id.tv_score)).getText().toString());
        waitUntil(() -> "张三的车信用".equals(((TextView) credit.findViewById(R.id.tv_who_score)).getText().toString()));
        credit.findViewById(R.id.rl_how_improve_score).performClick();
        CreditTaskActivity tasks = next(CreditTaskActivity.class);
        waitUntil(() -> screenText(tasks).contains("分享3次店铺"));
        String text = screenText(tasks);
        // The expected rows use screenText's " | " separator: title, reward, progress, status; the
        // friends task stays at 0/5 since no friends were added.
        assertTrue(text, text.contains("分享3次店铺 | 5信用分 | 3/3 | 已完成"));
        assertTrue(text, text.contains("添加5位好友 | 10信用分 | 0/5 | 去完成"));
    }

    @Test
    public void newCarBuyingIsOfferedOnlyToDoublyCertifiedDealers() {
        MainActivity main = mineTab(newUser("张三"));
        main.findViewById(R.id.mine_item_yizudaigou_rl).performClick();
        // The new user has no certification set, so the tap only shows the dialog saying the
        // service is open only to doubly certified dealers.
        assertTrue(dialogText().contains("目前仅对“车行及保证金双重认证”车商开放"));
    }

    /** My card and the data analysis: no screen of the app opens them. */
    @Test
    public void myCardAndMyFiguresShowWhatTheServerKnows() {
        Store.User me = newUser("张三");
        // Befriending 李四 gives me one friend, which is the "1" the analysis screen must show under
        // my friends.
        MessagesTabTest.befriend(newUser("李四"), me);
        logIn(me.tel);
        MineCardActivity card = Robolectric.buildActivity(MineCardActivity.class).setup().get();
        assertTrue(screenText(card).contains("姓名 | 张三 | 电话 | " + me.tel));
        AnalyzeDataActivity analyze = Robolectric.buildActivity(AnalyzeDataActivity.class).setup().get();
        waitUntil(() -> "1".equals(((TextView) analyze.findViewById(R.id.text_dian_value_friends_my)).getText().toString()));
    }
}
