/*
 * Adapter that renders a list of Brands, Series or Models into one row layout, showing a group
 * header on a row only when its grouping key differs from the row above. Brands group by
 * upper-cased first letter, Series by their header text and Models by year plus "年". It also
 * implements SectionIndexer for brand lists: getSections builds the two position and section maps,
 * and getPositionForSection and getSectionForPosition only read them, so getSections must run
 * first.
 */
package com.seltanix.activity.carsource.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.Brands;
import com.seltanix.common.entity.Models;
import com.seltanix.common.entity.Series;
import com.seltanix.common.utils.FontsManager;

import java.util.ArrayList;
import java.util.List;

public class CommonAdapter extends BaseAdapter implements SectionIndexer {

	private LayoutInflater layoutInflater;
	private int res;
	private List<? extends Object> objList;
	private Brands brands;
	private Series series;
	private Models models;
	/**
	 * Both maps are null until getSections runs; SparseIntArray.get returns 0 for keys never put.
	 */
	private SparseIntArray positionOfSection;
	private SparseIntArray sectionOfPosition;
	public CommonAdapter(Context context, int resource,
			List<? extends Object> list) {
		this.objList = list;
		this.context = context;
		res = resource;
		layoutInflater = LayoutInflater.from(context);
	}
	private Context context;
	public CommonAdapter(Context context, int resource,
			List<? extends Object> list,String sourceName) {
		this.objList = list;
		this.context = context;
		res = resource;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is not used.
		View v = layoutInflater.inflate(res, null);
		TextView tv_header = (TextView) v.findViewById(R.id.tv_header);
		TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
		ImageView im_nowchoosecar = (ImageView) v.findViewById(R.id.nowchoosecar);

		Object obj = getItem(position);

		// Headers assume the list is sorted by its key, e.g. letters a, a, b give headers "A",
		// hidden, "B"; row 0 always shows its header.
		if (obj instanceof Brands) {
			brands = (Brands) obj;
			String name = brands.getName();
			String header_text = brands.getFirst_letter();
			header_text = header_text.toUpperCase();
			tv_name.setText(name);
			if (position == 0) {
				tv_header.setText(header_text);
				tv_header.setVisibility(View.VISIBLE);
			} else {
				Brands pre_b = (Brands) getItem(position - 1);
				String pre_str = pre_b.getFirst_letter();
				// The previous letter is upper-cased too, so "a" and "A" fall in the same group.
				if (!pre_str.toUpperCase().equals(header_text)) {
					tv_header.setText(header_text);
					tv_header.setVisibility(View.VISIBLE);
				} else {
					tv_header.setVisibility(View.GONE);
				}
			}
		} else if (obj instanceof Series) {
			series = (Series) getItem(position);
			String name = series.getName();
			String header_text = series.getHeader();
			tv_name.setText(name);
			if (position == 0) {
				tv_header.setText(header_text);
				tv_header.setVisibility(View.VISIBLE);
			} else {
				Series pre_b = (Series) getItem(position - 1);
				String pre_str = pre_b.getHeader();
				// Series headers are compared exactly as stored, with no case folding.
				if (!pre_str.equals(header_text)) {
					tv_header.setText(header_text);
					tv_header.setVisibility(View.VISIBLE);
				} else {
					tv_header.setVisibility(View.GONE);
				}
			}
		} else if (obj instanceof Models) {
			models = (Models) getItem(position);
			String name = models.getName();
			// Models group by year, e.g. year 2015 gives header "2015年".
			String header_text = models.getYear() + "年";
			tv_name.setText(name);
			if (position == 0) {
				tv_header.setText(header_text);
				tv_header.setVisibility(View.VISIBLE);
			} else {
				Models pre_b = (Models) getItem(position - 1);
				String pre_str = pre_b.getYear() + "年";
				if (!pre_str.equals(header_text)) {
					tv_header.setText(header_text);
					tv_header.setVisibility(View.VISIBLE);
				} else {
					tv_header.setVisibility(View.GONE);
				}
			}
		}
		FontsManager.changeFonts((ViewGroup) v, context);

		return v;
	}

	@Override
	public Object getItem(int position) {
		return objList.get(position);
	}

	@Override
	public int getCount() {
		return objList.size();
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return this.positionOfSection.get(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		return this.sectionOfPosition.get(position);
	}

	@Override
	public Object[] getSections() {
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = getCount();
		List<String> list = new ArrayList<String>();
		// Section 0 is the search header label and always maps to and from row 0.
		list.add(context.getString(R.string.search_header));
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);

		// Starts at row 1 so row 0 stays in the search section; a new section opens when a brand's
		// letter differs from the last label, compared case-sensitively here unlike getView. E.g.
		// rows 1 to 4 with letters a, a, b, b give sections [header, a, b], positionOfSection
		// {0:0, 1:1, 2:3} and sectionOfPosition {0:0, 1:1, 2:1, 3:2, 4:2}. Rows that are not
		// Brands get no entry.
		for (int i = 1; i < count; i++) {
			Object obj = getItem(i);
			if (obj instanceof Brands) {
				Brands brands = (Brands) obj;
				String letter = brands.getFirst_letter();
				int section = list.size() - 1;
				if (list.get(section) != null && !list.get(section).equals(letter)) {
					list.add(letter);
					section++;
					positionOfSection.put(section, i);
				}
				sectionOfPosition.put(i, section);
			}
		}
		return list.toArray(new String[list.size()]);
	}
}
