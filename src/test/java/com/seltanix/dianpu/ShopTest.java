/*
 * Checks another dealer's shop screens end to end against the stub server, reached from a car's
 * detail, from adding a friend by phone, from a matched car, from the followed shops and from
 * one's own mine tab. Each test signs up fresh dealers with dealer, gives them cars or purchase
 * requests through the car endpoints, logs in as the viewer and drives the screens. It checks
 * texts, toasts, started intents and server-side effects such as a friend request reaching the
 * seller. tap and the parent-climbing loops find the view that takes the click under a given text.
 */
package com.seltanix.dianpu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.seltanix.AppTest;
import com.seltanix.R;
import com.seltanix.activity.carsource.CarDetailActivity;
import com.seltanix.activity.communicate.activity.ChatActivity;
import com.seltanix.activity.communicate.db.DbOpenHelper;
import com.seltanix.activity.dianpu.HisDianpuActivity2;
import com.seltanix.activity.dianpu.HisDianpuActivity3;
import com.seltanix.activity.friend.NewFriendActivity;
import com.seltanix.activity.home.AddFriendsActivity;
import com.seltanix.activity.home.GalleryUrlActivity;
import com.seltanix.activity.home.HomeFuzzySearchActivity;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.home.MatchCarActivity;
import com.seltanix.activity.home.SeachMyShopCarActivity;
import com.seltanix.activity.mine.MyCollectionActivity;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.stubserver.CarEndpoints;
import com.seltanix.stubserver.Store;
import com.seltanix.view.touchview.UrlTouchImageView;
import com.seltanix.view.ui.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A dealer's shop, as another dealer opens it from a car, a friend or a list of shops. */
public class ShopTest extends AppTest {

    /** A dealer signed up on the server, with the name he gave. */
    private static Store.User dealer(String name) {
        // nextId keeps phones apart within a run: with id 7 the phone is 13711000007.
        String tel = String.valueOf(13711000000L + Integer.parseInt(server.store.nextId()));
        signUp(tel, "123456");
        Store.User u = server.store.users.get(tel);
        // The name is set on the server's record after sign-up; shop titles and lists show it.
        u.name = name;
        return u;
    }

    private static String publish(Store.User owner, String brand, String series) {
        JsonObject car = new JsonObject();
        // The brand id is the brand's hash cut to its low 16 bits, so the same brand always gets
        // the same id; the matched-car test builds its wanted brand the same way.
        car.addProperty("brand_id", String.valueOf(brand.hashCode() & 0xffff));
        car.addProperty("brand_name", brand);
        car.addProperty("series_name", series);
        car.addProperty("price", "150000");
        // Returns the new car's id, used to open its detail or to find it among search results.
        return CarEndpoints.of(server).publish(server, owner, car);
    }

    private static <T extends Activity> T open(Class<T> screen, String tel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // his_tel names whose shop to show; isSelf false opens it as someone else's.
        intent.putExtra("his_tel", tel);
        intent.putExtra("isSelf", false);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** 进入店铺 on a car of another dealer, as a car list opens its detail. */
    private static void enterShopOfCar(String id) {
        // The extras copy what a car list sends when it opens a car's detail.
        Intent intent = new Intent().putExtra("id", id).putExtra("isFromStore", false).putExtra("isFromChat", false)
                .putExtra("isComment", true).putExtra("isCjj", false).putExtra("resourceType", ResourceType.ORIGIN.getCode());
        CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, intent).setup().get();
        // 在售车 shows once the detail has loaded the seller's part, where 进入店铺 sits.
        waitUntil(() -> screenText(detail).contains("在售车"));
        findText(detail.getWindow().getDecorView(), "进入店铺").performClick();
    }

    /** Taps the words as a finger does: the view under them that takes taps. */
    private static void tap(Activity screen, String words) {
        View view = findText(screen.getWindow().getDecorView(), words);
        // Text often sits in a plain view inside a clickable row, so the climb stops at the first
        // clickable ancestor; running past the root fails the assertion.
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue(words + " takes no tap", view != null);
        view.performClick();
    }

    /** 我的 › 关注 › 店铺: the shops that I follow. */
    private static MyCollectionActivity followedShops() {
        // Mine tab, then 关注, then the collection screen's shop tab; the screen comes back with
        // that tab selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        waitUntil(() -> main.findViewById(R.id.mine_item_guanzhu_tv) != null);
        main.findViewById(R.id.mine_item_guanzhu_tv).performClick();
        MyCollectionActivity collection = next(MyCollectionActivity.class);
        collection.findViewById(R.id.collection_tab_shop).performClick();
        return collection;
    }

    @After
    public void closeDb() {
        DbOpenHelper.getInstance(null).closeDB();
    }

