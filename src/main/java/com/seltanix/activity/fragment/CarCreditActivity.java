/*
 * Shows the user's car credit score, with a button to share it, a tip dialog explaining it, and a
 * way to improve it. The score first comes from the "jifen" intent extra. initData then requests
 * the car center data and replaces the score and the owner name with the server's values. Clicks
 * arrive through onViewClicked, which uses the current score when it builds the share title. The
 * "type" extra decides whether the improve-score row closes this screen or opens the credit task
 * screen.
 */
package com.seltanix.activity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.ShareEntity;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.CornerUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;

public class CarCreditActivity extends BaseActivity {

    @Bind(R.id.titlebar_back)
    ImageView mTitlebarBack;
    @Bind(R.id.tv_who_score)
    TextView mTvWhoScore;
    @Bind(R.id.tv_score)
    TextView mTvScore;
    @Bind(R.id.tv_share_score)
    TextView mTvShareScore;
    @Bind(R.id.tv_read_score)
    TextView mTvReadScore;
    @Bind(R.id.rl_how_improve_score)
    RelativeLayout mRlHowImproveScore;
    @Bind(R.id.ll_car_credit)
    LinearLayout mLlCarCredit;
    /**
     * type is 0 unless the "type" extra is set. Only the value 1 changes click handling.
     */
    private static final String TAG = "CarCreditActivity";
    private int type;
    /**
     * Holds the score shown on screen. It starts from the intent and is overwritten by the server
     * value, so a share after loading uses the fresher number.
     */
    private int jifen;

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_car_credit);
    }

    @Override
    protected void processLogic() {
        type = getIntent().getIntExtra("type", 0);
        jifen = getIntent().getIntExtra("jifen", 0);
        // Concatenating with "" turns the int into text. Passing the bare int would pick the
        // setText overload that treats it as a resource ID.
        mTvScore.setText("" + jifen);
        // The network load runs after the intent score is shown, so the screen has a value while
        // the request is in flight.
        initData();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    /**
     * The view's ID picks the action. IDs not listed in the switch do nothing.
     */
    @OnClick({R.id.titlebar_back, R.id.tv_share_score, R.id.tv_read_score, R.id.rl_how_improve_score})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            case R.id.tv_share_score:
                ShareEntity shareEntity = new ShareEntity();
                // The title embeds the score as it stands at the moment of the click.
                shareEntity.title="请过目，我的车信用分数" +jifen+"分。";
                shareEntity.content=".";
                // The share link is the car credit page address followed by the logged-in user's
                // ID, so user info must be loaded before sharing.
                shareEntity.url= APIURL.H5_CAR__CREDIT+ AuthManager.instance.getUserInfo().id;
                NavigationHelper.gotoSharePoster(this,mLlCarCredit,shareEntity);

                break;
            case R.id.tv_read_score:
                showXinyongTipDialog();

                break;
            case R.id.rl_how_improve_score:
                // With type 1 the row just closes this screen and returns to whatever opened it,
                // instead of stacking a new task screen.
                if (type ==1)
                {
                    finish();
                    return;
                }

                Intent tastIntent=new Intent(this,CreditTaskActivity.class);
                startActivity(tastIntent);
                break;
        }
    }

    /**
     * Builds a one-off untitled dialog from the car trust layout, marks its four lines with an
     * icon, and dismisses it when the confirm button is pressed.
     */
    private void showXinyongTipDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the rounded white drawable set on the root below
        // show its corners.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LinearLayout rootView = (LinearLayout) View.inflate(this, R.layout.dialog_car_trust, null);
        dialog.setContentView(rootView);

        Button btn_sure = (Button) rootView.findViewById(R.id.btn_sure);
        TextView tv_1 = (TextView) rootView.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) rootView.findViewById(R.id.tv_2);
        TextView tv_3 = (TextView) rootView.findViewById(R.id.tv_3);
        TextView tv_4 = (TextView) rootView.findViewById(R.id.tv_4);


        Drawable drawable = getResources().getDrawable(
                R.drawable.car_detail_shoucang_yes);
        // setCompoundDrawables draws at the drawable's own bounds, so they must be set first; here
        // they are fixed at 30 by 30 pixels. The same instance is shared by all four lines.
        drawable.setBounds(0, 0, 30, 30);
        tv_1.setCompoundDrawables(drawable, null, null, null);
        tv_2.setCompoundDrawables(drawable, null, null, null);
        tv_3.setCompoundDrawables(drawable, null, null, null);
        tv_4.setCompoundDrawables(drawable, null, null, null);
        // A 10 dp corner radius is converted to pixels for the current screen density.
        float gradiusRatio = CommonUtil.dip2px(this, 10);
        rootView.setBackgroundDrawable(CornerUtils.cornerDrawable(
                Color.parseColor("#ffffff"), gradiusRatio));
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Shows a loading dialog and requests the car center data. Both callbacks dismiss the dialog;
     * success updates the labels and failure shows the message as a toast.
     */
    private void initData() {

        UIUtils.showDialog(this, null, true);
        APIRequest.get(APIURL.GET_CAR_CENTER, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();

                // When the result is null the dialog still closes and the intent score stays on
                // screen.
                if (result != null) {

                    Log.e(TAG, "onSuccess: data = " + result.data);

                    final JifenInfo jifenInfo = result.getObj(JifenInfo.class);
                    jifen = jifenInfo.jifen;
                    mTvWhoScore.setText(jifenInfo.name+"的车信用");
                    mTvScore.setText(""+jifen);

                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                showBaseToast(msg);
            }
        });
    }
}
