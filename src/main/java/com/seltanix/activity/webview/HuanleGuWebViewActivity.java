/*
 * Hosts an event web page in a WebView and links it to native screens. processLogic loads the
 * intent's link with the user's tel added as a ;tel= path segment, and sends each link the page
 * follows to dialing, a reload in this view, or another app. Every finished load is recorded in
 * urlList, so the back key and the title-bar back step through earlier pages. The page calls the
 * @JavascriptInterface methods to open the wallet, loan or payment screens, or a share popup built
 * from its JSON, while the title-bar share button builds a share from link and sharePic. After a
 * payment, an EventBus OrderActionEvent makes the page run its paySuccessCallback.
 */
package com.seltanix.activity.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.cusloan.CustomerLoanIndexActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.order.event.OrderActionEvent;
import com.seltanix.activity.wallet.MyWalletActivity;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.common.bean.ActivityBean;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.bean.ShareBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.http.CookieHelper;
import com.seltanix.view.widget.SharedPopupWindow;
import com.seltanix.view.widget.WeiDianOptionPopupWindow;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢乐谷web页
 */
public class HuanleGuWebViewActivity extends BaseActivity {
    /**
     * Name under which processLogic exposes this activity to page JavaScript, so the page calls,
     * for example, actJsInterface.goWallet().
     */
    public static final String JS_INTERFACE = "actJsInterface";
    public static final String SER_KEY = "com.seltanix.module.home.webview.DetailViewBaseActivity";
    private static final String TAG = "WebViewActivity";
    protected WebView webView;
    protected LinearLayout rootLayout;
    protected WeiDianOptionPopupWindow weiDianOptionPopupWindow;
    /**
     * Set in findViewById and cleared in onDestroy, so it refers to this activity only between
     * those two calls.
     */
    public static HuanleGuWebViewActivity instance;
    /**
     * When true, the button-driven share calls onlyShowWeixinShare on its popup; read from the
     * intent and also forced on for huanlegu2017 links in onClickShareWebView.
     */
    private boolean onlyShareWeiXinAbout;
    private String tel;
    private String termId;
    private String sharePic;
    private String link;

    /**
     * Read from the "banner" extra; when true, back from the key or the title bar closes the
     * screen instead of stepping through page history.
     */
    private boolean isHeimaBannner;

    /**
     * payType values handed to PayMiddleActivity: 24 from goPay, 26 from happyValleyTicketPay.
     */
    private static final int HEIMA_SIGN = 24;
    private static final int HUANLEGU_SIGN = 26;

    /**
     * 分享
     */
    private SharedPopupWindow sharedPopupWindow;

    /**
     * Current page title, refreshed by setTitle on every load and used as the title of the
     * button-driven share.
     */
    private String title = "";

    /**
     * Distinct URLs of finished page loads in first-visit order, with the last entry being the
     * page on screen; set to null in onDestroy, which is why its users test for null.
     */
    private ArrayList<String> urlList = new ArrayList<String>();