    @Test
    public void aShopEnteredFromItsCarIsFollowedListedUnderMineAndUnfollowed() {
        Store.User seller = dealer("赵老板");
        String car = publish(seller, "奔驰", "C级");
        JsonObject demand = new JsonObject();
        demand.addProperty("brand_name", "丰田");
        demand.addProperty("series_name", "凯美瑞");
        // A purchase request of the seller, so his shop lists it beside his car.
        CarEndpoints.of(server).request(server, seller, demand);

        logIn(dealer("李四").tel);
        enterShopOfCar(car);
        HisDianpuActivity3 shop = next(HisDianpuActivity3.class);
        // Both the car and the request, as brand and series, must appear; TA的车源 1 counts the one
        // car.
        waitUntil(() -> screenText(shop).contains("奔驰 C级") && screenText(shop).contains("丰田 凯美瑞"));
        assertEquals("赵老板的店铺", shop.getSupportActionBar().getTitle().toString());
        assertTrue(screenText(shop).contains("TA的车源 1"));

        // The same menu item toggles: the first tap follows the shop, the second unfollows it.
        shadowOf(shop).clickMenuItem(R.id.dianpu_menu_other_fav);
        waitForToast("关注成功");
        MyCollectionActivity collection = followedShops();
        waitUntil(() -> screenText(collection).contains("赵老板"));

        shadowOf(shop).clickMenuItem(R.id.dianpu_menu_other_fav);
        waitForToast("取消关注成功");
        // The collection screen opened earlier stays open and is expected to drop the shop without
        // being reopened.
        waitUntil(() -> !screenText(collection).contains("赵老板"));
    }

