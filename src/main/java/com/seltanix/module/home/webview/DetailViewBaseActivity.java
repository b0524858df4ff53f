/*
 * Shows the detail of a car origin or a demand inside a WebView and serves the page's script calls
 * through the JsListener methods. processLogic reads the intent extras, sets up the WebView and
 * calls initData. When the detail request succeeds, the result is stored in apiResultData and only
 * then is the bundled HTML page loaded, so loadData and the lazy getters (getCarDetail, getQiuGou,
 * isMineResource) can read that result. Comment, like, contact and proxy calls each make an
 * HttpHelper request and hand the response string straight back to the page, or an empty string
 * when no response comes back. Subclasses also get helpers to delete, edit, republish, share by
 * SMS and send the record to a contact list.
 */
package com.seltanix.module.home.webview;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.api.apiutils.ContactsUtil;
import com.seltanix.api.apiutils.services.DemandService;
import com.seltanix.api.apiutils.services.OriginService;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.Demand;
import com.seltanix.common.entity.OneQiuGou;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.SharedUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.view.widget.SharedPopupWindow;
import com.seltanix.view.widget.WeiDianOptionPopupWindow;
import com.seltanix.activity.home.BaseActivity;
import com.seltanix.activity.home.ContactListActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.module.home.webview.jsinterface.JsListener;
import com.seltanix.module.home.webview.jsinterface.WebPramUtils;
import com.seltanix.module.home.webview.jsinterface.WebViewUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.http.HttpHelper;
import com.seltanix.network.http.HttpResult;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DetailViewBaseActivity extends BaseActivity implements JsListener{
    /**
     * Bundle key under which sharedToCJJFriend puts the serialized Origins record for
     * ContactListActivity.
     */
    public static final String SER_KEY = "com.seltanix.module.home.webview.DetailViewBaseActivity";
    /**
     * Detail response for the current resource; it stays null until the request in initData
     * succeeds.
     */
    protected APIResult apiResultData;
    private ProgressDialog pd;
    protected boolean isFromStore;
    protected boolean isFromChat;
    protected LinearLayout rootLayout;
    protected ResourceType resourceType;
    protected SharedPopupWindow sharedPopupWindow;
    protected String resourceId;
    protected WebView webView;
    protected WeiDianOptionPopupWindow weiDianOptionPopupWindow;
    /**
     * Comes from the "isCjj" extra with a default of true, and processLogic forces it to true for
     * demands; loadData passes it to the page.
     */
    protected Boolean isCjj;
    /**
     * Parsed lazily from apiResultData by getCarDetail and then reused; it is only filled for
     * ORIGIN resources.
     */
    private Origins carDetail;
    /**
     * Parsed lazily from apiResultData by getQiuGou and then reused; it is only filled for DEMAND
     * resources.
     */
    private OneQiuGou qiuGou;
    /**
     * Null means ownership has not been worked out yet; isMineResource fills it once and returns
     * the stored value on later calls.
     */
    protected Boolean isMineRes;
    /**
     * Nothing in this class assigns it, yet setDuanXinContent calls it, so it has to be set before
     * that method runs.
     */
    protected SharedUtils sharedUtils;
    /**
     * Umeng social service obtained under the "com.umeng.share" descriptor; startShared sends
     * through it.
     */
    protected final UMSocialService mController = com.umeng.socialize.controller.UMServiceFactory
	    .getUMSocialService("com.umeng.share");
	/**
	 * Looks the view up on first use, so callers still get the WebView if findViewById has not
	 * assigned it yet.
	 */
	protected WebView getWebView(){
        if(webView == null){
            webView = (WebView) findViewById(R.id.webView);
        }
        return webView;

    }

    @Override
    protected void findViewById() {
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        // Applies the app fonts to every view under the root layout before the WebView reference
        // is taken.
        FontsManager.changeFonts(rootLayout, this);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void processLogic() {
        // The dialog is handed to WebViewUtils together with this listener, so the page's loading
        // progress and its script callbacks are wired up before any URL is loaded.
        pd = new ProgressDialog(mContext);
        WebViewUtils.setWebView(webView, this, pd);
        Intent intent = getIntent();
        resourceId = intent.getStringExtra("id");
        isFromStore = intent.getBooleanExtra("isFromStore", false);
        isFromChat = intent.getBooleanExtra("isFromChat", false);
        isCjj = intent.getBooleanExtra("isCjj", true);
        // Defaults to 0 when the extra is missing, and ResourceType.getResourceType maps the int
        // to the enum used by every switch below.
        int rt = intent.getIntExtra("resourceType", 0);
        resourceType = ResourceType.getResourceType(rt);
        if (resourceType == ResourceType.DEMAND){//求购一律按车经纪用户处理
            isCjj = true;
        }
        // Runs last because the detail URL depends on resourceId and resourceType, which are read
        // just above.
        initData(resourceId, resourceType);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Picks the origin or demand detail URL. For any other type the URL is empty, and the request
     * is still made with it.
     */
    private void initData(String resourceId, ResourceType resourceType) {
        String url = getResourceDetailUrl(resourceId, resourceType);
        APIRequest.get(url, new APIRequestListener(this){

            @Override
            public void onSuccess(APIResult result) {
                // Stored before loadUrl because the loaded page calls loadData, which reads this
                // field.
                apiResultData = result;
                getWebView().loadUrl(getStaticResPath());
            }

            @Override
            public void onGetDataFailed(String message, int code) {
                // On failure no page is loaded and only the server message is shown.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

            }

        });
    }

    /**
     * Returns the detail JSON with four extra keys the page needs. For example, data
     * {"user":{"tel":"1"}} becomes the same object plus isMine, isCjj, loginUserTel (the signed-in
     * user's tel) and isFriend. Invalid JSON is logged and null is returned.
     */
    @Override
    public String loadData() {
        String res = null;
        try {
            String jsonData = apiResultData.data;
            boolean isMine = isMineResource();
            JSONObject jsonObject = new JSONObject(jsonData);
            jsonObject.put("isMine", isMine);
            jsonObject.put("isCjj", isCjj);
            jsonObject.put("loginUserTel", AuthManager.instance.getUserInfo().tel);
            jsonObject.put("isFriend", isFriend(jsonObject));
            res = jsonObject.toString();
        } catch (JSONException e) {
            Log.e("js", e.getMessage(), e);
        }
        return res;
    }

    /**
     * Reads user.tel from the detail JSON and asks ContactsUtil whether that number is a friend. A
     * missing "user" or "tel" key throws JSONException, which is caught, and the result stays
     * false.
     */
    private boolean isFriend(JSONObject jsonObject) {
        boolean res = false;
        try {
            JSONObject user = (JSONObject) jsonObject.get("user");
            String tel = user.getString("tel");
            res =  ContactsUtil.isFriend(tel);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup while the activity is torn down so its window is not left attached,
        // then drops the reference.
        if(weiDianOptionPopupWindow != null){
            weiDianOptionPopupWindow.dismiss();
            weiDianOptionPopupWindow = null;
        }
    }

    /**
     * pageId is passed unchanged to the comment list URL for this resource, and the raw response
     * body is returned to the page.
     */
    @Override
    public String loadComment(String pageId) {
        String resultData = "";
        HttpResult httpResult = HttpHelper.get(APIURL.getCommentListUrl(resourceId,resourceType,pageId));
        if(httpResult != null){
            resultData = httpResult.getString();
        }
        return resultData;
    }

    @Override
    public String addComment(String data) {
        String resultData = "";
        // WebPramUtils builds the post body from the resource and the page's data; when it returns
        // null no request is sent and "" is returned.
        JSONObject postData = WebPramUtils.getCommentPostData(resourceId,resourceType,data);
        if(postData != null){
            HttpResult httpResult = HttpHelper.post(postData.toString(),APIURL.getCommitPostUrl());
            if(httpResult != null){
                resultData = httpResult.getString();
            }
        }
        return resultData;
    }

    @Override
    public String deleteComment(String id) {
        String resultData = "";
        HttpResult httpResult = HttpHelper.delete(APIURL.getDeleteCommentUrl(id));
        if(httpResult != null){
            resultData = httpResult.getString();
        }
        return resultData;
    }

    /**
     * Posts a like for this resource to APIURL.DianZan and returns the response body, or "" when
     * no body was built or no response came back.
     */
    @Override
    public String like() {
        String resultData = "";
        JSONObject postData = WebPramUtils.getLikePostData(resourceId,resourceType);
        if(postData != null){
            HttpResult httpResult = HttpHelper.post(postData.toString(),APIURL.DianZan);
            if(httpResult != null){
                resultData = httpResult.getString();
            }
        }
        return resultData;
    }

    @Override
    public String loadLikeList() {
        String resultData = "";
        HttpResult httpResult = HttpHelper.get(APIURL.getLikeListUrl(resourceId,resourceType));
        if(httpResult != null){
            resultData = httpResult.getString();
        }
        // Runs on every load, including when the like request returned nothing.
        ContactsUtil.getContats();
        return resultData;
    }

    @Override
    public String addFriend(String tel) {
        APIResult apiResult = ContactsUtil.addFriend(tel);
        // Returns the allMsg text of the add-friend result to the page.
        return apiResult.allMsg;
    }

    @Override
    public String unLike(String parseId) {
        String resultData = "";
        // parseId from the page goes into the delete-like URL; this resource's id is not used.
        HttpResult httpResult = HttpHelper.delete(APIURL.getDelete_DianZan(parseId));
        if(httpResult != null){
            resultData = httpResult.getString();
        }
        return resultData;
    }

    @Override
    public  String loadProxies() {
        String resultData = "";
        String url = null;
        // Only origins and demands have a proxies URL; for other types url stays null, no request
        // is made and "" is returned.
        if(resourceType == ResourceType.ORIGIN){
            url = APIURL.getOriginProxiesUrl(resourceId);
        }else if(resourceType == ResourceType.DEMAND){
            url = APIURL.getDemandProxiesUrl(resourceId);
        }
        if(url != null){
            HttpResult httpResult = HttpHelper.get(url);
            if (httpResult != null) {
                resultData = httpResult.getString();
            }
        }
        return resultData;
    }

    /**
     * 查看对应的车源或者求购
     */
    @Override
    public void viewMatchedResource() {
        // An origin opens its matched demands and a demand opens its matched cars; any other type
        // does nothing.
        switch (resourceType){
            case ORIGIN:
                NavigationHelper.gotoMatchedDemandsPage(this, resourceId);
                break;
            case DEMAND:
                NavigationHelper.gotoMatchedCarPage(this, resourceId);
                break;
            default:
                break;
        }
    }



    @Override
    public void chat() {
        // When this page was opened from a chat, finishing returns to that chat instead of opening
        // a second one.
        if(isFromChat) {
            finish();
            return;
        }

        // For the user's own resource, checkIfResBelongsSelf has already shown a message, so no
        // chat is opened.
        if(checkIfResBelongsSelf()){
            return;
        }

        switch (resourceType) {
            case ORIGIN:
                Origins carInfo = getCarDetail();
                // A record without a user has no one to chat with, so a message is shown and
                // nothing else happens.
                if(carInfo == null || carInfo.user == null){
                    Toast.makeText(getApplicationContext(),"对方不是车经纪用户，不能聊天！",Toast.LENGTH_SHORT).show();
                    return;
                }
                User user = carInfo.user;
                NavigationHelper.gotoChatWithOthers(this, user.chat_name, user.name, user.head_pic, user.tel);
                break;
            case DEMAND:
                OneQiuGou qiuGou = getQiuGou();
                if(qiuGou == null || qiuGou.user == null){
                    Toast.makeText(getApplicationContext(),"对方不是车经纪用户，不能聊天！",Toast.LENGTH_SHORT).show();
                    return;
                }
                User qiuUser = qiuGou.user;
                NavigationHelper.gotoChatWithOthers(this, qiuUser.chat_name, qiuUser.name, qiuUser.head_pic, qiuUser.tel);
                break;
            default:
                break;
        }

    }

    /**
     * Ownership means the resource's tel equals the signed-in user's tel by TextUtils.equals. A
     * null resource tel counts as not mine, and the first result is cached in isMineRes.
     */
    @Override
    public boolean isMineResource() {
        if(isMineRes == null) {
            String tel = getResourceTel();
            if(tel != null){
                isMineRes = TextUtils.equals(getResourceTel(), AuthManager.instance.getUserInfo().tel);
            }else{
                isMineRes = false;
            }

        }
        return isMineRes;
    }

    /**
     * The tel comes from the page. The method finishes instead when the page was opened from a
     * store, stops for the user's own resource, and stops when the response, parsed as Origins
     * whatever the resource type, has no user.
     */
    @Override
    public void viewStore(String tel) {
        if(isFromStore) {
            finish();
            return;
        }

        if(isMineResource()){
            return ;
        }
        Origins carDetail = apiResultData.getObj(Origins.class);
        if(carDetail == null || carDetail.user == null){
            return ;
        }
        NavigationHelper.gotoHisStore(this, tel);
    }

    /**
     * Returns null for non-origin resources or before the detail response has arrived; otherwise
     * it parses once and caches the result.
     */
    protected Origins getCarDetail(){
        if(carDetail == null && resourceType == ResourceType.ORIGIN) {
            if (apiResultData != null) {
                carDetail = apiResultData.getObj(Origins.class);
            }
        }

        return carDetail;
    }

    /**
     * Parses the demand record once and caches it; it returns null for non-demand resources.
     */
    protected OneQiuGou getQiuGou(){

        if(qiuGou == null && resourceType == ResourceType.DEMAND){
            qiuGou = apiResultData.getObj(OneQiuGou.class);
        }
        return qiuGou;
    }


    /**
     * Bundled page for each type; any other type gives "", which is then loaded as is.
     */
    protected String getStaticResPath(){
        String path = "";
        switch (resourceType) {
            case ORIGIN:
                path = "file:///android_asset/web/car_detail.html";
                break;
            case DEMAND:
                path = "file:///android_asset/web/demand_detail.html";
                break;
            default:
                break;
        }
        return path;
    }

    protected String getResourceDetailUrl(String resourceId,ResourceType resourceType){
        String url = "";
        switch (resourceType) {
            case ORIGIN:
                url = APIURL.getOriginsDetailUrl(resourceId);
                break;
            case DEMAND:
                url = APIURL.getDemandDetailUrl(resourceId);
                break;
            default:
                break;
        }
        return url;

    }

    /**
     * Owner's tel for the current type, taken through the lazy getters; it is null when the
     * record, its user or the type is missing.
     */
    protected String getResourceTel() {

        String tel = null;
        switch (resourceType) {
            case ORIGIN:
                Origins carInfo = getCarDetail();
                if(carInfo == null || carInfo.user == null){
                    break;
                }
                tel = carInfo.user.tel;
                break;
            case DEMAND:
                OneQiuGou qiuGou = getQiuGou();
                if(qiuGou == null || qiuGou.user == null){
                    break;
                }
                tel = qiuGou.user.tel;
                break;
            default:
                break;
        }
        return tel;
    }

    /**
     * 删除车源/求购
     */
    protected void delete(){
        // Both callbacks only show a toast; the page is not closed or reloaded after deleting.
        APIRequestListener listener = new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onGetDataFailed(String message, int code) {
                Toast.makeText(getApplicationContext(), "删除失败:" + message, Toast.LENGTH_SHORT).show();

            }
        };
        // Only origins and demands are sent to their service; for any other type nothing is
        // requested.
        if (ResourceType.ORIGIN == resourceType)
            OriginService.delete(resourceId, listener);
        else if (ResourceType.DEMAND == resourceType)
            DemandService.delete(resourceId, listener);

    }

    /**
     * Shows a type-specific notice when the resource is the user's own and returns the same cached
     * ownership value. For other types msg stays null.
     */
    protected boolean checkIfResBelongsSelf() {
        String msg = null;
        switch (resourceType){
            case ORIGIN:
                msg = "这是您自己的车源!";
                break;
            case DEMAND:
                msg = "这是您自己的求购信息！";
                break;
            default:
                break;
        }
        if(isMineResource()){
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
        return isMineResource();
    }


    /**
     * Clears the WebView cache, including disk files, and reloads the bundled page, which then
     * pulls the already stored apiResultData through loadData again.
     */
    public void clear(View v) {
        webView.clearCache(true);
        webView.loadUrl(getStaticResPath());
    }
    /**
     * Shares straight to the given platform using the content set on the controller. Both
     * callbacks are empty, so the share result is not reported.
     */
    protected void startShared(SHARE_MEDIA media) {
		mController.directShare(this, media,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int stCode,
							SocializeEntity entity) {

					}
				});
            }

    /**
     * 设置短信内容
     */
    protected void setDuanXinContent(){
        // Only ORIGIN takes this branch; every other type is formatted as a demand.
        if(resourceType == ResourceType.ORIGIN){
            Origins orgins = getCarDetail();
            if(orgins == null) return;
            // Miles go through StringUtils.mi2gl and the price through StringUtils.yuan2wy before
            // they are placed in the message, and the origin id is appended to the store link.
            sharedUtils.setDuanxinContent("各位老板，小弟新收【"+orgins.origin.model_name+"】，【" +StringUtils.mi2gl(orgins.origin.miles) + "万公里】【"+ StringUtils.yuan2wy(orgins.origin.price) +"万元】，详情进店 http://m2.shop.example/wap/origin_detail.htm?v=2&d=1&id=" + orgins.origin.id + ".html");
            startShared(SHARE_MEDIA.SMS);
        }else{
            OneQiuGou oneQiuGou = getQiuGou();
            if(oneQiuGou == null) return;
            Demand demand = oneQiuGou.demand;
            User user = oneQiuGou.user;
            // 车型
            String modelName = "";
            // 品牌
            String brand = "";
            // 系列
            String series = "";
            //价格
            String price = "";
            String price_min = "";
            String price_max = "";
            // 年式
            String age = "";
            String age_min = "";
            String age_max = "";
            // A null or empty brand or series name becomes "", so the checks below only test for
            // emptiness.
            brand = TextUtils.isEmpty(demand.brand_name) ? "" : demand.brand_name;
            series = TextUtils.isEmpty(demand.series_name) ? "" : demand.series_name;
            //标题 品牌 系列
            modelName = "不限品牌";
            // "不限品牌" is kept only when both names are empty. A brand "A" with no series gives "A "
            // with a trailing space.
            if (!TextUtils.isEmpty(brand) || !TextUtils.isEmpty(series))
                modelName = brand + " " + series;

            //价格
            if (!TextUtils.isEmpty(demand.price_min))
                price_min =  StringUtils.yuan2wy(Long.valueOf(demand.price_min)) + "";
            if (!TextUtils.isEmpty(demand.price_max))
                price_max =  StringUtils.yuan2wy(Long.valueOf(demand.price_max)) + "";
            // Price bounds are converted from yuan with yuan2wy. Only a max of 10 gives "10万以下", 5
            // and 10 give "5-10万元", only a min of 5 gives "5万以上", and neither keeps "价格不限".
            price = "价格不限";
            if (TextUtils.isEmpty(price_min) && !TextUtils.isEmpty(price_max))
                price = price_max + "万" + "以下";
            else if (!TextUtils.isEmpty(price_min)
                    && !TextUtils.isEmpty(price_max))
                price = price_min + "-" + price_max + "万元";
            else if (!TextUtils.isEmpty(price_min)
                    && TextUtils.isEmpty(price_max))
                price = price_min + "万以上";
            //年式
            if (!TextUtils.isEmpty(demand.age_min))
                age_min += demand.age_min;
            if (!TextUtils.isEmpty(demand.age_max))
                age_max += demand.age_max;
            // Year bounds are copied as text and follow the same rule as price; with neither
            // bound, age stays "" and is left out of the message.
            if (TextUtils.isEmpty(age_min) && !TextUtils.isEmpty(age_max))
                age = age_max + "年以下";
            else if (!TextUtils.isEmpty(age_min)
                    && TextUtils.isEmpty(age_max))
                age = age_min + "年以上";
            else if (!TextUtils.isEmpty(age_min)
                    && !TextUtils.isEmpty(age_max))
                age = age_min + "-" + age_max + "年";
            // The demand message links to the owner's store built from AppConstant.WEIDIANWEBURL
            // and user.tel.
            sharedUtils.setDuanxinContent("各位老板，小弟急求【"+modelName+"】，" + (TextUtils.isEmpty(age) ? "" : "【" + age + "】") + "【"+price+"】，详情进店 " + AppConstant.WEIDIANWEBURL + user.tel + ".html");
            startShared(SHARE_MEDIA.SMS);
        }
    }
    /**
     * 分享给车经纪好友
     */
    protected void sharedToCJJFriend(){
        // Reads the cached field directly, so nothing opens unless getCarDetail has already filled
        // it for an origin.
        if(carDetail != null) {
            Intent intent = new Intent(this, ContactListActivity.class);
            intent.putExtra("isFromShare", true);
            intent.putExtra("isFromDetail",true);
            Bundle bundle = new Bundle();
            bundle.putSerializable(DetailViewBaseActivity.SER_KEY,
                    carDetail);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void viewCarDetail(String id) {
        // Only CJJ origin pages open another car. This page keeps its own resourceId.
        if (resourceType == ResourceType.ORIGIN && isCjj) {
            NavigationHelper.gotoCarDetails(this, id, false, false, true,
                    false);
        }

    }

    @Override
    public void reDemand() {
        // Republishing is offered only for other users' demands; for the user's own,
        // checkIfResBelongsSelf shows a notice instead.
        if(!checkIfResBelongsSelf()) {
            NavigationHelper.gotoOperatePage(this, resourceId, OperationType.RE_PUBLISH, resourceType);
        }
    }

    @Override
    public void reSell() {
        // Does the same as reDemand: another user's resource opens the RE_PUBLISH page, and the
        // user's own shows a notice.
        if(!checkIfResBelongsSelf()) {
            NavigationHelper.gotoOperatePage(this, resourceId, OperationType.RE_PUBLISH, resourceType);
        }
    }

    /**
     * Opens the EDIT page for this resource without any ownership check.
     */
    protected void edit(){
        NavigationHelper.gotoOperatePage(this, resourceId, OperationType.EDIT, resourceType);
    }
}
