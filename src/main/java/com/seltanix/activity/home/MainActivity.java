/*
 * Hosts four tab fragments in main_content. Each is created on its first selection and from then
 * on only hidden and shown, so a tab keeps its views while others are in front. The starting tab
 * comes from the launch intent, and onNewIntent reselects from the new intent, refreshing the
 * search tab after a search. The static instance lets other code reach updateUnreadLabel and
 * exitApp. onCreate also logs into chat and asks the server for a newer version.
 */
package com.seltanix.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.seltanix.R;
import com.seltanix.activity.fragment.HomeFragment3;
import com.seltanix.activity.fragment.MainSearchCarFragment2;
import com.seltanix.activity.fragment.MessageFragment2;
import com.seltanix.activity.fragment.MineFragment3;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.SystemUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.seltanix.network.auth.cjj.CjjEMCallback;
import com.seltanix.update.CustomUpdateDialogActivity;
import com.seltanix.update.VersionModel;

/**
 * 主页面：首页、找车、消息、我的 四个 tab。每个 tab 的 fragment 以 "index" + 位置 为 tag，
 * 切换时隐藏/显示（MainSearchCarFragment2 按 tag "index0" 找首页）。
 * 启动时检查新版本。
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points here, so destroying an
     * older instance does not wipe a newer one.
     */
    public static MainActivity instance;

    private static final int TAB_HOME = 0;
    private static final int TAB_SEARCH = 1;
    private static final int TAB_MESSAGE = 2;
    private static final int TAB_MINE = 3;

    private TextView[] tabs;
    private TextView unreadLabel;
    /**
     * -1 means no tab has been chosen yet, and tabOf then falls back to home.
     */
    private int currentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        tabs = new TextView[]{(TextView) findViewById(R.id.main_tab_home), (TextView) findViewById(R.id.main_tab_search),
                (TextView) findViewById(R.id.main_tab_message), (TextView) findViewById(R.id.main_tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        unreadLabel = (TextView) findViewById(R.id.main_unread_label);
        selectTab(tabOf(getIntent()));
        AuthUtils.loginHx(new CjjEMCallback()); // 登入环信，收取等待的消息
        checkVersion();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return this intent instead of the launching one.
        setIntent(intent);
        selectTab(tabOf(intent));
        // A search from HomeFuzzySearchActivity reloads the search tab with the new conditions.
        Fragment search = getSupportFragmentManager().findFragmentByTag("index" + TAB_SEARCH);
        if (intent.getBooleanExtra("isSearch", false) && search != null) {
            ((MainSearchCarFragment2) search).searchRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadLabel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * A search from HomeFuzzySearchActivity ("isSearch") opens the search tab; any non-zero
     * "MineFragment" extra opens the mine tab; otherwise the home tab.
     */
    private int tabOf(Intent intent) {
        if (intent.getBooleanExtra("isSearch", false)) {
            return TAB_SEARCH;
        }
        if (intent.getIntExtra("MineFragment", 0) != 0) {
            return TAB_MINE;
        }
        // "isSearch" wins over "MineFragment" when both are set. An intent with neither keeps the
        // current tab, so with currentIndex 2 it returns 2.
        return currentIndex < 0 ? TAB_HOME : currentIndex;
    }

    @Override
    public void onClick(View v) {
        // Tab views are matched by identity; a click on any other view changes nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // One transaction covers all four positions: the chosen tab is added or shown, every other
        // existing one is hidden, and tabs never created are skipped. Every label's selected state
        // and colour are reset at the same time.
        for (int i = 0; i < tabs.length; i++) {
            Fragment fragment = manager.findFragmentByTag("index" + i);
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.main_content, newTab(i), "index" + i);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.tab_title_pressed_color : R.color.tab_title_normal_color));
        }
        // Allows a switch from onNewIntent after state was saved, where commit would throw; such a
        // switch can be lost if the activity is later recreated.
        transaction.commitAllowingStateLoss();
        currentIndex = index;
    }

    private Fragment newTab(int index) {
        switch (index) {
            case TAB_SEARCH:
                return new MainSearchCarFragment2();
            case TAB_MESSAGE:
                return new MessageFragment2();
            case TAB_MINE:
                return new MineFragment3();
            default:
                // Any index not listed, TAB_HOME included, gives the home fragment.
                return new HomeFragment3();
        }
    }

    /**
     * 刷新"消息"tab上的未读消息数
     */
    public void updateUnreadLabel() {
        int count = EMChatManager.getInstance().getUnreadMsgsCount();
        if (count > 0) {
            // For example, 5 shows "5" and 150 shows "99+". A count of 0 makes the label
            // INVISIBLE, so it still takes up its space.
            unreadLabel.setText(count > 99 ? "99+" : String.valueOf(count));
            unreadLabel.setVisibility(View.VISIBLE);
        } else {
            unreadLabel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 检查新版本，有新版本时弹出更新对话框（强制更新由服务端的 force_update 决定）
     */
    private void checkVersion() {
        APIRequest.get(APIURL.checkversion, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                // Answers without data, or arriving after the activity began finishing, are
                // ignored.
                if (result == null || result.data == null || isFinishing()) {
                    return;
                }
                VersionModel versionModel = result.getObj(VersionModel.class);
                // Only a version_code strictly greater than the installed one opens the update
                // dialog, which receives the model as "versionModel".
                if (versionModel != null && versionModel.version_code > SystemUtils.getVersionCode(MainActivity.this)) {
                    Intent intent = new Intent(MainActivity.this, CustomUpdateDialogActivity.class);
                    intent.putExtra("versionModel", versionModel);
                    startActivity(intent);
                }
            }

            // A failed check shows nothing to the user.
            @Override
            public void onGetDataFailed(String msg, int errorCode) {
            }
        });
    }

    /**
     * 退出应用：关闭所有页面
     */
    public void exitApp() {
        // Finishes this activity and every activity below it in the task that shares its affinity.
        finishAffinity();
    }
}
