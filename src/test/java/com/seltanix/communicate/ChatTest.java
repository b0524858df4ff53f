/*
 * Runs chat between two dealers through the stub server. Each dealer is signed up with a unique
 * phone and logged in, and the sender is also logged into chat. Messages are either sent from the
 * app's chat screen or posted straight to the send route on the other dealer's behalf.
 * MainActivity's message tab is then checked for the unread count, the latest text and which chats
 * are listed. One test holds the server's fetch route on a latch, so messages arrive only after
 * the main screen is set up.
 */
package com.seltanix.communicate;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltanix.AppTest;
import com.seltanix.R;
import com.seltanix.activity.communicate.activity.ChatActivity;
import com.seltanix.activity.dianpu.HisDianpuActivity2;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.seltanix.network.auth.cjj.CjjEMCallback;
import com.seltanix.stubserver.Store;
import com.seltanix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Chat between two dealers: a message sent from one's shop page reaches the other's chats through the server. */
public class ChatTest extends AppTest {

    private static Store.User dealer(String name) {
        // Phones are made unique from the store's next id; for example, id 7 gives 13722000007.
        // The id is parsed as an int, so it must be numeric.
        String tel = String.valueOf(13722000000L + Integer.parseInt(server.store.nextId()));
        signUp(tel, "123456");
        // The store keys users by phone, and the name is set on that record directly.
        Store.User u = server.store.users.get(tel);
        u.name = name;
        return u;
    }

    /** Logs in, then into chat with the chat account the server gave, as the app does. */
    private static void logInWithChat(Store.User u) {
        logIn(u.tel);
        AuthUtils.loginHx(new CjjEMCallback());
        // Sending needs the chat login finished, so this waits for it instead of returning once it
        // has started.
        waitUntil(AuthManager.instance::isHXLogged);
    }

