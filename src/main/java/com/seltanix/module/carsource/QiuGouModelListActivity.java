/*
 * Lets the user pick a brand and then one of its series for a wanted-car request, and hands the
 * choice back to the calling screen. Brands load from DbDataUtil, sorted by first letter, into the
 * first list, which the Sidebar is bound to. Tapping a brand swaps in a second list of that
 * brand's series and hides the sidebar; the back button swaps them back. The first row of either
 * list means no limit. Each row tap that ends the screen first puts brandsName, brandsId,
 * seriesName and seriesId into the result intent.
 */
package com.seltanix.module.carsource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.Brands;
import com.seltanix.common.entity.Series;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.module.carsource.adapter.QiugouCommonAdapter;
import com.seltanix.module.communicate.widget.Sidebar;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 求购车源
 * 
 * 选择品牌 车系列表
 */
public class QiuGouModelListActivity extends Activity implements View.OnClickListener {

	private static final String TAG = CityListActivity.class.getSimpleName();

	private View title; // 标题

	private ListView carmodelList1; // 列表
	private ListView carmodelList2; // 列表2
	private Sidebar sidebar;
	private QiugouCommonAdapter commonAdapter;
	private QiugouCommonAdapter commonAdapter2;
	private RelativeLayout llylistTwo;
	private Button backToOne;

