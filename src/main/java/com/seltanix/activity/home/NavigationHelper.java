/*
 * Static helpers that open the app's screens, start chats and show share popups. Each navigation
 * method fills an Intent with named extras and starts the target; several use
 * startActivityForResult with request code 2 so the caller hears back when the target closes. The
 * chat helpers share one sequence: finish any open ChatActivity through its static instance, check
 * whether the target id matches a joined chat group, and, if it does, mark the intent as a group
 * chat. The share helpers build one of four popups, keep it in a static field so its item listener
 * can dismiss it after a tap, and attach one shared dismiss listener that clears those fields.
 * Phone calls go through a confirmation dialog, and the caller may first request the CALL_PHONE
 * permission.
 */
package com.seltanix.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.carsource.AddCarSourceActivity2;
import com.seltanix.activity.carsource.CarDetailActivity;
import com.seltanix.activity.carsource.NewSeachCarActivity;
import com.seltanix.activity.carsource.publishcar.AddCarSourceActivity3;
import com.seltanix.activity.communicate.activity.ChatActivity;
import com.seltanix.activity.dianpu.HisDianpuActivity3;
import com.seltanix.activity.fragment.WeiDianFragment;
import com.seltanix.activity.order.OrderDetailActivity;
import com.seltanix.activity.order.SellCarDetailActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.bean.ActivityBean;
import com.seltanix.common.bean.ShareBean;
import com.seltanix.common.bean.ShortUrlBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.constants.AppSettings;
import com.seltanix.common.constants.DuanXin;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.Demand;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.ShareEntity;
import com.seltanix.common.entity.SharedCarSourceContent;
import com.seltanix.common.utils.DownLoadCarImagesUtil;
import com.seltanix.common.utils.FileUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.ShareToWeixinZone;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.Tools;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.SharedCarSourcePopupWindow;
import com.seltanix.view.widget.SharedPopupWindow;
import com.seltanix.view.widget.SharedPosterPopupWindow;
import com.seltanix.view.widget.SharedQiuGouPopupWindow;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class holds no instance state, and every member is static. Callers on any screen therefore
 * share the four popup fields, and each field refers to at most one popup of its kind at a time.
 */
public class NavigationHelper {

    /**
     * Each field holds the popup of its kind that was created last. That popup's item listener
     * reads the field back to dismiss it, and RELEASE_ON_DISMISS sets it to null once it is no
     * longer showing.
     */
    static SharedCarSourcePopupWindow sharedCarSourcePopupWindow;
    static SharedPopupWindow sharedPopupWindow;
    static SharedPosterPopupWindow sharedPosterPopupWindow;
    static SharedQiuGouPopupWindow sharedQiuGouPopupWindow;

    /** Drops the static reference to a share popup once it closes, so it keeps no activity alive. */
    private static final PopupWindow.OnDismissListener RELEASE_ON_DISMISS = new PopupWindow.OnDismissListener() {
        // The same listener instance is attached to all four popup kinds, so it cannot tell which
        // popup closed. It clears every field whose popup has stopped showing and leaves any popup
        // that is still visible untouched.
        @Override
        public void onDismiss() {
            if (sharedCarSourcePopupWindow != null && !sharedCarSourcePopupWindow.isShowing()) sharedCarSourcePopupWindow = null;
            if (sharedPopupWindow != null && !sharedPopupWindow.isShowing()) sharedPopupWindow = null;
            if (sharedPosterPopupWindow != null && !sharedPosterPopupWindow.isShowing()) sharedPosterPopupWindow = null;
            if (sharedQiuGouPopupWindow != null && !sharedQiuGouPopupWindow.isShowing()) sharedQiuGouPopupWindow = null;
        }
    };

