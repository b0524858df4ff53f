/*
 * Shows a leaderboard of car-source uploads. On every resume it clears the rows, fetches the
 * ranking list from the server and inflates one row per entry into a LinearLayout. The row whose
 * phone number matches the logged-in user is highlighted and may show a prompt instead of a rank.
 * Tapping a row opens either the user's own store, the certification screen, or another user's
 * store, depending on whose row it is and the user's verification level.
 */
package com.seltanix.activity.carsource;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.certification.CertifitionManagerActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CarSourceRankEntitiy;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CarSourceRankActivity extends BaseMVPActivity {

    private static final String TAG = CarSourceRankActivity.class.getSimpleName();
    private LinearLayout rank_content_pane_ll;
    /**
     * Filled by the latest successful request and read by setData.
     */
    private List<CarSourceRankEntitiy> data;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_carourcerank);
        setTitleBarView(false, "发车排行榜", null, null);
        rank_content_pane_ll = (LinearLayout) findViewById(R.id.rank_content_pane_ll);
    }

    @Override
    protected void onResume() {
        // Reloading here rebuilds the list every time the screen comes back to the foreground.
        super.onResume();
        initData();
    }

    private void initData() {
        if (rank_content_pane_ll != null) {
            rank_content_pane_ll.removeAllViews();
        }
        showProgressDialog(null);
        APIRequest.get(APIURL.CAR_SROURCE_RANK, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    try {
                        TypeToken<ArrayList<CarSourceRankEntitiy>> typeToken = new TypeToken<ArrayList<CarSourceRankEntitiy>>() {
                        };
                        data = result.getArray(typeToken);
                        // Rows are cleared again at response time, so a second response arriving
                        // later does not add duplicate rows.
                        rank_content_pane_ll.removeAllViews();
                        // A null or empty list leaves the pane blank.
                        if (data != null && data.size() > 0) {
                            setData();
                        }
                    } catch (Exception e) {
                        // Parse or row-building errors are only logged; rows added before the
                        // error stay on screen.
                        LogUtil.e(TAG, e.getMessage());
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int returnCode) {
                // On failure only the dialog is closed; the pane stays empty because it was
                // cleared before the request.
                closeProgressDialog();
            }
        });

    }

    /**
     * Builds rows in the order the server returned them and expects data to be non-null, as
     * checked by the caller.
     */
    public void setData() {
        String myTel = AuthManager.instance.getUserInfo().tel;
        for (int i = 0; i < data.size(); i++) {
            CarSourceRankEntitiy rankItem = data.get(i);
            View itemView = View.inflate(this, R.layout.carsource_rank_item, null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.header_iv);
            UILAgent.showImage(rankItem.head_pic,imageView);
            TextView rankTv = (TextView) itemView.findViewById(R.id.rank_tv);
            rankTv.setText("第" + rankItem.rank + "名");
            TextView nameTv = (TextView) itemView.findViewById(R.id.rank_name_tv);
            nameTv.setText(rankItem.user_name);
            TextView carCountTv = (TextView) itemView.findViewById(R.id.rank_carcount_tv);
            // car_count arrives as a string; a non-numeric value throws here, which stops the loop
            // and is caught in onSuccess.
            int carCount = Integer.parseInt(rankItem.car_count);
            // A count of zero or less hides the count text instead of showing "0辆".
            if (carCount > 0) {
                carCountTv.setText(rankItem.car_count + "辆");
                carCountTv.setVisibility(View.VISIBLE);
            } else {
                carCountTv.setVisibility(View.GONE);
            }

            // The user's own row is found by comparing phone numbers and is drawn with a red
            // background and white text.
            if (myTel.equals(rankItem.tel)) {
                ((RelativeLayout) itemView.findViewById(R.id.rank_bg_rl)).setBackgroundResource(R.drawable.rectangle_deepred_fill_radius);
                rankTv.setTextColor(Color.WHITE);
                nameTv.setTextColor(Color.WHITE);
                carCountTv.setTextColor(Color.WHITE);
                // Verification level 0 takes priority: even a ranked user sees the "not ranked,
                // verify first" prompt. Otherwise rank -1 shows an upload prompt, and any other
                // rank is shown normally.
                if (AuthManager.instance.getUserInfo().identify_lever == 0) {
                    rankTv.setText("您未入榜");
                    nameTv.setVisibility(View.GONE);
                    carCountTv.setText("请先实名认证 >");
                    carCountTv.setVisibility(View.VISIBLE);
                } else if (rankItem.rank == -1) {
                    rankTv.setText("您未入榜");
                    nameTv.setVisibility(View.GONE);
                    carCountTv.setText("上传车源,可测实力排行哦~");
                    carCountTv.setVisibility(View.VISIBLE);

                }
            }

            // The tag carries the row's entity so the shared click listener can tell rows apart.
            itemView.setTag(rankItem);
            itemView.setOnClickListener(itemClickListener);

            rank_content_pane_ll.addView(itemView);
        }
    }

    /**
     * One listener serves every row. On the own row, level 0 opens certification and any other
     * level opens the user's own store. Other rows open that user's store. Failures such as a
     * missing tag are logged.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                CarSourceRankEntitiy rankEntitiy = (CarSourceRankEntitiy) v.getTag();
                if (AuthManager.instance.getUserInfo().tel.equals(rankEntitiy.tel)) {
                    if (AuthManager.instance.getUserInfo().identify_lever == 0) {
                        startActivity(new Intent(CarSourceRankActivity.this, CertifitionManagerActivity.class));
                    } else {
                        NavigationHelper.gotoMyStore(CarSourceRankActivity.this, rankEntitiy.tel);
                    }

                } else {
                    NavigationHelper.gotoHisStore(CarSourceRankActivity.this, rankEntitiy.tel);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    };
}