	/**
	 * Hold the selection that goes back in the result. The names start as the no-limit labels and
	 * the ids start as null, until a row other than the first is tapped in either list.
	 */
	private String brandName = "不限品牌"; // 品牌名字
	private String seriesName = "不限车系"; // 车系名字
	private String brandId = null; // 品牌ID
	private String seriesId = null; // 车系ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, so it comes first; the layout's
		// own title bar is shown in initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_model_list);
		// initView must run before setAdapter and carmodelListItemClick, because both use the list
		// views it looks up.
		initView();
		setAdapter();
		carmodelListItemClick();
		// The sidebar is bound to the brand list only; the brand click handler hides it while the
		// series list is showing, and the back button shows it again.
		sidebar = (Sidebar) findViewById(R.id.filter_sidebar);
		sidebar.setVisibility(View.VISIBLE);
		sidebar.setListView(carmodelList1);

	}

	public void initView() {
		carmodelList1 = (ListView) findViewById(R.id.carmodel1);
		carmodelList2 = (ListView) findViewById(R.id.carmodel2);
		carmodelList1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		carmodelList2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		title = (View) findViewById(R.id.titlebar);
		title.setVisibility(View.VISIBLE);
		ImageView backUp = (ImageView) title.findViewById(R.id.titlebar_back);
		backUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				QiuGouModelListActivity.this.finish();
			}
		});
		TextView titleText = (TextView) title.findViewById(R.id.titlebar_mid);

		titleText.setText("选择品牌");
		FontsManager.changeTextViewFonts(titleText, this);
		llylistTwo = (RelativeLayout) findViewById(R.id.seriestwo);
		backToOne = (Button) findViewById(R.id.back_to);

		FontsManager.changeButtonFonts(backToOne,this);
		// 返回
		backToOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to the brand view by hiding the series panel and this button and showing
				// the brand list and sidebar again; brandName and brandId keep the brand picked
				// last.
				if (carmodelList1 != null && llylistTwo != null) {
					llylistTwo.setVisibility(View.GONE);
					carmodelList1.setVisibility(View.VISIBLE);
					backToOne.setVisibility(View.GONE);
					if (sidebar != null) {
						sidebar.setVisibility(View.VISIBLE);
					}
				}

			}
		});

	}

	/**
	 * 加载品牌adapter
	 */
	public void setAdapter() {
		List<Brands> lists = DbDataUtil.getBrands();
		// Collections.sort is stable, so brands that share a first letter keep the order
		// DbDataUtil gave them. A null list leaves the brand list without an adapter.
		if (lists != null) {
			Collections.sort(lists, new Comparator<Brands>() {
				@Override
				public int compare(Brands mContent1, Brands mContent2) {
					return mContent1.getFirst_letter().compareTo(mContent2.getFirst_letter());
				}
			});
			commonAdapter = new QiugouCommonAdapter(this, R.layout.comment_item, lists);
			commonAdapter.notifyDataSetChanged();
			carmodelList1.setAdapter(commonAdapter);
			LogUtil.d(TAG, "listsize" + lists.size());

		}
	}

	/**
	 * 品牌列表单击事件
	 */
	public void carmodelListItemClick() {
		carmodelList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Position 0 is the no-limit row; any other position opens that brand's series.
				if (position != 0) { // 第一个为不限品牌
					// The last tapped brand position is stored through SPUtils under the key
					// position1. If that row is still on screen, its name colour is reset before
					// the newly tapped row is coloured red.
					int lastPosition = SPUtils.instance.getDefaultSharedPreferenceUtils()
							.read("position1", 0);
					if (lastPosition != 0) {
						System.out.println("上次点击的位置"
								+ (lastPosition - carmodelList1.getFirstVisiblePosition()));
						// getChildAt counts only the visible rows, so the adapter position is
						// shifted by the first visible position. For example, position 12 with
						// first visible 9 is child 3; a row scrolled off screen gives null and is
						// skipped.
						View view = carmodelList1.getChildAt(lastPosition
								- carmodelList1.getFirstVisiblePosition());
						if (view != null) {
							TextView name = (TextView) view.findViewById(R.id.tv_name);
							name.setTextColor(getResources().getColor(R.color.titile_color));
						}
					}
					SPUtils.instance.getDefaultSharedPreferenceUtils()
							.save("position1", position);
					System.out.println("现在点击的位置" + (position - carmodelList1.getFirstVisiblePosition()));
					TextView name = (TextView) carmodelList1.getChildAt(
							position - carmodelList1.getFirstVisiblePosition()).findViewById(
							R.id.tv_name);
					name.setTextColor(getResources().getColor(R.color.red));
					backToOne.setVisibility(View.VISIBLE);
					sidebar.setVisibility(View.GONE);

					// The brand's name and id are kept so they go back with whichever series is
					// tapped next. The series list is rebuilt from DbDataUtil for this brand id on
					// every brand tap.
					Brands brand = (Brands) commonAdapter.getItem(position);
					brandName = brand.getName();
					brandId = brand.getBrand_id();
					List<Series> series = DbDataUtil.getSeries(brand.getBrand_id());
					llylistTwo.setVisibility(View.VISIBLE);
					commonAdapter2 = new QiugouCommonAdapter(QiuGouModelListActivity.this,
							R.layout.comment_item, series, brand.getName());
					carmodelList2.setAdapter(commonAdapter2);
					carmodelList1.setVisibility(View.GONE);
				} else				
				// 如果是不限的点击直接回父界面
				{
					// Returns the unrestricted values "不限品牌"/"不限车系" with null ids.
					brandName = "不限品牌";
					brandId = null;
					Intent data = new Intent();
					data.putExtra("brandsName", brandName);
					data.putExtra("brandsId", brandId);
					data.putExtra("seriesName", seriesName);
					data.putExtra("seriesId", seriesId);
					setResult(RESULT_CANCELED, data);
					QiuGouModelListActivity.this.finish();
				}
			}
		});

		carmodelList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// 如果选择不限直接调回主页面
				if (position != 0)

				{
					Series series = (Series) commonAdapter2.getItem(position);
					seriesName = series.getName();
					seriesId = series.getSeries_id();
				}

				Intent data = new Intent();
				data.putExtra("brandsName", brandName);
				data.putExtra("brandsId", brandId);
				data.putExtra("seriesName", seriesName);
				data.putExtra("seriesId", seriesId);
				setResult(RESULT_CANCELED, data);
				QiuGouModelListActivity.this.finish();
			}

		});
	}

	@Override
	public void onClick(View v) {

	}

}
