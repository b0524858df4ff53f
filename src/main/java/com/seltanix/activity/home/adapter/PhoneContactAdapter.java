/*
 * Lists phone contacts and shows each row in one of three states chosen by its isUser code:
 * already a friend, addable through a server request, or invitable by SMS. The list passed to the
 * constructor is displayed directly. The filter keeps a lazily taken snapshot in items and
 * replaces friendPhone with each match result, so getCount, getItem and the click handlers read
 * the current filtered view. Adding a friend shows the shared progress dialog, posts the phone
 * number to the add-contact endpoint and dismisses the dialog on the no-network, success and
 * failure paths. The context must be a PhoneContactsActivity for the request to be sent.
 */
package com.seltanix.activity.home.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.communicate.domain.ChatUser;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.home.PhoneContactsActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.entity.FriendsPhone;
import com.seltanix.common.entity.NewAddFriend;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.MessageHelp;
import com.seltanix.common.utils.PinYinUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import opensource.jpinyin.PinyinHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneContactAdapter extends BaseAdapter {

    /**
     * Rows shown now. publishResults replaces this with each filter result, so after filtering it
     * is no longer the list passed to the constructor.
     */
    private List<FriendsPhone> friendPhone;

    private LayoutInflater mInflater;
    private Context context;
    String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
    /**
     * One dialog is shared by every add request. It is created unshown and can't be dismissed by
     * touching outside it.
     */
    private ProgressDialog pd;

    public PhoneContactAdapter(Context cxt, ArrayList<FriendsPhone> friendPhone) {
        this.context = cxt;
        this.friendPhone = friendPhone;
        this.mInflater = LayoutInflater.from(cxt);
        pd = new ProgressDialog(cxt);
        pd.setCanceledOnTouchOutside(false);
    }

    public void notifyChanged() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.friendPhone.size();
    }

    @Override
    public Object getItem(int position) {

        return friendPhone.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewTag viewTag;
        // Holder pattern: the five child views are looked up once when a row is inflated, then
        // fetched from the tag when the row is recycled.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.phoneitem, null);

            viewTag = new ItemViewTag((TextView) convertView.findViewById(R.id.tv_home_name), (TextView) convertView.findViewById(R.id.tv_home_addphone),
                    (TextView) convertView.findViewById(R.id.tv_home_alreadyaddphone), (TextView) convertView.findViewById(R.id.tv_home_invite),
                    (ImageView) convertView.findViewById(R.id.contactadd));

            convertView.setTag(viewTag);

        } else {
            viewTag = (ItemViewTag) convertView.getTag();
        }

        viewTag.friendName.setText(friendPhone.get(position).getName());

        // isUser picks the controls: 3 shows only the already-added label, 1 shows the add text
        // and icon with a click handler, and 2 shows only the invite text. Any other value leaves
        // visibility and listeners as a recycled row last had them.
        if (friendPhone.get(position).getIsUser() == 3) {
            viewTag.addFriend.setVisibility(View.GONE);
            viewTag.alreadAdd.setVisibility(View.VISIBLE);
            viewTag.contactadd.setVisibility(View.GONE);
            viewTag.invite.setVisibility(View.GONE);
        } else if (friendPhone.get(position).getIsUser() == 1) {
            viewTag.addFriend.setVisibility(View.VISIBLE);
            viewTag.alreadAdd.setVisibility(View.GONE);
            viewTag.contactadd.setVisibility(View.VISIBLE);
            viewTag.invite.setVisibility(View.GONE);
            viewTag.addFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time and resolved through getItem when the
                    // click happens.
                    FriendsPhone f = (FriendsPhone) getItem(position);
                    addFriend(f, position);
                }
            });
        } else if (friendPhone.get(position).getIsUser() == 2) {
            viewTag.addFriend.setVisibility(View.GONE);
            viewTag.alreadAdd.setVisibility(View.GONE);
            viewTag.invite.setVisibility(View.VISIBLE);
            viewTag.contactadd.setVisibility(View.GONE);
            viewTag.invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendsPhone f = (FriendsPhone) getItem(position);
                    invite(f, position);
                }
            });
        }

        FontsManager.changeFonts((ViewGroup) convertView, context);

        return convertView;
    }

    /**
     * Sends an SMS to the contact at position through MessageHelp. The body combines the signed-in
     * user's name from AuthManager with the app download URL tagged with evt=app. The recipient
     * number comes from getItem(position).
     */
    public void invite(FriendsPhone friendsPhone, int position) {
        Object obj = getItem(position);
        String content = "【车经纪】【" + AuthManager.instance.getUserInfo().name + "】已经用车经纪卖了10台车，邀请你一起发财," + AppConstant.APPDOWNLOADURL + "?evt=app";
        if (obj instanceof FriendsPhone) {
            FriendsPhone fp = (FriendsPhone) obj;
            MessageHelp.sendSmsWithBody(context, fp.getPhone(), content);
        }
    }

    public void addFriend(FriendsPhone friendsPhone, int position) {
        // The dialog is shown before the request so that each exit path of addFriends can dismiss
        // it.
        pd.setMessage("正在为您添加好友...");
        pd.show();
        addFriends(friendsPhone.getPhone());
    }

    public void addFriends(String telphone) {
        String url = APIURL.AddContact;
        // With no network, a toast is shown, the dialog opened by addFriend is dismissed, and no
        // request is sent.
        if (!CommonUtils.isNetWorkConnected(context)) {
            Toast.makeText(context, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            return;
        }
        JSONObject param = new JSONObject();
        // A JSONException here is only printed, and the request still goes out with whatever param
        // holds.
        try {
            param.put("tel", telphone);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // The request listener is built on the hosting activity. This cast therefore requires the
        // adapter to have been created with a PhoneContactsActivity, and any other context throws
        // ClassCastException.
        PhoneContactsActivity phon = (PhoneContactsActivity) context;
        APIRequest.post(param.toString(), url, new APIRequestListener(phon) {
            @Override
            public void onSuccess(APIResult result) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                NewAddFriend addFriendResult = result.getObj(NewAddFriend.class);
                // A null parsed body is treated as a network failure and reported by toast.
                if (addFriendResult == null) {
                    Toast.makeText(context, "访问网络失败，请检查网络设置", Toast.LENGTH_LONG).show();
                } else {
                    ChatUser user = new ChatUser();
                    user.setUsername(addFriendResult.chat_name);
                    user.setTel(addFriendResult.tel);
                    if (!TextUtils.isEmpty(addFriendResult.name)) {
                        user.setChat_name(addFriendResult.name);
                        // The name's short pinyin becomes the provisional header, and
                        // setUserHearder then reduces it to one uppercase letter or '#'.
                        String header = PinyinHelper.getShortPinyin(addFriendResult.name);
                        user.setHeader(header);
                        setUserHearder(header, user);
                    }
                    if (addFriendResult.head_pic != null)
                        user.setHeaderPic(addFriendResult.head_pic);
                    // After a successful add, the application's cached contact list is reset to
                    // null before the success toast is shown.
                    AppApplication.getInstance().setContactList(null);
                    Toast.makeText(context, "添加好友成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int infoCode) {
                // Failures reported by the server show the response message, and then the dialog
                // is dismissed.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Reduces the user's header to a single index character. The literal item_new_friends gives an
     * empty header. A header that is empty or starts with a digit gives '#'. Otherwise the first
     * character of username is converted to short pinyin and uppercased: a result starting with w
     * gives "W", and anything outside A–Z gives "#".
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
     * Holder kept in each row's tag, holding the name text, add text, already-added label, invite
     * text and add icon.
     */
    class ItemViewTag {

        protected TextView friendName;

        protected TextView addFriend;

        protected TextView alreadAdd;

        protected TextView invite;

        protected ImageView contactadd;

        public ItemViewTag(TextView title, TextView add, TextView alreadyAdd, TextView invite, ImageView contactadd) {
            this.friendName = title;
            this.contactadd = contactadd;
            this.addFriend = add;
            this.alreadAdd = alreadyAdd;
            this.invite = invite;
        }
    }

    private Filter filter;

    /**
     * Full unfiltered snapshot, copied from friendPhone the first time a filter runs. Later
     * queries search this copy, not friendPhone, so a new query is matched against the full list
     * even after earlier filtering narrowed the display.
     */
    public List<FriendsPhone> items;


    /**
     * The filter is created on the first call and the same instance is returned afterwards.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new MangaNameFilter();
        }
        return filter;
    }

    /**
     * Matches contacts in performFiltering and swaps the displayed list in publishResults.
     */
    private class MangaNameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            LogUtil.d("headerString", "进来过滤了外面的" + constraint);
            // The snapshot is taken lazily because publishResults overwrites friendPhone. The copy
            // is made under the filter instance's own lock.
            if (items == null) {
                synchronized (this) {
                    items = new ArrayList<FriendsPhone>(friendPhone);
                }
            }
            if (constraint != null && constraint.toString().length() > 0) {
                // The query and the name are lowercased. The phone is compared as it is.
                String prefixString = constraint.toString().toLowerCase();
                ArrayList<FriendsPhone> values;
                synchronized (this) {
                    values = new ArrayList<FriendsPhone>(items);
                }
                final int count = values.size();
                final ArrayList<FriendsPhone> newValues = new ArrayList<FriendsPhone>();
                // A contact matches if the query is contained in the lowercased name, its short
                // pinyin, its full pinyin or the phone. For example, the query "Li" becomes "li"
                // and matches the name "Li Wei" through "li wei".
                for (int i = 0; i < count; i++) {
                    final FriendsPhone value = values.get(i);
                    String valueText = value.getName().toLowerCase();
                    String tel = value.getPhone();

                    String pinyin = "";
                    String fullPinyin = "";
                    // Pinyin is derived only from the Chinese characters extracted from the name
                    // and passed through StringFilter. Names without Chinese keep empty pinyin
                    // strings, which can't contain a non-empty query.
                    String name = StringUtils.getChinese(value.getName());
                    if (!TextUtils.isEmpty(name)) {
                        name = PinYinUtil.StringFilter(name);
                        pinyin = PinyinHelper.getShortPinyin(name);
                        fullPinyin = PinYinUtil.getFullSpell(name);
                    }
                    LogUtil.d("headerString", "进来过滤拼音了======" + pinyin);
                    if (valueText.contains(prefixString) || pinyin.contains(prefixString) || fullPinyin.contains(prefixString) || tel.contains(prefixString)) {
                        newValues.add(value);
                    } else {
                        // If no containment test matched, each space-separated word of the
                        // lowercased name is tested for starting with the query, and the contact
                        // is added once at the first hit.
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;

                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }

                result.values = newValues;
                result.count = newValues.size();
            } else {
                // A null or empty query publishes a fresh copy of the full snapshot.
                ArrayList<FriendsPhone> list;
                synchronized (this) {
                    list = new ArrayList<FriendsPhone>(items);
                }
                result.values = list;
                result.count = list.size();
            }

            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The result list becomes the displayed list. An empty result invalidates the data set
            // instead of only reporting a change.
            List<FriendsPhone> fil = (ArrayList<FriendsPhone>) results.values;
            friendPhone = fil;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }


}
