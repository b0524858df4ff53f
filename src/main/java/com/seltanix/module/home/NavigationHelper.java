/*
 * Static helpers that move the user between screens by building Intents with extras for chat,
 * store, car and demand detail, add or edit, match pages, the dialer and sharing. Several methods
 * first finish the open copy of the target activity, found through that activity's static instance
 * field, so only one stays alive. The delete path calls the API, and on success it writes a flag
 * into static fields of three screens and finishes the caller. Sharing runs in this order:
 * gotoShareCar fills SharedUtils, then shows a popup whose tapped position picks the platform. The
 * static sharedPopupWindow field ties that popup to its listeners.
 */
package com.seltanix.module.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.seltanix.app.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.constants.DuanXin;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.Demand;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.fragment.SearchCarFragment;
import com.seltanix.common.fragment.WeiDianFragment;
import com.seltanix.common.utils.SharedUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.widget.SharedPopupWindow;
import com.seltanix.module.carsource.NewSeachCarActivity;
import com.seltanix.module.communicate.activity.ChatActivity;
import com.seltanix.module.match.MatchCarActivity;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;

public class NavigationHelper {

	/**
	 * Holds the popup last created by showSharedPopupWindow. The item listener dismisses through
	 * this field, and the dismiss listener clears it only while it still points to the same popup,
	 * so a newer popup opened in the meantime is not lost.
	 */
	static SharedPopupWindow sharedPopupWindow;

