/*
 * Walks the certification flow from the mine tab against the stub. apply() reaches the
 * identification screen while the overview still reads 未开通, form() picks one of its two form
 * fragments, and pickPicture() feeds a generated JPEG back as the gallery's answer and waits until
 * the fragment holds the uploaded picture. Each test starts from a user marked as real-name
 * certified, has one submit refused for a missing field, then submits and checks the stub's
 * identities map. The approved case reviews the application in the stub and changes the address
 * through the map screen's result.
 */
package com.seltanix.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.seltanix.AppTest;
import com.seltanix.R;
import com.seltanix.activity.certification.CertifitionManagerActivity;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.mine.ChehangIdentifyActivity;
import com.seltanix.activity.mine.ChehangIdentifyDetailActivity;
import com.seltanix.activity.mine.ChehangIdentifyFragment;
import com.seltanix.activity.mine.GerenIdentifyFragment;
import com.seltanix.activity.systemset.SetAddressBaiduMapActivity;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.function.Function;

import javax.imageio.ImageIO;

import static com.seltanix.mine.UserInfoTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 车行认证 and 个人认证 from the certification overview of the mine tab, and the approved one's address. */
public class IdentifyTest extends MineTest {

    /** A dealer who passed the real-name certification, which the identification asks for first. */
    private static Store.User realName(String name) {
        Store.User me = newUser(name);
        me.real_name = name;
        // Both fields are set on the stub's user object before login, ahead of any screen that
        // reads them.
        me.identify_lever = 1;
        return me;
    }

    private static ChehangIdentifyActivity apply(Store.User me) {
        MainActivity main = mineTab(me);
        main.findViewById(R.id.mine_item_renzheng_ll).performClick();
        CertifitionManagerActivity overview = next(CertifitionManagerActivity.class);
        // Waiting for 未开通 makes sure the overview has loaded the user's state before the row is
        // clicked; the next step expects the application screen.
        waitUntil(() -> "未开通".equals(((TextView) overview.findViewById(R.id.tv_chehang)).getText().toString()));
        overview.findViewById(R.id.rly_chedealer).performClick();
        return next(ChehangIdentifyActivity.class);
    }

    private static <T extends Fragment> T form(ChehangIdentifyActivity apply, Class<T> type) {
        // The third test takes both fragment types from the same activity without switching, so
        // both are held by its fragment manager; the first instance of the asked type is returned.
        for (Fragment f : apply.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // A missing fragment fails the test with the type in the message instead of returning
        // null.
        throw new AssertionError(type + " not shown");
    }

    /** Picks a picture from the gallery for the form's picture and waits until it is uploaded. */
    private static void pickPicture(ChehangIdentifyActivity apply, View picture, Callable<Boolean> uploaded) throws Exception {
        // The default hands the picture on as a file Uri of the temp file.
        pickPicture(apply, picture, Uri::fromFile, uploaded);
    }

    /** The same, with the picture handed on under the Uri that toUri makes of its file. */
    private static void pickPicture(ChehangIdentifyActivity apply, View picture, Function<File, Uri> toUri, Callable<Boolean> uploaded) throws Exception {
        tap(picture);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
        // The gallery request that the dialog started is taken from the shadow, so its result can
        // be answered under the same intent.
        ShadowActivity.IntentForResult gallery = shadowOf(apply).getNextStartedActivityForResult();
        File file = File.createTempFile("picture", ".jpg");
        // A 40 by 30 pixel RGB image is written through ImageIO, so the temp file holds real JPEG
        // data.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // RESULT_OK with the data Uri stands in for the user choosing this picture in the gallery.
        shadowOf(apply).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(toUri.apply(file)));
        // The upload finishes asynchronously, so the caller's condition is polled, for example the
        // fragment's businessLicence or vcardPath becoming non-null.
        waitUntil(uploaded);
    }

