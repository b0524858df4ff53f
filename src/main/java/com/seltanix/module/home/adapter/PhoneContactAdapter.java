/*
 * Lists phone contacts in a ListView, showing on each row an already-added label, an add button or
 * an invite button depending on the contact's isUser code, and lets the user search the list. Add
 * posts the number to the add-contact endpoint behind a progress dialog. Invite sends an SMS, and
 * a broadcast receiver registered in the constructor toasts the send result until
 * unregisterReceiver is called. The filter keeps a first-use snapshot of the full list in items
 * and replaces friendPhone with each filtered result, so getCount, getItem and getView read the
 * currently published subset.
 */
package com.seltanix.module.home.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.seltanix.app.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.entity.FriendsPhone;
import com.seltanix.common.entity.NewAddFriend;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.MessageHelp;
import com.seltanix.common.utils.PinYinUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.module.communicate.domain.ChatUser;
import com.seltanix.module.communicate.utils.CommonUtils;
import com.seltanix.module.home.PhoneContactsActivity;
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

    private Context context;
    /**
     * The list the rows are drawn from. publishResults replaces it with each filtered list, so
     * after a filter it is no longer the list passed to the constructor.
     */
    private List<FriendsPhone> friendPhone;
    private LayoutInflater mInflater;

    /**
     * One dialog serves the whole adapter. addFriend shows it and either request callback
     * dismisses it, and touching outside does not close it.
     */
    private ProgressDialog pd;

    /**
     * The context must be a PhoneContactsActivity, because addFriends casts it to one. The
     * receiver is registered here; the activity calls unregisterReceiver when it is destroyed.
     */
    public PhoneContactAdapter(Context context, ArrayList<FriendsPhone> friendsPhone) {
        this.context = context;
        this.friendPhone = friendsPhone;
        mInflater = LayoutInflater.from(context);
        pd = new ProgressDialog(context);
        pd.setCanceledOnTouchOutside(false);
        context.registerReceiver(sendMessage, new IntentFilter(SENT_SMS_ACTION));
    }

    /**
     * Public wrapper so the owning activity can trigger a redraw after changing the list it passed
     * in.
     */
    public void notifyChanged() {
        notifyDataSetChanged();
    }

    public void unregisterReceiver() {
        context.unregisterReceiver(sendMessage);
    }


    @Override
    public int getCount() {
        return friendPhone.size();
    }

    @Override
    public Object getItem(int position) {
        return friendPhone.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when filtering changes the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewTag viewTag;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.phoneitem, null);
            viewTag = new ItemViewTag((TextView) convertView.findViewById(R.id.tv_home_name), (TextView) convertView.findViewById(R.id.tv_home_addphone), (TextView) convertView.findViewById(R.id.tv_home_alreadyaddphone), (TextView) convertView.findViewById(R.id.tv_home_invite), (ImageView) convertView.findViewById(R.id.contactadd));
            convertView.setTag(viewTag);
        } else {
            viewTag = (ItemViewTag) convertView.getTag();
        }
        // Every bind sets the name again and, for codes 1, 2 and 3, the visibility of all four
        // action views, so a recycled row drops the previous contact's buttons.
        viewTag.friendName.setText(friendPhone.get(position).getName());
        // isUser 3 shows only the already-added label, 1 shows the add text and icon, and 2 shows
        // only the invite text.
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
            // The listener is replaced on every bind and captures this call's position, so a click
            // on a recycled view acts on the row now shown.
            viewTag.addFriend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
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
     * The SMS body embeds the signed-in user's name from AuthManager and the app version. The
     * recipient is read again by position through getItem, and nothing is sent if that item is not
     * a FriendsPhone.
     */
    public void invite(FriendsPhone friendsPhone, int position) {
        Object obj = getItem(position);
        String content = "【易售通】【" + AuthManager.instance.getUserInfo().name + "】已经用易售通卖了10台车，邀请你一起发财,http://m.carapp.example/wap/d.html?v=" + AppConstant.Version + "&d=1&t=d";
        if (obj instanceof FriendsPhone) {
            FriendsPhone fp = (FriendsPhone) obj;
            MessageHelp.sendSmsWithBody(context, fp.getPhone(), content);
        }
    }

    /**
     * The shared progress dialog is shown before the request starts. Both callbacks in addFriends
     * dismiss it, so it stays up until the server replies.
     */
    public void addFriend(FriendsPhone friendsPhone, int position) {
        pd.setMessage("正在为您添加好友...");
        pd.show();
        addFriends(friendsPhone.getPhone());
    }

    /**
     * 添加好友
     */
    public void addFriends(String telphone) {
        String url = APIURL.AddContact;
        if (!CommonUtils.isNetWorkConnected(context)) {
            Toast.makeText(context, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
        }
        // The request body is a JSON object whose single key tel holds the number.
        JSONObject param = new JSONObject();
        try {
            param.put("tel", telphone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener is tied to the hosting activity, which is why the context must be a
        // PhoneContactsActivity. Any other context throws ClassCastException here.
        PhoneContactsActivity phon = (PhoneContactsActivity) context;
        APIRequest.post(param.toString(), url, new APIRequestListener(phon) {
            @Override
            public void onSuccess(APIResult result) {
                if (PhoneContactAdapter.this.pd != null && PhoneContactAdapter.this.pd.isShowing()) {
                    PhoneContactAdapter.this.pd.dismiss();
                }

                // A null NewAddFriend is reported with the network-failure toast.
                NewAddFriend addFriendResult = (NewAddFriend) result.getObj(NewAddFriend.class);
                if (addFriendResult == null) {
                    Toast.makeText(PhoneContactAdapter.this.context, "访问网络失败，请检查网络设置", Toast.LENGTH_LONG).show();
                } else {
                    ChatUser user = new ChatUser();
                    user.setUsername(addFriendResult.chat_name);
                    user.setTel(addFriendResult.tel);


                    if (!TextUtils.isEmpty(addFriendResult.name)) {
                        user.setChat_name(addFriendResult.name);
                        // The short pinyin of the display name becomes the header, and
                        // setUserHearder then reduces it to one index letter. For example, a name
                        // whose short pinyin is "zs" ends with the header "Z".
                        String header = PinyinHelper.getShortPinyin(addFriendResult.name);
                        user.setHeader(header);
                        setUserHearder(header, user);
                    }
                    if (addFriendResult.head_pic != null) {
                        user.setHeaderPic(addFriendResult.head_pic);
                    }
                    // Sets the application's cached contact list to null after a successful add.
                    AppApplication.getInstance().setContactList(null);
                    Toast.makeText(PhoneContactAdapter.this.context, "添加好友成功", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // The server message is shown before the dialog is dismissed. Both happen for any
                // failure code.
                Toast.makeText(PhoneContactAdapter.this.context, msg, Toast.LENGTH_SHORT).show();
                if (PhoneContactAdapter.this.pd != null && PhoneContactAdapter.this.pd.isShowing()) {
                    PhoneContactAdapter.this.pd.dismiss();
                }
            }
        });
    }

    /**
     * Derives a contact's index letter. The sentinel name item_new_friends gets an empty header,
     * and a header that is empty or starts with a digit gets "#". Otherwise the first character of
     * username is converted to short pinyin and uppercased, and it is kept only if it is A to Z.
     * Example: username "zs" with header "zs" gives "Z", and header "123" gives "#". username must
     * be non-empty when the header check passes, because substring(0, 1) is taken.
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
            // Characters that are not A to Z after uppercasing, such as punctuation, fall back to
            // "#".
            if (capital >= 'A' && capital <= 'Z') {
                user.setHeader((capital + "").toUpperCase(Locale.CHINESE));
            } else {
                user.setHeader("#");
            }
        } else {
            user.setHeader("#");
        }
    }

    /**
     * The action string the receiver is registered for in the constructor. An SMS-sent broadcast
     * reaches sendMessage only if it carries exactly this action.
     */
    String SENT_SMS_ACTION = "SENT_SMS_ACTION";
    String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
    // 短信发送结果
    private BroadcastReceiver sendMessage = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // getResultCode carries the outcome set for the broadcast. Only RESULT_OK counts as
            // success, and every other code shows the failure toast.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Toast.makeText(context, "短信发送成功", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Holds a row's views, so getView looks them up once per inflated layout and reuses them
     * through the view tag.
     */
    class ItemViewTag {
        protected TextView friendName, alreadAdd, addFriend, invite;
        protected ImageView contactadd;

        public ItemViewTag(TextView name, TextView addphone, TextView alreadyAddPhone, TextView inviteView, ImageView contactadd) {
            this.friendName = name;
            this.contactadd = contactadd;
            this.addFriend = addphone;
            this.alreadAdd = alreadyAddPhone;
            this.invite = inviteView;
        }
    }

    /**
     * A snapshot of the full contact list, taken on the first filtering call. Every later filter
     * starts from it, so clearing the query restores all contacts even though friendPhone has been
     * narrowed.
     */
    public List<FriendsPhone> items;
    private Filter filter;

    /**
     * The filter is created on first use and reused, so the items snapshot persists across
     * queries.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new MangaNameFilter();
        }
        return filter;
    }

    private class MangaNameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            LogUtil.d("headerString", "进来过滤了外面的" + constraint);
            FilterResults result = new FilterResults();
            // The snapshot is taken only once, from friendPhone at the first filter call.
            // Afterwards items is reused as it is.
            if (items == null) {
                synchronized (this) {
                    items = new ArrayList<FriendsPhone>(
                            friendPhone);
                }
            }
            // A null or empty query publishes a copy of the whole snapshot.
            if (constraint == null || constraint.toString().length() <= 0) {
                ArrayList<FriendsPhone> list;
                synchronized (this) {
                    list = new ArrayList<FriendsPhone>(
                            items);
                }
                result.values = list;
                result.count = list.size();
            } else {
                // The query is lowercased before matching, while the name and phone are compared
                // as stored.
                String prefixString = constraint.toString().toLowerCase();
                ArrayList<FriendsPhone> values;
                synchronized (this) {
                    values = new ArrayList<FriendsPhone>(items);
                }
                final int count = values.size();
                final ArrayList<FriendsPhone> newValues = new ArrayList<FriendsPhone>();

                for (int i = 0; i < count; i++) {
                    final FriendsPhone value = values.get(i);
                    final String valueText = value.getName();
                    final String tel = value.getPhone();
                    String headerString = StringUtils.getChinese(value.getName());
                    String header = "";
                    String wholeSpell = "";
                    // Pinyin is built only when StringUtils.getChinese returns a non-empty string
                    // for the name. Otherwise header and wholeSpell stay empty and cannot contain
                    // the non-empty query.
                    if (!TextUtils.isEmpty(headerString)) {
                        headerString = PinYinUtil.StringFilter(headerString);
                        header = PinyinHelper.getShortPinyin(headerString);
                        wholeSpell = PinYinUtil
                                .getFullSpell(headerString);
                    }
                    LogUtil.d("headerString", "进来过滤了拼音了" + "======" + header);
                    // A contact matches when the query is a substring of the name, its short
                    // pinyin, its full pinyin or its phone. For example, a name with short pinyin
                    // "wxm" matches the query "xm".
                    if (valueText.contains(prefixString)
                            || header.contains(prefixString)
                            || wholeSpell.contains(prefixString)
                            || tel.contains(prefixString)) {
                        newValues.add(value);
                    } else {
                        // 匹配空格分开的每个单词
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;
                        // Any word that starts with the query is enough, and break stops at the
                        // first hit, so the contact is added only once.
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
            }


            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // The result list becomes the adapter's data directly.
            final List<FriendsPhone> fil = (ArrayList<FriendsPhone>) results.values;

            friendPhone = fil;

            // A non-empty result redraws the rows, and an empty one invalidates the data set.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }

    }
}
