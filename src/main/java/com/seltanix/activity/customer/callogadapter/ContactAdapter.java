/*
 * Lists contacts by name and phone and narrows them with a text filter. The adapter always renders
 * friendsPhoneList. On the first filter pass it copies that list into items, and every later pass
 * works on a copy of items. Matches come back through publishResults, which replaces
 * friendsPhoneList and refreshes the list. A query is matched against the lowercased name, the
 * short and full pinyin of the name's Chinese characters, and the phone.
 */
package com.seltanix.activity.customer.callogadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.FriendsPhone;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.PinYinUtil;
import com.seltanix.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import opensource.jpinyin.PinyinHelper;

/**
 * 联系人列表适配器
 */
public class ContactAdapter extends BaseAdapter {
    private Context ctx;
    private LayoutInflater inflater;
    private List<FriendsPhone> friendsPhoneList;
    /**
     * Null until the first filter pass; afterwards it keeps the unfiltered list, so clearing the
     * query restores every contact even though friendsPhoneList has been replaced by matches.
     */
    public List<FriendsPhone> items;
    private Filter filter;

    /**
     * The list is kept as given, not copied, and getCount and getView read it directly.
     */
    public ContactAdapter(Context context, List<FriendsPhone> friendsPhoneList) {
        this.ctx = context;
        this.friendsPhoneList = friendsPhoneList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return friendsPhoneList.size();
    }

    @Override
    public Object getItem(int position) {
        return friendsPhoneList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a row is inflated and its holder stored as the tag only when
        // convertView is null; otherwise the holder is read back from the tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_contacts_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_customer_name);
            holder.tel = (TextView) convertView.findViewById(R.id.tv_customer_tel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FriendsPhone callLog = friendsPhoneList.get(position);
        holder.name.setText(callLog.getName());
        holder.tel.setText(callLog.getPhone());
        /**
         * 改变textView的字体
         */
        FontsManager.changeFonts((ViewGroup) convertView, ctx);
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView tel;
    }

    /**
     * Created once and reused, so every call returns the same filter, which shares the items
     * snapshot.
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
            if (items == null) { // 保存原始数据
                synchronized (this) {
                    items = new ArrayList<>(friendsPhoneList);
                }
            }

            // An empty query returns a fresh copy of the whole snapshot; for example, three stored
            // contacts give count 3.
            if (constraint == null || constraint.toString().length() == 0) { // 没有过滤条件,显示原始列表
                ArrayList<FriendsPhone> list;
                synchronized (this) {
                    list = new ArrayList<>(items);
                }
                result.values = list;
                result.count = list.size();
            } else {                                                                                    // 显示过滤后数据
                // The query and the name are lowercased. Phones and pinyin forms are compared as stored.
                String prefixString = constraint.toString().toLowerCase();

                final ArrayList<FriendsPhone> values;
                synchronized (this) {
                    values = new ArrayList<>(items);
                }

                final int count = values.size();
                final ArrayList<FriendsPhone> newValues = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    final FriendsPhone value = values.get(i);
                    final String valueText = value.getName().toLowerCase();
                    final String tel = value.getPhone();
                    String valueShortText = "", valueLongText = "";

                    // Only the Chinese characters of the name are converted; a name with none
                    // leaves both pinyin strings empty, so they cannot match the non-empty query.
                    String valueString = StringUtils.getChinese(value.getName());
                    if (!TextUtils.isEmpty(valueString)) {
                        valueString = PinYinUtil.StringFilter(valueString);
                        valueShortText = PinyinHelper.getShortPinyin(valueString);
                        valueLongText = PinYinUtil.getFullSpell(valueString);
                    }

                    LogUtil.d("headerString", "进来过滤拼音了======" + valueShortText);
                    // 姓名、拼音首字母、全拼或电话包含搜索词
                    if (valueText.contains(prefixString) || valueShortText.contains(prefixString) || valueLongText.contains(prefixString) || tel.contains(prefixString)) {
                        // A contact is kept as soon as one form contains the query anywhere; for
                        // example, query 138 keeps a contact whose phone is 01381234.
                        newValues.add(value);
                    } else {
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;

                        // 加入姓名中以搜索词开始的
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

        @Override
        protected void publishResults(final CharSequence constraint, final FilterResults results) {
            // The result list becomes the adapter's data directly, and a count of 0 calls
            // notifyDataSetInvalidated instead of notifyDataSetChanged.
            final List<FriendsPhone> fil = (ArrayList<FriendsPhone>) results.values;
            friendsPhoneList = fil; // 更新列表并刷新
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
