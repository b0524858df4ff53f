/*
 * Lets the user pick a car by drilling down brand, then series, then model, and returns the chosen
 * names and ids to the calling activity. Brands are read from DbDataUtil, sorted and shown in the
 * first list. Tapping a brand loads its series into a second panel, and tapping a series loads its
 * models into a third panel laid over the earlier lists. Tapping a model packs all three levels
 * into a result Intent and finishes. The selection is kept in instance fields that each tap
 * overwrites. The last tapped row of each of the first two lists is stored in the default shared
 * preferences, so that row can be un-highlighted on the next tap.
 */
package com.seltanix.activity.carsource;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.carsource.adapter.CommonAdapter;
import com.seltanix.activity.communicate.widget.Sidebar;
import com.seltanix.common.entity.Brands;
import com.seltanix.common.entity.Models;
import com.seltanix.common.entity.Series;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.SPUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description:汽车型号
 */
public class ModelListActivity extends Activity implements OnClickListener {

    /**
     * Used only as the log tag for the list-size debug lines.
     */
    private static final String TAG = ModelListActivity.class.getSimpleName();
    /**
     * Holds the brand list; the brand click handler reads items back from it by position.
     * commonAdapter2 is rebuilt on every brand tap.
     */
    private CommonAdapter commonAdapter;
    private CommonAdapter commonAdapter2;
    private ListView carmodelList1;// 第一级列表（品牌）
    private ListView carmodelList2;// 第二级列表（车系）
    private ListView carmodelList3;// 第三级列表（车型）
    private RelativeLayout llylistTwo;
    private RelativeLayout llylistThree;
    private Button backToOne;
    private Button backToTwo;
    /**
     * These start as the unrestricted labels and the empty ids below, and are overwritten only by
     * the matching tap; the model tap sends whatever they hold at that moment.
     */
    private String brandName = "不限品牌";
    private String seriesName = "不限车系";
    private String modelName = "不限车型";
    private String brandId = "";
    private String seriesId = "";
    private String modelId = "";
    /**
     * These stay null until a brand or series is tapped, and are passed through to the result
     * unchanged.
     */
    private String brandIdOld = null;// 旧品牌id
    private String seriesIdOld = null;// 旧车系id
    private Sidebar sidebar;
    private View title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        initWindow();

        setContentView(R.layout.activity_model_list);

        // initView must run first because setAdapter and carmodelListItemClick use the list and
        // panel fields it assigns.
        initView();
        setAdapter();
        carmodelListItemClick();

