/*
 * Shows three full-width banner images in a list, opens a different screen for each row and logs a
 * Umeng analytics event on each tap. loadViewLayout sets the layout, binds the list view, sets the
 * title bar, then fills the list and attaches the click handler. The list field must be bound
 * before init and initListener use it, and onDestroy unbinds, which sets it back to null.
 */
package com.seltanix.activity.socializing;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.common.utils.CommonAdapter;
import com.seltanix.common.utils.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SociateActivity extends BaseMVPActivity {
    @Bind(R.id.guide_sociate_lv)
    ListView guideSociateLv;
    private CommonAdapter adapter;
    private List<Integer> list;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_guide_sociate);
        // Must follow setContentView, because binding looks up guide_sociate_lv in the layout that
        // was just set.
        ButterKnife.bind(this);
        setTitleBarView(false, "车经纪商学院", null, null);
        init();
        initListener();
    }

    public void init() {
        // The list holds drawable resource ids, and their order decides which row opens which
        // screen in initListener.
        list = new ArrayList<>();
        list.add(R.drawable.sociate_banner1);
        list.add(R.drawable.sociate_banner2);
        list.add(R.drawable.sociate_banner3);
        adapter = new CommonAdapter(this, list , R.layout.item_widthfull_image_layout) {
            @Override
            public void convert(ViewHolder helper, int position, Object item) {
                helper.setImageResource(R.id.item_iv, SociateActivity.this.list.get(position));
                RelativeLayout relativeLayout = (RelativeLayout) helper.getView(R.id.item_fenggexian);
                // Position 2 is the last of the three banners, so only that row hides the
                // item_fenggexian layout. Both branches set the visibility explicitly, so the
                // result does not depend on the row view's earlier state.
                if (position == 2) {
                    relativeLayout.setVisibility(View.GONE);
                } else {
                    relativeLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        guideSociateLv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initListener() {
        guideSociateLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map to screens by position: 0 opens CourseActivity, 1 HeiMaCampActivity and
                // 2 CityCircleActivity. Adding a banner needs a matching branch here and a change
                // to the last-row check in init.
                if (0 == position) {
                    MobclickAgent.onEvent(SociateActivity.this,"heima_news");
                    Intent intent = new Intent(SociateActivity.this, CourseActivity.class);
                    startActivity(intent);
                }
                if (1 == position) {
                    MobclickAgent.onEvent(SociateActivity.this,"heima_darkHorseCamp");
                    Intent intent = new Intent(SociateActivity.this, HeiMaCampActivity.class);
                    startActivity(intent);
                }
                if (2 == position){
                    MobclickAgent.onEvent(SociateActivity.this,"heima_cityCircle");
                    Intent intent = new Intent(SociateActivity.this, CityCircleActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears guideSociateLv through the binder's unbind once the activity is torn down.
        ButterKnife.unbind(this);
    }

}
