/*
 * Exercises the friend features end to end through Robolectric activities and the stub server's
 * social store. Dealers are created with newUser and made current with logIn, and the UI is then
 * driven by clicks while waitUntil holds each step until asynchronous loads show. Server-side
 * state is set up directly through asUser calls or MessagesTabTest.befriend, and is checked
 * afterwards through social(). Two content providers registered under the contacts authority serve
 * the phone book: PhoneBook returns two rows built from the static BOOK array, and SlowPhoneBook
 * holds its query on a latch so a test can type while the list is still loading.
 */
package com.seltanix.social;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.seltanix.R;
import com.seltanix.activity.carsource.CarDetailActivity;
import com.seltanix.activity.friend.AboutMeActivity;
import com.seltanix.activity.friend.NewFriendActivity;
import com.seltanix.activity.home.AddFriendRemarkActivity;
import com.seltanix.activity.home.AddFriendsActivity;
import com.seltanix.activity.home.ContactListActivity;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.home.PhoneContactsActivity;
import com.seltanix.activity.home.RecommendActivity;
import com.seltanix.activity.systemset.HisMoreMessageActivity;
import com.seltanix.api.apiutils.ContactsUtil;
import com.seltanix.stubserver.CarEndpoints;
import com.seltanix.stubserver.Store;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Friends: recommendations, requests and the new-friends list, remarks, the phone book, "about me". */
public class FriendsTest extends SocialTest {

    @Test
    public void aRecommendedDealerAddedIsAskedAndAccepts() {
        Store.User me = newUser("张三");
        Store.User wang = newUser("王五");
        logIn(me.tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_message).performClick();
        waitUntil(() -> main.findViewById(R.id.message_add_cusotmer_iv) != null);
        main.findViewById(R.id.message_add_cusotmer_iv).performClick();
        AddFriendsActivity add = next(AddFriendsActivity.class);
        add.findViewById(R.id.tv_home_recommend).performClick();
        RecommendActivity recommend = next(RecommendActivity.class);
        waitUntil(() -> findText(recommend.getWindow().getDecorView(), "王五") != null);
        // The recommend row is reached by walking three parents up from the name's text view, so
        // this depends on the row layout's nesting.
        View row = (View) findText(recommend.getWindow().getDecorView(), "王五").getParent().getParent().getParent();
        row.findViewById(R.id.addonefriend).performClick();
        // The alreadadd marker becoming visible shows the request round trip finished, so the
        // store check below sees the new friend.
        waitUntil(() -> row.findViewById(R.id.alreadadd).getVisibility() == View.VISIBLE);
        assertTrue(social().social(me.tel).friends.containsKey(wang.tel));

        // Logging in as 王五 lets the same test see the pending request from the receiving side.
        logIn(wang.tel);
        NewFriendActivity newFriends = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        waitUntil(() -> findText(newFriends.getWindow().getDecorView(), "接受") != null);
        assertTrue(screenText(newFriends).contains("张三"));
        // Accepting completes the pair, which the store check confirms from 王五's own friend map.
        findText(newFriends.getWindow().getDecorView(), "接受").performClick();
        waitUntil(() -> screenText(newFriends).contains("已添加"));
        assertTrue(social().social(wang.tel).friends.containsKey(me.tel));
    }

    @Test
    public void aWrongOrOwnNumberIsNotLookedUp() {
        Store.User me = newUser("张三");
        logIn(me.tel);
        AddFriendsActivity add = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
        EditText phone = (EditText) add.findViewById(R.id.edt_home_phone);
        // Seven digits is too short to be a phone number, so a dialog refuses it; the user's own
        // full number is then refused with a different message.
        phone.setText("1380000");
        add.findViewById(R.id.btn_home_addfriend).performClick();
        assertTrue(dialogText().contains("请填写正确的手机号"));
        phone.setText(me.tel);
        add.findViewById(R.id.btn_home_addfriend).performClick();
        assertTrue(dialogText().contains("不能添加自己为好友"));
    }

    @Test
    public void aRemarkNamesTheFriendAndAnEmptyOneIsRefused() {
        Store.User me = newUser("张三");
        Store.User li = newUser("李四");
        MessagesTabTest.befriend(li, me);
        logIn(me.tel);
        Intent intent = new Intent().putExtra("tel", li.tel).putExtra("username", "李四");
        AddFriendRemarkActivity remark = Robolectric.buildActivity(AddFriendRemarkActivity.class, intent).setup().get();
        EditText name = (EditText) remark.findViewById(R.id.edit_remark_name);
        // The remark field starts filled from the username extra, so it has to be cleared to reach
        // the empty-remark refusal.
        assertEquals("李四", name.getText().toString());
        name.setText("");
        remark.findViewById(R.id.titlebar_right).performClick();
        waitForToast(remark.getString(R.string.input_remark_name));
        name.setText("老李");
        remark.findViewById(R.id.titlebar_right).performClick();
        waitForToast("添加好友备注成功");
        // The friend map is keyed by the friend's tel and holds the remark as its value.
        assertEquals("老李", social().social(me.tel).friends.get(li.tel));
    }