        sidebar = (Sidebar) findViewById(R.id.filter_sidebar);
        sidebar.setVisibility(View.VISIBLE);
        // The sidebar is bound only to the brand list, and is hidden whenever the series panel
        // covers it.
        sidebar.setListView(carmodelList1);
    }

    /**
     * 设置透明栏（api 19及以上）
     */
    @TargetApi(19)
    private void initWindow() {
        // The translucent bar flags need API 19. The tint then paints a colour behind the now
        // see-through status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.home_red));
            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
        }
    }

    public void initView() {
        carmodelList1 = (ListView) findViewById(R.id.carmodel1);
        carmodelList2 = (ListView) findViewById(R.id.carmodel2);
        carmodelList3 = (ListView) findViewById(R.id.carmodel3);

        // Single-choice mode lets each list mark one row, while the row text colour is set by hand
        // in the click handlers.
        carmodelList1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        carmodelList2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        carmodelList3.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        title = findViewById(R.id.titlebar);
        // The cast assumes the title bar root is a ViewGroup, so that its child views get the
        // custom fonts.
        FontsManager.changeFonts((ViewGroup) title, this);
        title.setVisibility(View.VISIBLE);

        ImageView back = (ImageView) title.findViewById(R.id.titlebar_back);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mid = (TextView) title.findViewById(R.id.titlebar_mid);
        mid.setText("选择品牌");
        FontsManager.changeTextViewFonts(mid, this);

        //对两个框子进行初始化
        llylistTwo = (RelativeLayout) findViewById(R.id.seriestwo);
        llylistThree = (RelativeLayout) findViewById(R.id.seriesthree);
        backToOne = (Button) findViewById(R.id.back_to);
        backToTwo = (Button) findViewById(R.id.back_two);
        FontsManager.changeButtonFonts(backToOne, this);
        FontsManager.changeButtonFonts(backToTwo, this);

        // Steps back from the series panel to the brand list, undoing what a brand tap hid or
        // showed.
        backToOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler returns early if the views were not found, so a layout without them
                // does not crash here.
                if (carmodelList1 == null || llylistTwo == null) {
                    return;
                }
                llylistTwo.setVisibility(View.GONE);
                carmodelList1.setVisibility(View.VISIBLE);
                backToOne.setVisibility(View.GONE);

                if (null != sidebar) {
                    sidebar.setVisibility(View.VISIBLE);
                }
            }
        });

        backToTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the model panel closes; the series panel stays visible, so back-to-one
                // becomes the active back button again.
                if (carmodelList2 == null || llylistThree == null) {
                    return;
                }
                llylistThree.setVisibility(View.GONE);
                backToTwo.setVisibility(View.GONE);
                backToOne.setVisibility(View.VISIBLE);
            }

        });

    }

    /**
     * 设置品牌列表适配器
     */
    public void setAdapter() {
        // If the database returns null, no adapter is set and the brand list stays empty.
        List<Brands> brandsList = DbDataUtil.getBrands();
        if (brandsList != null) {
        	Collections.sort(brandsList, new Comparator<Brands>() {

        		@Override
        		public int compare(Brands arg0, Brands arg1) {
        			// Brands are ordered by natural String order of their first letter; brands
        			// with the same letter keep their database order, because Collections.sort is
        			// stable.
        			return arg0.getFirst_letter().compareTo(arg1.getFirst_letter());
        		}
        	});
            // Drops the element at index 0 of the sorted list.
            brandsList.remove(0); //去除不限品牌
            commonAdapter = new CommonAdapter(this, R.layout.comment_item, brandsList);
            // This is called before the adapter is attached, so it has no list to refresh yet;
            // setAdapter itself triggers the first draw.
            commonAdapter.notifyDataSetChanged();
            carmodelList1.setAdapter(commonAdapter);
            LogUtil.d(TAG, "listsize" + brandsList.size());
        }
    }

    /**
     * 车型选择
     */
    public void carmodelListItemClick() {

        // 品牌点击
        carmodelList1.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The previous selection lives in the default shared preferences, so it survives
                // across launches. The default -1 means no previous selection.
                int oldPosition = SPUtils.instance.getDefaultSharedPreferenceUtils().read("position1", -1);

                // 点击前一次的选中与点击后的分别显示不同颜色的字体
                if (oldPosition >= 0) {
                    // getChildAt counts only visible rows, so the adapter position is shifted by
                    // the first visible position; for example, old position 12 with first visible
                    // 10 gives child 2. A row scrolled off screen returns null and is skipped.
                    View v = carmodelList1.getChildAt(oldPosition - carmodelList1.getFirstVisiblePosition());
                    if (null != v) {
                        ((TextView) v.findViewById(R.id.tv_name)).setTextColor(getResources().getColor(R.color.titile_color));
                    }
                }
                int newPosition = position;
                // Saves before recolouring, so the next tap, even after a relaunch, finds this row
                // as the old one.
                SPUtils.instance.getDefaultSharedPreferenceUtils().save("position1", newPosition);
                // The tapped row is on screen, so its child index is valid here.
                TextView tv = (TextView) carmodelList1.getChildAt(newPosition - carmodelList1.getFirstVisiblePosition()).findViewById(R.id.tv_name);
                tv.setTextColor(getResources().getColor(R.color.red));

                sidebar.setVisibility(View.GONE);

                // The Brands item is looked up in commonAdapter by the same position the list
                // reported.
                Brands brand = (Brands) commonAdapter.getItem(position);
                brandName = brand.getName();
                brandId = brand.getBrand_id();
                brandIdOld = brand.getBrand_id_old(); // 记录旧品牌id

                // As with brands, index 0 of the series list is dropped before display.
                List<Series> series = DbDataUtil.getSeries(brand.getBrand_id());
                series.remove(0); //去除不限车系
                llylistTwo.setVisibility(View.VISIBLE);

                // A fresh adapter, given the brand name as an extra argument, replaces the series
                // shown for any earlier brand.
                commonAdapter2 = new CommonAdapter(ModelListActivity.this, R.layout.comment_item, series, brand.getName());
                carmodelList2.setAdapter(commonAdapter2);
                backToOne.setVisibility(View.VISIBLE);
                carmodelList1.setVisibility(View.GONE);
                LogUtil.d(TAG, "listsize" + series.size());
            }
        });

        // 车系点击
        carmodelList2.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same highlight scheme as the brand list, under its own preference key.
                int oldPosition = SPUtils.instance.getDefaultSharedPreferenceUtils().read("position2", -1);

                // 点击前一次的选中与点击后的分别显示不同颜色的字体
                if (oldPosition >= 0) {
                    View v = carmodelList2.getChildAt(oldPosition - carmodelList2.getFirstVisiblePosition());
                    if (null != v) {
                        ((TextView) v.findViewById(R.id.tv_name)).setTextColor(getResources().getColor(R.color.titile_color));
                    }
                }
                int newPosition = position;
                SPUtils.instance.getDefaultSharedPreferenceUtils().save("position2", newPosition);
                TextView tv = (TextView) carmodelList2.getChildAt(newPosition - carmodelList2.getFirstVisiblePosition()).findViewById(R.id.tv_name);
                tv.setTextColor(getResources().getColor(R.color.red));

                // While the model panel is open, only back-to-two shows, so the back buttons
                // always step back one level.
                backToTwo.setVisibility(View.VISIBLE);
                backToOne.setVisibility(View.GONE);
                Series series = (Series) commonAdapter2.getItem(position);
                seriesName = series.getName();
                seriesId = series.getSeries_id();
                seriesIdOld = series.getSeries_id_old(); // 记录旧车系id

                List<Models> models = DbDataUtil.getModels(series.getSeries_id());
                models.remove(0); //去除不限车型
                llylistThree.setVisibility(View.VISIBLE);

                // Kept local because the model tap reads its item through the ListView instead of
                // through this adapter.
                CommonAdapter commonAdapter3 = new CommonAdapter(ModelListActivity.this, R.layout.comment_item, models, series.getName());
                carmodelList3.setAdapter(commonAdapter3);
                LogUtil.d(TAG, "listsize" + models.size());
            }

        });

        // 车型点击
        carmodelList3.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the adapter just set on carmodelList3, which
                // holds Models.
                Models models = (Models) carmodelList3.getItemAtPosition(position);
                modelName = models.getName();
                modelId = models.getModel_id();

                // The caller reads the extras under these keys; model, brand and series values all
                // come from the fields set by the three taps.
                Intent data = new Intent();
                data.putExtra("modelsName", modelName);
                data.putExtra("modelsId", modelId);

                data.putExtra("brandsName", brandName);
                data.putExtra("brandsId", brandId);
                data.putExtra("brandIdOld", brandIdOld); // 旧品牌id

                data.putExtra("seriesName", seriesName);
                data.putExtra("seriesId", seriesId);
                data.putExtra("seriesIdOld", seriesIdOld); // 旧车系id
                // Result code 0 has the same value as Activity.RESULT_CANCELED; the selection
                // travels only in the extras.
                setResult(0, data);
                finish();
            }

        });

        // Any scroll of the brand list closes both overlay panels, leaving the brand list
        // uncovered.
        carmodelList1.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                llylistTwo.setVisibility(View.GONE);
                llylistThree.setVisibility(View.GONE);
            }
        });

        // The series list reacts to scroll-state changes instead of each scroll step, closing only
        // the model panel and leaving its own panel open.
        carmodelList2.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                llylistThree.setVisibility(View.GONE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * Required by the implemented interface; the title and back buttons use their own anonymous
     * listeners instead.
     */
    @Override
    public void onClick(View v) {

    }
}
