/*
 * Exercises a dealer's more-info page, reached by morePage() from his shop page. As another user
 * the test reads the seller's contact data and posts a comment. As the owner it changes the shop
 * banner and deletes comments. Changes are checked through the stub API with asUser as well as on
 * screen.
 */
package com.seltanix.mine;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.dianpu.HisDianpuActivity2;
import com.seltanix.activity.mine.ShopUpdateBgActivity;
import com.seltanix.activity.systemset.HisMoreMessageActivity;
import com.seltanix.stubserver.Store;
import com.seltanix.view.widget.CustomeCommonLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A dealer's "more info" page (更多信息) from his shop: comments by others, and my own shop banner. */
public class ShopPageTest extends MineTest {

    private static HisMoreMessageActivity morePage(Store.User owner) {
        // isSelf is false even when the owner opens his own page; the owner tests still expect the
        // banner change and delete controls, with only the logged-in number differing.
        Intent intent = new Intent().putExtra("his_tel", owner.tel).putExtra("isSelf", false);
        HisDianpuActivity2 shop = Robolectric.buildActivity(HisDianpuActivity2.class, intent).setup().get();
        shop.findViewById(R.id.dianpu_more_iv).performClick();
        HisMoreMessageActivity page = next(HisMoreMessageActivity.class);
        // The page counts as loaded once the owner's phone number shows.
        waitUntil(() -> screenText(page).contains(owner.tel));
        return page;
    }

    @Test
    public void aCommentOnAnotherDealersPageIsShownAndAnEmptyOneIsRefused() {
        Store.User seller = newUser("陈三");
        // Email and address are set on the stub's user object, and the page is expected to show
        // the email.
        seller.email = "chen3@example.com";
        seller.address = "深圳市宝安区";
        logIn(newUser("褚四").tel);
        HisMoreMessageActivity page = morePage(seller);
        assertTrue(screenText(page).contains("chen3@example.com"));
        assertTrue(screenText(page).contains("暂无评价"));

        page.findViewById(R.id.tv_commont).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's text field is still empty, so this first sure is refused.
        dialog.findViewById(R.id.btn_sure).performClick();
        waitForToast("评价不能为空哦！");
        ((EditText) dialog.findViewById(R.id.edit_dialog_link_address)).setText("车况描述很实在");
        dialog.findViewById(R.id.btn_sure).performClick();
        waitForToast("评价成功");
        // The new comment is listed as the commenter's name and the text joined by " | ".
        waitUntil(() -> screenText(page).contains("褚四 | 车况描述很实在"));
    }

    @Test
    public void myOwnPageChangesMyShopBanner() {
        Store.User me = newUser("卫五");
        logIn(me.tel);
        HisMoreMessageActivity page = morePage(me);
        TextView right = ((CustomeCommonLayout) page.findViewById(R.id.head_layout)).getRightTv();
        assertTrue(right.getText().toString().equals("更换店招"));
        right.performClick();
        ShopUpdateBgActivity banner = next(ShopUpdateBgActivity.class);
        // The box inside the third banner's layout is clicked and must end up checked.
        banner.findViewById(R.id.dianzhao_3_layout).findViewById(R.id.dianzhao_setting_cb).performClick();
        assertTrue(((CheckBox) banner.findViewById(R.id.dianzhao_3_layout).findViewById(R.id.dianzhao_setting_cb)).isChecked());
        banner.findViewById(R.id.dianzhao_sure_btn).performClick();
        waitUntil(banner::isFinishing);
        // The owner's home data from the stub then carries shopbackgroud_id 2 for the third
        // layout.
        assertTrue(asUser(me, "/api/3.0/home", "{}").contains("\"shopbackgroud_id\":2"));
    }

    @Test
    public void aBannerUncheckedAndCheckedAgainIsStillChanged() {
        Store.User me = newUser("蒋六");
        logIn(me.tel);
        ShopUpdateBgActivity banner = Robolectric.buildActivity(ShopUpdateBgActivity.class).setup().get();
        View box = banner.findViewById(R.id.dianzhao_2_layout).findViewById(R.id.dianzhao_setting_cb);
        box.performClick();
        box.performClick();
        // Three clicks on the second layout's box leave it checked (on, off, on), and the id
        // expected afterwards is 1.
        box.performClick();
        banner.findViewById(R.id.dianzhao_sure_btn).performClick();
        waitUntil(banner::isFinishing);
        assertTrue(asUser(me, "/api/3.0/home", "{}").contains("\"shopbackgroud_id\":1"));
    }

    /** The owner takes away two comments of his page, one after the other. */
    @Test
    public void theOwnerDeletesTwoCommentsOneAfterTheOther() {
        Store.User me = newUser("蒋六");
        // Two other dealers post feedback for me through the API before my page is opened.
        asUser(newUser("沈七"), "/api/3.6/peer/feedback", "{\"userId\":\"" + me.id + "\",\"content\":\"回复很快\"}");
        asUser(newUser("韩八"), "/api/3.6/peer/feedback", "{\"userId\":\"" + me.id + "\",\"content\":\"车况属实\"}");
        logIn(me.tel);
        HisMoreMessageActivity page = morePage(me);
        waitUntil(() -> screenText(page).contains("车况属实"));
        ViewGroup comments = page.findViewById(R.id.comment_container);
        for (int i = 0; i < 2; i++) {
            // Each round clicks delete on the first row the container holds and confirms in the
            // dialog.
            comments.getChildAt(0).findViewById(R.id.comment_item_delete_tv).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        }
        // The userInfo response is polled until it has no "content" field, meaning no comment is
        // left at the stub; only then is the container checked for emptiness.
        waitUntil(() -> !asUser(me, "POST", "/api/3.4/auth/userInfo", "{\"tel\":\"" + me.tel + "\"}").contains("\"content\""));
        assertEquals(0, comments.getChildCount());
    }
}
