/*
 * Handles incoming-call broadcasts while the chat client is logged in and opens the video or voice
 * call screen for the caller. If the caller is in the cached contact list, their name and picture
 * are used at once. Otherwise the user is fetched from the server by the caller id, and the call
 * screen opens from the handler once the reply arrives. When that user has a phone number, a
 * second request adds them as a contact. Its reply is saved locally through the handler, and the
 * cached contact list is cleared so it is rebuilt.
 */
package com.seltanix.activity.communicate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.seltanix.activity.communicate.activity.VideoCallActivity;
import com.seltanix.activity.communicate.activity.VoiceCallActivity;
import com.seltanix.activity.communicate.db.UserDao;
import com.seltanix.activity.communicate.domain.ChatUser;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.NewAddFriend;
import com.seltanix.common.entity.User;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.easemob.chat.EMChat;
import com.easemob.util.EMLog;

import java.util.Locale;
import java.util.Map;

import opensource.jpinyin.PinyinHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话广播接收者
 *
 */
public class CallReceiver extends BroadcastReceiver {
	/**
	 * Starts empty rather than null, so a caller with no known name is passed to the call screen
	 * as an empty string.
	 */
	public String cjjName="";
	public Context  context;
	public String from;
	public String type; 
	public String headpic=null;
	public static final int SUCCESS=1;
	
	private UserDao userDao;
	
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive while logged out are ignored entirely, and no call screen opens.
		if(EMChat.getInstance().isLoggedIn()){
		// 拨打方username
		 this.context=context;
		 from = intent.getStringExtra("from");
		// 拨打类型 
		  type = intent.getStringExtra("type");
		  
		  Map<String, ChatUser>  users=AppApplication.getInstance().getContactList();
		  // The cache is keyed by the caller's chat username, so a miss means the caller is not a
		  // saved contact.
		  ChatUser user=users.get(from);
		  if(user!=null){
			  this.cjjName=user.getChat_name();
			  this.headpic=user.getHeaderPic();
			  setCall(); 
		  }else{
			  // If the request fails or returns no user, nothing is posted and no call screen
			  // opens for this broadcast.
			  APIRequest.get(APIURL.HXIDGETCJJ+from, new APIRequestListener(null) {
					@Override
					public void onSuccess(APIResult result) {
						if (result != null) {
							User user=result.getObj(User.class);
							if(user!=null){
								// The result is posted to the handler so that name, picture and
								// setCall are handled on the handler's thread rather than inside
								// the network callback.
								Message msg=handler.obtainMessage(SUCCESS);
								msg.obj=user;
								handler.sendMessage(msg);
							}
						}

					}
					@Override
					public void onGetDataFailed(String error_msg, int error_code) {
					}
				});
		  }
		}
	}
	
	/**
	 * Reads type, from, cjjName and headpic from the fields, so onReceive or the SUCCESS message
	 * must set them first.
	 */
	public void setCall(){
		  // Only the exact string "video" picks the video screen; any other type, including null,
		  // opens the voice screen.
		  if ("video".equals(type)) { // 视频通话
				context.startActivity(new Intent(context,
						VideoCallActivity.class).putExtra("username", from)
						.putExtra("isComingCall", true).putExtra("cjjName", cjjName)
						 .putExtra("head_pic", headpic)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				
			} else { // 音频通话
				context.startActivity(new Intent(context,
						VoiceCallActivity.class).putExtra("username", from)
						.putExtra("isComingCall", true).putExtra("cjjName", cjjName)
						 .putExtra("head_pic", headpic)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		  
			EMLog.d("CallReceiver", "app received a incoming call");
	}
	

	
	//好友状态就加好友
	public void addFriend(String tel){
		// The dao is created here and used later in the ADDFRIEND branch, so that branch relies on
		// this method having run first.
		userDao=new UserDao(context);
		JSONObject param = new JSONObject();
		try {
			param.put("tel",tel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		APIRequest.post(param.toString(),  APIURL.AddContact, new APIRequestListener(null) {
			@Override
			public void onSuccess(APIResult result) {
				NewAddFriend friend=result.getObj(NewAddFriend.class);
				if(friend!=null){
					// The literal 2 is the same value as ADDFRIEND, which routes the reply to the
					// contact-saving branch.
					Message msg=handler.obtainMessage(2);
					msg.obj=friend;
					handler.sendMessage(msg);
				}
			}
			@Override
			public void onGetDataFailed(String error_msg, int error_code) {
			}
		});
	}
	
	private static final int ADDFRIEND=2;
	/**
	 * Created when the receiver object is constructed, so messages run on that thread's looper.
	 */
	Handler handler =new Handler(new Handler.Callback() {
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case  SUCCESS:
			User user=(User)msg.obj;
			cjjName=user.name;  //设置名字
			headpic=user.head_pic;//设置头像
			
			// The call screen opens whether or not the contact add runs, and the add finishes
			// later on its own reply.
			if(!TextUtils.isEmpty(user.tel)){
				addFriend(user.tel); //添加或者更新好友
			}
			setCall(); //拨打电话
			break;
		case ADDFRIEND:
			ChatUser users=new ChatUser();
			NewAddFriend friend=(NewAddFriend)msg.obj;
			users.setUsername(friend.chat_name);
			users.setTel(friend.tel);
			
			// 截取用户名首字符，更新contact的nickname、header、pinyin
			if(!TextUtils.isEmpty(friend.name)){
				users.setChat_name(friend.name); //名字
				// The short pinyin is first stored as the header and then used as the input to
				// setUserHearder, which replaces it with a single index letter.
				String 	headerName=PinyinHelper.getShortPinyin(friend.name);
				users.setHeader(headerName); //拼音
				setUserHearder(headerName,users); //首字母
			}
			if(friend.head_pic!=null){
				users.setHeaderPic(friend.head_pic); //头像
			}
			userDao.saveContact(users);
			//更新listview好友列表 
			AppApplication.getInstance().setContactList(null);
		    AppApplication.addFlag=true;
			break;
		}
		// Returning false also lets Handler.handleMessage run; the base Handler does nothing with
		// it.
		return false;
		}});
	
	

	/**
	 * Both branches read the same header, so the nick has no effect on the result. The special
	 * name "item_new_friends" gets an empty header. A header that is empty or starts with a digit
	 * becomes "#". Otherwise the first character of username is turned to short pinyin and
	 * uppercased. For example, 'Q' stays "Q", while a symbol such as '@' falls outside A to Z and
	 * becomes "#".
	 */
	protected void setUserHearder(String username, ChatUser user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getHeader();
		} else {
			headerName = user.getHeader();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (!TextUtils.isEmpty(headerName) && !Character.isDigit(headerName.charAt(0))) {
			String heade= PinyinHelper.getShortPinyin(username.substring(0, 1));
			char header = heade.toUpperCase(Locale.CHINESE).charAt(0);
			if (header < 'A' || header > 'Z') {
				header = '#';
			}
			user.setHeader(String.valueOf(header));
		} else {
			user.setHeader("#");
		}
	}
}
