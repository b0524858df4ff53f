/*
 * Lets the user pick a car brand and then one of its series from two stacked lists, and returns
 * the choice to the caller through setResult. onCreate sets up the window, loads brands from the
 * local database sorted by first letter into the first list, wires both click handlers and
 * attaches the sidebar to the brand list. Tapping a brand row other than row 0 stores that brand
 * in the fields, highlights it, fills the second list with its series and swaps which list is
 * visible. Tapping brand row 0 or any series row packs the brand and series fields into six extras
 * and finishes, so a series pick always carries the brand tapped before it.
 */
package com.seltanix.activity.carsource;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.carsource.adapter.QiugouCommonAdapter;
import com.seltanix.activity.communicate.widget.Sidebar;
import com.seltanix.common.entity.Brands;
import com.seltanix.common.entity.Series;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.SPUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QiuGouModelListActivity extends FragmentActivity implements
		View.OnClickListener {
	private static final String TAG = QiuGouModelListActivity.class.getSimpleName();
	private ListView carmodelList1, carmodelList2;
	private QiugouCommonAdapter commonAdapter, commonAdapter2;
	private Sidebar sidebar;
	private RelativeLayout llylistTwo;
	private Button backToOne;

	/**
	 * Defaults returned when no specific brand or series is picked; the matching id fields stay
	 * null in that case.
	 */
	private String brandName = "不限品牌";
	private String seriesName = "不限车系";
	private String brandId = null;
	private String seriesId = null;
	private String brandIdOld = null;
	private String seriesIdOld = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before any content is set, so it comes before
		// setContentView and before initWindow.
		super.onCreate(savedInstanceState);
		initWindow();
		setContentView(R.layout.activity_model_list);

		initView();

		setAdapter();

		// 品牌列表点击
		carmodelListItemClick();

		sidebar = (Sidebar) this.findViewById(R.id.filter_sidebar);
		sidebar.setVisibility(View.VISIBLE);
		// The sidebar drives only the brand list; it is hidden while the series list is shown and
		// shown again by the back button.
		sidebar.setListView(carmodelList1);

	}

	private void initWindow() {
		// The translucent bar flags exist only from KitKat on; the tint manager then paints the
		// status bar area in the home colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintColor(getResources().getColor(
				R.color.home_red));
		tintManager.setStatusBarTintEnabled(true);
	}

	private View title;

	public void initView() {
		carmodelList1 = (ListView) this.findViewById(R.id.carmodel1);
		carmodelList2 = (ListView) this.findViewById(R.id.carmodel2);

		carmodelList1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);// 单选
		carmodelList2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		title = this.findViewById(R.id.titlebar);
		title.setVisibility(View.VISIBLE);

		// 设置标题
		ImageView back = (ImageView) title.findViewById(R.id.titlebar_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				QiuGouModelListActivity.this.finish();
			}
		});

		TextView tv_title = (TextView) title.findViewById(R.id.titlebar_mid);
		tv_title.setText("选择品牌");

		llylistTwo = (RelativeLayout) this.findViewById(R.id.seriestwo);
		backToOne = (Button) this.findViewById(R.id.back_to);
		backToOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (carmodelList1 == null || llylistTwo == null) {
					return;
				}
				// Reverses the swap done when a brand is tapped; the brand fields keep the last
				// tapped brand until another brand or row 0 is chosen.
				llylistTwo.setVisibility(View.GONE);
				carmodelList1.setVisibility(View.VISIBLE);
				backToOne.setVisibility(View.GONE);
				if (sidebar != null)
					sidebar.setVisibility(View.VISIBLE);
			}
		});

	}

	public void setAdapter() {
		List<Brands> list = DbDataUtil.getBrands();
		if (list != null) {
			//对list进行排序
			Collections.sort(list,new Comparator<Brands>() {

				@Override
				public int compare(Brands arg0, Brands arg1) {
					// Orders brands by compareTo on first_letter, which is case-sensitive and
					// throws if a first letter is null.
					return arg0.getFirst_letter().compareTo(arg1.getFirst_letter());
				}
			});
			List<? extends Object> obj = list;
			commonAdapter = new QiugouCommonAdapter(this, R.layout.comment_item,
					obj);
			commonAdapter.notifyDataSetChanged();
			carmodelList1.setAdapter(commonAdapter);
			LogUtil.d(TAG, "listsize" + list.size());
		}
	}

	public void carmodelListItemClick() {
		carmodelList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Row 0 is not a brand choice. Tapping it returns the "不限" names with null ids.
				if (position != 0) {
					// The last highlighted row is kept in default shared preferences under
					// "position1", so it survives a restart of this screen; getChildAt takes an
					// index among visible rows, e.g. saved row 12 with first visible row 8 gives
					// child 4, and a row scrolled off screen yields null and is skipped.
					int lastPosition = SPUtils.instance
							.getDefaultSharedPreferenceUtils().read(
									"position1", 0);

					if (0 != lastPosition) {
						View v = carmodelList1.getChildAt(lastPosition
								- carmodelList1.getFirstVisiblePosition());
						if (v != null) {
							TextView tv_name_ = (TextView) v
									.findViewById(R.id.tv_name);
							tv_name_.setTextColor(getResources().getColor(
									R.color.titile_color));
						}
					}

					SPUtils.instance.getDefaultSharedPreferenceUtils().save(
							"position1", position);
					// The tapped row is on screen, so its child index is found the same way as
					// above and its name is turned red.
					TextView tv_name = (TextView) carmodelList1
							.getChildAt(
									position
											- carmodelList1
													.getFirstVisiblePosition())
							.findViewById(R.id.tv_name);
					tv_name.setTextColor(QiuGouModelListActivity.this
							.getResources().getColor(R.color.red));
					backToOne.setVisibility(View.VISIBLE);
					sidebar.setVisibility(View.GONE);

					Brands item = (Brands) commonAdapter.getItem(position);
					brandName = item.getName();
					brandId = item.getBrand_id();
					brandIdOld = item.getBrand_id_old();
					// Series are looked up by the new brand id, not the old one, and the list is
					// shown in place of the brand list.
					List<Series> list2 = DbDataUtil.getSeries(item
							.getBrand_id());
					llylistTwo.setVisibility(View.VISIBLE);
					List<? extends Object> obj = list2;
					commonAdapter2 = new QiugouCommonAdapter(
							QiuGouModelListActivity.this,
							R.layout.comment_item, obj, item.getName());
					carmodelList2.setAdapter(commonAdapter2);
					carmodelList1.setVisibility(View.GONE);

				} else {
					brandName = "不限品牌";
					brandId = null;
					brandIdOld = null;
					Intent data = new Intent();
					data.putExtra("brandsName", brandName);
					data.putExtra("brandsId", brandId);
					data.putExtra("seriesName", seriesName);
					data.putExtra("seriesId", seriesId);
					data.putExtra("brandIdOld", brandIdOld);
					data.putExtra("seriesIdOld", seriesIdOld);
					// Result code 0 is used on every return path, so the caller tells the choices
					// apart only by the extras.
					setResult(0, data);
					finish();
				}

			}
		});

		carmodelList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Row 0 leaves the series fields at their defaults, returning the chosen brand
				// with "不限车系" and null series ids; each tap finishes the screen, so these fields
				// are set at most once.
				if (position != 0) {
					Series item = (Series) commonAdapter2.getItem(position);
					seriesName = item.getName();
					seriesId = item.getSeries_id();
					seriesIdOld = item.getSeries_id_old();
				}

				Intent data = new Intent();
				data.putExtra("brandsName", brandName);
				data.putExtra("brandsId", brandId);
				data.putExtra("brandIdOld", brandIdOld);
				data.putExtra("seriesName", seriesName);
				data.putExtra("seriesId", seriesId);
				data.putExtra("seriesIdOld", seriesIdOld);
				setResult(0, data);
				finish();
			}
		});

	}

	@Override
	public void onClick(View v) {

	}

	

}