	/**
	 * Handles only ORIGIN (car source) and DEMAND. Any other type sends no request. The car id is
	 * appended to the DeleteCar URL, while a demand id goes through getDeleteQiuGouUrl. A failure
	 * shows the server message and leaves the calling activity open.
	 */
	public static void delete(final Activity from, String id,final ResourceType resoureType){
		if(resoureType==ResourceType.ORIGIN){
			APIRequest.delete(APIURL.DeleteCar+id, new APIRequestListener(from) {
				@Override
				public void onSuccess(APIResult result) {
					//删除车源成功
					SearchCarFragment.opp =1;
					// Value 1 records that a car source was deleted, and the demand branch writes
					// 2 into the same three static fields. The screens owning these fields read
					// them to learn what changed.
					WeiDianFragment.operate=1;
					NewSeachCarActivity.opp=1;
					Toast.makeText(from, "删除成功", Toast.LENGTH_SHORT).show();
					from.finish();
				}
				@Override
				public void onGetDataFailed(String message, int code) {
					Toast.makeText(from, "删除失败:"+message, Toast.LENGTH_SHORT).show();
				}
			});
		}else if(resoureType==ResourceType.DEMAND){
			APIRequest.delete(APIURL.getDeleteQiuGouUrl(id), new APIRequestListener(from) {
				@Override
				public void onSuccess(APIResult result) {
					// 2 marks a demand deletion, as opposed to 1 for a car source.
					WeiDianFragment.operate=2;
					SearchCarFragment.opp=2;
					NewSeachCarActivity.opp=2;
					from.finish();
					Toast.makeText(from, "删除成功", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onGetDataFailed(String message, int code) {
					Toast.makeText(from, "删除失败:"+message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	/**
	 * Customer-service chats use user type 3, which makes gotoChat replace headPic with the fixed
	 * avatar key "chexiaomi".
	 */
	public static void gotoChatWithKefu(Activity from, String hxChatname, String cjjNickName, String headPic,String tel) {
		gotoChat(from, hxChatname, cjjNickName, headPic,tel, 3);
	}

	/**
	 * Ordinary user chats use type 1, so the given headPic is passed through unchanged.
	 */
	public static void gotoChatWithOthers(Activity from, String hxChatname, String cjjNickName, String headPic,String tel) {
		gotoChat(from, hxChatname, cjjNickName, headPic,tel, 1);
	}

	/**
	 * Starts ChatActivity with the peer's chat id, nickname, phone and user type. Unlike the
	 * methods that share a car or demand into chat, it neither finishes an open ChatActivity nor
	 * checks whether the id belongs to a group.
	 */
	private static void gotoChat(Activity from, String hxChatname, String cjjNickName, String headPic,String tel,int toUserType) {
		Intent intent = new Intent(from, ChatActivity.class)
										.putExtra("userId", hxChatname)
										.putExtra("userName", cjjNickName)
										.putExtra("usertype", toUserType)
										 //客服聊天类型为客服图像
										.putExtra("headerPic", toUserType==3?"chexiaomi":headPic)
										.putExtra("tel", tel);
		from.startActivity(intent);
	}

	/**
	 * Opens another user's store by phone number. A null or empty number only shows a toast and
	 * returns. Any open HisDianpuActivity is finished first, so the new store replaces the old one
	 * instead of stacking on it.
	 */
	public static void gotoHisStore(Context from, String hisTel) {
		if (TextUtils.isEmpty(hisTel)) {
			Toast.makeText(from, "该微店不存在，号码为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (HisDianpuActivity.instance != null) {
			HisDianpuActivity.instance.finish();
		}
		Intent intent = new Intent(from, HisDianpuActivity.class);
		intent.putExtra("his_tel", hisTel);// 手机号。
		from.startActivity(intent);
	}
	
	/**
	 * Same flow as gotoHisStore, but it adds isSelf=true and does not reject an empty number.
	 */
	public static void gotoMyStore(Context from, String hisTel) {
		if (HisDianpuActivity.instance != null) {
			HisDianpuActivity.instance.finish();
		}
		Intent intent = new Intent(from, HisDianpuActivity.class);
		intent.putExtra("his_tel", hisTel);// 手机号。
		intent.putExtra("isSelf", true);// 是否是我的微店。
		from.startActivity(intent);
	}

	/**
	 * The isFromDetail argument is not used. This overload also skips the empty-number check, so
	 * it behaves like the Context version minus that guard.
	 */
	public static void gotoHisStore(Activity from, String hisTel, boolean isFromDetail) {
		if (HisDianpuActivity.instance != null) {
			HisDianpuActivity.instance.finish();
		}
		Intent intent = new Intent(from, HisDianpuActivity.class);
		intent.putExtra("his_tel", hisTel);// 手机号。
		from.startActivity(intent);
	}

	/**
	 * Finishes any open car detail screen, then opens a new one for carId with the caller's flags.
	 * The resourceType extra carries ORIGIN's code.
	 */
	public static void gotoCarDetails(Activity from, String carId, boolean isFromStore, boolean isFromChat,boolean isCjj,boolean isComment) {
		System.out.println("isCjj="+isCjj);
		if(NewCarDetailActivity.instance!=null){
			NewCarDetailActivity.instance.finish();
		}

		Intent intent = new Intent(AppApplication.applicationContext, NewCarDetailActivity.class);
		intent.putExtra("id", carId);
		intent.putExtra("isFromStore", isFromStore);
		intent.putExtra("isFromChat", isFromChat);
		intent.putExtra("isComment", isComment);
		//判断是否是车经纪
		intent.putExtra("isCjj", isCjj);
		intent.putExtra("resourceType", ResourceType.ORIGIN.getCode());

		from.startActivity(intent);
	}

	/**
	 * 去外网车源详情
	 * @param from
	 * @param carId 外网车源id
	 */
	public static void gotoWaiWangDetails(Activity from, String carId) {
		// Unlike gotoCarDetails, this does not finish an existing screen and passes only the id.
		Intent intent = new Intent(AppApplication.applicationContext, NewCarDetailWaiWang.class);
		intent.putExtra("id", carId);
		from.startActivity(intent);
	}

	/**
	 * Mirrors gotoCarDetails for demands, but isCjj is always true here and resourceType carries
	 * DEMAND's code.
	 */
	public static void gotoDemandDetails(Activity from, String demandId, boolean isFromStore, boolean isFromChat ,boolean isComment) {
		if (NewDemandDetailActivity.instance != null) {
			NewDemandDetailActivity.instance.finish();
		}
		Intent intent = new Intent(AppApplication.applicationContext, NewDemandDetailActivity.class);
		intent.putExtra("id", demandId);
		intent.putExtra("isFromStore", isFromStore);
		intent.putExtra("isComment", isComment);
		intent.putExtra("isFromChat", isFromChat);

		intent.putExtra("isCjj", true);
		intent.putExtra("resourceType", ResourceType.DEMAND.getCode());

		from.startActivity(intent);
	}

	/**
	 * 
	 * @param from
	 * @param resourceId
	 * @param type 编辑或者添加
	 * @param resourceType 原单或者需求
	 */
	public static void gotoOperatePage(Activity from, String resourceId, OperationType type, ResourceType resourceType) {
		// DEMAND selects AddQiuGouActivity and ORIGIN selects AddCarSourceActivity. The
		// OperationType code is stored under OperationType.key so the target screen knows whether
		// to add or edit resourceId.
		Class<?> clasz = null;
		if (resourceType == ResourceType.DEMAND) {
			clasz = AddQiuGouActivity.class;
		} else if (ResourceType.ORIGIN == resourceType) {
			clasz = AddCarSourceActivity.class;
		}
		
		Intent intent = new Intent(from.getApplicationContext(), clasz);
		intent.putExtra(OperationType.key, type.getCode());
		intent.putExtra("resourceId", resourceId);
		from.startActivity(intent);
	}

	/**
	 * 去聊天
	 * @param isFromWaiWang 是否是外网车源
	 */
	public static void gotoChatWithCarOrigins(Context from, String to_chat_name, String to_userName, String toTel, String to_headerPic, Origin carInfo,boolean isFromWaiWang) {
		// Uses the model name when present. Otherwise it joins brand and series with a space,
		// turning blank parts into "". For example, brand "Audi" with no series gives "Audi ".
		String objtype = carInfo.model_name;
		boolean isEmpty_model = TextUtils.isEmpty(carInfo.model_name);
		
		if (isEmpty_model) {
			objtype = (TextUtils.isEmpty(carInfo.brand_name) ? "" : carInfo.brand_name) + " " + (TextUtils.isEmpty(carInfo.series_name) ? "" : carInfo.series_name);
		} else {
			objtype = carInfo.model_name;
		}

		// Packs first image, display name, price, miles, registration date and id into one
		// '#'-separated string for ChatActivity. images must hold at least one entry for get(0) to
		// succeed.
		String shared_content = carInfo.images.get(0) + "#" + objtype + "#" + carInfo.price + "#" + carInfo.miles + "#" + carInfo.regist_date + "#" + carInfo.id;


		// Finishes the open chat so the new conversation starts in a fresh ChatActivity carrying
		// these extras.
		if (ChatActivity.instance != null) {
			ChatActivity.instance.finish();
		}
		Intent intent = new Intent(from, ChatActivity.class)
										.putExtra("userId", to_chat_name)
										.putExtra("userName", to_userName)
										.putExtra("tel", toTel)
										.putExtra("usertype", 1)	// 普通用户
										.putExtra("headerPic", to_headerPic)
										.putExtra("myfri", "myfri");
		
		
		intent.putExtra("isFromWaiWang", isFromWaiWang);//是否是外网车源
		
		// Scans the locally known groups for one whose id equals to_chat_name. A match turns the
		// intent into a group chat (chatType 2 plus groupId). Otherwise userId is written again
		// with the same value.
		EMContact emContactTo = null;
		List<EMGroup> grouplist = EMGroupManager.getInstance().getAllGroups();
		for (EMGroup group : grouplist) {
			if (group.getGroupId().equals(to_chat_name)) {
				emContactTo = group;
				break;
			}
		}
		if (emContactTo != null && emContactTo instanceof EMGroup) {
			intent.putExtra("chatType", 2);
			intent.putExtra("groupId", ((EMGroup) emContactTo).getGroupId());
		} else {
			intent.putExtra("userId", to_chat_name);
		}

		intent.putExtra("shared_content", shared_content);
		// NEW_TASK is required because from may be a plain Context rather than an Activity, and
		// Android refuses to start an activity from a non-Activity context without it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		from.startActivity(intent);
	}
	
	/**
	 * 从求购信息跳转到聊天
	 * 
	 * @param demand
	 */
	public static void startChatWithDemand(Context from, String to_chat_name, String to_userName, String toTel, String to_headerPic, Demand demand) {
		if (ChatActivity.instance != null) {
			ChatActivity.instance.finish();
		}
		
		// Prefilled opening message naming the demand's brand and series. A null part becomes "",
		// so the message still reads grammatically.
		String qiugou_content = "您好，我看到您发布的" + (demand.brand_name == null ? "" : demand.brand_name)
				+ " " + (demand.series_name == null ? "" : demand.series_name) + "找车信息，我有比较符合您要求的车，可以聊聊吗？";
		Intent intent = new Intent(from, ChatActivity.class)
			  	.putExtra("userId", to_chat_name)
			  	.putExtra("userName", to_userName)
			  	.putExtra("tel", toTel)
			  	.putExtra("usertype", 1)
			  	.putExtra("headerPic", to_headerPic);
		
		EMContact emContactTo = null;
		List<EMGroup> grouplist = EMGroupManager.getInstance().getAllGroups();
		for (EMGroup group : grouplist) {
			if (group.getGroupId().equals(to_chat_name)) {
				emContactTo = group;
				break;
			}
		}
		if (emContactTo != null && emContactTo instanceof EMGroup) {
			intent.putExtra("chatType", 2);
			intent.putExtra("groupId", ((EMGroup) emContactTo).getGroupId());
		} else {
			intent.putExtra("userId", to_chat_name);
		}

		intent.putExtra("qiugou_content", qiugou_content);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		from.startActivity(intent);
	}

	/**
	 * 编辑车源时，跳转到添加车源页面，并标记操作为编辑
	 */
	public static void gotoEditCarPageFromDetail(Activity from, String resourceId) {
		// Opens the same add-car screen as gotoOperatePage, but signals edit mode with the extras
		// car_id and operateTYPE="edit" instead of OperationType.key.
		Intent intent = new Intent(from.getApplicationContext(), AddCarSourceActivity.class);
		intent.putExtra("car_id", resourceId);
		intent.putExtra("operateTYPE", "edit");
		from.startActivity(intent);
	}

	/**
	 * 跳转到匹配求购页面
	 * @param from
	 * @param carId
	 */
	public static void gotoMatchedDemandsPage(Activity from, String carId){
		// Opens the demands matched to this car source, keyed by originId.
		Intent intent = new Intent(from, MatchQiuGouAcitvity.class);
		intent.putExtra("originId", carId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		from.startActivity(intent);
	}

	public static void gotoMatchedCarPage(Activity instance, String demandId) {
		// Counterpart of gotoMatchedDemandsPage: opens the cars matched to a demand, keyed by
		// demandId.
		Intent intent = new Intent(instance, MatchCarActivity.class);
		intent.putExtra("demandId", demandId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		instance.startActivity(intent);
	}

	/**
	 * Parameters are used crosswise: to_userName goes into userId and to_chat_name into userName.
	 * The group lookup compares to_chat_name, while the non-group fallback writes to_userName as
	 * userId. The avatar is always "chexiaomi" and usertype comes from type.
	 */
	public static void gotoChatWithCheMiMiOrigins(Context from, String to_userName, String to_chat_name, String toTel, String to_headerPic, Origin carInfo,int type,boolean isFromWaiWang) {

		String objtype = carInfo.model_name;
		boolean isEmpty_model = TextUtils.isEmpty(carInfo.model_name);
		
		if (isEmpty_model) {
			objtype = (TextUtils.isEmpty(carInfo.brand_name) ? "" : carInfo.brand_name) + " " + (TextUtils.isEmpty(carInfo.series_name) ? "" : carInfo.series_name);
		} else {
			objtype = carInfo.model_name;
		}

		String shared_content = carInfo.images.get(0)+ "#" + objtype + "#" + carInfo.price + "#" + carInfo.miles + "#" + carInfo.regist_date + "#" + carInfo.id;
		if (ChatActivity.instance != null) {
			ChatActivity.instance.finish();
		}
		Intent intent = new Intent(from, ChatActivity.class)
										.putExtra("userId", to_userName)
										.putExtra("userName", to_chat_name)
										.putExtra("tel", toTel)
										.putExtra("usertype", type)
										.putExtra("headerPic","chexiaomi")
										.putExtra("myfri", "myfri");
		System.out.println("to_chat_name:"+to_chat_name+"to_userName"+to_userName+"usertype:"+type);
		
		intent.putExtra("isFromWaiWang", isFromWaiWang);//是否是外网车源
		
		EMContact emContactTo = null;
		List<EMGroup> grouplist = EMGroupManager.getInstance().getAllGroups();
		for (EMGroup group : grouplist) {
			if (group.getGroupId().equals(to_chat_name)) {
				emContactTo = group;
				break;
			}
		}
		
		if (emContactTo != null && emContactTo instanceof EMGroup) {
			intent.putExtra("chatType", 2);
			intent.putExtra("groupId", ((EMGroup) emContactTo).getGroupId());
		} else {
			intent.putExtra("userId", to_userName);
		}

		intent.putExtra("shared_content", shared_content);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		from.startActivity(intent);
	}

	/**
	 * 打电话跳转
	 */
	public static void makecall(Activity from, String tel) {
		// ACTION_DIAL only opens the dialer with the number filled in. The user places the call,
		// so no call permission is involved.
		Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tel));
		from.startActivity(intent);
	}

	/**
	 * 分享车源信息
	 */
	public static void gotoShareCar(UMSocialService mController, Context context, Origin carDetail, SharedUtils sharedUtils, View root,boolean isFromWaiWang) {
		// The title falls back to carDetail.title when model_name is empty. The text shows price
		// via yuan2wy in 万元, mileage via mi2gl in 万公里, and the registration date.
		sharedUtils.setContent(carDetail.cover_image, 
				(TextUtils.isEmpty(carDetail.model_name) ? carDetail.title : carDetail.model_name), "价格:" + StringUtils.yuan2wy(carDetail.price) + "万元\n里程:" + StringUtils.mi2gl(carDetail.miles) +"万公里\n上牌:"+ carDetail.regist_date);
		showSharedPopupWindow(mController, sharedUtils, context, carDetail, root,isFromWaiWang);
	}

	protected static void showSharedPopupWindow(final UMSocialService mController, final SharedUtils sharedUtils, final Context context, final Origin origin, View root, final boolean isFromWaiWang) {
		System.out.println("进入到弹出对话框方法");
		// Each call builds a new popup and overwrites the static field. The listener reads that
		// field at tap time to dismiss whichever popup it currently holds.
		sharedPopupWindow = new SharedPopupWindow(context, false, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Positions 0–3 set a share URL with platform code 2 (WeChat friend), 1 (Moments),
				// 3 (QQ) or 4 (Qzone) before sharing directly. Position 4 opens the in-app contact
				// list, and 5 builds SMS text with code 5. Any other position just dismisses.
				switch (position) {
				case 0://微信好友
					    sharedUtils.setTargetUrl(AppConstant.getSharedCarSourceUrl(2, origin.id));
						startShared(SHARE_MEDIA.WEIXIN, mController, context);
					break;
				case 1://微信朋友圈
						sharedUtils.setTargetUrl(AppConstant.getSharedCarSourceUrl(1, origin.id));
						startShared(SHARE_MEDIA.WEIXIN_CIRCLE, mController, context);
						break;
				case 2:
						sharedUtils.setTargetUrl(AppConstant.getSharedCarSourceUrl(3, origin.id));
						startShared(SHARE_MEDIA.QQ, mController, context);
					break;
				case 3:
						sharedUtils.setTargetUrl(AppConstant.getSharedCarSourceUrl(4, origin.id));
						startShared(SHARE_MEDIA.QZONE, mController, context);
						break;
				case 4://分享给车经纪好友
						sharedToCJJFriend(origin, context,isFromWaiWang);
					break;
				case 5://短信
						sharedUtils.setDuanxinContent(DuanXin.getCarContent(5, origin.id, origin));
						startShared(SHARE_MEDIA.SMS, mController, context);
					break;
				default:
					break;
				}
				sharedPopupWindow.dismiss();
			}
		});
		
		// Captures this exact popup so the dismiss listener can compare identity with the field
		// before clearing it.
		final SharedPopupWindow popup = sharedPopupWindow;
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (sharedPopupWindow == popup) {
					sharedPopupWindow = null;
				}
			}
		});
		sharedPopupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		System.out.println("方法接受");
	}
	
	
	
	/**
	 * Shares whatever content SharedUtils currently holds to the chosen platform. The listener is
	 * empty, so neither success nor failure is reported back.
	 */
	protected static void startShared(SHARE_MEDIA media, UMSocialService mController, Context context) {
		mController.directShare(context, media, new SocializeListeners.SnsPostListener() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {
				
			}
		});
	}
	
	
	/**
	 * 分享给车经纪好友
	 */
	protected static void sharedToCJJFriend(Origin carDetail, Context context,boolean isFromWaiWang) {
		// A null car does nothing. Otherwise the car is passed as a Serializable under a key
		// spelled as a class name, and ContactListActivity has to read the same key to get it
		// back.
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
	 * Names the two usertype values used for chat. The methods above pass the literals 1 and 3
	 * instead of referring to these constants.
	 */
	interface UserType {
		public static final int NORMAL = 1;
		public static final int KE_FU = 3;
	}
}
