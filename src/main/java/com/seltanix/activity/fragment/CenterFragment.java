/*
 * Runs the account and settings panel inside the navigation layout. It shows the logged-in user's
 * name, remark, company and avatar, and sends taps to help, an about page, account settings,
 * feedback, an update check and a share popup. onCreateView only inflates the layout and builds
 * helpers; onActivityCreated then looks up every view through getActivity().findViewById, so those
 * views must already be in the host activity's hierarchy. The isnetwork flag is read at creation
 * and again in each onResume, and it gates the settings, avatar and share actions. onResume
 * repeats the header and name refresh so changes made on other screens show when the user returns.
 */
package com.seltanix.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

import com.seltanix.R;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.home.HelpActivity;
import com.seltanix.activity.systemset.MySetActivty;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.constants.DuanXin;
import com.seltanix.common.utils.FileSizeUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.IOUtils;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.common.utils.SharedUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.SystemUtils;
import com.seltanix.common.utils.Tools;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.seltanix.view.widget.SharedPopupWindow;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class CenterFragment extends BaseFragment {

    private TextView help;
    private ImageView iv_back;
    private TextView iv_myfavorites;
    private TextView iv_mysubscription, all_qiugou;
    private TextView iv_mysubscription_flag;
    private TextView showUserNameTv;
    private TextView iv_abort_us;
    private TextView myTitle;
    private View systemSetting;
    private LinearLayout navigation;
    private LinearLayout showLoginLly;
    private ImageView headPic;
    private TextView mTv_chehang;
    private TextView centerRemark;
    /**
     * Read from default shared preferences under "headpicpath" in initView; it is null when
     * nothing was saved. It is passed to IOUtils.getImageStream on a worker thread.
     */
    private String headpicurl;
    /**
     * Written by the loader thread and read in handleMessage. The message is sent only after this
     * field is assigned, so the handler sees the decoded result, which can be null if decoding
     * produced nothing.
     */
    private Bitmap headbitmap;
    private SharedUtils sharedUtils;
    private SharedPopupWindow sharedPopupWindow;
    private FeedbackAgent fb;
    /**
     * Connectivity snapshot taken in onCreateView and onResume only. A change while the fragment
     * stays visible is not seen until the next resume.
     */
    private boolean isnetwork;
    protected static final int GETHEADBITMAP = 0;
    /**
     * Built with the no-argument constructor, so it is tied to the Looper of the thread that
     * constructs the fragment. The bitmap is therefore applied on that thread rather than on the
     * loader thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == GETHEADBITMAP) {
                headPic.setImageBitmap(headbitmap);
            }
        }
    };
    /**
     * One share controller for the whole fragment. It is handed to each SharedUtils instance and
     * used again by startShared, so share content set through SharedUtils reaches the same
     * controller that posts it.
     */
    final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isnetwork = CommonUtils.isNetWorkConnected(getActivity());
        sharedUtils = new SharedUtils(getActivity(), mController);
        fb = new FeedbackAgent(getActivity());
        return inflater.inflate(R.layout.activity_navigation, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up in the activity, not in the inflated view. It serves both as the font-change
        // root and as the popup's parent in showSharedPopupWindow.
        navigation = (LinearLayout)getActivity().findViewById(R.id.navigation);
        FontsManager.changeFonts(navigation,getActivity());
        initView();
        clicLister();
        showUserName();
        // The login prompt is only ever hidden here, never shown again, so it stays gone after a
        // later logout until the view is recreated.
        if(AuthManager.instance.isCjjLogged()){
            showLoginLly.setVisibility(View.GONE);
        }

        refHeader();

        FileSizeUtil.getAutoFileOrFilesSize("/mnt/sdcard/seltanix/header/");
        FileSizeUtil.getAutoFileLong("/mnt/sdcard/seltanix/header/").longValue();
    }

    public void refHeader(){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;

        if(AuthManager.instance != null && AuthManager.instance.getUserInfo() != null)
        {
            String pic = AuthManager.instance.getUserInfo().head_pic;
            // The avatar URL from the signed-in profile is loaded through UILAgent into the header
            // ImageView. Without a profile, the image is left as it was.
            UILAgent.showImage(pic, iv_back);
        }


        // The header image accepts clicks only while logged in, so its avatar click listener does
        // nothing for guests.
        iv_back.setEnabled(AuthManager.instance.isCjjLogged());
    }

    public void initView() {
        headpicurl = SPUtils.instance.getDefaultSharedPreferenceUtils().read("headpicpath",null);
        // The load starts before headPic is looked up. The handler's message can only be processed
        // after initView returns on the main thread, by which time headPic is assigned, provided
        // the fragment was constructed on that thread.
        loadHeadbitmap();
        all_qiugou = (TextView) getActivity().findViewById(R.id.all_qiugou);
        iv_abort_us = (TextView) getActivity().findViewById(R.id.iv_abort_us);
        // iv_back and headPic both resolve to R.id.header_center. The URL image from refHeader,
        // the enabled state and the bitmap from loadHeadbitmap all land on the same ImageView.
        iv_back = (ImageView) getActivity().findViewById(R.id.header_center);
        showUserNameTv = (TextView)getActivity().findViewById(R.id.tv_loginuser2);
        headPic = (ImageView)getActivity().findViewById(R.id.header_center);
        systemSetting = getActivity().findViewById(R.id.systemSetting);
        iv_mysubscription = (TextView) getActivity().findViewById(R.id.iv_mysubscription);
        iv_mysubscription_flag = (TextView) getActivity().findViewById(R.id.iv_mysubscription_flag);
        showLoginLly = (LinearLayout)getActivity().findViewById(R.id.lly_home_showlogin);
        iv_myfavorites = (TextView) getActivity().findViewById(R.id.iv_myfavorites);
        centerRemark = (TextView)getActivity().findViewById(R.id.center_remark);
        mTv_chehang = (TextView)getActivity().findViewById(R.id.tv_chehang);
        myTitle = (TextView)getActivity().findViewById(R.id.mine);
        help = (TextView)getActivity().findViewById(R.id.help);
        // Shows the app version followed by two spaces of padding.
        iv_mysubscription_flag.setText(SystemUtils.getVersion(getActivity())+"  ");

        FontsManager.changeTextViewFonts(myTitle,getActivity());
        FontsManager.changeTextViewFonts(all_qiugou,getActivity());
        FontsManager.changeTextViewFonts(iv_mysubscription,getActivity());
        FontsManager.changeTextViewFonts(iv_myfavorites,getActivity());
        FontsManager.changeTextViewFonts(iv_abort_us,getActivity());
        FontsManager.changeTextViewFonts(help,getActivity());
        FontsManager.changeTextViewFonts(iv_mysubscription_flag,getActivity());

        // The cast requires the systemSetting view to be a ViewGroup in the layout; any other view
        // type throws ClassCastException here.
        FontsManager.changeFonts((ViewGroup) systemSetting,getActivity());
    }

    public void clicLister() {

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HelpActivity.class);
                startActivity(intent);
            }
        });

        iv_abort_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentab = new Intent();
                // The about page URL is built by appending the app version name to
                // APIURL.AboutUsUrl and passed as the "link" extra for WebViewActivity.
                intentab.putExtra("link", APIURL.AboutUsUrl + Tools.getAppVersionName(AppApplication.applicationContext));
                intentab.setClass(getActivity(), WebViewActivity.class);
                getActivity().startActivity(intentab);
            }
        });

        // 头像点击事件
        headPic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the cached flag rather than checking connectivity again, so the toast
                // reflects the state at the last resume.
                if (!isnetwork) {
                    Toast.makeText(getActivity(), "无网络连接", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MySetActivty.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        iv_mysubscription.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tapping the subscription row runs the manual update check rather than opening a
                // subscription screen.
                checkVersion();
            }
        });
        iv_myfavorites.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fb.startFeedbackActivity();
            }
        });
        systemSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isnetwork) {
                    Toast.makeText(getActivity(), "无网络连接", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MySetActivty.class);
                    getActivity().startActivity(intent);
                }
            }
        });
        all_qiugou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is recorded before the network check, so taps made while
                // offline are counted too.
                MobclickAgent.onEvent(getActivity(), "all_qiugou");
                if (!isnetwork) {
                    Toast.makeText(getActivity(), "无网络连接", Toast.LENGTH_SHORT).show();
                } else {
                    showSharedPopupWindow();
                }
            }
        });
    }

    public void showUserName() {
        // For a guest nothing below runs, so the name, remark and company views keep whatever they
        // showed before.
        if (AuthManager.instance.isCjjLogged()) {
            String userName = AuthManager.instance.getUserInfo().getShowName();
            showUserNameTv.setVisibility(View.VISIBLE);
            showUserNameTv.setText(userName);
            String remark = AuthManager.instance.getUserInfo().remarks;
            String address = AuthManager.instance.getUserInfo().address;
            String company = AuthManager.instance.getUserInfo().company;
            // If the remark is empty, the placeholder text replaces it, so an old remark never
            // lingers.
            if (!StringUtils.isMyEmpty(remark)) {
                centerRemark.setText(remark);
            } else {
                centerRemark.setText("暂无简介");
            }
            if (!TextUtils.isEmpty(company)) {
                // The company is prefixed with " / " so it reads as a suffix. For example, company
                // "Acme" displays as " / Acme", and an empty company clears the view.
                mTv_chehang.setText(" / " + company);
            } else {
                mTv_chehang.setText("");
            }
        }
    }

    private void loadHeadbitmap() {
        // Network or file reading happens off the main thread, and only the result is handed to
        // the handler.
        new Thread() {

            @Override
            public void run() {
                InputStream in = null;
                try {
                    in = IOUtils.getImageStream(headpicurl);
                    headbitmap = BitmapFactory.decodeStream(in);
                    Message msg = Message.obtain();
                    msg.what = GETHEADBITMAP;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed whether or not decoding succeeded. A failure on close
                    // is swallowed so it cannot hide the earlier outcome.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }.start();
    }

    @Override
    public void onResume() {
        // Login state and connectivity are refreshed before the header and name are redrawn, so
        // returning from settings or login shows the current account.
        AuthUtils.isLoggedLastTime();
        isnetwork = CommonUtils.isNetWorkConnected(getActivity());
        super.onResume();
        refHeader();
        showUserName();
    }

    private void showSharedPopupWindow() {
        // A fresh SharedUtils is built on every open, so the target URL and SMS text from a
        // previous share do not carry over.
        sharedUtils = new SharedUtils(getActivity(), mController);
        sharedUtils.setAppContent(
                R.drawable.chexiaomi_header,
                getResources().getString(R.string.share_app_title),
                getResources().getString(R.string.share_app_content)
        );
        sharedPopupWindow = new SharedPopupWindow(getActivity(), navigation, true, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each list position sets its own target URL through AppConstant.getSharedAppUrl
                // with its own argument, then shares directly to one platform. Only the SMS row
                // also sets text from DuanXin.APP.
                switch (position) {
                    case 0:
                        sharedUtils.setAppTargetUrl(AppConstant.getSharedAppUrl(2));
                        startShared(SHARE_MEDIA.WEIXIN);
                        break;
                    case 1:
                        sharedUtils.setAppTargetUrl(AppConstant.getSharedAppUrl(1));
                        startShared(SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case 2:
                        sharedUtils.setAppTargetUrl(AppConstant.getSharedAppUrl(3));
                        startShared(SHARE_MEDIA.QQ);
                        break;
                    case 3:
                        sharedUtils.setAppTargetUrl(AppConstant.getSharedAppUrl(4));
                        startShared(SHARE_MEDIA.QZONE);
                        break;
                    case 4:
                        sharedUtils.setDuanxinContent(DuanXin.APP);
                        sharedUtils.setAppTargetUrl(AppConstant.getSharedAppUrl(5));
                        startShared(SHARE_MEDIA.SMS);
                        break;
                    default:
                        break;
                }
                // The popup is dismissed for every position, including ones with no share action.
                sharedPopupWindow.dismiss();
            }

        });
        // The popup is anchored to the activity_home view at the bottom center, so the host
        // activity must contain that id.
        sharedPopupWindow.setSMSShared();
        sharedPopupWindow.showAtLocation((View) getActivity().findViewById(R.id.activity_home), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The parameter holds the target platform.
     */
    protected void startShared(SHARE_MEDIA download) {
        // directShare posts straight to the given platform without a chooser. The listener only
        // reports the result.
        mController.directShare(getActivity(),download, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode,
                                   SocializeEntity entity) {
                // Only a success status shows a toast; any other status code finishes silently.
                if (stCode == StatusCode.ST_CODE_SUCCESSED) {
                    Toast.makeText(getActivity(), "分享完成", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * 检测app更新
     */
    private void checkVersion() {
        // Turning off the automatic popup sends every result to the listener below, which decides
        // whether to show the dialog.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        /**
                         * 显示版本更新的对话框
                         * */
                        UmengUpdateAgent.showUpdateDialog(AppApplication.applicationContext, updateInfo);
                        break;
                    case 1: // has no update
                        Toast.makeText(AppApplication.applicationContext, "已经是最新版本了！", Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // time out
                        Toast.makeText(AppApplication.applicationContext, "超时,请检查你的网络", Toast.LENGTH_SHORT).show();
                        break;
                    // Status codes other than 0, 1 and 3 are ignored with no feedback.
                    default:
                        break;
                }
            }
        });
        // Starts the check on demand. The outcome arrives later through onUpdateReturned, which
        // uses the application context, so it does not depend on this fragment still being
        // attached.
        UmengUpdateAgent.forceUpdate(AppApplication.applicationContext);
    }

}
