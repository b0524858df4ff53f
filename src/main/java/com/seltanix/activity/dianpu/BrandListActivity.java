/*
 * Shows a shop's brands in a grid and returns the tapped brand's position to the caller.
 * processLogic reads a WeiDian from the "weidian" intent extra, turns each brand_list entry into a
 * map of logo and name, and builds a SimpleAdapter over that list. Tapping an item finishes the
 * activity with result code 200 and the grid position.
 */
package com.seltanix.activity.dianpu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.entity.WeiDian;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示店铺的品牌列表
 * 
 */
public class BrandListActivity extends BaseActivity {

	@Bind(R.id.gv_brand_list)
	GridView mGvBrandList;

	private ArrayList<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
	private SimpleAdapter sim_adapter;

	private WeiDian mWeidian;

	@Override
	protected void findViewById() {
		ButterKnife.bind(this);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_brand_list);
		setTitleBarView(false, "本店经营品牌", null, null);
	}

	@Override
	protected void processLogic() {
		// The extra must be present with a non-null brand_list, since getBrandData iterates it
		// directly.
		mWeidian = (WeiDian) this.getIntent().getSerializableExtra("weidian");
		getBrandData();
		// getBrandData has to fill data_list first, because the adapter is created over that same
		// list and nothing notifies it of later additions.
		setbrandData();
	}
	private List<Map<String, Object>> getBrandData() {
		for (int i = 0; i < mWeidian.brand_list.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", mWeidian.brand_list.get(i).logo);
			map.put("text", mWeidian.brand_list.get(i).name);
			data_list.add(map);
		}
		return data_list;
	}
	@Override
	protected void setListener() {
		mGvBrandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Maps are added in brand_list order, so position is also the index into
				// mWeidian.brand_list.
				intent.putExtra("position", position);
				setResult(200, intent);
				finish();
			}
		});
	}
	/**
	 * 配置列表
	 */
	private void setbrandData() {
		String[] from = { "image", "text" };
		sim_adapter = new SimpleAdapter(this, data_list,
				R.layout.item_dianpu_brand, from, new int[] { R.id.image,
						R.id.text });
		sim_adapter.setViewBinder(new MyViewBinder());
		mGvBrandList.setAdapter(sim_adapter);
	}
	/**
	 * 图片视图加载品牌图片，其他视图按默认方式绑定
	 */
	private class MyViewBinder implements SimpleAdapter.ViewBinder {
		@Override
		public boolean setViewValue(View view, Object data,
				String textRepresentation) {
			boolean bind = false;
			if (view instanceof ImageView) {
				bind = true;
				ImageView iv = (ImageView) view;
				// Returning true tells SimpleAdapter this view is handled; for other views, false
				// lets it apply its default binding, which puts the name into the TextView. The
				// logo value must be a String or the cast throws.
				UILAgent.showImage((String) data, iv);// 显示图片
			}
			return bind;
		}
	}
}