    /**
     * Deletes a car source or a demand. For both types the screen closes and shows success only
     * after the server confirms; a failure is shown and the screen stays.
     */
    public static void delete(final Activity from, String id, ResourceType resoureType) {
        // Each branch sets the static flags WeiDianFragment.operate and NewSeachCarActivity.opp to
        // a code for the deleted type: 1 for a car source and 2 for a demand. Any other
        // ResourceType sends no request.
        if (resoureType == ResourceType.ORIGIN) {
            // The car-source URL is the DeleteCar path with the id appended directly, so the id
            // must already be in URL form.
            APIRequest.delete(APIURL.DeleteCar + id, new APIRequestListener(from) {
                @Override
                public void onSuccess(APIResult result) {
                    // A null result is treated as neither success nor failure. No flags change, no
                    // toast appears and the screen stays open.
                    if (result == null) return;
                    WeiDianFragment.operate = 1;
                    NewSeachCarActivity.opp = 1;
                    Toast.makeText(from, "删除成功", Toast.LENGTH_SHORT).show();
                    // setResult is called before finish so that code 1024 reaches the starting
                    // activity's onActivityResult. Called after finish, it would arrive too late
                    // to be delivered.
                    from.setResult(1024);
                    from.finish();
                }

                @Override
                public void onGetDataFailed(String msg, int code) {
                    Toast.makeText(from, "删除失败:" + msg, Toast.LENGTH_SHORT).show();
                }
            });

        } else if (resoureType == ResourceType.DEMAND) {
            // The demand URL comes from getDeleteQiuGouUrl instead of plain concatenation with the
            // id.
            APIRequest.delete(APIURL.getDeleteQiuGouUrl(id), new APIRequestListener(from) {
                @Override
                public void onSuccess(APIResult result) {
                    if (result == null) return;
                    WeiDianFragment.operate = 2;
                    NewSeachCarActivity.opp = 2;
                    // Only a DemandDetailActivity host returns result code 1024. Any other host
                    // just finishes with whatever result it already had.
                    if (from instanceof DemandDetailActivity) {
                        DemandDetailActivity demadnActivity = (DemandDetailActivity) from;
                        demadnActivity.setResult(1024);
                        demadnActivity.finish();
                    } else {
                        from.finish();
                    }
                    // In this branch the toast is raised after finish is called, the reverse of
                    // the car-source order. The toast still uses from as its context.
                    Toast.makeText(from, "删除成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onGetDataFailed(String msg, int code) {
                    Toast.makeText(from, "删除失败:" + msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Opens a chat tagged as customer service. Because the type is KE_FU, gotoChat replaces the
     * given headPic with the fixed "chexiaomi" marker.
     */
    public static void gotoChatWithKefu(Activity from, String hxChatname, String cjjNickName, String headPic, String tel) {
        gotoChat(from, hxChatname, cjjNickName, headPic, tel, UserType.KE_FU);
    }

    // 直接进入客服聊天
    public static void gotoChatWithKefu(Activity from) {
        gotoChat(from, AppSettings.KEFU_CHAT_NAME, AppSettings.KEFU_NAME, AppSettings.KEFU_HEADER, AppSettings.KEFU_TEL, UserType.KE_FU);
    }

    /**
     * Same as the customer-service variant, but tagged NORMAL, so the headPic passed in reaches
     * the chat screen unchanged.
     */
    public static void gotoChatWithOthers(Activity from, String hxChatname, String cjjNickName, String headPic, String tel) {
        gotoChat(from, hxChatname, cjjNickName, headPic, tel, UserType.NORMAL);
    }

    /**
     * Common body of the three public chat entry points. toUserType decides the avatar extra:
     * KE_FU (3) sends "chexiaomi" and any other value sends headPic. The other extras pass through
     * unchanged.
     */
    private static void gotoChat(Activity from, String hxChatname, String cjjNickName, String headPic, String tel, int toUserType) {
        Intent intent = new Intent(from, ChatActivity.class)
                .putExtra("userId", hxChatname)
                .putExtra("userName", cjjNickName)
                .putExtra("usertype", toUserType)
                .putExtra("headerPic", toUserType == UserType.KE_FU ? "chexiaomi" : headPic)
                .putExtra("tel", tel);
        // Starts the chat with a plain startActivity. Unlike the car and demand chat helpers, it
        // does not close an open ChatActivity, check group membership or add NEW_TASK, so from
        // must be an Activity.
        from.startActivity(intent);
    }

    // 进入其他人微店页面
    public static void gotoHisStore(Context from, String hisTel) {
        // A null or empty number shows a toast and opens nothing. A non-empty number opens the
        // store in visitor mode, with isSelf false.
        if (TextUtils.isEmpty(hisTel)) {
            Toast.makeText(from, "该微店不存在，号码为空", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(from, HisDianpuActivity3.class);
            intent.putExtra("his_tel", hisTel);
            intent.putExtra("isSelf", false);
            from.startActivity(intent);
        }
    }

    /**
     * Opens the same store screen in owner mode, with isSelf true. hisTel is passed without the
     * empty check that gotoHisStore makes.
     */
    public static void gotoMyStore(Context from, String hisTel) {
        Intent intent = new Intent(from, HisDianpuActivity3.class);
        intent.putExtra("his_tel", hisTel);
        intent.putExtra("isSelf", true);
        from.startActivity(intent);
    }

    // 进入其他人微店页面
    public static void gotoHisStore(Activity from, String hisTel, boolean isFromDetail) {
        // Activity overload that opens the store in visitor mode. It skips the empty-number check
        // that the Context overload makes.
        Intent intent = new Intent(from, HisDianpuActivity3.class);
        intent.putExtra("his_tel", hisTel);
        intent.putExtra("isSelf", false);
        from.startActivity(intent);
    }

    /**
     * 跳转到车详情页面
     *
     * @param from
     * @param carId
     * @param isFromStore 来自于微店
     * @param isFromChat  来自于聊天
     */

    public static void gotoCarDetails(Activity from, String carId, boolean isFromStore, boolean isFromChat, boolean isCjj, boolean isComment) {
        // The extras carry the caller's flags, plus resourceType set to ORIGIN's code so the
        // detail screen receives the id as a car source. The screen is started for result with
        // request code 2.
        Intent intent = new Intent(from, CarDetailActivity.class);
        intent.putExtra("id", carId);
        intent.putExtra("isFromStore", isFromStore);
        intent.putExtra("isFromChat", isFromChat);
        intent.putExtra("isComment", isComment);
        intent.putExtra("isCjj", isCjj);
        intent.putExtra("resourceType", ResourceType.ORIGIN.getCode());
        from.startActivityForResult(intent, 2);
    }

    // 进入车详情页面
    public static void gotoCarDetails(Context context, String carId) {
        // Minimal variant: only the id is sent, without flags or resource type, and no result is
        // requested. That lets it run from any Context that can start activities.
        Intent intent = new Intent(context, CarDetailActivity.class);
        intent.putExtra("id", carId);
        context.startActivity(intent);
    }

    // 进入订单详情页面
    public static void gotoOrderDetails(Context from, String orderNo, boolean isSeller) {
        Intent intent;
        // Sellers get SellCarDetailActivity and buyers get OrderDetailActivity. Both receive the
        // order number under the same orderNo key.
        if (isSeller) {
            intent = new Intent(from, SellCarDetailActivity.class);
        } else {
            intent = new Intent(from, OrderDetailActivity.class);
        }
        intent.putExtra("orderNo", orderNo);
        from.startActivity(intent);
    }

    /**
     * 跳转到外网详情页面
     *
     * @param from
     * @param carId
     */

    public static void gotoWaiWangDetails(Activity from, String carId) {
        // The explicit intent is built on the application context, but it is launched from the
        // activity, so the result for request code 2 still returns to from.
        Intent intent = new Intent(AppApplication.applicationContext, CarDetailActivity.class);
        intent.putExtra("id", carId);
        from.startActivityForResult(intent, 2);
    }


    /**
     * 跳转到求购详情页面
     *
     * @param from
     * @param demandId
     * @param isFromStore 来自于微店
     * @param isFromChat  来自于聊天
     */
    public static void gotoDemandDetails(Activity from, String demandId, boolean isFromStore, boolean isFromChat, boolean isComment) {
        // Finishes the demand detail screen held in DemandDetailActivity.instance, if one exists,
        // before building the new intent. Only the newly opened detail screen is meant to remain.
        if (DemandDetailActivity.instance != null) {
            DemandDetailActivity.instance.finish();
        }
        Intent intent = new Intent(AppApplication.applicationContext, DemandDetailActivity.class);
        intent.putExtra("id", demandId);
        intent.putExtra("isFromStore", isFromStore);
        intent.putExtra("isComment", isComment);
        intent.putExtra("isFromChat", isFromChat);
        // isCjj is always true here, while gotoCarDetails lets the caller choose it. resourceType
        // is set to DEMAND's code.
        intent.putExtra("isCjj", true);
        intent.putExtra("resourceType", ResourceType.DEMAND.getCode());
        if (from instanceof DemandDetailActivity) {
            DemandDetailActivity demadnActivity = (DemandDetailActivity) from;
            demadnActivity.startActivityForResult(intent, 2);
        } else {
            from.startActivityForResult(intent, 2);
        }
    }

    /**
     * @param from
     * @param resourceId
     * @param type        操作类型
     * @param resoureType demand, origin
     */
    public static void gotoOperatePage(Activity from, String resourceId, OperationType type, ResourceType resoureType) {
        // The editor is chosen by resource type: DEMAND opens AddQiuGouActivity and ORIGIN opens
        // AddCarSourceActivity3. The operation code travels under OperationType.key, and the
        // result comes back with request code 2.
        Class clasz = null;
        if (resoureType == ResourceType.DEMAND) {
            clasz = AddQiuGouActivity.class;
        } else if (ResourceType.ORIGIN == resoureType) {
            clasz = AddCarSourceActivity3.class;
        }
        Intent intent = new Intent(from.getApplicationContext(), clasz);
        intent.putExtra(OperationType.key, type.getCode());
        intent.putExtra("resourceId", resourceId);
        from.startActivityForResult(intent, 2);
    }

    /**
     * Opens a chat about one car source. A compact car summary is attached as shared_content, and
     * the isFromShare and isFromWaiWang flags are added as extras.
     */
    public static void gotoChatWithCarOrigins(final Context from, String to_chat_name, String to_userName, String toTel,
                                              String to_headerPic, Origin carInfo, boolean isFromWaiWang, boolean isFromShare) {
        // The display name is model_name when it is non-empty. Otherwise it is brand and series
        // joined by one space, with each blank part turned into "". Example: no model, brand "A"
        // and series "B" give "A B"; no model, no brand and series "B" give " B".
        String showName = TextUtils.isEmpty(carInfo.model_name) ?
                (TextUtils.isEmpty(carInfo.brand_name) ? "" : carInfo.brand_name) + " " +
                        (TextUtils.isEmpty(carInfo.series_name) ? "" : carInfo.series_name)
                : carInfo.model_name;
        // shared_content 格式:(车图片路径)#(车名称)#(车价格)#(公里)#(上牌日期)#(车ID)
        String shared_content = carInfo.images.get(0) + "#" +
                showName + "#" +
                carInfo.price + "#" +
                carInfo.miles + "#" +
                carInfo.regist_date + "#" +
                carInfo.id;
        // Any chat screen still open is finished through ChatActivity.instance, so the new chat
        // replaces it instead of stacking another copy on top.
        if (ChatActivity.instance != null) {
            ChatActivity.instance.finish();
        }
        // Analytics errors are caught and ignored, so a failure to log the event never stops the
        // chat from opening.
        try {
            MobclickAgent.onEvent(from, "item_main_buy");
        } catch (Exception e) {
        }
        Intent intent2 = new Intent(from, ChatActivity.class)
                .putExtra("userId", to_chat_name)
                .putExtra("userName", to_userName)
                .putExtra("tel", toTel)
                .putExtra("usertype", UserType.NORMAL)
                .putExtra("headerPic", to_headerPic)
                .putExtra("myfri", "myfri");
        intent2.putExtra("isFromShare", isFromShare);
        intent2.putExtra("isFromWaiWang", isFromWaiWang);
        EMContact emContact = null;
        // Scans the joined groups for one whose id equals to_chat_name exactly. The first match
        // ends the loop.
        List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
        for (EMGroup group : groups) {
            if ((group).getGroupId().equals(to_chat_name)) {
                emContact = group;
                break;
            }
        }
        // emContact is only ever given an EMGroup, so any non-null value means a group matched. On
        // a match, chatType 2 and groupId are added; otherwise userId is written again with the
        // same value set above.
        if (emContact != null && emContact instanceof EMGroup) {
            intent2.putExtra("chatType", 2);// 如果是群聊，设置chattype,群聊时 userid为group id
            intent2.putExtra("groupId", ((EMGroup) emContact).getGroupId());
        } else {
            intent2.putExtra("userId", to_chat_name);
        }
        intent2.putExtra("shared_content", shared_content);
        // NEW_TASK is needed because from is only a Context. Starting an activity from a context
        // that is not an Activity requires this flag.
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent2);
    }

    /**
     * Opens a chat about a buyer demand and preloads an opening message in qiugou_content. Brand
     * and series are checked only for null, so an empty value stays empty and a null one becomes
     * "".
     */
    public static void startChatWithDemand(Context context, String userId, String userName, String toTel, String headerPic, Demand demand) {
        if (ChatActivity.instance != null) {
            ChatActivity.instance.finish();
        }
        // Example: brand "A" and series null put "A " into the slot between the fixed greeting
        // text and the trailing question.
        String qiugou_content = "您好，我看到您发布的" + (demand.brand_name == null ? "" : demand.brand_name) + " "
                + (demand.series_name == null ? "" : demand.series_name) + "找车信息，我有比较符合您要求的车，可以聊聊吗？";
        Intent intent2 = new Intent(context, ChatActivity.class)
                .putExtra("userId", userId)
                .putExtra("userName", userName)
                .putExtra("tel", toTel)
                .putExtra("usertype", UserType.NORMAL)
                .putExtra("headerPic", headerPic);
        // Logs the same item_main_buy event as the car chat helper, but only after the intent is
        // built. Any error from the analytics call is swallowed.
        try {
            MobclickAgent.onEvent(context, "item_main_buy");
        } catch (Exception e) {
        }
        EMContact emContact = null;
        List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
        for (EMGroup group : groups) {
            if ((group).getGroupId().equals(userId)) {
                emContact = group;
                break;
            }
        }
        if (emContact != null && emContact instanceof EMGroup) {
            intent2.putExtra("chatType", 2);// 如果是群聊，设置chattype,群聊时 userid为group id
            intent2.putExtra("groupId", ((EMGroup) emContact).getGroupId());
        } else {
            intent2.putExtra("userId", userId);
        }
        intent2.putExtra("qiugou_content", qiugou_content);
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent2);
    }

    /**
     * Variant that takes the message ready-made: the demand string goes into qiugou_content
     * exactly as given. It logs no analytics event and otherwise follows the same close,
     * group-lookup and NEW_TASK steps.
     */
    public static void startChatWithDemand(Context context, String userId, String userName, String toTel, String headerPic, String demand) {
        if (ChatActivity.instance != null) {
            ChatActivity.instance.finish();
        }
        Intent intent2 = new Intent(context, ChatActivity.class)
                .putExtra("userId", userId)
                .putExtra("userName", userName)
                .putExtra("tel", toTel)
                .putExtra("usertype", UserType.NORMAL)
                .putExtra("headerPic", headerPic);
        EMContact emContact = null;
        List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
        for (EMGroup group : groups) {
            if ((group).getGroupId().equals(userId)) {
                emContact = group;
                break;
            }
        }
        if (emContact != null && emContact instanceof EMGroup) {
            intent2.putExtra("chatType", 2);// 如果是群聊，设置chattype,群聊时 userid为group id
            intent2.putExtra("groupId", ((EMGroup) emContact).getGroupId());
        } else {
            intent2.putExtra("userId", userId);
        }
        intent2.putExtra("qiugou_content", demand);
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent2);
    }

    /**
     * @param from
     * @param resourceId
     */
    public static void gotoEditCarPageFromDetail(Activity from, String resourceId) {
        // Opens AddCarSourceActivity2 in edit mode. It sends car_id and operateTYPE "edit" instead
        // of the OperationType code that gotoOperatePage sends, and it requests no result.
        Intent intent = new Intent(from.getApplicationContext(), AddCarSourceActivity2.class);
        intent.putExtra("car_id", resourceId);
        intent.putExtra("operateTYPE", "edit");
        from.startActivity(intent);
    }

    /**
     * 跳转到匹配的求购页
     *
     * @param from
     * @param originId
     */
    public static void gotoMatchedDemandsPage(Activity from, String originId) {
        // Opens the list of demands that match one car source, passing the car source id as
        // originId.
        Intent intent = new Intent(from, MatchQiuGouAcitvity.class);
        intent.putExtra("originId", originId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    /**
     * 跳转到匹配的车源页
     *
     * @param from
     * @param demandId
     */
    public static void gotoMatchedCarPage(Activity from, String demandId) {
        // Opens the list of car sources that match one demand, passing the demand id as demandId.
        Intent intent = new Intent(from, MatchCarActivity.class);
        intent.putExtra("demandId", demandId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    /**
     * Car chat variant for the assistant account. Here to_userName is the chat id, used for userId
     * and the group lookup, and to_chat_name is the display name, the opposite roles to
     * gotoChatWithCarOrigins. The caller's type is passed through as usertype.
     */
    public static void gotoChatWithCheMiMiOrigins(Context from, String to_userName, String to_chat_name, String toTel,
                                                  String to_headerPic, Origin carInfo, int type, boolean isFromWaiWang, boolean isFromShare) {
        // The display name and shared_content are built exactly as in gotoChatWithCarOrigins, so
        // the same rule applies: there must be at least one image.
        String showName = TextUtils.isEmpty(carInfo.model_name) ?
                (TextUtils.isEmpty(carInfo.brand_name) ? "" : carInfo.brand_name) + " " +
                        (TextUtils.isEmpty(carInfo.series_name) ? "" : carInfo.series_name)
                : carInfo.model_name;
        // shared_content 格式:(车图片路径)#(车名称)#(车价格)#(公里)#(上牌日期)#(车ID)
        String shared_content = carInfo.images.get(0) + "#" +
                showName + "#" +
                carInfo.price + "#" +
                carInfo.miles + "#" +
                carInfo.regist_date + "#" +
                carInfo.id;

        // Closes any open chat screen. Unlike gotoChatWithCarOrigins, this variant logs no
        // analytics event.
        if (ChatActivity.instance != null) {
            ChatActivity.instance.finish();
        }
        Intent intent2 = new Intent(from, ChatActivity.class)
                .putExtra("userId", to_userName)
                .putExtra("userName", to_chat_name)
                .putExtra("tel", toTel)
                .putExtra("usertype", type)
                .putExtra("headerPic", "chexiaomi")//车秒迷头像
                .putExtra("myfri", "myfri");
        intent2.putExtra("isFromWaiWang", isFromWaiWang);
        intent2.putExtra("isFromShare", isFromShare);
        EMContact emContact = null;
        List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
        for (EMGroup group : groups) {
            if ((group).getGroupId().equals(to_userName)) {
                emContact = group;
                break;
            }
        }
        if (emContact != null && emContact instanceof EMGroup) {
            intent2.putExtra("chatType", 2);// 如果是群聊，设置chattype,群聊时 userid为group id
            intent2.putExtra("groupId", ((EMGroup) emContact).getGroupId());
        } else {
            intent2.putExtra("userId", to_userName);
        }
        intent2.putExtra("shared_content", shared_content);
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent2);
    }

    /**
     * Public dialing entry: it calls the private overload with a null name and isFromWaiWang
     * false, so no report is sent. Any exception while building the dialog is swallowed.
     */
    public static void makecall(Context from, String tel) {
        try {
            makecall(from, tel, null, false);
        } catch (Exception e) {
        }
    }

    /**
     * Requests CALL_PHONE through Dexter before dialing. Only when every requested permission is
     * granted does the confirm dialog appear with isFromWaiWang true, which also posts a report
     * when the user confirms.
     */
    public static void makecallWaiWang(final Context from, final String tel, final String name) {
        try {
            MultiplePermissionsListener multiplePermissionsListener = new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        NavigationHelper.makecall(from, tel, name, true);
                    } else {
                        Toast.makeText(from, "您禁止了拨号权限", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // The request goes on without showing any explanation, so the system prompt
                    // appears straight away.
                    token.continuePermissionRequest();
                }
            };

            Dexter.checkPermissions(multiplePermissionsListener, Manifest.permission.CALL_PHONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a two-button confirm dialog. Nothing is dialed until the sure button is tapped, and
     * tapping the other button dials nothing.
     */
    private static void makecall(final Context from, final String tel, final String name, final boolean isFromWaiWang) {
        final MyDialog myDialog = new MyDialog(from);
        myDialog.toShow();
        myDialog.setMessage("确定拨打电话:" + tel);
        myDialog.showTwoBtn();
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                try {
                    MobclickAgent.onEvent(from, "item_main_call_tel");
                } catch (Exception e) {
                }

                // The report is posted before the call starts, and no reply is awaited, so a slow
                // or failed report does not delay dialing.
                if (isFromWaiWang) {
                    reportSendSms(tel, name);
                }

                // ACTION_CALL places the call directly and needs the CALL_PHONE permission.
                // Without it, startActivity throws a SecurityException, which the catch below
                // turns into a toast.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                try {
                    from.startActivity(intent);
                } catch (SecurityException e) {
                    Toast.makeText(from, "您关闭了拨号权限", Toast.LENGTH_SHORT).show();
                }
                // Runs after the call starts and also after the SecurityException has been
                // handled, so the dialog closes in both of those outcomes.
                myDialog.dismiss();
            }
        });
    }

    /**
     * Sends the dialed number and name as a JSON body to URL_POST_WAIWANG_REPORT with a null
     * listener, so the reply is ignored. A JSONException is printed, and the object is posted as
     * far as it was built.
     */
    private static void reportSendSms(String tel, String name) {
        JSONObject param = new JSONObject();
        try {
            param.put("tel", tel);
            param.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIRequest.post(param.toString(), APIURL.URL_POST_WAIWANG_REPORT, null);
    }

    /**
     * Both listeners capture shareBean and sharedCarSourceContent. The price listener rewrites the
     * texts and showBatchPrice, and the item listener reads them when a row is tapped, so the
     * share uses whichever price was selected last.
     */
    protected static void showSharedCarSourcePopupWindow(final Activity context, final Origin origin, View root,
                                                         final boolean isFromWaiWang, final boolean isSelfCar) {
        final ShareBean shareBean = new ShareBean();
        final SharedCarSourceContent sharedCarSourceContent = new SharedCarSourceContent();

        String showName = TextUtils.isEmpty(origin.model_name) ?
                (TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name) + " " +
                        (TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name)
                : origin.model_name;


        // The initial texts use the listed price with bracketed labels. Selecting a price in the
        // popup later replaces them with the shorter label style in onSelectPrice.
        String priceShow = StringUtils.yuan2wy(origin.price);
        sharedCarSourceContent.content = "【车辆价格】" + priceShow + "万元\n" + "【行驶里程】" + StringUtils.mi2gl(origin.miles) + "万公里\n" + "【上牌时间】" + origin.regist_date;
        shareBean.title = showName;
        shareBean.umImage = new UMImage(context, origin.cover_image);
        sharedCarSourceContent.weixinCircleContent = "" + priceShow + "万元 | " + StringUtils.mi2gl(origin.miles) + "万公里 | " + origin.regist_date + "上牌";
        // origin.price and origin.batch_price are given to the popup together with the price
        // listener. isSelfCar is passed as its last argument.
        sharedCarSourcePopupWindow = new SharedCarSourcePopupWindow(context, root, false, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // text is reset from the current content on every tap, because row 1 overwrites it
                // with the moments text.
                shareBean.text = sharedCarSourceContent.content;
                // Rows: 0 WeChat, 1 WeChat moments, 2 QQ, 3 multi-image share, 4 in-app contact, 5
                // SMS. Each row gives getSharedCarSourceUrl its own first argument: 2, 1, 3, 4 and
                // 5 in that order.
                switch (position) {
                    case 0:
                        String title;
                        // Row 0 replaces the plain car name with a title formatted from a string
                        // resource. The resource differs between the user's own car and someone
                        // else's.
                        if (isSelfCar) {
                            title = context.getString(R.string.share_car_source_title_my, shareBean.title);
                        } else {
                            title = context.getString(R.string.share_car_source_title_other, shareBean.title);
                        }
                        shareBean.title = title;
                        shareBean.share_media = SHARE_MEDIA.WEIXIN;
                        shareBean.targetUrl = AppConstant.getSharedCarSourceUrl(2, origin, sharedCarSourceContent.showBatchPrice);
                        shareBean.buildAndDoShareType(new ShareAction(context), true, context, 2);
                        break;
                    case 1:
                        // The moments text is the title cut by getSubStr to 23, then a newline,
                        // then the price, miles and registration line.
                        String con = Tools.getSubStr(shareBean.title, 23) + "\n" + sharedCarSourceContent.weixinCircleContent;
                        shareBean.share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        shareBean.targetUrl = AppConstant.getSharedCarSourceUrl(1, origin, sharedCarSourceContent.showBatchPrice);
                        shareBean.text = con;
                        shareBean.buildAndDoShareType(new ShareAction(context), true, context, 2);
                        break;
                    case 2:
                        shareBean.share_media = SHARE_MEDIA.QQ;
                        shareBean.targetUrl = AppConstant.getSharedCarSourceUrl(3, origin, sharedCarSourceContent.showBatchPrice);
                        shareBean.buildAndDoShareType(new ShareAction(context), true, context, 2);
                        break;
                    case 3:
                        MobclickAgent.onEvent(context, "carDetail_510_morePic");

                        // The long URL goes to the server for shortening. A success carrying a
                        // non-empty shortUrl swaps it in, while a failure or an empty result keeps
                        // the long URL, so sharing goes on either way.
                        shareBean.targetUrl = AppConstant.getSharedCarSourceUrl(4, origin, sharedCarSourceContent.showBatchPrice);

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("longUrl", shareBean.targetUrl);
                        jsonObject.addProperty("type", 2);
                        // The request body is JSON holding the long URL and type 2. Both callbacks
                        // end in onMutilImageShare.
                        APIRequest.post(new Gson().toJson(jsonObject), APIURL.getshortUrl, new APIRequestListener(context) {
                            @Override
                            public void onSuccess(APIResult result) {
                                if (result != null) {
                                    LogUtil.e("TAG", "原始链接==" + shareBean.targetUrl);
                                    ShortUrlBean shortUrlBean = result.getObj(ShortUrlBean.class);
                                    if (shortUrlBean != null && !TextUtils.isEmpty(shortUrlBean.shortUrl)) {
                                        shareBean.targetUrl = shortUrlBean.shortUrl;
                                    }
                                }
                                LogUtil.e("TAG", "转化后的链接==" + shareBean.targetUrl);
                                onMutilImageShare(context, origin, shareBean);
                            }

                            @Override
                            public void onGetDataFailed(String msg, int code) {
                                LogUtil.e("TAG", "获取短链失败");
                                onMutilImageShare(context, origin, shareBean);
                            }
                        });

                        break;
                    case 4:
                        // Opens the in-app contact list with the whole car object. showBatchPrice
                        // is passed along as showBatch.
                        sharedToCJJFriend(origin, context, isFromWaiWang, sharedCarSourceContent.showBatchPrice);
                        break;
                    case 5:
                        shareBean.share_media = SHARE_MEDIA.SMS;
                        // SMS takes the same shorten-then-share path. Its message is built from
                        // the final URL by DuanXin.getCarContent, so the text carries the short
                        // link when one was returned.
                        shareBean.targetUrl = AppConstant.getSharedCarSourceUrl(5, origin, sharedCarSourceContent.showBatchPrice);

                        JsonObject msgObject = new JsonObject();
                        msgObject.addProperty("longUrl", shareBean.targetUrl);
                        msgObject.addProperty("type", 2);
                        APIRequest.post(new Gson().toJson(msgObject), APIURL.getshortUrl, new APIRequestListener(context) {
                            @Override
                            public void onSuccess(APIResult result) {
                                if (result != null) {
                                    LogUtil.e("TAG", "原始链接==" + shareBean.targetUrl);
                                    ShortUrlBean shortUrlBean = result.getObj(ShortUrlBean.class);
                                    if (shortUrlBean != null && !TextUtils.isEmpty(shortUrlBean.shortUrl)) {
                                        shareBean.targetUrl = shortUrlBean.shortUrl;
                                    }
                                }
                                LogUtil.e("TAG", "转化后的链接==" + shareBean.targetUrl);
                                shareBean.text = DuanXin.getCarContent(5, origin, shareBean.targetUrl);
                                shareBean.buildAndDoShare(new ShareAction(context));
                            }

                            @Override
                            public void onGetDataFailed(String msg, int code) {
                                LogUtil.e("TAG", "获取短链失败");
                                shareBean.text = DuanXin.getCarContent(5, origin, shareBean.targetUrl);
                                shareBean.buildAndDoShare(new ShareAction(context));
                            }
                        });

                        break;
                }
                // The popup is dismissed right after the row is handled. The shortening rows keep
                // running in the background because their listeners hold shareBean and context,
                // not the popup.
                sharedCarSourcePopupWindow.dismiss();
            }
        }, origin.price, origin.batch_price, new SharedCarSourcePopupWindow.OnSelectPrice() {

            @Override
            public void onSelectPrice(long price) {
                // The lock makes the content, moments text and showBatchPrice change as one update
                // on the shared object.
                synchronized (sharedCarSourceContent) {
                    String priceShow = StringUtils.yuan2wy(price);
                    sharedCarSourceContent.content = "价格:" + priceShow + "万元\n" + "里程:" + StringUtils.mi2gl(origin.miles) + "万公里\n" + "上牌:" + origin.regist_date;
                    sharedCarSourceContent.weixinCircleContent = priceShow + "万元 | " + StringUtils.mi2gl(origin.miles) + "万公里 | " + origin.regist_date + "上牌";
                    // showBatchPrice is true only when the chosen price equals batch_price
                    // exactly. If price and batch_price hold the same value, either choice sets it
                    // to true.
                    if (price == origin.batch_price) {
                        sharedCarSourceContent.showBatchPrice = true;
                    } else {
                        sharedCarSourceContent.showBatchPrice = false;
                    }
                }
            }
        }, isSelfCar);
        // The shared dismiss listener clears sharedCarSourcePopupWindow once this popup closes.
        sharedCarSourcePopupWindow.setOnDismissListener(RELEASE_ON_DISMISS);
        sharedCarSourcePopupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Poster share offers two rows, WeChat and moments, both linking to shareEntity.url. An empty
     * image falls back to the app_icons drawable.
     */
    protected static void showPosterPopupWindow(Activity context, View root, final ShareEntity shareEntity) {
        final ShareBean shareBean = new ShareBean();
        new SharedCarSourceContent();
        shareBean.title = shareEntity.title;
        if (TextUtils.isEmpty(shareEntity.image)) {
            shareBean.umImage = new UMImage(context, R.drawable.app_icons);
        } else {
            shareBean.umImage = new UMImage(context, shareEntity.image);
        }
        sharedPosterPopupWindow = new SharedPosterPopupWindow(context, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shareBean.text = shareEntity.content;
                switch (position) {
                    case 0:
                        shareBean.share_media = SHARE_MEDIA.WEIXIN;
                        shareBean.targetUrl = shareEntity.url;
                        // This overload of buildAndDoShare also receives the context, unlike the
                        // demand and generic popups.
                        shareBean.buildAndDoShare(new ShareAction(context), true, context);
                        break;
                    case 1:
                        // As in the car popup, moments gets the title cut to 23, a newline and the
                        // content.
                        String con = Tools.getSubStr(shareBean.title, 23) + "\n" + shareEntity.content;
                        shareBean.share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        shareBean.targetUrl = shareEntity.url;
                        shareBean.text = con;
                        shareBean.buildAndDoShare(new ShareAction(context), true, context);
                        break;
                }
                sharedPosterPopupWindow.dismiss();
            }
        });
        sharedPosterPopupWindow.setOnDismissListener(RELEASE_ON_DISMISS);
        sharedPosterPopupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Same structure as the poster popup, with a QQ row added at position 2 that uses the same
     * URL.
     */
    protected static void showQiuGouPopupWindow(Activity context, View root, final ShareEntity shareEntity) {
        final ShareBean shareBean = new ShareBean();
        new SharedCarSourceContent();
        shareBean.title = shareEntity.title;
        if (TextUtils.isEmpty(shareEntity.image)) {
            shareBean.umImage = new UMImage(context, R.drawable.app_icons);
        } else {
            shareBean.umImage = new UMImage(context, shareEntity.image);
        }
        sharedQiuGouPopupWindow = new SharedQiuGouPopupWindow(context, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shareBean.text = shareEntity.content;
                switch (position) {
                    case 0:
                        shareBean.share_media = SHARE_MEDIA.WEIXIN;
                        shareBean.targetUrl = shareEntity.url;
                        shareBean.buildAndDoShare(new ShareAction(context), true, context);
                        break;

                    case 1:
                        String con = Tools.getSubStr(shareBean.title, 23) + "\n" + shareEntity.content;
                        shareBean.share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        shareBean.targetUrl = shareEntity.url;
                        shareBean.text = con;
                        shareBean.buildAndDoShare(new ShareAction(context), true, context);
                        break;

                    case 2:
                        shareBean.share_media = SHARE_MEDIA.QQ;
                        shareBean.targetUrl = shareEntity.url;
                        shareBean.buildAndDoShare(new ShareAction(context), true, context);
                        break;
                }
                sharedQiuGouPopupWindow.dismiss();
            }
        });
        sharedQiuGouPopupWindow.setOnDismissListener(RELEASE_ON_DISMISS);
        sharedQiuGouPopupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Downloads the car's images into the icon directory, then shares a text block and up to nine
     * local images through ShareToWeixinZone. With null or empty images nothing happens: no dialog
     * is shown and nothing is shared.
     */
    private static void onMutilImageShare(final Activity context, final Origin origin, final ShareBean shareBean) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("图片处理中，请稍后……");
        if (origin != null && origin.images != null && origin.images.size() > 0) {
            progressDialog.show();

            DownLoadCarImagesUtil downLoadCarImages = new DownLoadCarImagesUtil(FileUtils.getIconDir(), origin.images, new DownLoadCarImagesUtil.DownloadStateListener() {
                @Override
                public void onFinish() {
                    // The text block is built as title, text, an optional contact line when phone
                    // is non-empty, then the detail link. Example: title T, text X, phone P and
                    // URL U give "T\nX\n【联系方式】P\n【车辆详情】U".
                    String shareContent = shareBean.title + "\n" + shareBean.text;
                    String phone = origin.phone;
                    if (!TextUtils.isEmpty(phone))
                        shareContent = shareContent + "\n【联系方式】" + phone;
                    shareContent = shareContent + "\n【车辆详情】" + shareBean.targetUrl;
                    int size = origin.images.size();
                    // 最多分享9张图片
                    ArrayList<Uri> localImages = FileUtils.getShareCarLocalImages(FileUtils.getIconDir(), size >= 9 ? 9 : size);
                    ShareToWeixinZone.share(context, shareContent, localImages);
                    progressDialog.dismiss();
                }

                @Override
                public void onFailed() {
                    // On failure the progress dialog closes and a retry toast appears. Nothing is
                    // shared.
                    progressDialog.dismiss();
                    Toast.makeText(context, "图片处理失败,请重试", Toast.LENGTH_SHORT).show();
                }
            });
            downLoadCarImages.startDownload();
        }
    }

    /**
     * Demand share popup. Rows 0–3 set the platform and a daimai URL whose first argument is 2, 1,
     * 3 and 4 in turn. Rows 4 and 5 both send an SMS whose body comes from
     * DuanXin.getDemandContent.
     */
    protected static void showSharedDemandPopupWindow(final Context context, final ShareBean shareBean, final String brand,
                                                      String weixinCircleContent, final Demand demand, View root, final boolean isFromWaiWang) {
        sharedPopupWindow = new SharedPopupWindow(context, root, true, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        shareBean.share_media = SHARE_MEDIA.WEIXIN;
                        shareBean.targetUrl = AppConstant.getSharedDaimaiUrl(2, demand.id);
                        // context is cast to Activity for ShareAction, so callers of this popup
                        // must pass an Activity.
                        shareBean.buildAndDoShare(new ShareAction((Activity) context));
                        break;
                    case 1:
                        // The moments text puts the display name cut to 23 first, then a newline
                        // and the existing text, and stores the result back into shareBean.text.
                        String con = Tools.getSubStr(brand, 23) + "\n" + shareBean.text;
                        shareBean.share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        shareBean.targetUrl = AppConstant.getSharedDaimaiUrl(1, demand.id);
                        shareBean.text = con;
                        shareBean.buildAndDoShare(new ShareAction((Activity) context));
                        break;
                    case 2:
                        shareBean.share_media = SHARE_MEDIA.QQ;
                        shareBean.targetUrl = AppConstant.getSharedDaimaiUrl(3, demand.id);
                        shareBean.buildAndDoShare(new ShareAction((Activity) context));
                        break;
                    case 3:
                        shareBean.share_media = SHARE_MEDIA.QZONE;
                        shareBean.targetUrl = AppConstant.getSharedDaimaiUrl(4, demand.id);
                        shareBean.buildAndDoShare(new ShareAction((Activity) context));
                        break;
                    case 4:
                        shareBean.share_media = SHARE_MEDIA.SMS;
                        // The SMS rows replace the text with a demand message and set no targetUrl
                        // of their own.
                        shareBean.text = DuanXin.getDemandContent(5, demand.id, demand);
                        shareBean.buildAndDoShare(new ShareAction((Activity) context));
                        break;
                    case 5:
                        shareBean.share_media = SHARE_MEDIA.SMS;
                        shareBean.text = DuanXin.getDemandContent(5, demand.id, demand);
                        shareBean.buildAndDoShare(new ShareAction((Activity) context));
                        break;
                }
                sharedPopupWindow.dismiss();
            }
        });
        sharedPopupWindow.setOnDismissListener(RELEASE_ON_DISMISS);
        sharedPopupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Generic share popup: the bean's own text and URL are shared unchanged, and each of rows 0–4
     * only sets the platform. setSMSShared is applied to the popup before it is shown.
     */
    protected static void showSharedPopupWindow(Context context, View root, boolean isFromWaiWang, final ShareBean shareBean) {
        sharedPopupWindow = new SharedPopupWindow(context, root, true, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        shareBean.share_media = SHARE_MEDIA.WEIXIN;
                        shareBean.buildAndDoShare(new ShareAction((Activity) context));
                        break;
                    case 1:
                        shareBean.share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        shareBean.buildAndDoShare(new ShareAction((Activity) context));
                        break;
                    case 2:
                        shareBean.share_media = SHARE_MEDIA.QQ;
                        shareBean.buildAndDoShare(new ShareAction((Activity) context));
                        break;
                    case 3:
                        shareBean.share_media = SHARE_MEDIA.QZONE;
                        shareBean.buildAndDoShare(new ShareAction((Activity) context));
                        break;
                    case 4:
                        shareBean.share_media = SHARE_MEDIA.SMS;
                        shareBean.buildAndDoShare(new ShareAction((Activity) context));
                        break;
                }
                sharedPopupWindow.dismiss();
            }
        });
        sharedPopupWindow.setSMSShared();
        sharedPopupWindow.setOnDismissListener(RELEASE_ON_DISMISS);
        sharedPopupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Popup for demand details. Rows 0–3 set daimai URLs with first argument 2, 1, 3 and 4; row 4
     * opens the in-app contact list; row 5 sends an SMS built by getDemandContentToSMS.
     */
    protected static void showSharedPopupWindow(final Context context, final ShareBean shareBean, final Demand demand, View root) {
        sharedPopupWindow = new SharedPopupWindow(context, root, false, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        shareBean.share_media = SHARE_MEDIA.WEIXIN;
                        shareBean.targetUrl = AppConstant.getSharedDaimaiUrl(2, demand.id);
                        shareBean.buildAndDoShare(new ShareAction((Activity) context));
                        break;
                    case 1:
                        shareBean.share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        shareBean.targetUrl = AppConstant.getSharedDaimaiUrl(1, demand.id);
                        shareBean.buildAndDoShare(new ShareAction((Activity) context));
                        break;
                    case 2:
                        shareBean.share_media = SHARE_MEDIA.QQ;
                        shareBean.targetUrl = AppConstant.getSharedDaimaiUrl(3, demand.id);
                        shareBean.buildAndDoShare(new ShareAction((Activity) context));
                        break;
                    case 3:
                        shareBean.share_media = SHARE_MEDIA.QZONE;
                        shareBean.targetUrl = AppConstant.getSharedDaimaiUrl(4, demand.id);
                        shareBean.buildAndDoShare(new ShareAction((Activity) context));
                        break;
                    case 4:
                        sharedToCJJFriendWhihDemand(demand, context);
                        break;
                    case 5:
                        shareBean.share_media = SHARE_MEDIA.SMS;
                        shareBean.text = DuanXin.getDemandContentToSMS(demand, context);
                        shareBean.buildAndDoShare(new ShareAction((Activity) context));
                        break;
                }
                sharedPopupWindow.dismiss();
            }
        });
        sharedPopupWindow.setOnDismissListener(RELEASE_ON_DISMISS);
        sharedPopupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * A null demand does nothing. Otherwise the contact list opens with the demand text under the
     * demandContent key.
     */
    protected static void sharedToCJJFriendWhihDemand(Demand demand, Context context) {
        if (demand != null) {
            String content = DuanXin.getDemandContent(demand, context);
            Intent intent = new Intent(context, ContactListActivity.class);
            intent.putExtra("demandContent", content);
            context.startActivity(intent);
        }
    }

    /**
     * A null car does nothing. Otherwise the contact list opens with share flags set and the car
     * serialized into a bundle, keyed by a fully qualified class-name string.
     */
    protected static void sharedToCJJFriend(Origin carDetail, Context context, boolean isFromWaiWang, boolean showBatch) {
        if (carDetail != null) {
            Intent intent = new Intent(context, ContactListActivity.class);
            intent.putExtra("isFromShare", true);
            intent.putExtra("isFromDetail", true);
            intent.putExtra("isFromWaiWang", isFromWaiWang);
            Bundle bundle = new Bundle();
            bundle.putSerializable("com.seltanix.module.home.webview.DetailViewBaseActivity", carDetail);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Public wrappers let callers outside this package open the protected popup builders.
     */
    public static void gotoShareCar(Activity context, Origin origin, View root, boolean isFromWaiWang, boolean isSelfCar) {
        showSharedCarSourcePopupWindow(context, origin, root, isFromWaiWang, isSelfCar);
    }

    public static void gotoSharePoster(Activity context, View root, ShareEntity shareEntity) {
        showPosterPopupWindow(context, root, shareEntity);
    }

    public static void gotoShareQiuGou(Activity context, View root, ShareEntity shareEntity) {
        showQiuGouPopupWindow(context, root, shareEntity);
    }

    /**
     * Builds a one-line demand summary and a title, then opens the demand share popup with them.
     */
    @SuppressLint("StringFormatInvalid")
    public static void gotoShareDemand(Context context, Demand demand, View root, boolean isFromWaiWang, boolean isSelfCar, UMShareListener umShareListener) {
        // The display name is model_name when it is set. Otherwise it is the brand followed
        // directly by the series plus a comma, with no space between them, and blank parts are
        // left out.
        String showName = TextUtils.isEmpty(demand.model_name) ? (TextUtils.isEmpty(demand.brand_name) ? "" : demand.brand_name)
                + (TextUtils.isEmpty(demand.series_name) ? "" : demand.series_name + ",") : demand.model_name;
        // Prices are numeric strings in yuan. They are parsed with Long.valueOf and converted with
        // yuan2wy; an empty string leaves that bound empty.
        String priceMin = TextUtils.isEmpty(demand.price_min) ? "" : (StringUtils.yuan2wy(Long.valueOf(demand.price_min)) + "");
        String priceMax = TextUtils.isEmpty(demand.price_max) ? "" : (StringUtils.yuan2wy(Long.valueOf(demand.price_max)) + "");
        String demandPrice = "";
        String demandAge = "";
        // The price phrase depends on which bounds exist: max only gives "N万以下,", both give
        // "a-b万元,", min only gives "N万以上,", and neither gives "价格不限,". Each case is checked
        // explicitly, so exactly one of them matches.
        if (TextUtils.isEmpty(priceMin) && !TextUtils.isEmpty(priceMax)) {
            demandPrice = priceMax + "万以下,";
        } else if (!TextUtils.isEmpty(priceMin) && !TextUtils.isEmpty(priceMax)) {
            demandPrice = priceMin + "-" + priceMax + "万元,";
        } else if (!TextUtils.isEmpty(priceMin) && TextUtils.isEmpty(priceMax)) {
            demandPrice = priceMin + "万以上,";
        } else if (TextUtils.isEmpty(priceMin) && TextUtils.isEmpty(priceMax)) {
            demandPrice = "价格不限,";
        }
        // The age phrase follows the same four cases with 年以下, 年以上, 年内 and 车龄不限, and it has no
        // trailing comma.
        if (TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
            demandAge = demand.age_max + "年以下";
        } else if (!TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
            demandAge = demand.age_min + "年以上";
        } else if (!TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
            demandAge = demand.age_min + "-" + demand.age_max + "年内";
        } else if (TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
            demandAge = "车龄不限";
        }
        // Colour and emission are each prefixed with a comma only when present, so missing values
        // leave no stray separator.
        String color = TextUtils.isEmpty(demand.color_name) ? "" : ("," + demand.color_name);
        String emission_name = TextUtils.isEmpty(demand.emission_name) ? "" : ("," + demand.emission_name);
        // Example: model "M" with no prices, ages, colour or emission gives "诚心求购M价格不限,车龄不限".
        String content = "诚心求购" + showName + demandPrice + demandAge + color + emission_name;

        String weixinCircleTitle;
        if (isSelfCar) {
            // The title resource is formatted with an empty string argument. Which resource is
            // used depends on whether the demand is the user's own.
            weixinCircleTitle = context.getString(R.string.share_demand_source_title_my, "");
        } else {
            weixinCircleTitle = context.getString(R.string.share_demand_source_title_other, "");
        }
        // weixinCircleTitle is used as the bean title and is also passed as weixinCircleContent.
        // showName becomes the brand argument that the moments row cuts to 23.
        ShareBean shareBean = new ShareBean(weixinCircleTitle, content, null, new UMImage(context, R.drawable.share_qiugou), umShareListener);
        showSharedDemandPopupWindow(context, shareBean, showName, weixinCircleTitle, demand, root, isFromWaiWang);

    }

    public static void gotoShareActivity(Context context, ActivityBean act, View root, UMShareListener umShareListener) {
        // An activity is shared through the generic popup with its title, content and image URL.
        // The bean gets a null targetUrl.
        ShareBean shareBean = new ShareBean(act.getTitle(), act.getContent(), null, new UMImage(context, act.getImageUrl()), umShareListener);
        showSharedPopupWindow(context, root, false, shareBean);
    }

    public static void gotoShareDemand(Context mContext, Demand demand, LinearLayout demand_detail_root, UMShareListener umShareListener) {
        // Demand share without an image: the title comes from share_qiugou_title and the text from
        // getDemandContent, shown through the demand-detail popup.
        ShareBean shareBean = new ShareBean(mContext.getString(R.string.share_qiugou_title), DuanXin.getDemandContent(demand, mContext), null, null, umShareListener);
        showSharedPopupWindow(mContext, shareBean, demand, demand_detail_root);
    }

    /**
     * Values sent as the usertype chat extra: NORMAL is 1 and KE_FU is 3. KE_FU also makes
     * gotoChat send the fixed avatar marker.
     */
    interface UserType {
        int NORMAL = 1;
        int KE_FU = 3;
    }

    /**
     * Shares at once, without a popup. An image is attached only when bitmapUrl is non-empty, and
     * context must be an Activity because of the cast.
     */
    public static void shareTo(Context context, String title, String content, String bitmapUrl, String targetUrl, SHARE_MEDIA share_media, UMShareListener umShareListener) {
        UMImage umImage = null;
        if (!TextUtils.isEmpty(bitmapUrl)) {
            umImage = new UMImage(context, bitmapUrl);
        }
        ShareBean shareBean = new ShareBean(title, content, targetUrl, umImage, umShareListener);
        shareBean.share_media = share_media;
        shareBean.buildAndDoShare(new ShareAction((Activity) context));
    }
}
