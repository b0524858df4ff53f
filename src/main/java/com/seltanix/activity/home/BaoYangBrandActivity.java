/*
 * Brand picker that shows brands loaded from the local database, sorted by first letter, with a
 * sidebar index bound to the list. Tapping a row returns that brand's id and name to the caller
 * with result code 2, then closes the screen.
 */
package com.seltanix.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.carsource.adapter.QiugouCommonAdapter;
import com.seltanix.activity.communicate.widget.Sidebar;
import com.seltanix.common.entity.Brands;
import com.seltanix.common.utils.DbDataUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Title: 维保记录查询页面的品牌选择
 */
public class BaoYangBrandActivity extends BaseActivity {

    private static final String TAG = BaoYangBrandActivity.class.getSimpleName();

    private LinearLayout rootLayout;
    private ListView carmodelList;
    private Sidebar sidebar;

    private QiugouCommonAdapter commonAdapter;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_home_baoyang_brand);
        setTitleBarView(false, "品牌选择", null, null);
    }

    @Override
    protected void findViewById() {
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        carmodelList = (ListView) findViewById(R.id.carmodelList);
        carmodelList.setChoiceMode(ListView.CHOICE_MODE_SINGLE); // 设置为单选模式

        sidebar = (Sidebar) findViewById(R.id.filter_sidebar);
        sidebar.setPadding(0, 0, 0, 50); // 设置最后到底部的空间， 避免最后一项离底部太近
        // Binds the index sidebar to the list.
        sidebar.setListView(carmodelList);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        // setAdapter has to run before the click listener can be used, because clicks read rows
        // back through commonAdapter.
        setAdapter();
        carmodelListItemClick();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }


    /**
     * 设置adapter
     */
    public void setAdapter() {

        // If the query returns null, no adapter is set, so the list stays empty and no row can be
        // tapped.
        List<Brands> brandsList = DbDataUtil.getBrandsBY();

        // 对list进行排序 方法
        if (brandsList != null) {
            Collections.sort(brandsList, new Comparator<Brands>() {
                @Override
                public int compare(Brands arg0, Brands arg1) {
                    // Plain String.compareTo sorts case-sensitively, so "A" comes before "B" and
                    // every uppercase letter comes before any lowercase one; a null first letter
                    // would throw.
                    return arg0.getFirst_letter().compareTo(arg1.getFirst_letter());
                }
            });

            List<? extends Object> list = brandsList;

            commonAdapter = new QiugouCommonAdapter(this, R.layout.comment_item, list);
            commonAdapter.setShowAll(false);
            carmodelList.setAdapter(commonAdapter);
            commonAdapter.notifyDataSetChanged();
        }
    }


    public void carmodelListItemClick() {
        carmodelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built from the Brands list, so each item can be cast back.
                Brands b = (Brands) commonAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("brand_id", b.getBrand_id());
                intent.putExtra("name", b.getName());
                // Result code 2 carries brand_id and name for the caller's onActivityResult.
                setResult(2, intent);
                finish();

            }
        });
    }

}
