/*
 * Lets the user pick a car brand and then, optionally, one of its series, and hands the choice
 * back to the calling screen as an activity result. loadViewLayout sets the layout and calls
 * setBrandData, which binds the views, wires the listeners and fills the brand list from
 * DbDataUtil, sorted by first letter. Tapping a brand fills a second list with that brand's
 * series. A series tap, the first brand row or the finish button each call doFinish, which packs
 * the brand, series and reset fields, written by the listeners, into an Intent and closes.
 */
package com.seltanix.activity.carsearch;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.carsource.adapter.QiugouCommonAdapter;
import com.seltanix.activity.communicate.widget.Sidebar;
import com.seltanix.common.entity.Brands;
import com.seltanix.common.entity.Series;
import com.seltanix.common.utils.DbDataUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CarFilterSelModelActivity extends BaseMVPActivity {

    private ListView carmodelList1;
    private ListView carmodelList2;

    private RelativeLayout llylistTwo;
    private QiugouCommonAdapter commonAdapter;
    private QiugouCommonAdapter commonAdapter2;

    private Button back;
    private Sidebar sidebar;

    private String brandId;
    private String brandName;
    private String seriesId;
    private String seriesName;

    private boolean reset;

    private Button finish;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_carfilter_selmodel);
        setTitleBarView(false, "筛选", null, null);

        setBrandData();

    }

    public void setBrandData() {

        // The list views are looked up only when still null, so a repeated call keeps the same
        // instances, while the other views are looked up again each time.
        if (carmodelList1 == null)
            carmodelList1 = (ListView) findViewById(R.id.carmodel1);

        if (carmodelList2 == null)
            carmodelList2 = (ListView) findViewById(R.id.carmodel2);

        carmodelList1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        carmodelList2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        llylistTwo = (RelativeLayout) findViewById(R.id.seriestwo);
        back = (Button) findViewById(R.id.back_to);
        finish = (Button) findViewById(R.id.back_finish);
        finish.setVisibility(View.VISIBLE);

        // Must run after back and finish are found above; otherwise their null checks would skip
        // wiring those buttons.
        carmodelListItemClick();

        sidebar = (Sidebar) findViewById(R.id.filter_sidebar);
        sidebar.setPadding(0, 0, 0, 50);
        sidebar.setListView(carmodelList1);

        setBrandAdapter();

    }

    public void carmodelListItemClick() {
        carmodelList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {

                // Row 0 is the no-limit entry; any other row is read from the brand adapter at the
                // same position.
                if (position != 0) {
                    Brands lBrand = (Brands) commonAdapter.getItem(position);

                    brandName = lBrand.getName();
                    brandId = lBrand.getBrand_id();

                    // The series are read synchronously by brand id, and the sidebar is hidden
                    // because it indexes only the brand list.
                    List<Series> seriesList = DbDataUtil.getSeries(lBrand.getBrand_id());
                    llylistTwo.setVisibility(View.VISIBLE);
                    sidebar.setVisibility(View.GONE);

                    commonAdapter2 = new QiugouCommonAdapter(mContext,
                            R.layout.comment_item, seriesList, lBrand.getName());

                    carmodelList2.setAdapter(commonAdapter2);

                    reset = false;
                }else{

                    // 不限
                    brandId = "";
                    // The series is cleared too, so a series picked earlier is not returned;
                    // brandName is left as is, but doFinish skips it once brandId is empty.
                    seriesId = "";

                    reset = true;

                    doFinish();
                }
            }
        });

        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Going back only hides the series panel; the chosen brand stays set, so
                    // pressing finish afterwards still returns it.
                    llylistTwo.setVisibility(View.GONE);
                    sidebar.setVisibility(View.VISIBLE);

                }
            });
        }

        if (finish != null) {
            finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doFinish();
                }
            });
        }

        carmodelList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (position != 0) {
                    Series lSeries = (Series) commonAdapter2.getItem(position);

                    seriesName = lSeries.getName();
                    seriesId = lSeries.getSeries_id();

                } else {
                    // Row 0 of the series list returns the brand alone, e.g. brand picked, then
                    // row 0 gives brandName and brandId but no series extras.
                    seriesId = "";
                }

                reset = false;

                doFinish();
            }
        });
    }

    public void setBrandAdapter() {
        List<Brands> brandsList = DbDataUtil
                .getBrands();

        // When the database returns null, the brand list keeps no adapter. Otherwise the list is
        // sorted in place.
        if (brandsList != null) {
            Collections.sort(brandsList, new Comparator<Brands>() {
                @Override
                public int compare(Brands lhs, Brands rhs) {
                    return lhs.getFirst_letter().compareTo(rhs.getFirst_letter());
                }
            });

            commonAdapter = new QiugouCommonAdapter(mContext,
                R.layout.comment_item, brandsList);
            commonAdapter.notifyDataSetChanged();
            carmodelList1.setAdapter(commonAdapter);
        }

    }

    public void doFinish() {

        Intent data = new Intent();
        // Blank or null ids leave out both the id and its name, so the caller sees only the keys
        // actually chosen.
        if(!TextUtils.isEmpty(brandId)) {
            data.putExtra("brandName", brandName);
            data.putExtra("brandId", brandId);
        }

        if(!TextUtils.isEmpty(seriesId)) {
            data.putExtra("seriesName", seriesName);
            data.putExtra("seriesId", seriesId);

        }

        // The reset flag is always sent, so the caller can tell a cleared filter from a plain
        // selection.
        data.putExtra("reset", reset);

        // RESULT_OK is sent even when nothing was chosen, e.g. finish pressed at once returns only
        // reset set to false.
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
