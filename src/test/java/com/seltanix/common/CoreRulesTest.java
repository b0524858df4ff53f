/*
 * Pins rules of shared helpers directly, without going through the server-backed screens. These
 * cover the password digest, SMS code extraction, parsing of the server's reply envelope, the
 * pull-to-refresh list's drag threshold and the cookie store's handling of values.
 */
package com.seltanix.common;

import android.app.Activity;
import android.widget.ListView;

import com.seltanix.AppTest;
import com.seltanix.common.utils.MD5;
import com.seltanix.common.utils.SubStringCode;
import com.seltanix.network.api.APICode;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.http.CookieHelper;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Rules of the shared core that every screen rests on. */
public class CoreRulesTest extends AppTest {

    @Test
    public void passwordsAreSentAsLowercaseMd5() {
        // A fixed input must give this exact lowercase hex digest, so any change in letter case or
        // encoding shows up here.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.getMD5Str("123456"));
    }

    @Test
    public void theSmsCodeIsTheFirstRunOfFourToSixDigits() {
        // Only the six digits are returned, without the words around them or the full-width comma
        // after them.
        assertEquals("804275", SubStringCode.getCode("您的验证码是804275，请勿泄露给他人。"));
    }

    @Test
    public void theServerEnvelopeNeedsCodeAndMessage() throws Exception {
        APIResult r = APIRequest.getAPIResultFromJsonStr("{\"code\":25,\"message\":\"您输入的密码错误，请重新输入！\"}");
        // Code 25 maps to INVALID_PWD, and a reply with no data field leaves data null.
        assertEquals(APICode.INVALID_PWD, APICode.getCjjapiCode(r.code));
        assertNull(r.data);
        // A data array comes back as its raw JSON text, not parsed.
        assertEquals("[1,2]", APIRequest.getAPIResultFromJsonStr("{\"code\":0,\"message\":\"\",\"data\":[1,2]}").data);
        assertNull("an unknown code counts as failure", APICode.getCjjapiCode(999));
        try {
            // A reply with a code but no message throws JSONException instead of being taken as
            // success.
            APIRequest.getAPIResultFromJsonStr("{\"code\":0}");
            fail("a reply without a message is no envelope");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void pullingDownPastTheHeaderRefreshesUntilCompleted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView list = new PullToRefreshListView(activity);
        activity.setContentView(list);
        final int[] refreshed = new int[1];
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshed[0]++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        waitUntil(() -> list.getHeight() > 0);

        // A 10-pixel drag stays below the pull threshold.
        drag(list, 100, 110);
        waitUntil(() -> true);
        assertFalse("a short pull springs back", list.isPullRefreshing());

        // A 1100-pixel drag goes far past the header, so exactly one refresh fires. The list then
        // stays refreshing until onPullDownRefreshComplete is called.
        drag(list, 100, 1200);
        waitUntil(() -> refreshed[0] == 1);
        assertTrue(list.isPullRefreshing());
        list.onPullDownRefreshComplete();
        assertFalse(list.isPullRefreshing());
    }

    @Test
    public void aSessionCookieKeepsTheEqualsSignsOfItsValue() {
        // The value ends in equals signs. Splitting the pair at every '=' would cut them off, so
        // the stored pair must keep them.
        CookieHelper.instance.storeCookie("token=YWJjZA==; Path=/");
        try {
            assertTrue(CookieHelper.instance.getCookieStr().contains("token=YWJjZA=="));
        } finally {
            // CookieHelper.instance is shared by every test, so the cookie is removed even when
            // the check fails.
            CookieHelper.instance.getCookieMap().remove("token");
        }
    }
}
