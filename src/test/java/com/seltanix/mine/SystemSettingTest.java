/*
 * Opens the settings screen from a fresh user's mine tab. The version row reports that the app is
 * the latest. The help and about rows open web screens, and the page that served() returns for
 * each one's last loaded URL must carry the expected title.
 */
package com.seltanix.mine;

import android.webkit.WebView;

import com.seltanix.R;
import com.seltanix.activity.home.HelpActivity;
import com.seltanix.activity.home.SystemSettingActivity;
import com.seltanix.activity.webview.WebViewActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen from the mine tab: the update check and the server's help and about pages. */
public class SystemSettingTest extends MineTest {

    private static SystemSettingActivity settings() {
        mineTab(newUser("蒋六")).findViewById(R.id.mine_setting_iv).performClick();
        return next(SystemSettingActivity.class);
    }

    @Test
    public void checkingForUpdatesWithNothingNewerSaysItIsTheLatest() {
        settings().findViewById(R.id.setting_version_name_tv).performClick();
        waitForToast("已是最新！");
    }

    @Test
    public void helpAndAboutShowTheServersPages() {
        SystemSettingActivity settings = settings();
        settings.findViewById(R.id.setting_help_rl).performClick();
        WebView help = (WebView) next(HelpActivity.class).findViewById(R.id.help_wv);
        // Only the title is checked, taken from what served returns for the WebView's last loaded
        // URL.
        assertTrue(served(shadowOf(help).getLastLoadedUrl()).contains("<title>帮助</title>"));
        settings.findViewById(R.id.setting_aboutus_rl).performClick();
        WebView about = (WebView) next(WebViewActivity.class).findViewById(R.id.webView);
        assertTrue(served(shadowOf(about).getLastLoadedUrl()).contains("<title>关于我们</title>"));
    }
}
