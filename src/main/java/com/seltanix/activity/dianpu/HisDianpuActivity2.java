/*
 * Shows one user's shop page, identified by the phone number passed in the intent, and lets the
 * viewer follow it, share it, chat, call or ask to become a friend. onCreate binds the views,
 * reads the tel and isSelf extras, sets up the bottom contact bar, and requests the shop record.
 * When the record (weiDian) arrives it fills the title, avatar, rank, background and two tabbed
 * fragments. weiDian stays null until that request succeeds, and the menu, share, follow, chat,
 * search and header actions all read it. isGuanzhu holds the follow state; each change calls
 * invalidateOptionsMenu so onPrepareOptionsMenu swaps the follow icon.
 */
package com.seltanix.activity.dianpu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.carsource.CarSourceRankActivity;
import com.seltanix.activity.home.ContactListActivity;
import com.seltanix.activity.home.GalleryUrlActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.home.SeachMyShopCarActivity;
import com.seltanix.activity.login.CheLoginActivity;
import com.seltanix.activity.mine.SaveShopEvent;
import com.seltanix.activity.systemset.HisMoreMessageActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.bean.ShareBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.constants.DuanXin;
import com.seltanix.common.entity.NewAddFriend;
import com.seltanix.common.entity.User;
import com.seltanix.common.entity.WeiDian;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.CircleImageView;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.SharedPopupWindow;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HisDianpuActivity2 extends AppCompatActivity {
    private static final String TAG = HisDianpuActivity2.class.getSimpleName();
    /**
     * Phone number of the shop owner; it builds the load URL, the share links and the SMS text,
     * and it is dialed by the call button.
     */
    private String tel;
    /**
     * True when viewing one's own shop: it hides the contact bar, selects the "mine" menu and
     * changes the tab labels.
     */
    private boolean isSelf = false;

    /**
     * The view binder fills the fields below during ButterKnife.bind in onCreate, before any other
     * method here reads them.
     */
    @Bind(R.id.dianpu_root_layout)
    View rootLayout;
    @Bind(R.id.shop_bg_ll)
    LinearLayout mShopBgLL;
    @Bind(R.id.dianpu_header_iv)
    CircleImageView mDianpuHeaderIv;
    @Bind(R.id.dianpu_header_userType_iv)
    ImageView mDianpuHeaderUserTypeIv;
    @Bind(R.id.dianpu_header_pingjia_tv)
    TextView mDianpuHeaderPingjiaTv;
    @Bind(R.id.dianpu_search_ll)
    LinearLayout mDianpuSearchLl;
    @Bind(R.id.dianpu_tabs)
    TabLayout mDianpuTabs;
    @Bind(R.id.dianpu_viewpager)
    ViewPager mDianpuViewpager;
    @Bind(R.id.detail_bottom_fram)
    FrameLayout mDetailBottomFram;
    @Bind(R.id.nof_add_friend)
    LinearLayout mNofAddFriend;
    @Bind(R.id.inc_hisdianpu_link)
    View inc_hisdianpu_link;
    /**
     * A new popup is created on every share menu tap; the field keeps it so the item listener can
     * dismiss it.
     */
    private SharedPopupWindow sharedPopupWindow;
    private DianpuCarSourceFragment carSourceFragment;
    private DianpuJiqiuFragment jiqiuFragment;

    /**
     * These keys name both the incoming intent extras and the arguments handed to the two tab
     * fragments.
     */
    public static final String KEY_TEL = "his_tel";
    public static final String KEY_IS_SELF = "isSelf";
    public static final String KEY_SHOW_OPE = "showOperation";
    public static final String KEY_USER = "user";

    /**
     * Null until getData succeeds; set again only by a later successful load.
     */
    private WeiDian weiDian;
    /**
     * Set from the loaded favoritesId and flipped after each follow or unfollow request succeeds.
     */
    public boolean isGuanzhu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hisdianpu2);

        // Must run before setupView, which reads the bound views.
        ButterKnife.bind(this);

        // initData has to precede setupView, because setupView decides visibility from isSelf and
        // tel.
        initData();

        setupView();

        getData();
    }



    public void initData() {
        tel = getIntent().getStringExtra(KEY_TEL);
        isSelf = getIntent().getBooleanExtra(KEY_IS_SELF, false);
    }

    public void setupView() {
        mDetailBottomFram.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        if (!isSelf) {
            // A null lookup means tel is not in the contact list. The add-friend button and the
            // link section are then shown; for an existing contact both are hidden.
            if (AppApplication.getInstance().getContactListTel(false).get(tel) == null) {
                mNofAddFriend.setVisibility(View.VISIBLE);
                inc_hisdianpu_link.setVisibility(View.VISIBLE);
            } else {
                mNofAddFriend.setVisibility(View.GONE);
                inc_hisdianpu_link.setVisibility(View.GONE);
            }
        } else {
            // Own shop takes its background from the locally held id right away. Another user's
            // background is set only after the load, in setUserData.
            mShopBgLL.setBackgroundResource(CommonUtil.getShopBgTip(AppServerConstant.getInstance().shopbackgroud_id));
        }
    }

    public void getData() {
        APIRequest.get(APIURL.getHisWeiDianMainUrl(tel), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                // The response can arrive after the activity closed; isFinishing stops it from
                // touching the views then.
                if (isFinishing() || result == null) return;
                try {
                    // Any exception from parsing or from setUserData is only logged, so the page
                    // stays as setupView left it.
                    weiDian = result.getObj(WeiDian.class);
                    setUserData();
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }

            // Load failures only show the message. Follow, search and header taps then depend on
            // their own null handling or try blocks.
            @Override
            public void onGetDataFailed(String msg, int httpCode) {
                Toast.makeText(HisDianpuActivity2.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setUserData() {
        try {

            mShopBgLL.setBackgroundResource(CommonUtil.getShopBgTip(weiDian.statistics.shopbackgroudId));

            // A nonzero favoritesId means the viewer already follows this shop. The same id is
            // what doDeleteCollect sends to unfollow.
            isGuanzhu = weiDian.statistics.favoritesId == 0 ? false : true;

            // Makes the menu re-run onPrepareOptionsMenu so the follow icon matches isGuanzhu.
            invalidateOptionsMenu();

            User user = weiDian.user;
            // Falls back to the phone number when the name is empty, so the title is never just
            // the suffix.
            String userName = TextUtils.isEmpty(user.name) ? user.tel : user.name;

            getSupportActionBar().setTitle(userName + "的店铺");

            UILAgent.showImage(user.head_pic, mDianpuHeaderIv);

            // Zero or negative rank shows the not-ranked text; a rank of 3 shows "排行: 3".
            if (user.rank <= 0) {
                mDianpuHeaderPingjiaTv.setText("未上榜");
            } else {
                mDianpuHeaderPingjiaTv.setText("排行: " + user.rank);
            }

            // Runs last in the try block, so an exception in any earlier step means the tabs are
            // never built.
            setupViewPager(mDianpuViewpager);

        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Builds both tabs from the loaded statistics. Labels are a prefix plus the count; for another
     * user's shop with origins 12 and demands 5, the tabs read "TA的车源 12" and "TA的已售 5".
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        int sourceCount = weiDian.statistics.origins;
        int jiqiuCount = weiDian.statistics.demands;

        String tab1Txt = "";
        String tab2Txt = "";

        if (isSelf) {
            tab1Txt = "我的车源 " + sourceCount;
        } else {
            tab1Txt = "TA的车源 " + sourceCount;
        }
        if (isSelf) {
            tab2Txt = "我的已售 " + jiqiuCount;
        } else {
            tab2Txt = "TA的已售 " + jiqiuCount;
        }

        carSourceFragment = new DianpuCarSourceFragment();
        // One Bundle carries tel, isSelf, a false show-operation flag and the user object to the
        // fragments.
        Bundle data = new Bundle();
        data.putString(KEY_TEL, tel);
        data.putBoolean(KEY_IS_SELF, isSelf);
        data.putBoolean(KEY_SHOW_OPE, false);
        data.putSerializable(KEY_USER, weiDian.user);
        carSourceFragment.setArguments(data);

        jiqiuFragment = new DianpuJiqiuFragment();
        // The second fragment gets the very same Bundle instance as the first.
        jiqiuFragment.setArguments(data);

        adapter.addFrag(carSourceFragment, tab1Txt);
        adapter.addFrag(jiqiuFragment, tab2Txt);

        viewPager.setAdapter(adapter);

        // setupWithViewPager takes tab titles from getPageTitle, so tabs follow addFrag order: car
        // sources first, then the second list.
        mDianpuTabs.setupWithViewPager(mDianpuViewpager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The two menu resources differ; only the other-user one is handled for the follow item
        // below.
        if (isSelf) {
            getMenuInflater().inflate(R.menu.dianpu_menu_mine, menu);
        } else {
            getMenuInflater().inflate(R.menu.dianpu_menu_other, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The icon swap runs only for another user's shop, the case that inflates
        // dianpu_menu_other; it reflects isGuanzhu as last set.
        if (!isSelf) {
            if (isGuanzhu) {
                menu.findItem(R.id.dianpu_menu_other_fav).setIcon(R.drawable.dianpu_guanzhu);
            } else {
                menu.findItem(R.id.dianpu_menu_other_fav).setIcon(R.drawable.dianpu_not_guanzhu);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Both share ids, one from each menu, open the same popup.
            case R.id.dianpu_menu_share:
            case R.id.dianpu_menu_other_share:
                MobclickAgent.onEvent(this, "store_share");
                showSharedPopupWindow();
                break;
            case R.id.dianpu_menu_other_fav:
                MobclickAgent.onEvent(this, "store_favorite");
                // The tap toggles: followed shops are unfollowed, others are followed.
                if (isGuanzhu) {
                    doDeleteCollect();
                } else {
                    doCollect();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void doCollect() {
        MobclickAgent.onEvent(this, "dianpu_collect");
        // The follow request needs the shop owner's user id, so nothing is sent before the shop
        // data has loaded.
        if (weiDian == null || weiDian.user == null) return;
        APIRequest.get(APIURL.getCollectShop(weiDian.user.id), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result == null) return;
                if (isFinishing()) return;
                Toast.makeText(HisDianpuActivity2.this, "关注成功", Toast.LENGTH_SHORT).show();
                isGuanzhu = true;
                // The new favourite's id, which doDeleteCollect sends to unfollow.
                weiDian.statistics.favoritesId = Integer.parseInt(result.data);
                // Posts on EventBus so other subscribed screens can refresh their saved-shop
                // lists.
                EventBus.getDefault().post(new SaveShopEvent());
                invalidateOptionsMenu();
            }

            @Override
            public void onGetDataFailed(String msg, int httpCode) {
                Toast.makeText(HisDianpuActivity2.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void doDeleteCollect() {
        MobclickAgent.onEvent(this, "dianpu_delete_collect");
        // Sends the favourite id from the initial load or from the latest doCollect; the id is
        // left unchanged after an unfollow succeeds.
        APIRequest.get(APIURL.deleteCollectShop("" + weiDian.statistics.favoritesId),
                new APIRequestListener(this) {
                    @Override
                    public void onSuccess(APIResult result) {
                        if (result == null) return;
                        if (isFinishing()) return;
                        Toast.makeText(HisDianpuActivity2.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                        isGuanzhu = false;
                        invalidateOptionsMenu();
                        EventBus.getDefault().post(new SaveShopEvent());
                    }

                    @Override
                    public void onGetDataFailed(String msg, int httpCode) {
                        Toast.makeText(HisDianpuActivity2.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 弹出分享窗口
     */
    private void showSharedPopupWindow() {
        // Sharing does nothing until the shop data is loaded and a phone number is known.
        if (weiDian == null || weiDian.user == null || TextUtils.isEmpty(tel)) return;

        sharedPopupWindow = new SharedPopupWindow(this, rootLayout, false, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mShareBean is rebuilt from the user on every item tap, so each channel starts
                // from fresh title, text and image.
                setSharedContent(weiDian.user);
                switch (position) {
                    // The number passed to getSharedWeiDianUrl differs per channel: 2 for WeChat,
                    // 1 for Moments, 3 for QQ, 4 for QZone.
                    case 0:  //分享到微信
                        mShareBean.share_media = SHARE_MEDIA.WEIXIN;
                        mShareBean.targetUrl = AppConstant.getSharedWeiDianUrl(2, tel);
                        mShareBean.buildAndDoShare(new ShareAction(HisDianpuActivity2.this));
                        break;
                    case 1:  //分享到微信朋友圈
                        mShareBean.share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        mShareBean.targetUrl = AppConstant.getSharedWeiDianUrl(1, tel);
                        mShareBean.buildAndDoShare(new ShareAction(HisDianpuActivity2.this));
                        break;
                    case 2:  //分享到QQ
                        mShareBean.share_media = SHARE_MEDIA.QQ;
                        mShareBean.targetUrl = AppConstant.getSharedWeiDianUrl(3, tel);
                        mShareBean.buildAndDoShare(new ShareAction(HisDianpuActivity2.this));
                        break;
                    case 3://分享到QQ空间
                        mShareBean.share_media = SHARE_MEDIA.QZONE;
                        mShareBean.targetUrl = AppConstant.getSharedWeiDianUrl(4, tel);
                        mShareBean.buildAndDoShare(new ShareAction(HisDianpuActivity2.this));
                        break;
                    case 4://分享给好友
                        // The friend option bypasses mShareBean and opens the in-app contact
                        // picker instead.
                        sharedToCJJFriend();
                        break;
                    case 5://短信
                        // SMS fills the message text from DuanXin instead of a target URL.
                        mShareBean.share_media = SHARE_MEDIA.SMS;

                        mShareBean.text = DuanXin.getWeiDianContent(5, tel);
                        mShareBean.buildAndDoShare(new ShareAction(HisDianpuActivity2.this));
                        break;

                }
                // The popup is dismissed after every position, including ones no case handles.
                sharedPopupWindow.dismiss();
            }
        });
        sharedPopupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 分享给好友
     */
    protected void sharedToCJJFriend() {
        String chat_name = AuthManager.instance.getUserInfo().chat_name;

        // An empty chat name sends the user to the login screen instead of the contact list.
        if (TextUtils.isEmpty(chat_name)) {
            Intent intent = new Intent(this, CheLoginActivity.class);
            startActivity(intent);
        } else {

            if (weiDian == null || weiDian.user == null) {
                Toast.makeText(HisDianpuActivity2.this, "用户信息获取失败，请稍候", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, ContactListActivity.class);
                Bundle bundle = new Bundle();
                // ContactListActivity gets a share flag, the user object and both listing counts
                // as extras.
                intent.putExtra("isFromShareDianPu", true);
                bundle.putSerializable("com.seltanix.dianpu", weiDian.user);
                intent.putExtra("onlineCount", weiDian.statistics.origins);
                intent.putExtra("demandCount", weiDian.statistics.demands);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Null until the first share item is tapped; setSharedContent replaces it each time.
     */
    public ShareBean mShareBean = null;

    protected void setSharedContent(User user) {
        String title = "";
        String desc = user.name + "的店铺，";
        desc += getString(R.string.share_dianpu_content);
        if (isSelf) {
            title = getString(R.string.share_dianpu_title_my);

        } else {
            title = getString(R.string.share_dianpu_title_other);

        }
        // The description joins the owner's name with a string resource; the owner's avatar
        // becomes the share image, and umShareListener reports the result.
        mShareBean = new ShareBean(title, desc, null, new UMImage(this, user.head_pic), umShareListener);
    }

    /**
     * Only a completed share reaches the server; errors and cancels are ignored.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            shareDianPuSuccess();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    private void shareDianPuSuccess() {
        int user_id = 0;
        if (weiDian != null && weiDian.user != null)
            user_id = weiDian.user.id;
        // Fire-and-forget: no listener is passed, so the response is not read.
        APIRequest.get(APIURL.getShareDianPu("" + user_id));
    }

    /**
     * 申请好友
     */
    protected void addFri() {
        MobclickAgent.onEvent(this, "store_addFriend");
        // The request body is a JSON object holding only the shop owner's phone number.
        JSONObject param = new JSONObject();
        try {
            param.put("tel", tel);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        APIRequest.post(param.toString(), APIURL.AddContact,
                new APIRequestListener(null) {
                    @Override
                    public void onSuccess(APIResult result) {

                        // The success toast appears only when the reply parses to a NewAddFriend.
                        NewAddFriend addFriendResult = result.getObj(NewAddFriend.class);

                        if (addFriendResult != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(HisDianpuActivity2.this, "申请成功", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }

                    }

                    @Override
                    public void onGetDataFailed(final String msg, int httpCode) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(HisDianpuActivity2.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });
    }



    /**
     * The bound views share this handler and are told apart by id. Each branch but the rank one
     * wraps its work in try, so an exception is only logged.
     */
    @OnClick({R.id.dianpu_search_ll, R.id.nof_sms, R.id.nof_call, R.id.nof_add_friend, R.id.dianpu_more_iv, R.id.dianpu_header_iv, R.id.dianpu_header_pingjia_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dianpu_search_ll:
                try {
                    Intent intent = new Intent(this, SeachMyShopCarActivity.class);
                    // The search screen receives the shop owner's user id, which exists only after
                    // the shop data has loaded.
                    intent.putExtra("userId", weiDian.user.id);
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
                break;
            case R.id.nof_sms:
                try {
                    if (weiDian == null || weiDian.user == null)
                        Toast.makeText(getApplicationContext(), "用户信息获取失败", Toast.LENGTH_SHORT).show();
                    else
                        NavigationHelper.gotoChatWithOthers(this, weiDian.user.chat_name,
                                weiDian.user.name, weiDian.user.head_pic, weiDian.user.tel);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
                break;
            case R.id.nof_call:
                try {
                    // Dials the tel from the intent, so this branch works before the shop data
                    // arrives.
                    NavigationHelper.makecall(this, tel);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
                break;
            case R.id.nof_add_friend:
                try {
                    // Shows a two-button confirm dialog; addFri is sent only from its confirm
                    // button.
                    final MyDialog mDialog = new MyDialog(this);
                    mDialog.show();
                    mDialog.setMessage("是否申请添加为好友");
                    mDialog.setButtonName("取消", "申请添加");
                    mDialog.showTwoBtn();
                    mDialog.OnSure(new MyDialog.DialogSureListener() {

                        @Override
                        public void OnSureClick(View v) {
                            mDialog.dismiss();
                            addFri();
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
                break;
            case R.id.dianpu_more_iv:
                try {
                    Intent moreIntent = new Intent(this, HisMoreMessageActivity.class);
                    moreIntent.putExtra("tel", tel);
                    startActivity(moreIntent);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
                break;
            case R.id.dianpu_header_iv:
                try {
                    if (!TextUtils.isEmpty(weiDian.user.head_pic)) {
                        // GalleryUrlActivity takes an array of URLs, so the single avatar URL is
                        // wrapped in a one-element array.
                        String strs[] = new String[1];
                        strs[0] = weiDian.user.head_pic;
                        Intent intent = new Intent(this, GalleryUrlActivity.class);
                        intent.putExtra("imageUrls", strs);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "头像地址为空", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
                break;
            case R.id.dianpu_header_pingjia_tv:
                // Opens the ranking screen with no extras.
                Intent intent = new Intent(this, CarSourceRankActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Holds fragments and titles in two parallel lists, matched by index. addFrag must be called
     * before setAdapter, since the adapter is not told when the lists change.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment
            // for that position yet.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
