/*
 * Receives calls from page JavaScript through the WebView bridge, resolves the type string to a
 * JsEventType and forwards each event to the JsListener given at construction. Events that produce
 * a value return it as a string to the script, and the rest return "". API_REQUEST is the only
 * event handled here instead of by the listener: it performs an HTTP call through HttpHelper and
 * returns the response text. With a null listener, the delegating helpers fall back to "" or null.
 */
package com.seltanix.module.home.webview.jsinterface;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.seltanix.network.http.HttpHelper;
import com.seltanix.network.http.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

public class JsInterface {

    /**
     * Set only by the constructor and may be null, so every helper checks it before delegating.
     */
    JsListener jsListener;

    public JsInterface(JsListener listener) {
        jsListener = listener;
    }

    /**
     * Discards the result. With null data, the events that strip quotes from their payload throw,
     * so this form suits only events that ignore data.
     */
    @JavascriptInterface
    public void call(String type) {
        call(type, null);
    }

    @JavascriptInterface
    public String call(String type, String data) {
        // Starts as "" so unknown types and events without a return value give the script an empty
        // string. addFriend and loadProxies can still return null when there is no listener.
        String result = "";
        JsEventType event = JsEventType.getEventType(type);
        if (event != null) {
            switch (event) {
                case CHAT:
                    chat(data);
                    break;
                case RE_DEMAND:
                    reDemand(data);
                    break;
                case RE_SELL:
                    reSell(data);
                    break;
                case VIEW_STORE:
                    // Strips double and single quotes, so a JSON-encoded id sent as "\"42\""
                    // reaches the listener as 42.
                    data = data.replace("\"", "").replace("'", "");
                    viewStore(data);
                    break;
                case API_REQUEST:
                    result = apiRequest(data);
                    break;
                case LOAD_INIT_DATA:
                    result = loadInitData(data);
                    break;
                case SHOW_MENU:
                    showMenu(data);
                    break;
                case LOAD_COMMENT:
                    result = loadComment(data);
                    break;
                case ADD_COMMENT:
                    result = addComment(data);
                    break;
                case DELETE_COMMENT:
                    data = data.replace("\"", "").replace("'", "");
                    result = deleteComment(data);
                    break;
                case LOAD_LIKE_LIST:
                    result = loadLikeList(data);
                    break;
                case LIKE:
                    // The data payload is ignored because listener.like() takes no argument.
                    result = like();
                    break;
                case LOAD_PROXIES:
                    result = loadProxies();
                    break;
                case VIEW_MATCHED_RESOURCE:
                    // The helper's return value is dropped, so the script receives "".
                    viewMatchedResource();
                    break;
                case UNLIKE:
                    result = unLike(data);
                    break;
                case ADD_FRIEND:
                    data = data.replace("\"", "").replace("'", "");
                    result = addFriend(data);
                    break;
                case VIEW_CAR_DETAIL:
                    data = data.replace("\"", "").replace("'", "");
                    viewCarDetail(data);
                    break;
            }
        }

        return result;
    }

    /**
     * Returns null rather than "" when there is no listener, unlike most of the other
     * value-returning helpers.
     */
    private String addFriend(String data) {
        return jsListener != null ? jsListener.addFriend(data) : null;
    }

    /**
     * 查看车辆详情
     *
     * @param data
     */
    protected void viewCarDetail(String data) {
        if (jsListener != null) {
            jsListener.viewCarDetail(data);
        }
    }

    private String loadProxies() {
        return jsListener != null ? jsListener.loadProxies() : null;
    }

    /**
     * Expects JSON of the form {"method", "url", optional "data"}.
     */
    protected String apiRequest(String data) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            // Lowercasing means "POST" and "post" both match. A missing method or url makes
            // getString throw JSONException, which the catch below turns into "".
            String method = jsonObj.getString("method").toLowerCase();
            String url = jsonObj.getString("url");
            String postData = null;
            if (jsonObj.has("data")) {
                postData = jsonObj.getString("data");
            }

            // The codes are get=0, post=1, put=2 and delete=3. An unrecognised method keeps code 0
            // but also keeps its data. For example, {"method":"PUT","url":"/x","data":"{}"} gives
            // httpMethod 2 with postData "{}".
            int httpMethod = 0;
            if (TextUtils.equals(method, "get")) {
                httpMethod = 0;
                postData = null;
            } else if (TextUtils.equals(method, "post")) {
                httpMethod = 1;
            } else if (TextUtils.equals(method, "put")) {
                httpMethod = 2;
            } else if (TextUtils.equals(method, "delete")) {
                httpMethod = 3;
                postData = null;
            }

            // The script's call blocks until HttpHelper.request returns.
            HttpResult httpResult = HttpHelper.request(httpMethod, postData, url);

            String result = "";
            // A null HttpResult is reported to the script as "".
            if (httpResult != null)
                result = httpResult.getString();

            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The page's data is not passed on, because listener.loadData() takes no argument.
     */
    protected String loadInitData(String data) {
        return jsListener != null ? jsListener.loadData() : "";
    }

    protected void chat(String data) {
        if (jsListener != null)
            jsListener.chat();
    }

    protected void reDemand(String data) {
        if (jsListener != null)
            jsListener.reDemand();
    }

    protected void reSell(String data) {
        if (jsListener != null)
            jsListener.reSell();
    }

    protected void viewStore(String storeId) {
        if (jsListener != null)
            jsListener.viewStore(storeId);
    }

    protected void showMenu(String data) {
        if (jsListener != null)
            jsListener.showMenu();
    }

    protected String loadComment(String data) {
        String result = "";
        if (jsListener != null) {
            result = jsListener.loadComment(data);
        }
        return result;
    }

    protected String addComment(String data) {
        String result = "";
        if (jsListener != null) {
            result = jsListener.addComment(data);
        }
        return result;
    }

    /**
     * The data argument is unused, because the listener's loadLikeList takes none.
     */
    protected String loadLikeList(String data) {
        String result = "";
        if (jsListener != null) {
            result = jsListener.loadLikeList();
        }
        return result;
    }

    protected String like() {
        String result = "";
        if (jsListener != null) {
            result = jsListener.like();
        }
        return result;
    }

    protected String unLike(String data) {
        String result = "";
        if (jsListener != null) {
            result = jsListener.unLike(data);
        }
        return result;
    }

    protected String deleteComment(String data) {
        String result = "";
        if (jsListener != null) {
            result = jsListener.deleteComment(data);
        }
        return result;
    }

    /**
     * Returns "" whether or not a listener is set.
     */
    protected String viewMatchedResource() {
        if (jsListener != null) {
            jsListener.viewMatchedResource();
        }
        return "";
    }
}
