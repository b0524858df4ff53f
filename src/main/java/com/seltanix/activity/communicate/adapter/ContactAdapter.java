/*
 * Shows chat friends grouped under header letters, with an avatar and a display name, and filters
 * them by typed text. ArrayAdapter displays objects, the list the page passes in, while allUsers
 * keeps the unfiltered friends. Filtering rewrites objects in place, and the notifyDataSetChanged
 * override copies objects back into allUsers only when the change came from the page and no search
 * is active. The section lookups recompute the groups from the rows currently shown.
 */
package com.seltanix.activity.communicate.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.communicate.domain.ChatUser;
import com.seltanix.activity.communicate.widget.Sidebar;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表：按首字母分组，首字母和侧边栏对应，可按名字、备注、电话搜索
 */
public class ContactAdapter extends ArrayAdapter<ChatUser> implements SectionIndexer {
	private LayoutInflater layoutInflater;
	private int res;
	/** 未过滤的全部好友 */
	private volatile List<ChatUser> allUsers;
	/** 每组第一个好友的位置，getSections 时算出 */
	private List<Integer> sectionPositions;
	private Filter filter;
	/** 页面传入的列表：页面往里加人后 notifyDataSetChanged 即可显示 */
	private List<ChatUser> objects;
	/**
	 * True only while publishResults notifies, so filtered rows are not copied into allUsers.
	 */
	private boolean notifyByFilter;
	/** 当前显示的是搜索结果 */
	private boolean filtered;

	public ContactAdapter(Context context, int resource, List<ChatUser> objects, Sidebar sidebar, Fragment fragment) {
		super(context, resource, objects);
		this.objects = objects;
		this.res = resource;
		this.allUsers = new ArrayList<ChatUser>(objects);
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 换成新的好友列表
	 */
	public void setLists(List<ChatUser> users) {
		allUsers = new ArrayList<ChatUser>(users);
		filtered = false;
		// When the page passes the very list already shown, its rows are already those users.
		if (users != objects) {
			// Turned off so that clear and addAll do not each refresh the list; ArrayAdapter turns
			// it back on at the next notifyDataSetChanged, which the caller has to send.
			setNotifyOnChange(false);
			clear();
			addAll(users);
		}
	}

	/** 未过滤时，页面改动过的列表就是全部好友 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (!notifyByFilter && !filtered) {
			// A fresh copy, so a later filter's clear and addAll on objects leave allUsers intact.
			allUsers = new ArrayList<ChatUser>(objects);
		}
	}

	@Override
	public void remove(ChatUser user) {
		// allUsers is replaced by a changed copy rather than edited in place, because
		// performFiltering iterates it on the Filter's worker thread; a filter already running
		// keeps the old list.
		List<ChatUser> copy = new ArrayList<ChatUser>(allUsers);
		copy.remove(user);
		allUsers = copy;
		// Also drops the user from the rows shown.
		super.remove(user);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(res, parent, false);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		TextView nameView = (TextView) convertView.findViewById(R.id.name);
		TextView headerView = (TextView) convertView.findViewById(R.id.header);

		ChatUser user = getItem(position);
		String header = user.getHeader() == null ? "" : user.getHeader();
		// 每组第一个显示首字母
		if (position == 0 || !header.equals(getItem(position - 1).getHeader())) {
			// A group's first row shows its letter, unless the header is null or empty.
			headerView.setVisibility(TextUtils.isEmpty(header) ? View.GONE : View.VISIBLE);
			headerView.setText(header);
		} else {
			headerView.setVisibility(View.GONE);
		}
		nameView.setText(showName(user));
		// A null picture link is passed as an empty string.
		UILAgent.showImage(user.getHeaderPic() == null ? "" : user.getHeaderPic(), avatar);
		return convertView;
	}

	/** 有备注显示备注，否则显示名字 */
	private static String showName(ChatUser user) {
		return TextUtils.isEmpty(user.getMarks_name()) ? user.getChat_name() : user.getMarks_name();
	}

	@Override
	public Object[] getSections() {
		List<String> sections = new ArrayList<String>();
		sectionPositions = new ArrayList<Integer>();
		for (int i = 0; i < getCount(); i++) {
			String header = getItem(i).getHeader();
			// Users without a header start no section, and a row with the same header as the last
			// section joins it: headers A, A, B give sections [A, B] starting at rows [0, 2].
			if (header != null && (sections.isEmpty() || !sections.get(sections.size() - 1).equals(header))) {
				sections.add(header);
				sectionPositions.add(i);
			}
		}
		return sections.toArray(new String[sections.size()]);
	}

	@Override
	public int getPositionForSection(int section) {
		// The groups are recomputed first, so the answer follows the rows currently shown.
		getSections();
		// A section index past the end maps to the last row.
		return section < sectionPositions.size() ? sectionPositions.get(section) : getCount() - 1;
	}

	@Override
	public int getSectionForPosition(int position) {
		getSections();
		int section = 0;
		// Advances while the next section starts at or before position: with starts [0, 2],
		// position 3 gives section 1 and position 1 gives section 0.
		while (section + 1 < sectionPositions.size() && sectionPositions.get(section + 1) <= position) {
			section++;
		}
		return section;
	}

	@Override
	public Filter getFilter() {
		// Built once and reused for every search.
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence prefix) {
					List<ChatUser> found = new ArrayList<ChatUser>();
					// Matching is case-sensitive and uses the trimmed key; an empty key returns
					// all friends.
					String key = prefix == null ? "" : prefix.toString().trim();
					for (ChatUser user : allUsers) {
						if (key.length() == 0 || contains(user.getChat_name(), key)
								|| contains(user.getMarks_name(), key) || contains(user.getTel(), key)) {
							found.add(user);
						}
					}
					FilterResults results = new FilterResults();
					results.values = found;
					results.count = found.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					setNotifyOnChange(false);
					clear();
					addAll((List<ChatUser>) results.values);
					// A blank constraint counts as no search, so later page changes update
					// allUsers again.
					filtered = constraint != null && constraint.toString().trim().length() > 0;
					notifyByFilter = true;
					notifyDataSetChanged();
					notifyByFilter = false;
				}
			};
		}
		return filter;
	}

	private static boolean contains(String value, String key) {
		return value != null && value.contains(key);
	}
}