    /**
     * Set by backToLoadUrl so the next onPageFinished does not record the page being returned to;
     * cleared there again.
     */
    private boolean isOnBack = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With two or more recorded pages the key steps back instead of leaving; with one or none
        // it falls through to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isHeimaBannner) {
                finish();
                return true;
            }
            if (urlList != null && urlList.size() > 1) {
                backToLoadUrl();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Same rules as onKeyDown, except that with no earlier page it finishes explicitly.
        switch (v.getId()) {
            case R.id.titlebar_back:
                if (isHeimaBannner) {
                    finish();
                    break;
                }
                if (urlList != null && urlList.size() > 1) {
                    backToLoadUrl();
                    break;
                }
                finish();
                break;
        }
    }

    /**
     * Drops the current page and reloads the one before it; callers check first that there are at
     * least two entries, e.g. [A, B] becomes [A] and A is loaded. The stored URL is loaded as is,
     * without urlWithCookie.
     */
    private void backToLoadUrl() {
        isOnBack = true;
        urlList.remove(urlList.size() - 1);
        String url = urlList.get(urlList.size() - 1);
        webView.loadUrl(url);
    }

    @Override
    protected void findViewById() {
        instance = this;
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);

        webView = (WebView) findViewById(R.id.webView);

        // 设置字体
        FontsManager.changeFonts(rootLayout, this);
    }

    @Override
    protected void loadViewLayout() {

        setContentView(R.layout.activity_webview);
        // These extras fix the share mode, the term id used in registration links and whether back
        // closes the screen; tel is the logged-in user's number, used in the same links and share
        // targets.
        onlyShareWeiXinAbout = getIntent().getBooleanExtra("onlyShareWeiXinAbout", false);
        termId = getIntent().getStringExtra("termId");
        isHeimaBannner = getIntent().getBooleanExtra("banner", false);
        tel = AuthManager.instance.getUserInfo().tel;
        if (webView != null) {
            title = webView.getTitle();
        }
        setDetailTitleView(title);

        // sharePic is only filled in processLogic, so button visibility is decided again there and
        // in setTitle.
        if (!TextUtils.isEmpty(sharePic)) {
            base_shared.setVisibility(View.VISIBLE);
            base_shared.setOnClickListener(shareClickListener);
        } else {
            base_shared.setVisibility(View.GONE);
        }

        // Lets refreshWeb receive OrderActionEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * String overload that also stores the title for sharing and re-evaluates the share button;
     * each page load calls it, after sharePic has been read.
     */
    public void setTitle(String title) {
        this.title = title;
        setDetailTitleView(title);
        if (!TextUtils.isEmpty(sharePic)) {
            base_shared.setVisibility(View.VISIBLE);
            base_shared.setOnClickListener(shareClickListener);
        } else {
            base_shared.setVisibility(View.GONE);
        }
    }

    @Override
    protected void processLogic() {

        if (webView != null) {
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {

                    // Records the URL unless this load came from backToLoadUrl; the flag is reset
                    // either way, so only one load is skipped.
                    if (!isOnBack) addUrl(url);
                    isOnBack = false;

                    // Pages without a title get a fixed placeholder title.
                    if (TextUtils.isEmpty(webView.getTitle())) {
                        setTitle("标题");
                    } else {
                        setTitle(webView.getTitle());
                    }

                    UIUtils.dismissDialog();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    LogUtil.i("TAG", "===> yyy onPageStarted url:" + url + ", title:" + webView.getTitle());

                    super.onPageStarted(view, url, favicon);

                    // No dialog is shown while the activity is finishing; an open one is dismissed
                    // in onPageFinished or onReceivedError.
                    if (!isFinishing()) {
                        UIUtils.showDialog(HuanleGuWebViewActivity.this, "加载活动", true);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                    super.onReceivedError(view, errorCode, description, failingUrl);
                    setTitle("error");
                    UIUtils.dismissDialog();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Returning true for every URL means the WebView never navigates by itself:
                    // tel: links dial the number after the prefix, links on link's host are
                    // reloaded here with the tel segment added, and any other URL goes to the
                    // system, where a missing handler is only printed.
                    if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                        NavigationHelper.makecall(HuanleGuWebViewActivity.this, url.replace("tel:", ""));
                    } else if (isSameHost(url)) {
                        view.loadUrl(urlWithCookie(url));
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
            });
        }

        // link must be non-null, because urlWithCookie calls contains on it.
        link = getIntent().getStringExtra("link");
        WebViewUtils.setWebView(webView);
        // Exposes every @JavascriptInterface method of this activity to the loaded page.
        webView.addJavascriptInterface(this, JS_INTERFACE);
        webView.loadUrl(urlWithCookie(link));
        LogUtil.e(TAG, "link==" + urlWithCookie(link));
        sharePic = getIntent().getStringExtra("sharePic");

        if (!TextUtils.isEmpty(sharePic)) {
            base_shared.setVisibility(View.VISIBLE);
            base_shared.setOnClickListener(shareClickListener);
        } else {
            base_shared.setVisibility(View.GONE);
        }
    }

    private boolean isSameHost(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        String linkHost = TextUtils.isEmpty(link) ? null : Uri.parse(link).getHost();
        return host != null && host.equalsIgnoreCase(linkHost);
    }

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickShareWebView();
        }
    };

    @Override
    protected void setListener() {

    }

    /**
     * Builds the share for the title-bar button: by default the page title and link, fixed text
     * for /activity/ links, and a fixed title and text plus the share restriction for huanlegu2017
     * links. Each branch replaces mShareBean, so the last matching one wins.
     */
    public void onClickShareWebView() {
        mShareBean = new ShareBean(title, link, null, new UMImage(this, sharePic),
                umShareListener);
        if (link.contains("/activity/")) {
            mShareBean = new ShareBean(title, "学到！做到！得到！赚到！就在黑马集训营", null, new UMImage(this,
                    sharePic), umShareListener);
        } else if (link.contains("huanlegu2017")) {
            String title = "[票源紧张]中国二手车行业大会华南分会6.8日深圳欢乐谷开幕！";
            String content = "政策解读，行业趋势分享，神秘大奖抽到手软，魔秀演艺助兴，与一千两百人共享行业盛宴，不来亏大了！！！";
            mShareBean = new ShareBean(title, content, link, new UMImage(this, sharePic),
                    umShareListener);
            onlyShareWeiXinAbout = true;
        }
        LogUtil.e(TAG, "picPath=" + sharePic);
        // Set after construction, so the target is link in every case except /activity/ links,
        // which are overridden just below.
        mShareBean.targetUrl = link;
        if (link.contains("/activity/")) {
            // With termId 7 this gives CJJ_Domain +
            // /peer/activity/registration_wx.htm?termId=7&tuiJianRenMobile= followed by tel; a
            // null termId or tel is concatenated as the text null.
            String target = APIURL.CJJ_Domain +
                    "/peer/activity/registration_wx.htm?termId=" + termId + "&tuiJianRenMobile=" + tel;
            mShareBean.targetUrl = target;
        }

        sharedPopupWindow = new SharedPopupWindow(this, rootLayout, true, new
                AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long
                            id) {
                        // Popup positions map to targets: 0 WEIXIN, 1 WEIXIN_CIRCLE, 2 QQ, 3
                        // QZONE, and both 4 and 5 SMS; any other position shares nothing but still
                        // closes the popup.
                        switch (position) {
                            case 0:
                                mShareBean.share_media = SHARE_MEDIA.WEIXIN;
                                mShareBean.buildAndDoShare(new ShareAction(HuanleGuWebViewActivity.this));
                                break;
                            case 1:
                                mShareBean.share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                                mShareBean.buildAndDoShare(new ShareAction(HuanleGuWebViewActivity.this));
                                break;
                            case 2:
                                mShareBean.share_media = SHARE_MEDIA.QQ;
                                mShareBean.buildAndDoShare(new ShareAction(HuanleGuWebViewActivity.this));
                                break;
                            case 3:
                                mShareBean.share_media = SHARE_MEDIA.QZONE;
                                mShareBean.buildAndDoShare(new ShareAction(HuanleGuWebViewActivity.this));
                                break;
                            case 4:
                            case 5:
                                mShareBean.share_media = SHARE_MEDIA.SMS;
                                mShareBean.buildAndDoShare(new ShareAction(HuanleGuWebViewActivity.this));
                                break;
                        }

                        sharedPopupWindow.dismiss();
                    }
                });

        if (onlyShareWeiXinAbout) {
            sharedPopupWindow.onlyShowWeixinShare();

        }
        sharedPopupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    public String urlWithCookie(String url) {
        String result = url;

        if (url.contains(";")) {
            return result;
        }

        WebViewUtils.forbidCookie();

        // index <= 0 treats a URL with no '?', or one starting with '?', as having no query, so
        // the segment goes at the end.
        int index = url.indexOf("?");
        String preString;
        String tailString = "";
        if (index <= 0) {
            preString = url;
        } else {
            preString = url.substring(0, index);
            tailString = url.substring(index);
        }

        Iterator<Map.Entry<String, String>> it = CookieHelper.instance.getCookieMap().entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();

            // Keys match ignoring case; each match rebuilds result from the original parts, so if
            // several keys match, the last one iterated wins.
            if (entry.getKey().toLowerCase().equals("tel")) {
                result = preString + ";tel=" + entry.getValue() + tailString;
            }
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (weiDianOptionPopupWindow != null) {
            weiDianOptionPopupWindow.dismiss();
            weiDianOptionPopupWindow = null;
        }
        // After this urlList is null; addUrl, onKeyDown and onClick test for null and so leave
        // history alone afterwards.
        urlList.clear();
        urlList = null;
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        instance = null;
    }

    /**
     * The linear search keeps entries unique, so revisiting a URL leaves the list unchanged, e.g.
     * visiting A, then B, then A again keeps [A, B].
     */
    private void addUrl(String url) {
        boolean isHas = false;
        if (urlList != null && urlList.size() > 0) {
            for (String item : urlList) {
                if (item.equals(url)) {
                    isHas = true;
                    break;
                }
            }
        }

        if (!isHas && urlList != null) {
            urlList.add(url);
        }
    }

    /**
     * 钱包
     */
    @JavascriptInterface
    public void goWallet() {
        // Bridge methods are called on a WebView background thread, so starting the activity is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(HuanleGuWebViewActivity.this, MyWalletActivity.class));
            }
        });
    }

    /**
     * 欢乐谷分享
     */
    @JavascriptInterface
    public void goShare(final String jsonData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "goShare(jsonData),jsonData=" + jsonData);
                gotoShareActivity(jsonData);

            }
        });
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void goShare() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "goShare()");
                // An empty string makes the JSONObject constructor throw, so gotoShareActivity
                // keeps all its defaults.
                gotoShareActivity("");
            }
        });
    }

    /**
     * 去支付
     */
    @JavascriptInterface
    public void goPay(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gotoPayMiddleActivity(message);
            }
        });
    }


    /**
     * 分期购车
     */
    @JavascriptInterface
    public void buyCarInstalment() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(HuanleGuWebViewActivity.this, CustomerLoanIndexActivity.class));
            }
        });
    }


    /**
     * 欢乐谷门票预定
     */
    @JavascriptInterface
    public void happyValleyTicketPay(String message) {
        // Bad JSON or a missing key leaves values at 0; cost is read first, so a message with cost
        // but no id still sends the cost, with id 0. payAmount is cost divided by 100, e.g. 2999
        // gives 29.99.
        int id = 0;
        int cost = 0;
        try {
            JSONObject jsonObject = new JSONObject(message);
            cost = jsonObject.getInt("cost");
            id = jsonObject.getInt("id");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, PayMiddleActivity.class);
        intent.putExtra("payAmount", cost / 100.0);
        intent.putExtra("id", id);
        intent.putExtra("cost", cost);
        intent.putExtra("payType", HUANLEGU_SIGN);
        startActivity(intent);

    }


    /**
     * Same extras as happyValleyTicketPay but with payType 24; here id is parsed before cost, so a
     * failure at cost keeps the id.
     */
    private void gotoPayMiddleActivity(String message) {
        Log.e("webactivity", message);
        int id = 0;
        int cost = 0;
        try {
            JSONObject jsonObject = new JSONObject(message);
            id = jsonObject.getInt("id");
            cost = jsonObject.getInt("cost");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Intent intent = new Intent(HuanleGuWebViewActivity.this, PayMiddleActivity.class);
        intent.putExtra("payAmount", cost / 100.0);
        intent.putExtra("id", id);
        intent.putExtra("cost", cost);
        intent.putExtra("payType", HEIMA_SIGN);
        startActivity(intent);
    }

    /**
     * Each field starts from a default and optString replaces it only when the JSON has that key,
     * while unparsable JSON keeps all defaults. The default target is CJJ_Domain, a slash and the
     * url618 path from AppServerConstant.
     */
    private void gotoShareActivity(String jsonData) {
        String title = "车经纪二手车行业大会";
        String imageUrl = "";
        String content = "车经纪二手车行业大会";
        String targetUrl = APIURL.CJJ_Domain + "/" + AppServerConstant.getInstance().url618;

        try {
            JSONObject obj = new JSONObject(jsonData);
            title = obj.optString("title", title);
            imageUrl = obj.optString("imageUrl", imageUrl);
            content = obj.optString("content", content);
            targetUrl = obj.optString("targetUrl", targetUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ActivityBean bean = new ActivityBean();
        LogUtil.e(TAG, "title=" + title + "\n");
        LogUtil.e(TAG, "content=" + content + "\n");
        LogUtil.e(TAG, "imageUrl=" + imageUrl + "\n");
        LogUtil.e(TAG, "target=" + targetUrl + "\n");
        bean.setContent(content);
        bean.setImageUrl(imageUrl);
        bean.setTargetUrl(targetUrl);
        bean.setTitle(title);
        onClickShare(bean);
    }

    public void onClickShare(final ActivityBean activityBean) {

        mShareBean = new ShareBean(activityBean.getTitle(), activityBean.getContent(), activityBean
                .getTargetUrl(), new UMImage(this, activityBean.getImageUrl()), umShareListener);

        final String duanxinContent = activityBean.getContent() + activityBean.getTargetUrl();
        sharedPopupWindow = new SharedPopupWindow(this, rootLayout, true, new
                AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long
                            id) {
                        switch (position) {
                            case 0:
                                mShareBean.share_media = SHARE_MEDIA.WEIXIN;
                                mShareBean.buildAndDoShare(new ShareAction(HuanleGuWebViewActivity.this));
                                break;
                            case 1:
                                mShareBean.share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                                mShareBean.buildAndDoShare(new ShareAction(HuanleGuWebViewActivity.this));
                                break;
                            case 2:
                                mShareBean.share_media = SHARE_MEDIA.QQ;
                                mShareBean.buildAndDoShare(new ShareAction(HuanleGuWebViewActivity.this));
                                break;
                            case 3:
                                mShareBean.share_media = SHARE_MEDIA.QZONE;
                                mShareBean.buildAndDoShare(new ShareAction(HuanleGuWebViewActivity.this));
                                break;
                            case 4:
                                mShareBean.share_media = SHARE_MEDIA.SMS;
                                mShareBean.text = duanxinContent;
                                mShareBean.buildAndDoShare(new ShareAction(HuanleGuWebViewActivity.this));
                                break;
                        }
                        sharedPopupWindow.dismiss();
                    }
                });
        sharedPopupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Delivered on the main thread, where the WebView may be used; both sign-success actions make
     * the page run paySuccessCallback(1), and other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshWeb(OrderActionEvent orderAction) {
        switch (orderAction.action) {
            case HM_SIGN_SUCCESS:
                webView.loadUrl("javascript:paySuccessCallback(1)");
                break;
            case HUANLEGUAN_SIGN_SUCCESS:
                webView.loadUrl("javascript:paySuccessCallback(1)");
                break;

        }

    }

}
