/*
 * Drives a three-step picker over three stacked lists for brand, then series, then model, and
 * returns the chosen names and ids to the caller. Brands load sorted from the local database. A
 * brand click loads its series into the second panel, a series click loads its models into the
 * third, and a model click packs all three levels into the result Intent and finishes. The brand
 * and series name and id fields carry the earlier picks forward to that final click. The last
 * clicked row of the first two lists is stored in SharedPreferences so its red highlight can be
 * undone, and the back buttons and scroll listeners hide panels to step back a level.
 */
package com.seltanix.module.carsource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.Brands;
import com.seltanix.common.entity.Models;
import com.seltanix.common.entity.Series;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.module.carsource.adapter.CommonAdapter;
import com.seltanix.module.communicate.widget.Sidebar;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ModelListActivity extends Activity implements View.OnClickListener {

    // 打印LOG默认的TAG
    private static final String TAG = CityListActivity.class.getSimpleName();
    private ListView carmodelList1;
    private ListView carmodelList2;
    private ListView carmodelList3;
    private Sidebar sidebar;
    private RelativeLayout llylistTwo;
    private RelativeLayout llylistThree;
    private CommonAdapter commonAdapter;
    private CommonAdapter commonAdapter2;
    private Button backToOne;
    private Button backToTwo;
    private View title;

    //品牌的名称
    private String brandName = "不限品牌";
    //车系的名称
    private String seriesName = "不限车系";
    //车型的名称
    private String modelName = "不限车型";

    //品牌的ID
    private String brandId = "";
    //车系的ID
    private String seriesId = "";
    //车型的ID
    private String modelId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView or Android throws. The visible
        // title comes from the layout's own titlebar view instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_list);
        initView();
        setAdapter();
        carmodelListItemClick();
        // The sidebar is looked up after the adapters and listeners are set. They read it only
        // inside click handlers, and backToOne checks it for null.
        sidebar = (Sidebar) findViewById(R.id.filter_sidebar);
        sidebar.setVisibility(View.VISIBLE);
        sidebar.setListView(carmodelList1);

    }

    public void initView() {
        carmodelList1 = (ListView) findViewById(R.id.carmodel1);
        carmodelList2 = (ListView) findViewById(R.id.carmodel2);
        carmodelList3 = (ListView) findViewById(R.id.carmodel3);
        // Each list allows one checked row. The red highlight in the click handlers is managed
        // separately, through text colors.
        carmodelList1.setChoiceMode(carmodelList1.CHOICE_MODE_SINGLE);
        carmodelList2.setChoiceMode(carmodelList2.CHOICE_MODE_SINGLE);
        carmodelList3.setChoiceMode(carmodelList3.CHOICE_MODE_SINGLE);
        title = findViewById(R.id.titlebar);
        FontsManager.changeFonts((ViewGroup) title, this);
        title.setVisibility(View.VISIBLE);
        ImageView back = (ImageView) title.findViewById(R.id.titlebar_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ModelListActivity.this.finish();

            }
        });
        TextView mid = (TextView) title.findViewById(R.id.titlebar_mid);
        mid.setText("选择品牌");
        FontsManager.changeTextViewFonts(mid, this);
        llylistTwo = (RelativeLayout) findViewById(R.id.seriestwo);
        llylistThree = (RelativeLayout) findViewById(R.id.seriesthree);

        backToOne = (Button) findViewById(R.id.back_to);
        backToTwo = (Button) findViewById(R.id.back_two);
        FontsManager.changeButtonFonts(backToOne, this);
        FontsManager.changeButtonFonts(backToTwo, this);
        // Returns from the series panel to the brand list and brings back the sidebar that a brand
        // click hides.
        backToOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carmodelList1 != null && llylistTwo != null) {
                    //点之前显示的进行隐藏,点之后的进行显示
                    llylistTwo.setVisibility(View.GONE);
                    carmodelList1.setVisibility(View.VISIBLE);
                    //品牌的返回按钮和列表显示为空
                    backToOne.setVisibility(View.GONE);
                    if (sidebar != null) {
                        sidebar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Closes the model panel and shows backToOne again in place of backToTwo. The series panel
        // and its contents stay as they were.
        backToTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carmodelList2 != null && llylistThree != null) {
                    //车型列表和车型的返回按钮设置为消失
                    llylistThree.setVisibility(View.GONE);
                    backToTwo.setVisibility(View.GONE);
                    backToOne.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A null brand list leaves the first list without an adapter and logs nothing.
     */
    public void setAdapter() {
        List<Brands> list = DbDataUtil.getBrands();
        if (list != null) {
            // Sorting comes before list.remove(0) below, so the entry removed is whichever brand
            // sorts first by first letter, not the first row the database returned.
            Collections.sort(list, new Comparator<Brands>() {
                @Override
                public int compare(Brands arg0, Brands arg1) {

                    return arg0.getFirst_letter().compareTo(arg1.getFirst_letter());
                }
            });
            //移除第一个item
            list.remove(0);
            commonAdapter = new CommonAdapter(this, R.layout.comment_item, list);
            commonAdapter.notifyDataSetChanged();
            carmodelList1.setAdapter(commonAdapter);
            LogUtil.d(TAG, "listsize" + list.size());

        }

    }

    /**
     * 品牌车系列表和车系列表的点击事件
     */
    public void carmodelListItemClick() {
        carmodelList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long arg3) {
                // The last clicked brand row is kept in default SharedPreferences under
                // "position1", so it outlasts this screen. A read of -1 means nothing is stored.
                int position1 = SPUtils.instance.getDefaultSharedPreferenceUtils().read("position1", -1);
                // getChildAt takes an index among the rows currently laid out, so the stored
                // adapter position is shifted by getFirstVisiblePosition. For example, position 12
                // with row 10 at the top is child 2.
                if (position1 != -1) {
                    System.out.println("上次点击的位置" + (position1 - carmodelList1.getFirstVisiblePosition()));
                    // A stored row that has scrolled out of view gives null here, and its color is
                    // left unchanged.
                    View c = carmodelList1.getChildAt(position1 - carmodelList1.getFirstVisiblePosition());//获取上次点击的View
                    if (c != null) {
                        TextView text = (TextView) c.findViewById(R.id.tv_name);
                        text.setTextColor(getResources().getColor(R.color.titile_color));//把它恢复原样
                    }
                }
                // The new position is saved before the new row is colored, so the next click
                // restores exactly this row.
                SPUtils.instance.getDefaultSharedPreferenceUtils().save("position1", position);
                System.out.println("现在点击的位置" + (position - carmodelList1.getFirstVisiblePosition()));
                // The clicked row is on screen by definition, so this child lookup finds its view.
                TextView text = (TextView) carmodelList1.getChildAt(position - carmodelList1.getFirstVisiblePosition()).findViewById(R.id.tv_name);
                text.setTextColor(getResources().getColor(R.color.red));//选中的Item标红
                // The sidebar indexes only the brand list, so it is hidden while the series panel
                // shows; backToOne shows it again.
                sidebar.setVisibility(View.GONE);

                // brandName and brandId are kept in fields because the result Intent is built only
                // on the model click, two steps later.
                Brands brand = (Brands) commonAdapter.getItem(position);
                //品牌的名称
                brandName = brand.getName();
                //品牌的编号
                brandId = brand.getBrand_id();
                // The first series returned, the "不限车系" placeholder that getSeries always puts
                // first, is dropped.
                List<Series> list1 = DbDataUtil.getSeries(brand.getBrand_id());
                //移除第一个数据
                list1.remove(0);
                //显示第二个列表
                llylistTwo.setVisibility(View.VISIBLE);
                // A new adapter replaces the series list each time, so a second brand click fully
                // replaces the first brand's series.
                commonAdapter2 = new CommonAdapter(ModelListActivity.this, R.layout.comment_item, list1, brand.getName());
                carmodelList2.setAdapter(commonAdapter2);
                backToOne.setVisibility(View.VISIBLE);
                // The brand list is hidden while the series panel shows; backToOne reverses this.
                carmodelList1.setVisibility(View.GONE);
                LogUtil.d(TAG, "listsize" + list1.size());
            }
        });
        // Mirrors the brand click but uses its own key, "position2", so the highlights in the two
        // lists are tracked separately.
        carmodelList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long arg3) {
                int position2 = SPUtils.instance.getDefaultSharedPreferenceUtils().read("position2", -1);
                if (position2 != -1) {
                    System.out.println("上次点击的位置" + (position2 - carmodelList2.getFirstVisiblePosition()));
                    View c = carmodelList2.getChildAt(position2 - carmodelList2.getFirstVisiblePosition());//获取上次点击的View
                    if (c != null) {
                        TextView text = (TextView) c.findViewById(R.id.tv_name);
                        text.setTextColor(getResources().getColor(R.color.titile_color));//把它恢复原样
                    }
                }
                SPUtils.instance.getDefaultSharedPreferenceUtils().save("position2", position);
                TextView text = (TextView) carmodelList2.getChildAt(position - carmodelList2.getFirstVisiblePosition()).findViewById(R.id.tv_name);
                text.setTextColor(getResources().getColor(R.color.red));//选中的Item标红
                //设置车系返回按钮显示
                backToTwo.setVisibility(View.VISIBLE);
                //点击之后隐藏品牌的返回按钮
                backToOne.setVisibility(View.GONE);

                // seriesName and seriesId are saved for the final result. With the brand back
                // button hidden, only backToTwo is offered until the model panel closes.
                Series series = (Series) commonAdapter2.getItem(position);
                //车系中对应车系的名称
                seriesName = series.getName();
                //得到车系的编号
                seriesId = series.getSeries_id();
                List<Models> list2 = DbDataUtil.getModels(series.getSeries_id());
                //移除第一个数据
                list2.remove(0);
                //显示第三个列表
                llylistThree.setVisibility(View.VISIBLE);
                // Local rather than a field because the model click reads its item through
                // carmodelList3.getItemAtPosition, not through the adapter.
                CommonAdapter commonAdapter3 = new CommonAdapter(ModelListActivity.this, R.layout.comment_item, list2, series.getName());
                carmodelList3.setAdapter(commonAdapter3);
                LogUtil.d(TAG, "listsize" + list2.size());

            }

        });

        // The model list has no header, so position maps straight to a model. All six extras are
        // returned under RESULT_CANCELED, the same code an Activity reports when the user backs
        // out, so the caller can tell a pick only by the presence of data.
        carmodelList3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                Models model = (Models) carmodelList3
                        .getItemAtPosition(position);
                //显示的车型
                modelName = model.getName();
                //显示的车型的ID
                modelId = model.getModel_id();
                Intent intent = new Intent();
                intent.putExtra("modelsName", modelName);
                intent.putExtra("modelsId", modelId);

                intent.putExtra("brandsName", brandName);
                intent.putExtra("brandsId", brandId);

                intent.putExtra("seriesName", seriesName);
                intent.putExtra("seriesId", seriesId);
                setResult(RESULT_CANCELED, intent);
                finish();
            }

        });
        // Every onScroll callback on the brand list hides both the series and model panels,
        // dropping back to brands. The printed values only trace the scroll.
        carmodelList1.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                System.out.println("滑动的条数吗？" + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                System.out.println("firstVisibleItem" + firstVisibleItem);
                System.out.println("visibleItemCount" + visibleItemCount);
                System.out.println("totalItemCount" + totalItemCount);
                llylistTwo.setVisibility(View.GONE);
                llylistThree.setVisibility(View.GONE);
            }
        });
        // A scroll state change on the series list closes only the model panel and leaves the
        // series panel open.
        carmodelList2.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                llylistThree.setVisibility(View.GONE);
            }

            @Override
            public void onScroll(AbsListView view, int first, int count,
                                 int total) {

            }
        });
    }

    /**
     * No view in this class registers the activity itself as its click listener; the back buttons
     * and lists use their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }

    }
}
