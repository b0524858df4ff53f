/*
 * Shows recommended people in a ListView with an avatar, nick name, remarks, company, the mutual
 * friend, and an add button that turns into an already-added label. On each bind, whether a row
 * counts as added is looked up by phone number in the application's cached contact map. Tapping
 * add posts the number to the add-contact endpoint behind a progress dialog. On success the new
 * contact is saved through UserDao, the cached contact list is reset and the row is switched to
 * added on the UI thread, while a failure shows the server message. The context must be a
 * RecommendActivity, since both callbacks cast it to one.
 */
package com.seltanix.module.home.adapter;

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
import com.seltanix.app.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.NewAddFriend;
import com.seltanix.common.entity.RecommendResult;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.widget.imagecachev2.UILAgent;
import com.seltanix.module.communicate.db.UserDao;
import com.seltanix.module.communicate.domain.ChatUser;
import com.seltanix.module.home.RecommendActivity;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

import java.util.List;
import java.util.Locale;

import opensource.jpinyin.PinyinHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendAdapter extends BaseAdapter {

    /**
     * Rows are read from the list the caller passed in, so changes made by the caller show after
     * notifyDataSetChanged.
     */
    private List<RecommendResult> recomList;
    private LayoutInflater mInflater;
    private Context context;

    // 数据库
    private UserDao userDao;
    /**
     * The dialog is not created in the constructor. Each tap on add replaces it with a new dialog
     * from ProgressDialog.show, and the callbacks dismiss whichever dialog is current.
     */
    private ProgressDialog pd;

    /**
     * UserDao is opened with the same context and is used only to save a contact after a
     * successful add.
     */
    public RecommendAdapter(Context context, List<RecommendResult> recomlist) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.recomList = recomlist;
        userDao = new UserDao(context);
    }

    @Override
    public int getCount() {
        return recomList.size();
    }

    @Override
    public Object getItem(int position) {
        return recomList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewTag viewTag;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.recommended_item, null);
            viewTag = new ItemViewTag();
            viewTag.header = (ImageView) convertView.findViewById(R.id.recom_header);
            viewTag.name = (TextView) convertView.findViewById(R.id.recom_name);
            viewTag.flag = (TextView) convertView.findViewById(R.id.recom_flag);
            viewTag.remark = (TextView) convertView.findViewById(R.id.recom_remark);
            viewTag.friend = (TextView) convertView.findViewById(R.id.recom_friend);
            viewTag.alreadAdd = (TextView) convertView.findViewById(R.id.alreadadd);
            viewTag.addfriend = (ImageView) convertView.findViewById(R.id.addonefriend);
            convertView.setTag(viewTag);
        } else {
            viewTag = (ItemViewTag) convertView.getTag();
        }
        // Each text is set on every bind, so a recycled row never shows the previous person's
        // values.
        viewTag.name.setText(recomList.get(position).nick_name);

        viewTag.remark.setText(recomList.get(position).remarks);
        // The company is shown only when it is non-empty. Otherwise the flag view is cleared.
        if (!TextUtils.isEmpty(recomList.get(position).company)) {
            viewTag.flag.setText("/" + recomList.get(position).company);
        } else {
            viewTag.flag.setText("");
        }
        // buddy_name is checked only for null, so an empty name still shows the friend suffix.
        if (recomList.get(position).buddy_name != null) {
            viewTag.friend.setText(recomList.get(position).buddy_name + "的好友");
        } else {
            viewTag.friend.setText("");
        }
         // The avatar is loaded by URL into the header view through UILAgent on every bind.
         UILAgent.showImage(recomList.get(position).head_pic, viewTag.header);

        // The click listener is bound again on each bind so it posts this row's phone number. An
        // empty or null number clears the listener.
        addfriend(viewTag.alreadAdd,
                viewTag.addfriend,
                recomList.get(position).tel);
        // The row is marked added when the cached contact map has an entry for this phone number.
        if (AppApplication.getInstance().getContactListTel(false).get(recomList.get(position).tel) != null) {
            viewTag.alreadAdd.setVisibility(View.VISIBLE);
            viewTag.addfriend.setVisibility(View.GONE);
        } else {
            viewTag.alreadAdd.setVisibility(View.GONE);
            viewTag.addfriend.setVisibility(View.VISIBLE);
        }

        FontsManager.changeFonts((ViewGroup) convertView, context);

        return convertView;
    }

    /**
     * Static holder, filled once per inflated layout and stored as the view tag.
     */
    static class ItemViewTag {
        protected TextView name, remark, friend, alreadAdd;
        protected ImageView addfriend;
        protected ImageView header;
        protected TextView flag;
    }

    /**
     * The JSON body is built once per bind from this row's phone and captured by the click
     * listener. Each tap therefore sends the number the row had when it was last bound.
     */
    public void addfriend(final TextView alread, final ImageView v, String tel) {
        if (!TextUtils.isEmpty(tel)) {
            final JSONObject param = new JSONObject();
            try {
                param.put("tel", tel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    pd = ProgressDialog.show(context, "提醒", "正在添加好友...");

                    // The listener is given no activity, so dismissing the dialog and showing
                    // toasts are handled in these callbacks.
                    APIRequest.post(param.toString(), APIURL.AddContact, new APIRequestListener(null) {
                        @Override
                        public void onSuccess(final APIResult result) {
                            if (RecommendAdapter.this.pd != null && RecommendAdapter.this.pd.isShowing()) {
                                RecommendAdapter.this.pd.dismiss();
                            }
                            final NewAddFriend addFriendResult = (NewAddFriend) result.getObj(NewAddFriend.class);

                            // The cast throws ClassCastException unless the adapter was built with
                            // a RecommendActivity.
                            final RecommendActivity activity = (RecommendActivity) RecommendAdapter.this.context;
                            // A null parse result shows no toast, and only the dialog is
                            // dismissed.
                            if (addFriendResult != null) {
                                // The ChatUser is built and saved and the row views are changed
                                // inside runOnUiThread, so the view changes run on the main thread
                                // whichever thread delivers the callback.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        ChatUser user = new ChatUser();
                                        user.setUsername(addFriendResult.chat_name);
                                        user.setTel(addFriendResult.tel);

                                        if (!TextUtils.isEmpty(addFriendResult.name)) {
                                            user.setChat_name(addFriendResult.name);
                                            String header = PinyinHelper.getShortPinyin(addFriendResult.name);
                                            user.setHeader(header);
                                            setUserHearder(header, user);
                                        }

                                        if (addFriendResult.head_pic != null) {
                                            user.setHeaderPic(addFriendResult.head_pic);
                                        }

                                        // The contact is saved through UserDao, the cached contact
                                        // list is set to null and AppApplication.addFlag is
                                        // raised. The row is then switched to added at once rather
                                        // than at the next bind.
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
                        public void onGetDataFailed(final String msg, final int code) {
                            if (RecommendAdapter.this.pd != null && RecommendAdapter.this.pd.isShowing()) {
                                RecommendAdapter.this.pd.dismiss();
                            }
                            // The failure toast is posted through runOnUiThread, as on the success
                            // path.
                            final RecommendActivity activity = (RecommendActivity) RecommendAdapter.this.context;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(RecommendAdapter.this.context, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            });
        } else {
            // Without this, a recycled row with no phone would keep the previous row's listener
            // and post that row's number.
            v.setOnClickListener(null);
        }
    }

    /**
     * Uses the same index-letter rule as the phone contact adapter. The item_new_friends sentinel
     * gets "", and a header that is empty or begins with a digit gets "#". Otherwise the
     * uppercased short pinyin of username's first character is used when it is A to Z, and "#" is
     * used if not. Example: header "lh" gives "L".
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
            String header = PinyinHelper.getShortPinyin(username.substring(0, 1));
            char capital = header.toUpperCase(Locale.CHINESE).charAt(0);
            if (capital >= 'A' && capital <= 'Z') {
                user.setHeader((capital + "").toUpperCase(Locale.CHINESE));
            } else {
                user.setHeader("#");
            }
        } else {
            user.setHeader("#");
        }

    }

}
