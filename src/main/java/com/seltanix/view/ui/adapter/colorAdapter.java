/*
 * Backs a list widget with a list of ColorSelecte entries, read straight from the supplied list by
 * position. Each row is inflated fresh from seletecolor_item. Its TextView gets the entry's
 * getColorId value as its text color, and its CheckedTextView shows getColorName.
 */
package com.seltanix.view.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.ColorSelecte;

import java.util.List;

public class colorAdapter extends BaseAdapter {
	private List<ColorSelecte> colorSeletes;
	private Context context;

	public colorAdapter(List<ColorSelecte> colorSeletes, Context context) {
		this.colorSeletes = colorSeletes;
		this.context = context;
	}

	@Override
	public int getCount() {
		return colorSeletes.size();
	}

	@Override
	public Object getItem(int position) {
		return colorSeletes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so nothing from an
		// earlier row carries over.
		View view = View.inflate(context, R.layout.seletecolor_item, null);
		TextView colorShow = (TextView) view.findViewById(R.id.textView1);
		CheckedTextView colorSelete = (CheckedTextView) view
				.findViewById(R.id.checkedTextView1);
		// getColorId goes to setTextColor, which takes a packed color value, not a resource id.
		colorShow.setTextColor(colorSeletes.get(position).getColorId());
		colorSelete.setText(colorSeletes.get(position).getColorName());
		return view;
	}

}
