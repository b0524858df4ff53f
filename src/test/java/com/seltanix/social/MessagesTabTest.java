package com.seltanix.social;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.seltanix.R;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab: the chats (with the unread count on the tab) and the friends page. */
public class MessagesTabTest extends SocialTest {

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
        asUser(a, "POST", "/api/3.0/contact", "{\"tel\":\"" + b.tel + "\"}");
        asUser(b, "POST", "/api/3.0/contact", "{\"tel\":\"" + a.tel + "\"}");
    }

    /** The other user's phone sends a chat message, with both cards as the chat screen sets them. */
    private static void chat(Store.User from, Store.User to, String text) {
        EMChatManager.getInstance().login(from.chat_name, "pwd", IGNORED);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        message.setReceipt(to.chat_name);
        message.setAttribute("f_id", from.tel);
        message.setAttribute("f_name", from.name);
        message.setAttribute("f_pic", " ");
        message.setAttribute("t_id", to.tel);
        message.setAttribute("t_name", to.name);
        message.setAttribute("t_pic", " ");
        EMChatManager.getInstance().sendMessage(message, IGNORED);
        EMChatManager.getInstance().login(to.chat_name, "pwd", IGNORED);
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
        assertEquals("1", ((TextView) main.findViewById(R.id.main_unread_label)).getText().toString());

        main.findViewById(R.id.message_tab2).performClick();
        waitUntil(() -> screenText(main).contains("1位联系人"));
        assertTrue(screenText(main).contains("李四"));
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
    public void aFriendDeletedFromTheFriendsPageIsGoneOnTheServer() {
        Store.User me = newUser("张三");
        Store.User li = newUser("李四");
        befriend(li, me);
        MainActivity main = messageTab(me);
        main.findViewById(R.id.message_tab2).performClick();
        waitUntil(() -> screenText(main).contains("1位联系人"));

        ListView list = (ListView) main.findViewById(R.id.message_list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choices).clickOnItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitForToast("删除成功");
        assertFalse(social().social(me.tel).friends.containsKey(li.tel));
        assertTrue(screenText(main).contains("0位联系人"));
    }
}