    @Test
    public void aMessageSentFromHisShopShowsUnreadInHisChats() {
        Store.User me = dealer("周六");
        Store.User seller = dealer("吴老板");
        logInWithChat(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HisDianpuActivity2.class)
                .putExtra("his_tel", seller.tel).putExtra("isSelf", false);
        HisDianpuActivity2 shop = Robolectric.buildActivity(HisDianpuActivity2.class, intent).setup().get();
        // The seller's shop has loaded once it shows zero cars on sale.
        waitUntil(() -> screenText(shop).contains("TA的车源 0"));
        shop.findViewById(R.id.nof_sms).performClick();
        ChatActivity chat = next(ChatActivity.class);
        assertTrue(screenText(chat).contains("吴老板"));

        // A blank message is not sent.
        EditText input = (EditText) chat.findViewById(R.id.chat_input);
        input.setText("   ");
        chat.findViewById(R.id.chat_send).performClick();
        // A message of spaces only counts as blank, so the list stays empty after send.
        assertEquals(0, ((ListView) chat.findViewById(R.id.chat_list)).getAdapter().getCount());

        input.setText("宝马3系还在吗");
        chat.findViewById(R.id.chat_send).performClick();
        // The cleared input marks the send as done.
        waitUntil(() -> input.getText().length() == 0);
        assertTrue(screenText(chat).contains("我：宝马3系还在吗"));

        // The seller, on his own phone, finds it among his chats, unread, once MainActivity's own chat
        // login has fetched it; on a slow network that login ends after the screen is shown.
        startAsFreshInstall();
        logIn(seller.tel);
        StubServer.Handler fetch = server.handler("/easemob/fetch");
        CountDownLatch shown = new CountDownLatch(1);
        // The fetch route waits up to 10 seconds for the latch before answering through the real
        // handler, and on timeout it answers null. This holds the fetch until MainActivity has
        // been set up.
        server.route("/easemob/fetch", req -> shown.await(10, TimeUnit.SECONDS) ? fetch.handle(req) : null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Releasing the latch lets the held fetch finish after the screen exists. The route is
        // then put back for any later fetch.
        shown.countDown();
        server.route("/easemob/fetch", fetch);
        main.findViewById(R.id.main_tab_message).performClick();
        TextView unread = (TextView) main.findViewById(R.id.main_unread_label);
        waitUntil(() -> "1".contentEquals(unread.getText()) && screenText(main).contains("宝马3系还在吗"));
        ListView chats = (ListView) main.findViewById(R.id.my_sms_list);
        // Child 1, not child 0, is the chat row read here.
        TextView row = (TextView) chats.getChildAt(1).findViewById(R.id.chat_name);
        assertEquals("周六", row.getText().toString());
        assertEquals("1", ((TextView) chats.getChildAt(1).findViewById(R.id.unread_msg_number)).getText().toString());
    }

    @Test
    public void messagesArrivingWhileTheAppIsShownCountAndOpenOnTheFirstTap() {
        Store.User me = dealer("郑八");
        Store.User other = dealer("王老板");
        logIn(me.tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_message).performClick();
        waitUntil(() -> screenText(main).contains("系统消息"));

        // The other dealer's phone sends two messages through the chat service.
        for (String text : new String[]{"在吗", "奥迪A4今天能看车"}) {
            // Posted as the other dealer with his chat account in the body, as his phone would
            // send it. The text doubles as msg_id, so the two messages get different ids.
            asUser(other, "/easemob/send", "{\"username\":\"" + other.chat_name + "\",\"password\":\"" + other.chat_password
                    + "\",\"message\":{\"to\":\"" + me.chat_name + "\",\"msg_id\":\"" + text + "\",\"type\":\"TXT\",\"time\":"
                    + System.currentTimeMillis() + ",\"text\":\"" + text + "\",\"attributes\":{\"f_name\":\"王老板\",\"f_pic\":\" \",\"f_id\":\"" + other.tel + "\"}}}");
        }
        TextView unread = (TextView) main.findViewById(R.id.main_unread_label);
        // Two messages give an unread count of 2. The row shows only the latest text, so the first
        // text is absent from the screen.
        waitUntil(() -> "2".contentEquals(unread.getText()) && screenText(main).contains("奥迪A4今天能看车"));
        assertTrue(!screenText(main).contains("在吗"));

        ListView chats = (ListView) main.findViewById(R.id.my_sms_list);
        chats.performItemClick(chats.getChildAt(1), 1, 0);
        ChatActivity chat = next(ChatActivity.class);
        // Opened from the tab, the chat shows both messages in the order they were sent.
        assertTrue(screenText(chat).contains("王老板：在吗 | 王老板：奥迪A4今天能看车"));
    }

    @Test
    public void aChatOverADayOldWithoutAPhoneIsDroppedAndTheOlderOneAfterItStaysListed() {
        Store.User me = dealer("郑八");
        // One day in milliseconds, 86400000. The messages are dated 2 and 3 days back from now.
        long day = 24 * 60 * 60 * 1000L;
        // 孙老板's chat, two days old, names no phone; 王老板's, three days old, names his.
        for (Store.User other : new Store.User[]{dealer("孙老板"), dealer("王老板")}) {
            // Only the newer message, the one dated two days back, gets an empty f_id.
            boolean sun = other.name.equals("孙老板");
            asUser(other, "/easemob/send", "{\"username\":\"" + other.chat_name + "\",\"password\":\"" + other.chat_password
                    + "\",\"message\":{\"to\":\"" + me.chat_name + "\",\"msg_id\":\"" + other.name + "\",\"type\":\"TXT\",\"time\":"
                    + (System.currentTimeMillis() - (sun ? 2 : 3) * day) + ",\"text\":\"" + other.name + "的车\",\"attributes\":{\"f_name\":\""
                    + other.name + "\",\"f_pic\":\" \",\"f_id\":\"" + (sun ? "" : other.tel) + "\"}}}");
        }
        logIn(me.tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_message).performClick();
        waitUntil(() -> screenText(main).contains("王老板的车"));
        // The newer chat without a phone is dropped while the older one with a phone stays, so age
        // alone does not remove a chat.
        assertTrue(!screenText(main).contains("孙老板的车"));
    }
}