    @Test
    public void aDealerSendsHisLicenceForReview() throws Exception {
        Store.User me = realName("赵六");
        ChehangIdentifyActivity apply = apply(me);
        ChehangIdentifyFragment form = form(apply, ChehangIdentifyFragment.class);
        View v = form.getView();
        ((EditText) v.findViewById(R.id.chehang_identify_name_edit)).setText("赵六二手车行");
        ((EditText) v.findViewById(R.id.chehang_identify_address_edit)).setText("深圳市南山区桃园路1号");
        ((EditText) v.findViewById(R.id.chehang_identify_desc_edit)).setText("专营德系二手车");
        tap(v.findViewById(R.id.chehang_identify_submit_btn));
        // Name, address and description are filled but no picture is picked, so the submit is
        // refused with the licence note.
        waitForToast("请上传营业执照");
        pickPicture(apply, v.findViewById(R.id.chehang_identify_pic_iv), () -> form.businessLicence != null);
        tap(v.findViewById(R.id.chehang_identify_submit_btn));
        waitForToast("提交成功");

        // identities is keyed by the user's phone number; the stored object carries the submitted
        // shop name and a state the test expects to be 11.
        JsonObject identity = mine().identities.get(me.tel);
        assertEquals("赵六二手车行", identity.get("name").getAsString());
        assertEquals(11, identity.get("state").getAsInt());
        // A freshly built overview loads the state again, and it now reads 审核中.
        CertifitionManagerActivity again = Robolectric.buildActivity(CertifitionManagerActivity.class).setup().get();
        waitUntil(() -> "审核中".equals(((TextView) again.findViewById(R.id.tv_chehang)).getText().toString()));
    }

    @Test
    public void anApprovedPersonTakesANewAddressFromTheMap() throws Exception {
        Store.User me = realName("孙七");
        ChehangIdentifyActivity apply = apply(me);
        GerenIdentifyFragment form = form(apply, GerenIdentifyFragment.class);
        View v = form.getView();
        ((EditText) v.findViewById(R.id.geren_identify_name_edit)).setText("七星车行");
        ((EditText) v.findViewById(R.id.geren_identify_address_edit)).setText("深圳市罗湖区");
        tap(v.findViewById(R.id.geren_identify_submit_btn));
        // With both the position and the picture still missing, the refusal names the position.
        waitForToast("请输入车行职位");
        ((EditText) v.findViewById(R.id.geren_identify_title_edit)).setText("销售经理");
        ((EditText) v.findViewById(R.id.geren_identify_desc_edit)).setText("负责收车");
        pickPicture(apply, v.findViewById(R.id.geren_identify_pic_iv), () -> form.vcardPath != null);
        tap(v.findViewById(R.id.geren_identify_submit_btn));
        waitForToast("提交成功");
        // The stub approves the application directly, with no screen involved.
        mine().review(me, true);

        CertifitionManagerActivity overview = Robolectric.buildActivity(CertifitionManagerActivity.class).setup().get();
        waitUntil(() -> "已认证".equals(((TextView) overview.findViewById(R.id.tv_chehang)).getText().toString()));
        // With 已认证 shown, the same row now opens the detail screen instead of the application
        // form.
        overview.findViewById(R.id.rly_chedealer).performClick();
        ChehangIdentifyDetailActivity detail = next(ChehangIdentifyDetailActivity.class);
        assertTrue(screenText(detail).contains("七星车行"));
        assertTrue(screenText(detail).contains("销售经理"));

        detail.findViewById(R.id.chehang_identify_address_iv).performClick();
        // The detail screen asks for the map with a request for a result, and that intent is used
        // to build the map screen by hand.
        ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
        SetAddressBaiduMapActivity map = Robolectric.buildActivity(SetAddressBaiduMapActivity.class, asked.intent).setup().get();
        map.findViewById(R.id.tv_seach_shop).performClick();
        ((EditText) map.findViewById(R.id.edt_seach_shop)).setText("深圳市福田区车公庙");
        ListView found = (ListView) map.findViewById(R.id.lv_seach_address);
        // Search results fill the list asynchronously; the test expects exactly one match for the
        // typed text.
        waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        // The map's result code and intent are handed back to the detail screen under the request
        // it started.
        shadowOf(detail).receiveResult(asked.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        detail.findViewById(R.id.btn_sure).performClick();
        waitForToast("修改成功");
        // The chosen address reaches the stub's stored identity under addr.
        assertEquals("深圳市福田区车公庙", mine().identities.get(me.tel).get("addr").getAsString());
    }

    @Test
    public void picturesFromAPhotosAppAreUploaded() throws Exception {
        ChehangIdentifyActivity apply = apply(realName("吴十"));
        ChehangIdentifyFragment shop = form(apply, ChehangIdentifyFragment.class);
        // Same flow as the other tests, but each fragment's picture comes back under the Uri that
        // AppTest.fromPhotosApp makes.
        pickPicture(apply, shop.getView().findViewById(R.id.chehang_identify_pic_iv), AppTest::fromPhotosApp, () -> shop.businessLicence != null);
        GerenIdentifyFragment person = form(apply, GerenIdentifyFragment.class);
        pickPicture(apply, person.getView().findViewById(R.id.geren_identify_pic_iv), AppTest::fromPhotosApp, () -> person.vcardPath != null);
    }
}
