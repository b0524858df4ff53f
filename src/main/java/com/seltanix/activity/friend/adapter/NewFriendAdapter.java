/*
 * Lists new-friend entries and drives each row's action button through the add and accept
 * requests. getView fills the avatar, name and subtitle, and setButtonBg styles the button from
 * the entry's status code: codes 2 and 1 give a disabled label, code 3 an add button and code 4 an
 * accept button. A tap calls addFri, which posts the entry's created_by and tel and shows a
 * progress dialog. On success it changes the entry's status on the UI thread, so the next redraw
 * shows the new button. An accepted friend is also saved to the local contact table, and the app's
 * cached contact list is cleared.
 */
package com.seltanix.activity.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.communicate.db.UserDao;
import com.seltanix.activity.communicate.domain.ChatUser;
import com.seltanix.activity.friend.NewFriendActivity;
import com.seltanix.activity.friend.NewFriendStatus;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.NewAddFriend;
import com.seltanix.common.entity.NewAllFriend;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.CircleImageView;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.List;
import java.util.Locale;

import opensource.jpinyin.PinyinHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendAdapter extends BaseAdapter {
	
	private Context context;
	private List<NewAllFriend> newAllFriends;
	static class ViewHolder {
		public TextView tv_name;
		public TextView tv_showtype;
		public TextView tv_commit;
		public CircleImageView avatar;
	}
	/**
	 * Set only when the adapter is built with a NewFriendActivity context. addFri and the dialog
	 * helpers rely on it for the UI thread, toasts and dialogs.
	 */
	private NewFriendActivity mNewFriendActivity;
	private UserDao userDao;
	
	public NewFriendAdapter(Context context, List<NewAllFriend> users) {
		this.context = context;
		newAllFriends = users;
		if (context instanceof NewFriendActivity) {
			mNewFriendActivity = (NewFriendActivity) context;
	    }
		userDao = new UserDao(context);
	}
	
	/**
	 * Only swaps the list; callers must call notifyDataSetChanged themselves.
	 */
	public void setData(List<NewAllFriend> users){
		newAllFriends = users;
	}
	
	@Override
	public int getCount() {
		return newAllFriends.size();
	}

	@Override
	public Object getItem(int position) {
		return newAllFriends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up once per inflated row and kept in the holder that is set as
		// the row's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_new_friend_item, null);
			convertView.setTag(holder);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_showtype = (TextView) convertView.findViewById(R.id.tv_showtype);
			holder.tv_commit = (TextView) convertView.findViewById(R.id.tv_commit);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NewAllFriend newFriend = newAllFriends.get(position);
		if (newFriend != null) {
			UILAgent.showImage(newFriend.head_pic, holder.avatar);
			holder.tv_name.setText(newFriend.buddy_name);
			// Entries with created_by 3 get a fixed subtitle. For any other value, the status
			// description set below replaces the text written here.
			if(newFriend.created_by ==  3)
				holder.tv_showtype.setText("新加入车经纪的通讯录好友");
			else
				holder.tv_showtype.setText("请求添加你为好友");
			if(newFriend.created_by != 3)
				holder.tv_showtype.setText(NewFriendStatus.intToSingleStatus(newFriend.status).getDesc());
			// Runs on every bind because a recycled button still carries the style and listener of
			// the row it showed before.
			setButtonBg(holder.tv_commit,newFriend); 
			
		}
   
		return convertView;
	}
	
	private void setButtonBg(TextView mtext,final NewAllFriend newFriend){
		
		// Status 2 reads "等待验证" and status 1 reads "已添加". The empty listener replaces any listener
		// left over from a recycled row, so a tap does nothing.
		if(newFriend.status == NewFriendStatus.ADDING.getCode() || newFriend.status == NewFriendStatus.ADDED.getCode()){
			
			mtext.setEnabled(false);
			mtext.setClickable(false);
			mtext.setTextColor(context.getResources().getColor(R.color.shengyiquan));
			mtext.setBackgroundResource(R.drawable.new_friend_white_shape);
			mtext.setPadding(0, 0, 0, 0);
			if(newFriend.status == NewFriendStatus.ADDING.getCode())
				 mtext.setText("等待验证");
			else
				mtext.setText("已添加");
			mtext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			
		}else if(newFriend.status == NewFriendStatus.UNADD.getCode()){
			
			// Status 3: a tap sends an add request (isAdd true).
			mtext.setText("添加");
			mtext.setEnabled(true);
			mtext.setClickable(true);
			mtext.setPadding(CommonUtil.dip2px(context, 8), CommonUtil.dip2px(context, 5), CommonUtil.dip2px(context, 8), CommonUtil.dip2px(context, 5));
			mtext.setTextColor(context.getResources().getColor(R.color.white));
			mtext.setBackgroundResource(R.drawable.new_friend_red_shape);
			mtext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addFri(true,newFriend); 
				}
			});
			
		}else if (newFriend.status == NewFriendStatus.ADDING2.getCode()){
			
			// Status 4: a tap accepts the request (isAdd false).
			mtext.setEnabled(true);
			mtext.setText("接受");
			mtext.setClickable(false);
			mtext.setPadding(CommonUtil.dip2px(context, 8), CommonUtil.dip2px(context, 5), CommonUtil.dip2px(context, 8), CommonUtil.dip2px(context, 5));
			mtext.setTextColor(context.getResources().getColor(R.color.white));
			mtext.setBackgroundResource(R.drawable.new_friend_green_shape);
			mtext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addFri(false,newFriend);
				}
			});
		}
		
	}
	
	 /**
     * 添加朋友 
     */
    protected void addFri(final boolean isAdd, final NewAllFriend newFriend) {
        // Both paths send the same body, created_by and tel; only the dialog text and the success
        // handling differ.
        JSONObject param = new JSONObject();
        try {
            param.put("created_by", newFriend.created_by);
            param.put("tel", newFriend.tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(isAdd)
        	showProgressDialog("正在申请...");
        else
        	showProgressDialog("正在添加好友");
        APIRequest.post(param.toString(), APIURL.AddContact, new APIRequestListener(null) {
            @Override
            public void onSuccess(APIResult result) {
            	closeProgressDialog(); 
            	
            	
            	// For an add, the entry moves to status 2, so after the redraw the button becomes
            	// the disabled "等待验证" label.
            	if(isAdd){
            		mNewFriendActivity.runOnUiThread(new Runnable() {
            			@Override
            			public void run() {
            				Toast.makeText(mNewFriendActivity, "申请成功", Toast.LENGTH_SHORT).show();
            				newFriend.status = NewFriendStatus.ADDING.getCode();
            				notifyDataSetChanged();
            			}
            		});
            	}else{
            	
            		// For an accept, nothing changes unless the response parses to a NewAddFriend;
            		// in that case the entry moves to status 1.
            		final NewAddFriend addFriendResult = result.getObj(NewAddFriend.class);
                    if(addFriendResult != null) {
                        mNewFriendActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mNewFriendActivity, "添加成功", Toast.LENGTH_SHORT).show();
                                newFriend.status = NewFriendStatus.ADDED.getCode();
                				notifyDataSetChanged();

                                // 你们的关系
                                ChatUser mFriendRelation =  new ChatUser();

                                mFriendRelation.setUsername(addFriendResult.chat_name);

                                // 手机号在此
                                mFriendRelation.setTel(addFriendResult.tel);

                                // 昵称
                                if (!TextUtils.isEmpty(addFriendResult.name)) {
                                    mFriendRelation.setChat_name(addFriendResult.name);

                                    // The short pinyin of the name is stored as the header first,
                                    // because setUserHearder reads it back before reducing it to
                                    // one index letter.
                                    String headerName = PinyinHelper.getShortPinyin(addFriendResult.name);
                                    mFriendRelation.setHeader(headerName);
                                    setUserHearder(headerName, mFriendRelation);
                                }

                                // 头像
                                if(addFriendResult.head_pic != null) {
                                    mFriendRelation.setHeaderPic(addFriendResult.head_pic);
                                }

                                // 保存联系人到db表
                                userDao.saveContact(mFriendRelation);

                                // 清空内存中的联系人列表
                                AppApplication.getInstance().setContactList(null);

                                // 标记联系人有变动
                                AppApplication.addFlag = true;
                            }
                        });
                    }
                }
            }

			@Override
			public void onGetDataFailed(final String msg, int code) {
                // On failure the dialog is closed and the server message is shown on the UI
                // thread. The entry's status is left unchanged, so the button can be tapped again.
                mNewFriendActivity.runOnUiThread(new Runnable() {
                    @Override
					public void run() {
                        closeProgressDialog();
						Toast.makeText(mNewFriendActivity, msg, Toast.LENGTH_SHORT).show();
					}
				});
            }
        });
    }
    
	private void showProgressDialog(String msg) {
		// Skips the dialog when the activity is finishing.
		if (!mNewFriendActivity.isFinishing()) {
			UIUtils.showDialog(mNewFriendActivity, msg, true);
		}
	}

	private void closeProgressDialog() {
		UIUtils.dismissDialog();
	}
    
    public void setAddFriend(){
    }


    /**
     * Both branches of the nick check read the current header, so headerName is always
     * user.getHeader(). A non-empty header that does not start with a digit is replaced by the
     * upper-cased first letter of the short pinyin of username's first character, and anything
     * outside A to Z becomes '#'. An empty or digit-led header gives '#'. For example, a resulting
     * letter 'm' gives the header "M".
     */
    protected void setUserHearder(String username, ChatUser user) {
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getHeader();
        } else {
            headerName = user.getHeader();
        }
        // The literal "item_new_friends" gets an empty header.
        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (!TextUtils.isEmpty(headerName)
                && !Character.isDigit(headerName.charAt(0))) {
            headerName = PinyinHelper.getShortPinyin(username.substring(0, 1));

            char header = headerName.toUpperCase(Locale.CHINESE).charAt(0);
            if (header < 'A' || header > 'Z') {
                header = '#';
            }

            user.setHeader(String.valueOf(header));
        } else {

            user.setHeader("#");
        }
    }
}