    /** The phone book as the phone holds it. */
    public static class PhoneBook extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor.addRow needs as many values as the projection has columns, so these
            // rows fit a two-column query, read as name then number.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The first number carries a "+86 " prefix, yet the test expects it still to match
            // 李四's registered tel and show him as added.
            cursor.addRow(new Object[]{"李四", "+86 " + BOOK[0]});
            cursor.addRow(new Object[]{"赵六", BOOK[1]});
            return cursor;
        }
    }

    /**
     * Numbers the providers return, filled in by each test before setupContentProvider; static
     * because Robolectric creates the provider instance itself.
     */
    private static final String[] BOOK = new String[2];

    @Test
    public void thePhoneBookShowsWhoIsAFriendAndWhoToInvite() {
        Store.User me = newUser("张三");
        Store.User li = newUser("李四");
        MessagesTabTest.befriend(li, me);
        // 李四 is a friend and 13712345678 belongs to no created user, which gives one added row and
        // one invite row.
        BOOK[0] = li.tel;
        BOOK[1] = "13712345678";
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        logIn(me.tel);
        // Contacts are fetched after logging in and before the screen is built; the share and slow
        // phone-book tests keep the same order.
        ContactsUtil.getContats();
        PhoneContactsActivity book = Robolectric.buildActivity(PhoneContactsActivity.class).setup().get();
        // The adapter is waited for first so screenText does not read the list before it exists.
        waitUntil(() -> ((ListView) book.findViewById(R.id.lv_home_phonecontact)).getAdapter() != null);
        waitUntil(() -> screenText(book).contains("赵六"));
        String text = screenText(book);
        // Rows render as "name | status", so each pair proves both the match and its label; the
        // whole screen text is the failure message.
        assertTrue(text, text.indexOf("李四 | 已添加") >= 0 && text.indexOf("赵六 | 邀请") >= 0);
    }

    @Test
    public void aCarIsSharedToAFriendFoundBySearch() {
        Store.User me = newUser("张三");
        MessagesTabTest.befriend(newUser("李四"), me);
        MessagesTabTest.befriend(newUser("王五"), me);
        logIn(me.tel);
        ContactsUtil.getContats();
        Intent intent = new Intent().putExtra("isFromShare", true).putExtra("isFromDetail", true);
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class, intent).setup().get();
        waitUntil(() -> screenText(contacts).contains("李四") && screenText(contacts).contains("王五"));
        ((EditText) contacts.findViewById(R.id.search_city)).setText("王");
        // 李四 disappearing shows the 王 filter has run; 王五 must then remain.
        waitUntil(() -> !screenText(contacts).contains("李四"));
        assertTrue(screenText(contacts).contains("王五"));
    }

    @Test
    public void aShareOfMyShopShowsInAboutMeUntilRead() {
        Store.User me = newUser("张三");
        Store.User li = newUser("李四");
        // 李四 hits the store-share statistics endpoint with 张三's id, which creates the about-me
        // event before 张三 logs in.
        asUser(li, "GET", "/api/3.3/statistics/store_share?id=" + me.id, null);
        logIn(me.tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_message).performClick();
        waitUntil(() -> screenText(main).contains("李四分享了您的店铺"));
        View row = main.findViewById(R.id.header_mine_dongtai);
        // The unread badge on the about-me header stays visible while the event is unread.
        assertEquals(View.VISIBLE, row.findViewById(R.id.unread_msg_number).getVisibility());

        row.performClick();
        AboutMeActivity aboutMe = next(AboutMeActivity.class);
        waitUntil(() -> screenText(aboutMe).contains("李四分享了您的店铺"));
        View item = findText(aboutMe.getWindow().getDecorView(), "李四分享了您的店铺");
        // The card sits two parents above the text and is a direct child of the events ListView,
        // so its row position comes from getPositionForView.
        View card = (View) item.getParent().getParent();
        ListView events = (ListView) card.getParent();
        events.performItemClick(card, events.getPositionForView(card), 0);
        // Opening the event marks it read: the about-me status endpoint, called as 张三, is checked
        // again until its count reaches 0.
        waitUntil(() -> asUser(me, "GET", "/api/2.0/events/aboutme/status", null).contains("\"count\":0"));
    }

    @Test
    public void aDealerFavouritingMyCarAndShopLightsTheBellAndShowsInAboutMe() {
        Store.User me = newUser("张三");
        Store.User li = newUser("李四");
        String carId = publish(me);
        // 李四 favourites the published car and then follows 张三's shop, producing the two kinds of
        // event the page lists.
        asUser(li, "/api/2.0/favorites/create", "{\"originId\":\"" + carId + "\"}");
        asUser(li, "/api/4.0.0/favorites/collectShop", "{\"shopId\":\"" + me.id + "\"}");

        logIn(me.tel);
        AboutMeActivity aboutMe = aboutMeFromTheBell(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitUntil(() -> screenText(aboutMe).contains("商家收藏 | ") && screenText(aboutMe).contains("李四关注了您的店铺"));
        assertTrue(screenText(aboutMe).contains("车辆收藏 | "));
        View item = findText(aboutMe.getWindow().getDecorView(), "李四收藏了您的车源 雅阁 2016款");
        View card = (View) item.getParent().getParent();
        ListView events = (ListView) card.getParent();
        // Clicking the car-favourite event opens the favouriting dealer's page, which is
        // identified by the tel extra.
        events.performItemClick(card, events.getPositionForView(card), 0);
        assertEquals(li.tel, next(HisMoreMessageActivity.class).getIntent().getStringExtra("tel"));
    }

    @Test
    public void aLowerPriceOfAFavouriteCarShowsInAboutMeAndOpensTheCar() {
        Store.User me = newUser("张三");
        Store.User li = newUser("李四");
        String carId = publish(li);
        asUser(me, "/api/2.0/favorites/create", "{\"originId\":\"" + carId + "\"}");
        // The price goes from 150000 up to 160000 and then down to 140000; the page must show the
        // drop to 140000 and never mention 160000.
        asUser(li, "PUT", "/api/2.7/origins/update/" + carId, "{\"price\":\"160000\"}");
        asUser(li, "PUT", "/api/2.7/origins/update/" + carId, "{\"price\":\"140000\"}");

        logIn(me.tel);
        AboutMeActivity aboutMe = aboutMeFromTheBell(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitUntil(() -> screenText(aboutMe).contains("李四的车源 雅阁 2016款 降价到140000元"));
        assertTrue(!screenText(aboutMe).contains("160000"));
        ((ListView) findText(aboutMe.getWindow().getDecorView(), "降价提醒").getParent().getParent().getParent()).performItemClick(null, 0, 0);
        assertEquals(carId, next(CarDetailActivity.class).getIntent().getStringExtra("id"));
    }

    /**
     * Publishes a 雅阁 2016款 listing at 150000 for owner through the car endpoints and returns its
     * id; the model name is the text the about-me events quote.
     */
    private static String publish(Store.User owner) {
        JsonObject car = new JsonObject();
        car.addProperty("brand_name", "本田");
        car.addProperty("series_name", "雅阁");
        car.addProperty("model_name", "雅阁 2016款");
        car.addProperty("price", "150000");
        car.addProperty("miles", "30000");
        car.addProperty("regist_date", "2016-05");
        return CarEndpoints.of(server).publish(server, owner, car);
    }

    /** The home bell, once its dot shows, opens 关于我. */
    private static AboutMeActivity aboutMeFromTheBell(MainActivity main) {
        // The red point may not be inflated yet, so null is checked before its visibility.
        waitUntil(() -> main.findViewById(R.id.notify_redpoint_iv) != null
                && main.findViewById(R.id.notify_redpoint_iv).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.rl_notify).performClick();
        return next(AboutMeActivity.class);
    }

    /** The phone book of a slow phone: it answers once the test lets it. */
    public static class SlowPhoneBook extends PhoneBook {
        /**
         * Counted down once by the test; the 30-second timeout lets the query answer anyway if the
         * countdown never comes.
         */
        static final CountDownLatch READ = new CountDownLatch(1);

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            try {
                READ.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked because query cannot declare checked
                // exceptions.
                throw new IllegalStateException(e);
            }
            return super.query(uri, projection, selection, args, order);
        }
    }

    @Test
    public void typingInThePhoneBookWhileItLoadsDoesNotCrash() throws Exception {
        Store.User me = newUser("张三");
        BOOK[0] = newUser("李四").tel;
        BOOK[1] = "13712345678";
        Robolectric.setupContentProvider(SlowPhoneBook.class, ContactsContract.AUTHORITY);
        logIn(me.tel);
        ContactsUtil.getContats();
        PhoneContactsActivity book = Robolectric.buildActivity(PhoneContactsActivity.class).setup().get();
        // Releasing the latch lets the pending query return after the activity is already built.
        SlowPhoneBook.READ.countDown();
        // The contacts are read; the main looper has not built their list yet.
        long end = System.currentTimeMillis() + 30000;
        // Sleeps in 20 ms steps while the main looper is idle, for at most 30 seconds, so typing
        // happens once the loaded contacts have queued work and before that work has run.
        while (Shadows.shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        ((EditText) book.findViewById(R.id.searchET)).setText("赵");
        // 赵六 showing after the filter proves the list was built despite the search racing the
        // load.
        waitUntil(() -> screenText(book).contains("赵六"));
    }
}
