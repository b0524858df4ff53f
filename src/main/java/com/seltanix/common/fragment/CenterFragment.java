/*
 * Builds the "我的" screen: a profile header, the logged-in user's name, remark, address and
 * company, and menu rows for help, about, settings, feedback, a version check and a share popup.
 * After onCreateView inflates the layout, onActivityCreated runs initView to bind views found
 * through the hosting activity, then clicLister to attach row handlers, then showUserName and
 * refHeader to fill them from AuthManager. onResume repeats those two and refreshes the network
 * flag. A worker thread decodes the stored head picture and hands it to the handler through the
 * GETHEADBITMAP message. Sharing goes through the Umeng social service in mController, and version
 * checks through UmengUpdateAgent.
 */
package com.seltanix.common.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import com.seltanix.R;
import com.seltanix.app.AppApplication;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.constants.DuanXin;
import com.seltanix.common.utils.FileSizeUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.IOUtils;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.common.utils.SharedUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.SystemUtils;
import com.seltanix.common.widget.SharedPopupWindow;
import com.seltanix.common.widget.imagecachev2.UILAgent;
import com.seltanix.module.communicate.utils.CommonUtils;
import com.seltanix.module.home.HelpActivity;
import com.seltanix.module.systemset.AbortWeActivity;
import com.seltanix.module.systemset.MySetActivty;
import com.seltanix.network.auth.cjj.AuthManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 我的.
 *
 */
public class CenterFragment extends BaseFragment {
    /**
     * Filled by initView from the hosting activity's view tree, so each stays null until
     * onActivityCreated has run; clicLister and showUserName dereference them and must run later.
     */
    private TextView all_qiugou, iv_abort_us, iv_mysubscription, iv_myfavorites, myTitle, help, centerRemark, centerAddress, commpany;
    /**
     * Both are looked up by R.id.header_center, so they name the same ImageView: refHeader's URL
     * load and the handler's decoded bitmap draw into one view, and whichever lands last is shown.
     */
    private ImageView headPic, iv_back;
    private LinearLayout showLoginLly;
    private TextView showUserNameTv;
    private TextView iv_mysubscription_flag;
    private View systemSetting;
    /**
     * Read from the default shared preferences under "headpicpath"; it is null when the key is
     * absent and is passed as is to IOUtils.getImageStream.
     */
    private String headpicurl;
    private DisplayImageOptions options;
    /**
     * Folder whose size onActivityCreated measures; the result only goes to standard output.
     */
    private static String path = "/mnt/sdcard/seltanix/header/";

    /**
     * isnetwork is captured in onCreateView and refreshed in onResume; the click handlers test
     * this cached flag, so a connection change while the screen stays resumed is not seen.
     */
    private boolean hidden, isnetwork;
    private SharedUtils sharedUtils;
    private SharedPopupWindow sharedPopupWindow;
    private FeedbackAgent fb;
    private LinearLayout navigation;

    /**
     * The what code of the only message the handler acts on; messages with other codes are
     * ignored.
     */
    protected static final int GETHEADBITMAP = 0;

