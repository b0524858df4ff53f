package com.seltanix.activity.communicate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.communicate.db.InviteMessgeDao;
import com.seltanix.activity.communicate.db.UserDao;
import com.seltanix.activity.communicate.utils.SmileUtils;
import com.seltanix.common.constants.AppSettings;
import com.seltanix.common.constants.CjjMessageType;
import com.seltanix.common.entity.NewConversation;
import com.seltanix.common.utils.ChemimiUtils;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContact;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Date;
import java.util.List;

/**
 * Builds the chat conversation list rows from NewConversation items.
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<NewConversation> {

	protected static final int SUCCESS = 0;
	private LayoutInflater inflater;
	private Context context;
	private List<NewConversation> objects;
	private ViewHolder holder;
	private String username;
	private DisplayImageOptions options;

	public ChatAllHistoryAdapter(Context context, int textViewResourceId,
			List<NewConversation> objects) {
		super(context, textViewResourceId, objects);
		System.out.println("objects===========" + objects.size());
		this.context = context;
		inflater = LayoutInflater.from(context);
		new UserDao(context);
		options = ImageLoaderUtils.getOptions(R.drawable.default_avatar, R.drawable.default_avatar);
		this.objects = objects;
		System.out.println("adapter初始化了      "  + objects.size());
		LogUtil.d("objects.size()===", "objects.size()"+objects.size());
	}

	@Override
	public int getCount() {
		// The count comes from the same list handed to ArrayAdapter, so remove() below also
		// shrinks it.
		return objects.size();

	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		System.out.println("调用了getview");
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_chat_history, parent,
					false);
		}
		holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			
			holder.name = (TextView) convertView.findViewById(R.id.chat_name);
			holder.unreadLabel = (TextView) convertView
					.findViewById(R.id.unread_msg_number);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.msgState = convertView.findViewById(R.id.msg_state);
			holder.list_item_layout = (RelativeLayout) convertView
					.findViewById(R.id.list_item_layout);
			convertView.setTag(holder);
			
		}

		if (position % 2 == 0) {
			holder.list_item_layout
					.setBackgroundResource(R.drawable.mm_listitem);
		} else {
			holder.list_item_layout
					.setBackgroundResource(R.drawable.mm_listitem);
		}
		
		// 获取与此用户/群组的会话
		NewConversation conobj=getItem(position);
		// 获取用户username或者群组groupid
		username=conobj.getHunxinId();

		// 判断是否是群聊
		List<EMGroup> listGroup = EMGroupManager.getInstance().getAllGroups();
		EMContact contact = null;
		boolean isGroup = false;
		// A conversation counts as a group chat only if its hunxin id matches the id of a group
		// known to EMGroupManager. The scan runs on every bind.
		for (EMGroup em : listGroup) {
			if (em.getGroupId().equals(username)) {
				isGroup = true;
				contact = em;
				break;
			}
		}

		if (isGroup) { // 群聊item
			holder.avatar
					.setImageResource(R.drawable.group_icon);
			holder.name.setText(contact.getNick() != null ? contact
					.getNick() : username);

		} else { // 单聊
			// The customer-service account gets a fixed avatar, a red name and a fixed label
			// instead of its profile data.
			if(conobj.getHunxinId().equals(AppSettings.KEFU_CHAT_NAME)){
				holder.avatar.setImageResource(R.drawable.chexiaomi_header);
				holder.name.setTextColor(context.getResources().getColor(R.color.red));
				holder.name.setText("车眯眯");
			}else{
				String headerPic=conobj.getHeaderPic();
				// A missing header picture is passed on as an empty string rather than null.
				if(headerPic==null){
					headerPic="";
					System.out.println("聊天界面头像为空！！！");
				}
				UILAgent.showImage(headerPic,holder.avatar);
				
				holder.name.setTextColor(context.getResources().getColor(R.color.heise));
				holder.name.setText(conobj.getCheUserName());
			}
			// 群聊和申请与通知
			if (username.equals("item_groups")) {
				holder.name.setText("群聊");
			} else if (username.equals("item_new_friends")) {
				holder.name.setText("申请与通知");
				
			} 
		}
		
				// The unread label must be a numeric string. A null, empty or non-numeric value
				// makes parseInt throw NumberFormatException.
				int unReadcount=Integer.parseInt(conobj.getUnreadLabel());
				if (unReadcount> 0) {
					holder.unreadLabel.setText(String.valueOf(conobj.getUnreadLabel()));
					holder.unreadLabel.setVisibility(View.VISIBLE);
				} else {
					holder.unreadLabel.setVisibility(View.INVISIBLE);
				}
		
				//只在消息数量不为0的情况下才查询消息
				if(conobj.getMsgCount()!=0)
				{
					// 把最后一条消息的内容作为item的message内容
					EMMessage lastMessage = conobj.getLastMessage();
					holder.message.setText(
							SmileUtils.getSmiledText(getContext(),
									getMessageDigest(lastMessage,
											(getContext()))),
							TextView.BufferType.SPANNABLE);

					holder.time.setText(DateUtils.getTimestampString(new Date(
							lastMessage.getMsgTime())));
					// 最后一条消息距今超过一天且会话没有电话时，删除此会话
					long current = System.currentTimeMillis();
					long msgTime = lastMessage.getMsgTime();
					// The threshold is 1000*60*60*24 = 86,400,000 ms (one day). A matching
					// conversation is deleted from the chat SDK and the invite DB while the row is
					// being bound, and from this adapter once the list's layout pass is over, so
					// the rows still to be bound keep their positions.
					if((current-msgTime)>1000*60*60*24&&TextUtils.isEmpty(conobj.getTel()))
				{
					NewConversation tobeDeleteCons = getItem(position);
					if (tobeDeleteCons == null) {
						System.out.println("没有此会话");
					}
					else{
						// 删除此会话
						EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getHunxinId(), tobeDeleteCons.isGroup());
						InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(context);
						inviteMessgeDao.deleteMessage(tobeDeleteCons.getHunxinId());
						parent.post(new Runnable() {
							@Override
							public void run() {
								remove(tobeDeleteCons);
								notifyDataSetChanged();
							}
						});
					}
				}
		
				// Only a failed outgoing last message shows the state icon, and the wider left
				// padding (80 vs 20) makes room for it.
				if (lastMessage.direct == EMMessage.Direct.SEND
						&& lastMessage.status == EMMessage.Status.FAIL) {
					holder.msgState.setVisibility(View.VISIBLE);
					holder.message.setPadding(80, 7, 7, 18);
				} else {
					holder.msgState.setVisibility(View.GONE);
					holder.message.setPadding(20, 7, 7, 18);
				}
				} else {
					holder.message.setText("");
					holder.time.setText("");
					holder.msgState.setVisibility(View.GONE);
				}
		FontsManager.changeFonts((ViewGroup) convertView,context);
		return convertView;
	}

	@Override
	public NewConversation getItem(int position) {
		return objects.get(position);
	}

	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 */
	private String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		// Unknown types return "". A TXT message whose custom type is not recognised also ends up
		// as "".
		switch (message.getType()) {
		case LOCATION: // 位置消息
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = getStrng(context, R.string.location_prefix);
			} else {
				digest = getStrng(context, R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
			digest = getStrng(context,  R.string.picture);
			break;
		case VOICE:// 语音消息
			digest = getStrng(context, R.string.voice);
			break;
		case VIDEO: // 视频消息

			digest = getStrng(context,  R.string.video);
			break;
		case TXT: // 文本消息

			// TXT messages can carry custom types. Only plain text shows the body; the others show
			// the type's name.
			CjjMessageType type = CjjMessageType.getCjjMessageType(message);
			if (type == CjjMessageType.TEXT) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();
			} else {
				// 自定义消息类型，显示类型名称
				if (type != null) {
					digest = type.getName();
				}
			}

			break;
		case FILE: // 普通文件消息
			digest = getStrng(context,  R.string.file);
			break;
		default:
			System.err.println("error, unknow type");
			return "";
		}

		return digest;
	}

	String getStrng(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	static class ViewHolder {
		/** 和谁的聊天记录 */
		TextView name;
		/** 消息未读数 */
		TextView unreadLabel;
		/** 最后一条消息的内容 */
		TextView message;
		/** 最后一条消息的时间 */
		TextView time;
		/** 用户头像 */
		ImageView avatar;
		/** 最后一条消息的发送状态 */
		View msgState;
		/** 整个list中每一行总布局 */
		RelativeLayout list_item_layout;
	}
	 /**
	  * Removes the first conversation whose tel equals ChemimiUtils.tel() from the given list and
	  * returns it, or returns null if none matches. The caller's list is changed.
	  */
	 public NewConversation getCheXM(List<NewConversation> list){
		 NewConversation chexm=null;
		 for(int i=0;i<list.size();i++)
		 {
			 if(ChemimiUtils.tel().equals(list.get(i).getTel()))
			 {
				 chexm= list.remove(i);
				 break;
			 }
		 }
		 return chexm;
	 }


}
