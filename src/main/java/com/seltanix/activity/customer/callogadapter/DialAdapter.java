/*
 * Lists call-log entries; each row shows the name, then the number and date. callLogs is what the
 * list shows, while items is a copy taken at construction. Every filter pass searches that copy
 * and replaces callLogs with the matches, so entries added to the caller's list later are never
 * found by the filter.
 */
package com.seltanix.activity.customer.callogadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.bean.CallLogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录列表适配器: name (or number) and the call's date, filtered by name or number.
 */
public class DialAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CallLogBean> callLogs;
    /** The unfiltered list; every query filters this one. */
    private List<CallLogBean> items;
    private Filter filter;

    public DialAdapter(Context context, List<CallLogBean> callLogs) {
        this.callLogs = callLogs;
        // A separate copy, so replacing callLogs with filter results never shrinks the set that
        // later queries search.
        this.items = new ArrayList<>(callLogs);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return callLogs.size();
    }

    @Override
    public Object getItem(int position) {
        return callLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the row root's XML layout params are not applied.
            convertView = inflater.inflate(R.layout.activity_contacts_item, null);
        }
        // The number and date are joined by two spaces in the second text view.
        CallLogBean callLog = callLogs.get(position);
        ((TextView) convertView.findViewById(R.id.tv_customer_name)).setText(callLog.getName());
        ((TextView) convertView.findViewById(R.id.tv_customer_tel)).setText(callLog.getNumber() + "  " + callLog.getDate());
        return convertView;
    }

    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<CallLogBean> values = new ArrayList<>();
                    // A null query becomes "", which every entry contains, so all entries come
                    // back.
                    String query = constraint == null ? "" : constraint.toString().toLowerCase();
                    for (CallLogBean callLog : items) {
                        // The name is lower-cased and the number is not. String.valueOf turns a
                        // null name into "null", so the query "nu" matches entries without a name.
                        // For example, the query "Li" becomes "li" and matches the name "Lily".
                        if (String.valueOf(callLog.getName()).toLowerCase().contains(query) || String.valueOf(callLog.getNumber()).contains(query)) {
                            values.add(callLog);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = values;
                    results.count = values.size();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The displayed list becomes the new match list, and items is left intact for
                    // the next query.
                    callLogs = (List<CallLogBean>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