    /**
     * Written by the loader thread and read in handleMessage; the message send orders the write
     * before the read.
     */
    private Bitmap headbitmap;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so the bitmap is
     * set on that thread rather than on the loader thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The message is sent whenever the decode call returns without throwing. headbitmap
            // may still be null, and the toast is shown only in that case.
            if (msg.what == GETHEADBITMAP) {
                if (headbitmap == null) {
                    Toast.makeText(getActivity(), "加载数据失败,请检查网络", Toast.LENGTH_SHORT).show();
                }
                headPic.setImageBitmap(headbitmap);
            }
        }
    };

    /**
     * One Umeng social service, keyed "com.umeng.share", passed to every SharedUtils built here
     * and used by startShared.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the state at creation; onResume reads it again.
        isnetwork = CommonUtils.isNetWorkConnected(getActivity());
        // Replaced by showSharedPopupWindow, which builds its own instance before each popup.
        sharedUtils = new SharedUtils(getActivity(), mController);
        sharedUtils.setAppContent(R.drawable.chexiaomi_header, "找车批车不求人 ");

        fb = new FeedbackAgent(getActivity());

        // The navigation bar belongs to the activity, not to this fragment's layout, so it is
        // found through getActivity().
        navigation = (LinearLayout) getActivity().findViewById(R.id.navigation);
        FontsManager.changeFonts(navigation, getActivity());
        // The inflated view is returned but never searched; initView finds every view through the
        // activity instead.
        return inflater.inflate(R.layout.activity_navigation, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView assigns the fields that clicLister, showUserName and refHeader
        // dereference.
        initView();
        clicLister();
        showUserName();
        // This is the only place showLoginLly changes, and it is only ever hidden.
        if (AuthManager.instance.isCjjLogged()) {
            showLoginLly.setVisibility(View.GONE);
        }
        refHeader();
        // Size of the header folder as text and as a number; both are only logged.
        String s = FileSizeUtil.getAutoFileOrFilesSize(path);
        long l = FileSizeUtil.getAutoFileLong(path);
        System.out.println("获得缓存文件夹的大小" + s + "数字" + l);
    }

    /**
     * Loads the user's head_pic URL into the header view and enables it only when logged in;
     * because headPic is the same view, a guest's taps on it reach no click handler.
     */
    public void refHeader() {
        System.out.println("从 我的onResume()进来了");
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        String pic = AuthManager.instance.getUserInfo().head_pic;
        UILAgent.showImage(pic, iv_back);
        iv_back.setEnabled(AuthManager.instance.isCjjLogged());
    }

    public void initView() {
        // Must be read before loadHeadbitmap starts, since the thread reads this field.
        headpicurl = SPUtils.instance.getDefaultSharedPreferenceUtils().read("headpicpath", null);

        // The thread starts before headPic is assigned below; its message is handled on the
        // handler's looper, so when that is this same main thread it cannot run before initView
        // returns and headPic is set.
        loadHeadbitmap();
        options = ImageLoaderUtils.getOptions(R.drawable.default_avatar, R.drawable.default_avatar);
        all_qiugou = (TextView) getActivity().findViewById(R.id.all_qiugou);
        iv_abort_us = (TextView) getActivity().findViewById(R.id.iv_abort_us);
        iv_back = (ImageView) getActivity().findViewById(R.id.header_center);
        showUserNameTv = (TextView) getActivity().findViewById(R.id.tv_loginuser2);
        headPic = (ImageView) getActivity().findViewById(R.id.header_center);
        systemSetting = getActivity().findViewById(R.id.systemSetting);
        iv_mysubscription = (TextView) getActivity().findViewById(R.id.iv_mysubscription);
        iv_mysubscription_flag = (TextView) getActivity().findViewById(R.id.iv_mysubscription_flag);
        showLoginLly = (LinearLayout) getActivity().findViewById(R.id.lly_home_showlogin);
        iv_myfavorites = (TextView) getActivity().findViewById(R.id.iv_myfavorites);
        centerRemark = (TextView) getActivity().findViewById(R.id.center_remark);
        centerAddress = (TextView) getActivity().findViewById(R.id.center_address);
        commpany = (TextView) getActivity().findViewById(R.id.tv_chehang);
        myTitle = (TextView) getActivity().findViewById(R.id.mine);
        help = (TextView) getActivity().findViewById(R.id.help);
        // Shows the version from SystemUtils followed by two spaces, e.g. "2.1" becomes "2.1  ".
        iv_mysubscription_flag.setText(new StringBuilder(String.valueOf(SystemUtils.getVersion(getActivity()))).append("  ").toString());
        FontsManager.changeTextViewFonts(myTitle,getActivity());
        FontsManager.changeTextViewFonts(all_qiugou,getActivity());
        FontsManager.changeTextViewFonts(iv_mysubscription,getActivity());
        FontsManager.changeTextViewFonts(iv_myfavorites, getActivity());
        FontsManager.changeTextViewFonts(iv_abort_us, getActivity());
        FontsManager.changeTextViewFonts(help, getActivity());
        FontsManager.changeTextViewFonts(iv_mysubscription_flag, getActivity());
        FontsManager.changeFonts((ViewGroup) systemSetting,getActivity());
        getActivity();
    }

    /**
     * Each handler builds its Intent or toast from getActivity(), so clicks assume the fragment is
     * still attached.
     */
    public void clicLister(){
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
                intentab.setClass(getActivity(), AbortWeActivity.class);
                getActivity().startActivity(intentab);
            }
        });

        headPic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the cached isnetwork flag; when it is false only a toast appears and the
                // settings screen is not opened.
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
            @Override
            public void onClick(View v) {
                // This row runs the version check, not a subscription screen.
                checkVersion();
            }
        });
        iv_myfavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row opens the Umeng feedback screen.
                fb.startFeedbackActivity();
            }
        });
        systemSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check and same target screen as the head picture handler.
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

                // The analytics event is counted even when the popup is then refused for lack of
                // network.
                MobclickAgent.onEvent(getActivity(), "all_qiugou");
                if (!isnetwork) {
                    Toast.makeText(getActivity(), "无网络连接", Toast.LENGTH_SHORT).show();
                } else {
                    showSharedPopupWindow();
                }
            }
        });

    }

    /**
     * Fills the text only when logged in; for a guest the views keep whatever text they already
     * had.
     */
    public void showUserName() {
        if (AuthManager.instance.isCjjLogged()) {
            String userName = AuthManager.instance.getUserInfo().getShowName();
            showUserNameTv.setVisibility(View.VISIBLE);
            showUserNameTv.setText(userName);
            String remark = AuthManager.instance.getUserInfo().remarks;
            String address = AuthManager.instance.getUserInfo().address;
            String company = AuthManager.instance.getUserInfo().company;
            if (!StringUtils.isMyEmpty(remark)) {
                centerRemark.setText(remark);
            } else {
                centerRemark.setText("暂无简介");
            }
            if (!StringUtils.isMyEmpty(address)) {
                // A leading space separates the address from the text before it, e.g. "X" shows as
                // " X".
                centerAddress.setText(" " + address);
            } else {
                centerAddress.setText(" 用户未设置地址信息");
            }
            if (!StringUtils.isMyEmpty(company)) {
                // The company is appended with a slash, e.g. "Foo" shows as "/Foo"; an empty
                // company leaves the view blank.
                commpany.setText("/" + company);
            } else {
                commpany.setText("");
            }
        }
    }

    /**
     * Decodes the head picture off the main thread; if getImageStream or decoding throws, no
     * message is sent and the header keeps its current image.
     */
    private void loadHeadbitmap() {
        new Thread() {
            @Override
            public void run() {
                InputStream in = null;
                try {
                    in = IOUtils.getImageStream(headpicurl);
                    headbitmap = (BitmapFactory.decodeStream(in));
                    Message msg = Message.obtain();
                    msg.what = GETHEADBITMAP;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closed in finally so the stream is released whether or not decoding threw.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();

    }

    @Override
    public void onResume() {
        // Re-read before the views are refreshed, so the click checks match the state on return to
        // this screen.
        isnetwork = CommonUtils.isNetWorkConnected(getActivity());
        super.onResume();
        refHeader();
        // Login state and profile text are re-read from AuthManager on every resume.
        showUserName();
    }



    private void showSharedPopupWindow() {
        System.out.println("进入到弹出对话框方法");

        // A fresh SharedUtils per popup replaces the one from onCreateView; the item handler below
        // writes to this instance.
        sharedUtils = new SharedUtils(getActivity(), mController);

        sharedPopupWindow = new SharedPopupWindow(getActivity(), true, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Content is reset on every pick, before the target URL is set, so each share
                // starts from the same text and image.
                sharedUtils.setAppContent(R.drawable.chexiaomi_header, "找车批车不求人 ");
                // Position picks channel and URL variant: 0 WeChat with getSharedAppUrl(2), 1
                // WeChat Moments with 1, 2 QQ with 3, 3 QZone with 4, 4 SMS with 5 plus the
                // DuanXin.APP text; any other position shares nothing.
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
                }
                // Dismissed after every pick, including positions with no case.
                sharedPopupWindow.dismiss();
            }
        });
        sharedPopupWindow.setSMSShared();
        // Anchored to the activity's activity_home view, bottom-centred, with no offset.
        sharedPopupWindow.showAtLocation(getActivity().findViewById(R.id.activity_home), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        System.out.println("方法接受");
    }

    /**
     * Posts directly to the given channel through mController; the toast appears on every
     * completion callback, whatever status code arg1 carries.
     */
    protected void startShared(SHARE_MEDIA type) {
        mController.directShare(getActivity(), type, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {
                Toast.makeText(getActivity(), "分享完成", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 检查版本号更新
     */
    private void checkVersion() {
        // With the automatic popup off, the listener below alone decides what the user sees.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        // Registered on the static agent before forceUpdate starts the check, so it receives this
        // check's result.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Statuses other than 0, 1 and 3 show nothing.
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(AppApplication.applicationContext, updateInfo);
                        break;
                    case 1: // has no update
                        Toast.makeText(AppApplication.applicationContext, "已经是最新版本了！", Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // time out
                        Toast.makeText(AppApplication.applicationContext, "超时,请检查你的网络", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        // Starts the check with the application context, not the activity.
        UmengUpdateAgent.forceUpdate(AppApplication.applicationContext);
    }
}
