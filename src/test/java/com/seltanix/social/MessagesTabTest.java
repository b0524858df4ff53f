/*
 * Drives the messages tab of MainActivity and the friends, customers and headlines pages reached
 * from it. Chat traffic goes through the chat SDK's EMChatManager: send logs in as the sender's
 * chat_name and addresses the recipient's, with callbacks ignored, and the recipient's app then
 * logs in through messageTab and reads it. Friendships and customers are created through asUser
 * calls, headlines are appended to the social store's list, and results are checked both on screen
 * and in the store. askToDeleteTheOnlyFriend and pullUp are gestures shared by several tests.
 */
package com.seltanix.social;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.seltanix.R;
import com.seltanix.activity.home.CarInformationActivity;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.common.entity.NewConversation;
import com.seltanix.common.utils.ChemimiUtils;
import com.seltanix.stubserver.Store;
import com.seltanix.view.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab: the chats (with the unread count on the tab) and the friends page. */
public class MessagesTabTest extends SocialTest {

    /**
     * A callback that does nothing, for logins and sends whose outcome the tests read off the
     * screen instead.
     */
    private static final EMCallBack IGNORED = new EMCallBack() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String message) {
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    };

    /** Two users who added each other: the first asks, the second accepts. */
    static void befriend(Store.User a, Store.User b) {
        // Both posts go through the contact endpoint; after them the second user's friends hold
        // the first, which the remark, phone-book and delete tests rely on.
        asUser(a, "POST", "/api/3.0/contact", "{\"tel\":\"" + b.tel + "\"}");
        asUser(b, "POST", "/api/3.0/contact", "{\"tel\":\"" + a.tel + "\"}");
    }

    /** The other user's phone sends a chat message, with both cards as the chat screen sets them. */
    private static void chat(Store.User from, Store.User to, String text) {
        EMMessage message = textMessage(text);
        message.setAttribute("f_id", from.tel);
        message.setAttribute("f_name", from.name);
        // The picture attributes are a single space; the names set here are what the chat list
        // shows, as the first test checks for 李四.
        message.setAttribute("f_pic", " ");
        message.setAttribute("t_id", to.tel);
        message.setAttribute("t_name", to.name);
        message.setAttribute("t_pic", " ");
        send(from, to, message);
    }

    private static EMMessage textMessage(String text) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        return message;
    }

    /** The other user's phone sends the message; it waits for the recipient's app to log in. */
    private static void send(Store.User from, Store.User to, EMMessage message) {
        // The SDK's user is switched to the sender before sending, so the recipient's app, logging
        // in later through messageTab, receives the message.
        EMChatManager.getInstance().login(from.chat_name, "pwd", IGNORED);
        message.setReceipt(to.chat_name);
        EMChatManager.getInstance().sendMessage(message, IGNORED);
    }

    private static MainActivity messageTab(Store.User me) {
        logIn(me.tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_message).performClick();
        waitUntil(() -> main.findViewById(R.id.message_tab2) != null);
        return main;
    }

    @Test
    public void chatsAndFriendsShowWithTheUnreadCount() {
        Store.User me = newUser("张三");
        Store.User li = newUser("李四");
        befriend(li, me);
        chat(li, me, "这台车还在吗");

        MainActivity main = messageTab(me);
        waitUntil(() -> screenText(main).contains("这台车还在吗"));
        assertTrue(screenText(main).contains("李四"));
        // One unread message from 李四 puts 1 on the tab badge.
        assertEquals("1", ((TextView) main.findViewById(R.id.main_unread_label)).getText().toString());

        main.findViewById(R.id.message_tab2).performClick();
        // The friends page counts contacts in its header; befriend made exactly one.
        waitUntil(() -> screenText(main).contains("1位联系人"));
        assertTrue(screenText(main).contains("李四"));
    }

    @Test
    public void aChatWithoutCardsLeavesTheOtherChatsListed() {
        Store.User me = newUser("张三");
        Store.User li = newUser("李四");
        Store.User wang = newUser("王五");
        // "Aa" and "BB" hash alike, so both chats share a slot of the chat table, where the later one is read first.
        wang.chat_name = li.chat_name + "BB";
        // Appending to li after wang was built from it leaves the two names equal except for their
        // last two characters, "Aa" against "BB".
        li.chat_name += "Aa";
        chat(li, me, "这台车还在吗");
        // 王五's message carries none of the card attributes that chat sets.
        send(wang, me, textMessage("在吗"));

        MainActivity main = messageTab(me);
        // Passing needs 李四's chat to show even though the card-less chat shares its slot.
        waitUntil(() -> screenText(main).contains("这台车还在吗"));
    }

    @Test
    public void aNewerCallFromSomeoneNotInTheContactsIsListedFirst() {
        Store.User me = newUser("张三");
        Store.User li = newUser("李四");
        Store.User wang = newUser("王五");
        chat(li, me, "这台车还在吗");
        EMMessage call = textMessage("[语音通话]");
        // The is_voice_call flag marks the message as a call; 王五 is no friend of 张三 and calls
        // after 李四's chat was sent.
        call.setAttribute("is_voice_call", true);
        send(wang, me, call);

        MainActivity main = messageTab(me);
        waitUntil(() -> screenText(main).contains("王五"));
        ListView list = (ListView) main.findViewById(R.id.my_sms_list);
        assertEquals("王五", ((NewConversation) list.getItemAtPosition(1)).getCheUserName());
    }

    @Test
    public void theCustomersPageListsMyCustomers() {
        Store.User me = newUser("张三");
        asUser(me, "POST", "/api/3.0/single/addCustom", "{\"customer_name\":\"王老板\",\"customer_tel\":\"13711112222\"}");
        MainActivity main = messageTab(me);
        main.findViewById(R.id.message_tab3).performClick();
        waitUntil(() -> screenText(main).contains("1位客户"));
        assertTrue(screenText(main).contains("王老板"));
    }

    @Test
    public void theCustomersPageFindsANameWithASpaceAndNamesEachFilter() {
        Store.User me = newUser("张三");
        // A name with a space inside checks that the search keeps the whole phrase.
        asUser(me, "POST", "/api/3.0/single/addCustom", "{\"customer_name\":\"Tom Lee\",\"customer_tel\":\"13711113333\"}");
        asUser(me, "POST", "/api/3.0/single/addCustom", "{\"customer_name\":\"王老板\",\"customer_tel\":\"13711112222\"}");
        MainActivity main = messageTab(me);
        main.findViewById(R.id.message_tab3).performClick();
        waitUntil(() -> screenText(main).contains("2位客户"));
        main.findViewById(R.id.layout_new_search).performClick();
        ((EditText) main.findViewById(R.id.et_search_text)).setText("Tom Lee");
        // The search narrows two customers to one, shown as 1位客户.
        waitUntil(() -> screenText(main).contains("1位客户"));
        assertTrue(screenText(main).contains("Tom Lee"));
        main.findViewById(R.id.fuzzy_titlebar_back).performClick();

        // 筛选: a status and a need, then 完成.
        main.findViewById(R.id.layout_new_choose).performClick();
        // The filter opens in a popup window, found as the application's latest one.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.text_cus_status).performClick();
        ((ListView) filter.findViewById(R.id.more_list)).performItemClick(null, 0, 0);
        // The first more_list item is picked in each section in turn, status then need.
        filter.findViewById(R.id.text_cus_xuqiu).performClick();
        ((ListView) filter.findViewById(R.id.more_list)).performItemClick(null, 0, 0);
        filter.findViewById(R.id.btn_choose_finish).performClick();
        // The label shows both picks joined by a comma, the status first.
        assertEquals("潜在客户,买车客户", ((TextView) main.findViewById(R.id.tv_new_choose)).getText().toString());
    }

    /** The friends page with one friend: a long press on him, then 删除; the confirm dialog. */
    private static Dialog askToDeleteTheOnlyFriend(MainActivity main) {
        main.findViewById(R.id.message_tab2).performClick();
        waitUntil(() -> screenText(main).contains("1位联系人"));
        ListView list = (ListView) main.findViewById(R.id.message_list);
        // The long-click listener is called directly for the first row.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // clickOnItem(1) picks the menu's second item, and the confirm it opens is returned as the
        // latest dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aFriendDeletedFromTheFriendsPageIsGoneOnTheServer() {
        Store.User me = newUser("张三");
        Store.User li = newUser("李四");
        befriend(li, me);
        MainActivity main = messageTab(me);
        askToDeleteTheOnlyFriend(main).findViewById(R.id.btn_sure).performClick();
        waitForToast("删除成功");
        assertFalse(social().social(me.tel).friends.containsKey(li.tel));
        // The header count falls from 1位联系人 to 0位联系人.
        assertTrue(screenText(main).contains("0位联系人"));
    }

    @Test
    public void theHeadlinesShowAPageAndThePullUpLoadsTheNext() {
        Store.User me = newUser("张三");
        // Headlines are cleared so the counts below depend only on the articles added here.
        social().headlines.clear();
        addHeadlines(1, 10);
        MainActivity main = messageTab(me);
        main.findViewById(R.id.header_toutiao).performClick();
        CarInformationActivity news = next(CarInformationActivity.class);
        ListView list = ((PullToRefreshListView) news.findViewById(R.id.list_car_info)).getRefreshableView();
        // With 10 headlines and a first page of 8, the first screen must hold 8 rows, each date
        // shown without its time.
        waitUntil(() -> list.getAdapter().getCount() == 8 && screenText(news).contains("行业头条1 | 2026-12-16"));

        pullUp(news, list);
        // The pull-up fetches the remaining 2: 8 + 2 = 10.
        waitUntil(() -> list.getAdapter().getCount() == 10);

        // Row 9 is the tenth headline, so the started activity gets the tenth article's link.
        list.performItemClick(null, 9, 9);
        assertEquals("http://news.example/10", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("link"));
    }

    @Test
    public void aPullUpPastTheLastPageLoadsTheHeadlinesAddedSince() {
        Store.User me = newUser("张三");
        social().headlines.clear();
        addHeadlines(1, 8);
        MainActivity main = messageTab(me);
        main.findViewById(R.id.header_toutiao).performClick();
        CarInformationActivity news = next(CarInformationActivity.class);
        ListView list = ((PullToRefreshListView) news.findViewById(R.id.list_car_info)).getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() == 8);
        pullUp(news, list);
        // With exactly 8 headlines the next page is empty, so the no-more-data toast shows.
        waitForToast("没有更多数据了");

        addHeadlines(9, 16);
        pullUp(news, list);
        // Articles 9 to 16 added since make the next pull-up return 8 more, 8 + 8 = 16, so an
        // earlier empty page does not stop later loads.
        waitUntil(() -> list.getAdapter().getCount() == 16);
    }

    /**
     * Appends articles numbered from to to inclusive to the store's headlines, each number used in
     * its title and link.
     */
    private static void addHeadlines(int from, int to) {
        for (int i = from; i <= to; i++) {
            java.util.Map<String, String> article = new java.util.HashMap<>();
            article.put("title", "行业头条" + i);
            article.put("link", "http://news.example/" + i);
            article.put("created_at_str", "2026-12-16 08:00");
            social().headlines.add(article);
        }
    }

    /** Scrolls to the last row and drags the list up, as a finger does. */
    private static void pullUp(CarInformationActivity news, ListView list) {
        int last = list.getAdapter().getCount() - 1;
        list.setSelection(last);
        // The drag is only made once the last row is on screen.
        waitUntil(() -> list.getLastVisiblePosition() == last);
        drag(news.findViewById(R.id.list_car_info), 1000, 100);
    }

    @Test
    public void theServiceContactIsKeptAndItsDeleteConfirmCloses() {
        Store.User me = newUser("张三");
        Store.User service = newUser("车小秘");
        // The user is moved in the store to the tel from ChemimiUtils.tel(), a number the app
        // refuses to delete, as the toast below shows.
        server.store.users.remove(service.tel);
        service.tel = ChemimiUtils.tel();
        server.store.users.put(service.tel, service);
        befriend(service, me);
        Dialog confirm = askToDeleteTheOnlyFriend(messageTab(me));
        confirm.findViewById(R.id.btn_sure).performClick();
        waitForToast("该用户不能删除");
        // The confirm dialog must close even though the deletion is refused, and the friend stays
        // in the store.
        assertFalse(confirm.isShowing());
        assertTrue(social().social(me.tel).friends.containsKey(service.tel));
    }
}
