/*
 * Shows a list of strings as list view rows, one text row per entry, with the app's fonts applied
 * to each row. The list given to the constructor is read directly, so after changing it the owner
 * calls reflash to redraw.
 */
package com.seltanix.activity.systemset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.utils.FontsManager;

import java.util.List;

public class AddNewTelAdapter extends BaseAdapter {

	private Context context;
	private List<String> addNewTel;
	
	public AddNewTelAdapter(List<String> addNewTel, Context context) {
		this.addNewTel = addNewTel;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return addNewTel.size();
	}

	@Override
	public Object getItem(int position) {
		return addNewTel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.addtel_item, null);
		TextView tvAddTel = (TextView) view.findViewById(R.id.tv_addtel);
		// Fonts are changed on the newly inflated row before its text is set. The cast assumes the
		// layout root is a ViewGroup.
		FontsManager.changeFonts((ViewGroup ) view, context);
		
		tvAddTel.setText(addNewTel.get(position));
		return view;
	}
	
	public void reflash(){
		this.notifyDataSetChanged();
	}

}
