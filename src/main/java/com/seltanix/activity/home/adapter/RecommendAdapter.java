/*
 * Shows recommended people, binding each row's name, remark, company, mutual-friend text and
 * avatar. Anyone whose tel is found in the application's contact-by-phone map is marked as already
 * added. Tapping the add icon posts the tel to the add-contact endpoint. On success the new
 * contact is saved through UserDao, the cached contact list is reset, and the row switches to the
 * added label. Callback work that touches views is posted with runOnUiThread, which needs the
 * context to be a RecommendActivity.
 */
package com.seltanix.activity.home.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.communicate.db.UserDao;
import com.seltanix.activity.communicate.domain.ChatUser;
import com.seltanix.activity.home.RecommendActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.NewAddFriend;
import com.seltanix.common.entity.RecommendResult;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.List;
import java.util.Locale;

import opensource.jpinyin.PinyinHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private List<RecommendResult> recomList;

	private Context context;

	/**
	 * Assigned by ProgressDialog.show on each click, so it refers to the dialog of the latest add
	 * request. It stays null until the first click.
	 */
	private ProgressDialog pd;

    /**
     * Persists the contact built after a successful add.
     */
    private UserDao userDao;

	public RecommendAdapter(Context cxt, List<RecommendResult> recom) {

        this.context = cxt;
        this.mInflater = LayoutInflater.from(cxt);
        this.recomList = recom;
        userDao = new UserDao(context);

	}

	@Override
	public int getCount() {

		return recomList.size();
	}

	@Override
	public Object getItem(int arg0) {

		return recomList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		// Every row reports id 0, so ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		ItemViewTag viewtag;

		// Views are looked up once per inflated row and reused from the tag when the row is
		// recycled.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.recommended_item, null);

			viewtag = new ItemViewTag();

			viewtag.header = (ImageView) convertView.findViewById(R.id.recom_header);
			viewtag.name = (TextView) convertView.findViewById(R.id.recom_name);
			viewtag.flag = (TextView) convertView.findViewById(R.id.recom_flag);
			viewtag.remark = (TextView) convertView.findViewById(R.id.recom_remark);
			viewtag.friend = (TextView) convertView.findViewById(R.id.recom_friend);
			viewtag.alreadAdd = (TextView) convertView.findViewById(R.id.alreadadd);
			viewtag.addfriend = (ImageView) convertView.findViewById(R.id.addonefriend);

			convertView.setTag(viewtag);

		} else {
			viewtag = (ItemViewTag) convertView.getTag();
		}

		viewtag.name.setText(recomList.get(position).nick_name);
		viewtag.remark.setText(recomList.get(position).remarks);

		// Company and buddy text are written only when present. Otherwise the view's text is
		// cleared.
		if(!TextUtils.isEmpty(recomList.get(position).company)) {
			// For example, the company "Acme" is displayed as "/Acme".
			viewtag.flag.setText("/" + recomList.get(position).company);
		} else {
			viewtag.flag.setText("");
		}

		// Only null is tested here, so an empty buddy_name still gets the fixed suffix.
		if (recomList.get(position).buddy_name != null) {
			viewtag.friend.setText(recomList.get(position).buddy_name + "的好友");
		} else {
			viewtag.friend.setText("");
		}

		UILAgent.showImage(recomList.get(position).head_pic, viewtag.header);

        // The listener is attached before visibility is chosen. With an empty tel, the view's
        // listener is cleared.
        addfriend(viewtag.alreadAdd, viewtag.addfriend, recomList.get(position).tel);

		// Membership is a lookup of the row's tel in the map returned by getContactListTel(false).
		// Any non-null value counts as already added and hides the add icon.
		if (AppApplication.getInstance().getContactListTel(false).get(recomList.get(position).tel) != null) {
			viewtag.alreadAdd.setVisibility(View.VISIBLE);
			viewtag.addfriend.setVisibility(View.GONE);
		} else {
			viewtag.alreadAdd.setVisibility(View.GONE);
			viewtag.addfriend.setVisibility(View.VISIBLE);
		}

		FontsManager.changeFonts((ViewGroup) convertView, this.context);

		return convertView;
	}

	/**
	 * Wires the add icon of one row. The JSON body holding the tel is built at bind time and
	 * captured by the listener, so every click on this binding resends that same tel.
	 */
	public void addfriend(final TextView alread, final ImageView v, String tel) {

		if (!TextUtils.isEmpty(tel)) {
			final JSONObject param = new JSONObject();
			try {
                param.put("tel", tel);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new dialog is created on each click and stored in pd so that the callbacks
					// can dismiss it.
					pd = ProgressDialog.show(context, "提醒", "正在添加好友...");
                    // The listener is given null, and the callbacks post their view work through
                    // runOnUiThread themselves.
                    APIRequest.post(param.toString(), APIURL.AddContact, new APIRequestListener(null) {
                        @Override
                        public void onSuccess(APIResult apiResult) {
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            final NewAddFriend addFriendResult = apiResult.getObj(NewAddFriend.class);
                            // The adapter's context must be a RecommendActivity, or this cast
                            // throws ClassCastException.
                            RecommendActivity activity = (RecommendActivity) context;
                            // When the parsed result is null, the dialog is dismissed and nothing
                            // else changes.
                            if (addFriendResult != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ChatUser user = new ChatUser();
                                        user.setUsername(addFriendResult.chat_name);
                                        user.setTel(addFriendResult.tel);
                                        if (!TextUtils.isEmpty(addFriendResult.name)) {
                                            user.setChat_name(addFriendResult.name);
                                            // The name's short pinyin is set as the header and
                                            // then reduced by setUserHearder to one uppercase
                                            // letter or '#'.
                                            String header = PinyinHelper.getShortPinyin(addFriendResult.name);
                                            user.setHeader(header);
                                            setUserHearder(header, user);
                                        }
                                        if (addFriendResult.head_pic != null)
                                            user.setHeaderPic(addFriendResult.head_pic);
                                        // The contact is saved first, then the cached contact list
                                        // is reset, the clicked icon is swapped for the added
                                        // label, and AppApplication.addFlag is set to true.
                                        userDao.saveContact(user);
                                        AppApplication.getInstance().setContactList(null);
                                        alread.setVisibility(View.VISIBLE);
                                        v.setVisibility(View.GONE);
                                        AppApplication.addFlag = true;
                                    }
                                });

                            }
                        }

                        @Override
                        public void onGetDataFailed(final String s, int i) {
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            // 提示添加失败
                            RecommendActivity activity = (RecommendActivity) context;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The server's failure message is shown as it was received.
                                    Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
				}
			});// 添加

		} else {
			v.setOnClickListener(null);
		}
	}

    /**
     * Turns the header into a single index character. The literal item_new_friends gives an empty
     * header. A header that is empty or starts with a digit gives '#'. Otherwise the uppercased
     * short pinyin of username's first character is used, or '#' if it falls outside A–Z.
     */
    protected void setUserHearder(String username, ChatUser user) {
        String headerName = "";
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getHeader();
        } else {
            headerName = user.getHeader();
        }
        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (!TextUtils.isEmpty(headerName) && !Character.isDigit(headerName.charAt(0))) {
            // 取姓名的拼音首字母取title，用于排序
            String header = PinyinHelper.getShortPinyin(username.substring(0, 1));
            char capital = header.toUpperCase(Locale.CHINESE).charAt(0);
            if (capital < 'A' || capital > 'Z')
                capital = '#';
            user.setHeader(String.valueOf(capital));
        } else {
            user.setHeader("#");
        }
    }

	/**
	 * Row holder, filled field by field in getView and stored in the row's tag.
	 */
	class ItemViewTag {

		protected ImageView header;
		protected ImageView addfriend;
		protected TextView name;
		protected TextView flag;
		protected TextView remark;
		protected TextView friend;
		protected TextView alreadAdd;

	}

}
