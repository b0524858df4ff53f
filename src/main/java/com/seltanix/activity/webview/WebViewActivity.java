/*
 * Hosts a WebView that loads the "link" intent extra and keeps a de-duplicated list of finished
 * page URLs, which the back key and the title-bar back button walk backwards. Every in-page
 * navigation passes through shouldOverrideUrlLoading: tel: links are dialled, and other URLs are
 * reloaded after updateJsInterface decides whether page script may reach this activity under
 * JS_INTERFACE and urlWithCookie may embed the session id. Page script calls the
 * @JavascriptInterface methods to open wallet, loan, payment and share screens. Payment results
 * come back as EventBus events that run paySuccessCallback(1) in the page. loadViewLayout
 * registers with EventBus, onDestroy unregisters and destroys the WebView, and updateJsInterface
 * and urlWithCookie compare hosts against link, which processLogic reads before the first load.
 */
package com.seltanix.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.cusloan.CusloanIndexActivity;
import com.seltanix.activity.cusloan.CustomerLoanApplySuccessInfoActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.order.event.OrderActionEvent;
import com.seltanix.activity.wallet.MyWalletActivity;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.bean.ActivityBean;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.bean.ShareBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.ShareEntity;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.EventUtil;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {
    private static final String TAG = "WebViewActivity";
    public static final String SER_KEY = "com.seltanix.module.home.webview.DetailViewBaseActivity";
    /**
     * Name under which this activity is exposed to page script; updateJsInterface adds and removes
     * the bridge by this same name.
     */
    public static final String JS_INTERFACE = "actJsInterface";
    protected WebView webView;
    protected LinearLayout rootLayout;

    protected WeiDianOptionPopupWindow weiDianOptionPopupWindow;

    /**
     * Set to the current activity in findViewById and reset to null in onDestroy, so it is
     * non-null only between those two calls.
     */
    public static WebViewActivity instance;

    private String title = "";

    /**
     * URLs of finished pages in first-seen order with no duplicates; the last entry is the page
     * being shown. backToLoadUrl drops the last entry and reloads the new last one.
     */
    private ArrayList<String> urlList = new ArrayList<>();

    /**
     * Share image from the "sharePic" intent extra. A non-empty value shows the share button, and
     * one specific literal value makes the share button open the evaluation poster instead of the
     * page share.
     */
    private String sharePic;

    /**
     * If the onBack action
     */
    private boolean isOnBack = false;

    private SharedPopupWindow sharedPopupWindow;

    /**
     * 是否只分享微信好友和朋友圈
     */
    private boolean onlyShareWeiXinAbout = false;
    private String termId;
    /**
     * From the "banner" extra; when true, both back paths finish the activity at once instead of
     * stepping through urlList.
     */
    private boolean isHeimaBannner;

    /**
     * Logged-in user's phone, read in loadViewLayout and appended as the referrer parameter of the
     * /activity/ share URL.
     */
    private String tel;
    /**
     * Starting URL from the intent. Its host is the reference host for both the script bridge and
     * the session-id rewrite.
     */
    private String link;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: banner mode closes; with more than two history entries it steps back one page.
        // Example: [A, B, C] drops C and loads B. Anything else falls through to the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isHeimaBannner) {
                finish();
                return true;
            }
            if (urlList != null && urlList.size() > 2) {
                backToLoadUrl();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Title-bar back follows the same rules as the back key, but calls finish() itself when
        // history is short rather than deferring to super.
        switch (v.getId()) {
            case R.id.titlebar_back:
                if (isHeimaBannner) {
                    finish();
                    return;
                }
                if (urlList != null && urlList.size() > 2) {
                    backToLoadUrl();
                } else {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Callers only invoke this when urlList holds more than two entries, so at least two remain
     * after the removal and the get() below is in range.
     */
    private void backToLoadUrl() {
        // Tells the next onPageFinished not to record the page being reloaded.
        isOnBack = true;

        urlList.remove(urlList.size() - 1);
        String url = urlList.get(urlList.size() - 1);
        // The previous page may be on another host, so the bridge is re-checked before loading it.
        updateJsInterface(url);
        webView.loadUrl(url);
    }

    /**
     * Adds the bridge when the URL's host equals link's host and removes it otherwise; a URL with
     * no host, such as one without an authority part, also removes it.
     */
    private void updateJsInterface(String url) {
        String host = Uri.parse(url).getHost();
        if (host != null && host.equals(Uri.parse(link).getHost())) {
            webView.addJavascriptInterface(this, JS_INTERFACE);
        } else {
            webView.removeJavascriptInterface(JS_INTERFACE);
        }
    }

    @Override
    protected void findViewById() {
        // Published here so the static reference is available as soon as the views are bound.
        instance = this;
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        webView = (WebView) findViewById(R.id.webView);

        FontsManager.changeFonts(rootLayout, this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_webview);

        // Intent options: share-target restriction, the activity term id used in share URLs, and
        // banner mode.
        onlyShareWeiXinAbout = getIntent().getBooleanExtra("onlyShareWeiXinAbout", false);
        termId = getIntent().getStringExtra("termId");
        isHeimaBannner = getIntent().getBooleanExtra("banner", false);
        tel = AuthManager.instance.getUserInfo().tel;
        // Title taken from whatever the WebView reports before any page has loaded; onPageFinished
        // replaces it.
        if (webView != null)
            title = webView.getTitle();
        setDetailTitleView(title);
        // Same share-button rule as setTitle and processLogic: visible with the click listener
        // only when sharePic is non-empty.
        if (!TextUtils.isEmpty(sharePic)) {
            base_shared.setVisibility(View.VISIBLE);
            base_shared.setOnClickListener(shareClickListener);
        } else {
            base_shared.setVisibility(View.GONE);
        }
        // Needed for refreshWeb and onEvent to receive payment results; paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Stores the title that onClickShareWebView uses as the share title, updates the title bar,
     * and re-applies the share-button rule.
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
    protected void setListener() {
    }

    @Override
    protected void processLogic() {
        if (webView != null) {
            // The client drives history, title, the loading dialog and URL interception for every
            // page.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Records the URL unless this load came from backToLoadUrl, then clears the
                    // flag so the next page is recorded.
                    if (!isOnBack) {
                        addUrl(url);
                    }
                    isOnBack = false;
                    // Pages with an empty title get a fixed placeholder title.
                    if (TextUtils.isEmpty(webView.getTitle())) {
                        setTitle("标题");
                    } else {
                        setTitle(webView.getTitle());
                    }

                    // Closes the dialog opened in onPageStarted.
                    UIUtils.dismissDialog();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    LogUtil.i("TAG", "===> yyy onPageStarted url:" + url + ", title:" + webView.getTitle());
                    super.onPageStarted(view, url, favicon);
                    // No dialog is opened for an activity that is already closing.
                    if (!isFinishing()) {
                        UIUtils.showDialog(WebViewActivity.this, "加载活动", true);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                                            String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Load errors replace the title with "error" and close the loading dialog.
                    setTitle("error");
                    UIUtils.dismissDialog();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // tel: links dial the number with the prefix removed, e.g. "tel:123" becomes
                    // "123". Every other URL is reloaded through view.loadUrl so the bridge check
                    // and the session rewrite apply to each click. Returning true in both branches
                    // means the WebView never follows a link on its own.
                    if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                        NavigationHelper.makecall(WebViewActivity.this, url.replace("tel:", ""));
                    } else {
                        updateJsInterface(url);
                        view.loadUrl(urlWithCookie(url));
                    }
                    return true;
                }
            });
        }
        // Read before the first load; updateJsInterface and urlWithCookie both parse it.
        link = getIntent().getStringExtra("link");
        Log.e(TAG, "processLogic: link = " + link);
        WebViewUtils.setWebView(webView);
        // The starting page always shares link's host, so the bridge is added without the host
        // check.
        webView.addJavascriptInterface(this, JS_INTERFACE);

        webView.loadUrl(urlWithCookie(link));

        // Read after the load has started; the share button is updated again here with the extra's
        // value.
        sharePic = getIntent().getStringExtra("sharePic");
        if (!TextUtils.isEmpty(sharePic)) {
            base_shared.setVisibility(View.VISIBLE);
            base_shared.setOnClickListener(shareClickListener);
        } else {
            base_shared.setVisibility(View.GONE);
        }
    }

    /**
     * Turns on cookie acceptance, removes session cookies, then sets for url the cookie string
     * stored under "Cookie1" in the "Cookie" preferences, with an empty string when none is
     * stored, and syncs.
     */
    public static void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url,
                AppApplication.applicationContext.getSharedPreferences("Cookie", 0).getString("Cookie1", ""));
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Chooses between the evaluation poster and the page share based on the sharePic value.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ("评估".equals(sharePic)) {
                onClickSharePingGu();
            } else {
                onClickShareWebView();
            }
        }
    };

    /**
     * Builds a share entity with a resource title, fixed content and the APIURL.H5_PINGGU page,
     * and hands it with the root layout to NavigationHelper.gotoSharePoster.
     */
    private void onClickSharePingGu() {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.title = getResources().getString(R.string.share_pinggu_title);
        String tag = "车经纪在线评估";
        shareEntity.content = tag;
        shareEntity.url = APIURL.H5_PINGGU;
        NavigationHelper.gotoSharePoster(this, rootLayout, shareEntity);
    }

    /**
     * Builds mShareBean from the page title, link and share image. Links containing "/activity/"
     * get fixed content and a registration target URL, and links containing "huanlegu2017" get
     * their own title, content and environment-dependent URL, with the popup limited via
     * onlyShowWeixinShare.
     */
    public void onClickShareWebView() {
        mShareBean = new ShareBean(title, link, null, new UMImage(this, sharePic), umShareListener);
        if (link.contains("/activity/")) {
            mShareBean = new ShareBean(title, "学到！做到！得到！赚到！就在黑马集训营", null, new UMImage(this, sharePic), umShareListener);
        }
        LogUtil.e("WebViewActivity", "picPath=" + sharePic);

        // Default target is the starting link; the branches below may replace it.
        mShareBean.targetUrl = link;

        if (link.contains("/activity/")) { // 如果是黑马集训营
            // Example: termId "7" and tel "555" give CJJ_Domain +
            // "/peer/activity/registration_wx.htm?termId=7&tuiJianRenMobile=555".
            String targetUrl = APIURL.CJJ_Domain + "/peer/activity/registration_wx.htm?termId=" + termId + "&tuiJianRenMobile=" + tel;
            mShareBean.targetUrl = targetUrl;
        } else if (link.contains("huanlegu2017")) {
            //欢乐谷活动
            String title = "【票源紧张】华南二手车行业大会6.8日深圳欢乐谷盛大开幕！";
            String content = "政策解读,团结倡议,拓展人脉,怎能少了你!还有抽奖及魔秀演艺助兴,赶快报名吧!";
            String shareUrl = "ppe.app.example/activities/huanlegu2017_wx/index.htm?shareId=" + AuthManager.instance.getUserInfo().tel;
            // CommonUtil.isTestEnvironment() chooses between the two hosts; the path and shareId
            // parameter are the same in both.
            if (!CommonUtil.isTestEnvironment()) {
                //如果不是测试环境，用线上环境地址
                shareUrl = "m2.app.example/activities/huanlegu2017_wx/index.htm?shareId=" + AuthManager.instance.getUserInfo().tel;
            }
            mShareBean = new ShareBean(title, content, shareUrl, new UMImage(this, sharePic), umShareListener);
            // The flag stays true for the rest of this activity, so later share clicks are
            // restricted as well.
            onlyShareWeiXinAbout = true;
        }

        // Positions 0–3 map to WEIXIN, WEIXIN_CIRCLE, QQ and QZONE; 4 and 5 both share by SMS. The
        // popup is dismissed after any tap.
        sharedPopupWindow = new SharedPopupWindow(this, rootLayout, true,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                mShareBean.share_media = SHARE_MEDIA.WEIXIN;
                                mShareBean.buildAndDoShare(new ShareAction(WebViewActivity.this));
                                break;
                            case 1:
                                mShareBean.share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                                mShareBean.buildAndDoShare(new ShareAction(WebViewActivity.this));
                                break;
                            case 2:
                                mShareBean.share_media = SHARE_MEDIA.QQ;
                                mShareBean.buildAndDoShare(new ShareAction(WebViewActivity.this));
                                break;
                            case 3:
                                mShareBean.share_media = SHARE_MEDIA.QZONE;
                                mShareBean.buildAndDoShare(new ShareAction(WebViewActivity.this));
                                break;
                            case 4:
                            case 5:
                                mShareBean.share_media = SHARE_MEDIA.SMS;
                                mShareBean.buildAndDoShare(new ShareAction(WebViewActivity.this));
                                break;
                            default:
                                break;
                        }
                        sharedPopupWindow.dismiss();
                    }
                });

        if (onlyShareWeiXinAbout) {
            sharedPopupWindow.onlyShowWeixinShare();
        }
        // Anchored at the bottom centre of the root layout.
        sharedPopupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /*
     * 获取cookie
  */
    public String urlWithCookie(String url) {
        String finalUrl = url;

        if (url.contains("jsessionid") || !url.contains("/activity/")
                || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(link).getHost()))
            return finalUrl;

        // 禁用COOKIE
        WebViewUtils.forbidCookie();

        // 获得COOKIE，然后设置LINK
        int index = url.indexOf("?");
        String preString = url;
        String tailString = "";
        // Only a '?' after the first character splits the URL; with no '?' the whole URL is the
        // prefix and nothing follows the session id.
        if (index > 0) {
            preString = url.substring(0, index);
            tailString = url.substring(index);
        }

        // The cookie key matches case-insensitively; if no key matches, the URL is returned
        // unchanged, and if several do, the last one iterated wins.
        for (Map.Entry<String, String> entry : CookieHelper.instance.getCookieMap().entrySet()) {
            if (entry.getKey().toLowerCase().equals("jsessionid")) {
                finalUrl = preString + ";jsessionid=" + entry.getValue() + tailString;
            }
        }

        return finalUrl;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops refreshWeb and onEvent from being delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);

        if (weiDianOptionPopupWindow != null) {
            weiDianOptionPopupWindow.dismiss();
            weiDianOptionPopupWindow = null;
        }

        // urlList becomes null; addUrl, onKeyDown and onClick check for null, so late page
        // callbacks do not throw there.
        urlList.clear();
        urlList = null;
        if (webView != null) {
            // Cookies are cleared and child views removed before destroy releases the WebView.
            WebViewUtils.clearCookie(webView);
            webView.removeAllViews();
            webView.destroy();
        }

        instance = null;
    }

    /**
     * Linear scan for an exact string match. Revisiting a page already in the list does not move
     * it, e.g. [A, B] stays [A, B] after A finishes again.
     */
    private void addUrl(String url) {
        boolean isHas = false;
        if (urlList != null && urlList.size() > 0) {
            for (String u : urlList) {
                if (u.equals(url)) {
                    isHas = true;
                    break;
                }
            }
        }
        if (!isHas && urlList != null) {
            urlList.add(url);
        }
    }

    @JavascriptInterface
    public void commitSuccessBackAction() {
        // Bridge methods are called on a WebView background thread, so UI work is posted to the
        // main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @JavascriptInterface
    public String userTel() {
        // Returns the logged-in user's info id field to page script, directly on the bridge
        // thread.
        return AuthManager.instance.getUserInfo().id;
    }

    @JavascriptInterface
    public void goWallet() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(WebViewActivity.this, MyWalletActivity.class));
            }
        });
    }

    @JavascriptInterface
    public void goShare(String jsonData) {
        // Shares with the page's JSON; gotoShareActivity fills any missing field with its
        // defaults.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "goShare(jsonData),jsonData=" + jsonData);
                gotoShareActivity(jsonData);
            }
        });
    }

    @JavascriptInterface
    public void goShare() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "goShare()");
                // Passes no data, so gotoShareActivity uses its built-in title, content and target
                // URL.
                gotoShareActivity("");
            }
        });
    }

    @JavascriptInterface
    public void goPay(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parses the payment JSON and opens PayMiddleActivity with payType HEIMA_SIGN.
                gotoPayMiddleActivity(message);
            }
        });
    }

    @JavascriptInterface
    public void buyCarInstalment() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(WebViewActivity.this, CusloanIndexActivity.class));
            }
        });
    }

    /**
     * 欢乐谷活动
     *
     * @param message
     */
    @JavascriptInterface
    public void happyValleyTicketPay(final String message) {
        // Reads "cost" and then "id". If parsing fails partway, fields read so far are kept and
        // the rest stay 0. Example: {"cost":1999,"id":5} gives payAmount 19.99, id 5, cost 1999
        // and payType HUANLEGU_SIGN.
        int ticketpoolId = 0;
        int cost = 0;
        try {
            JSONObject jsonObject = new JSONObject(message);
            cost = jsonObject.getInt("cost");
            ticketpoolId = jsonObject.getInt("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, PayMiddleActivity.class);
        // Cost is in hundredths; dividing by 100.0 gives a double, so 1999 becomes 19.99, not 19.
        intent.putExtra("payAmount", cost / 100.0);
        intent.putExtra("id", ticketpoolId);
        intent.putExtra("cost", cost);
        intent.putExtra("payType", HUANLEGU_SIGN);

        startActivity(intent);
    }

    @JavascriptInterface
    public void gotoBuyCarStage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WebViewActivity.this, CustomerLoanApplySuccessInfoActivity.class);
                try {
                    // Only a positive id opens the screen; missing or malformed JSON, or an id of
                    // 0 or less, opens nothing.
                    long id = new JSONObject(msg).getLong("id");
                    if (id > 0) {
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * payType extra values passed to PayMiddleActivity: gotoPayMiddleActivity sends HEIMA_SIGN and
     * happyValleyTicketPay sends HUANLEGU_SIGN.
     */
    private static final int HEIMA_SIGN = 24;
    private static final int HUANLEGU_SIGN = 26;

    /**
     * 黑马集训营支付
     *
     * @param message
     */
    private void gotoPayMiddleActivity(String message) {
        // Reads "id" before "cost", so if "id" is missing, cost stays 0 as well. Example:
        // {"id":12,"cost":50000} gives payAmount 500.0 and id 12.
        Log.e("webactivity", message);
        int termId = 0;
        int cost = 0;
        try {
            JSONObject jsonObject = new JSONObject(message);
            termId = jsonObject.getInt("id");
            cost = jsonObject.getInt("cost");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Intent intent = new Intent(this, PayMiddleActivity.class);
        intent.putExtra("payAmount", cost / 100.0);
        intent.putExtra("id", termId);
        intent.putExtra("cost", cost);
        intent.putExtra("payType", HEIMA_SIGN);

        startActivity(intent);
    }

    /**
     * @desc 弹出分享窗口.
     * @params jsonData
     * {
     * "content":"内容",
     * "imageUrl":"图片url",
     * "title":"标题",
     * "targetUrl":"跳转url"
     * }
     */
    private void gotoShareActivity(String jsonData) {
        // Defaults apply to each field absent from the JSON; if the JSON does not parse at all,
        // all four defaults are used.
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

        // The bean only carries the four values into onClickShare.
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

    public void onClickShare(ActivityBean activityBean) {
        // Unlike onClickShareWebView, this popup ignores onlyShareWeiXinAbout and only position 4
        // shares by SMS; position 5 just dismisses.
        mShareBean = new ShareBean(activityBean.getTitle(), activityBean.getContent(), activityBean.getTargetUrl(),
                new UMImage(this, activityBean.getImageUrl()),
                umShareListener);

        final String duanxinContent = activityBean.getContent() + activityBean.getTargetUrl();
        sharedPopupWindow = new SharedPopupWindow(this, rootLayout, true,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                mShareBean.share_media = SHARE_MEDIA.WEIXIN;
                                mShareBean.buildAndDoShare(new ShareAction(WebViewActivity.this));
                                break;
                            case 1:
                                mShareBean.share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                                mShareBean.buildAndDoShare(new ShareAction(WebViewActivity.this));
                                break;
                            case 2:
                                mShareBean.share_media = SHARE_MEDIA.QQ;
                                mShareBean.buildAndDoShare(new ShareAction(WebViewActivity.this));
                                break;
                            case 3:
                                mShareBean.share_media = SHARE_MEDIA.QZONE;
                                mShareBean.buildAndDoShare(new ShareAction(WebViewActivity.this));
                                break;
                            case 4:
                                mShareBean.share_media = SHARE_MEDIA.SMS;
                                mShareBean.text = duanxinContent;
                                mShareBean.buildAndDoShare(new ShareAction(WebViewActivity.this));
                                break;
                            default:
                                break;
                        }
                        sharedPopupWindow.dismiss();
                    }
                });
        sharedPopupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 支付成功后，通知页面回调
     *
     * @param orderAction
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshWeb(OrderActionEvent orderAction) {
        // Both success actions call the same page function, paySuccessCallback(1); every other
        // action is ignored. MainThread delivery keeps loadUrl on the UI thread.
        switch (orderAction.action) {
            case HM_SIGN_SUCCESS://黑马
                webView.loadUrl("javascript:paySuccessCallback(1)");
                break;
            case HUANLEGUAN_SIGN_SUCCESS://欢乐谷
                webView.loadUrl("javascript:paySuccessCallback(1)");
                break;
            default:
                break;
        }
    }

    /**
     * 支付成功后，通知页面回调
     *
     * @param event
     */
    @Subscribe
    public void onEvent(EventUtil event) {
        // Messages "1" and "2" both call paySuccessCallback(1) in the page; any other message is
        // only logged.
        String msglog = "----onEvent收到了消息：" + event.getMsg();
        Log.e(TAG, "onEvent: = " + msglog);
        if ("1".equals(event.getMsg())) {
            webView.loadUrl("javascript:paySuccessCallback(1)");
        } else if ("2".equals(event.getMsg())) {
            webView.loadUrl("javascript:paySuccessCallback(1)");
        }
    }
}