    @Test
    public void aShopShowsTheBannerItsOwnerChose() {
        Store.User seller = dealer("孙老板");
        String car = publish(seller, "大众", "途观");
        // Background 5 is chosen for the seller through the API, so the banner must be drawn from
        // the resource CommonUtil.getShopBgTip gives for 5.
        asUser(seller, "/api/4.0.0/meta/updateshopbg?shopbackgroudId=5", null);

        logIn(dealer("李四").tel);
        enterShopOfCar(car);
        HisDianpuActivity3 shop = next(HisDianpuActivity3.class);
        waitUntil(() -> screenText(shop).contains("途观"));
        assertEquals(CommonUtil.getShopBgTip(5),
                shadowOf(shop.findViewById(R.id.shop_bg_ll).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aDealerFoundByPhoneIsAskedToBeAFriendFromHisShop() {
        Store.User seller = dealer("周老板");
        Store.User me = dealer("李四");
        logIn(me.tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_message).performClick();
        waitUntil(() -> main.findViewById(R.id.message_add_cusotmer_iv) != null);
        main.findViewById(R.id.message_add_cusotmer_iv).performClick();
        AddFriendsActivity add = next(AddFriendsActivity.class);
        ((EditText) add.findViewById(R.id.edt_home_phone)).setText(seller.tel);
        // Searching the seller's phone opens his shop directly.
        add.findViewById(R.id.btn_home_addfriend).performClick();
        HisDianpuActivity3 shop = next(HisDianpuActivity3.class);
        waitUntil(() -> screenText(shop).contains("周老板"));

        tap(shop, "加好友");
        // The latest dialog confirms the friend request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitForToast("申请成功");

        // Logged in as the seller, his new friends list must show 李四's request waiting for 接受.
        logIn(seller.tel);
        NewFriendActivity newFriends = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        waitUntil(() -> screenText(newFriends).contains("李四") && screenText(newFriends).contains("接受"));
    }

    @Test
    public void theDealerOfAMatchedCarIsCalledFromHisShop() {
        Store.User seller = dealer("吴老板");
        publish(seller, "路虎", "揽胜");
        Store.User me = dealer("李四");
        JsonObject wanted = new JsonObject();
        // The same brand id formula as publish, so this request matches the seller's 路虎.
        wanted.addProperty("brand", String.valueOf("路虎".hashCode() & 0xffff));
        wanted.addProperty("brand_name", "路虎");
        String demand = CarEndpoints.of(server).request(server, me, wanted);

        logIn(me.tel);
        MatchCarActivity match = Robolectric.buildActivity(MatchCarActivity.class, new Intent().putExtra("demandId", demand)).setup().get();
        waitUntil(() -> findText(match.getWindow().getDecorView(), "吴老板") != null);
        View row = findText(match.getWindow().getDecorView(), "吴老板");
        // Climbs from the name to the row holding the avatar, whose click opens the shop; the loop
        // relies on such an ancestor existing.
        while (row.findViewById(R.id.fd_touxiang) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.fd_touxiang).performClick();
        HisDianpuActivity3 shop = next(HisDianpuActivity3.class);
        waitUntil(() -> screenText(shop).contains("揽胜"));

        tap(shop, "打电话");
        // The call dialog names the seller's phone; confirming starts an ACTION_CALL to tel: with
        // that phone.
        assertEquals("确定拨打电话:" + seller.tel, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_alert_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + seller.tel, call.getDataString());
    }

    @Test
    public void aFollowedShopIsMessagedFromMyFollowsAndLeftWithBack() {
        Store.User seller = dealer("郑老板");
        Store.User me = dealer("李四");
        // The follow is made through the API with the seller's phone as shopId, so the list has
        // him without the shop screen being used.
        asUser(me, "/api/4.0.0/favorites/collectShop", "{\"shopId\":\"" + seller.tel + "\"}");
        logIn(me.tel);
        MyCollectionActivity collection = followedShops();
        waitUntil(() -> findText(collection.getWindow().getDecorView(), "郑老板") != null);
        View row = findText(collection.getWindow().getDecorView(), "郑老板");
        // The climb stops at the first ancestor carrying a tag, taken as the list row to click.
        while (row.getTag() == null) {
            row = (View) row.getParent();
        }
        row.performClick();
        HisDianpuActivity3 shop = next(HisDianpuActivity3.class);
        waitUntil(() -> screenText(shop).contains("郑老板"));

        tap(shop, "发消息");
        ChatActivity chat = next(ChatActivity.class);
        // The chat opens with the seller's chat_name as userId.
        assertEquals(seller.chat_name, chat.getIntent().getStringExtra("userId"));
        assertTrue(screenText(chat).contains("郑老板"));
        // Back from the shop is expected to finish it.
        shop.onBackPressed();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void mySearchInMyShopFindsMyCar() {
        Store.User me = dealer("冯老板");
        String bmw = publish(me, "宝马", "3系");
        publish(me, "大众", "高尔夫");
        logIn(me.tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        waitUntil(() -> main.findViewById(R.id.mine_item_shop_tv) != null);
        main.findViewById(R.id.mine_item_shop_tv).performClick();
        // My own shop, opened from the mine tab.
        HisDianpuActivity3 shop = next(HisDianpuActivity3.class);
        waitUntil(() -> screenText(shop).contains("高尔夫"));

        tap(shop, "搜索本店车源");
        // The search tap starts the results screen, which starts the typing screen, so next is
        // taken in that order.
        SeachMyShopCarActivity results = next(SeachMyShopCarActivity.class);
        HomeFuzzySearchActivity typing = next(HomeFuzzySearchActivity.class);
        ((EditText) typing.findViewById(R.id.et_search_text)).setText("宝马 3系");
        ListView suggestions = (ListView) typing.findViewById(R.id.list_search_car);
        waitUntil(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
        suggestions.performItemClick(null, 0, 0);
        // Robolectric does not deliver the typing screen's result by itself, so it is handed to
        // the results screen here.
        shadowOf(results).receiveResult(typing.getIntent(), shadowOf(typing).getResultCode(), shadowOf(typing).getResultIntent());
        ListView found = ((PullToRefreshListView) results.findViewById(R.id.list_search_car)).getRefreshableView();
        // Rows between header and footer views are the results; exactly one, the 宝马 3系 car, must
        // match, not the 高尔夫.
        waitUntil(() -> found.getCount() > found.getHeaderViewsCount() + found.getFooterViewsCount());
        assertEquals(1, found.getCount() - found.getHeaderViewsCount() - found.getFooterViewsCount());
        assertEquals(bmw, ((MainOrigin) found.getItemAtPosition(found.getHeaderViewsCount())).origin.id);
    }

    @Test
    public void aShopThatIsNotThereSaysSoAndIgnoresAFollowTap() {
        logIn(dealer("李四").tel);
        // No dealer has this phone, so the shop screen is expected to say the shop does not exist.
        HisDianpuActivity2 shop = open(HisDianpuActivity2.class, "13799990000");
        waitForToast("该店铺不存在");
        // Tapping follow on the missing shop passes as long as nothing is thrown.
        shadowOf(shop).clickMenuItem(R.id.dianpu_menu_other_fav);
    }

    @Test
    public void tappingAnAvatarThatIsNotThereSaysSo() {
        Store.User seller = dealer("钱老板");
        logIn(dealer("李四").tel);
        HisDianpuActivity2 shop = open(HisDianpuActivity2.class, seller.tel);
        waitUntil(() -> screenText(shop).contains("TA的车源 0"));
        // The seller never set an avatar, so tapping the header image gives the toast.
        shop.findViewById(R.id.dianpu_header_iv).performClick();
        waitForToast("头像地址为空");
    }

    /** His avatar saved from the gallery on a phone with no storage card is not said to be saved. */
    @Test
    public void anAvatarSavedWithNoStorageCardIsNotSaidToBeSaved() {
        Store.User seller = dealer("孙老板");
        seller.head_pic = server.host() + "/qrcode/" + seller.tel; // a picture that the server serves
        logIn(dealer("李四").tel);
        HisDianpuActivity2 shop = open(HisDianpuActivity2.class, seller.tel);
        waitUntil(() -> screenText(shop).contains("TA的车源 0"));
        shop.findViewById(R.id.dianpu_header_iv).performClick();
        GalleryUrlActivity gallery = next(GalleryUrlActivity.class);
        ViewGroup pager = gallery.findViewById(R.id.viewer);
        // The pager gets its first child once the picture view is added.
        waitUntil(() -> pager.getChildCount() > 0);
        ((UrlTouchImageView) pager.getChildAt(0)).getImageView().performLongClick();
        // A long press offers to save the picture; the latest dialog's confirm button starts the
        // save.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitForToast("图片保存失败！");
        // Besides the failure toast, the latest toast must not claim the picture was saved.
        assertFalse(ShadowToast.getTextOfLatestToast().startsWith("图片已保存"));
    }
}
