/*
 * Follows a car publish with a summary screen: the match count, up to eight avatar images from the
 * AddCarBack extra, and buttons to publish another car, view the car, open the match screen for
 * originId or call the number shown. findViewById displays matchCount, which loadViewLayout reads,
 * so it relies on loadViewLayout running first.
 */
package com.seltanix.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.carsource.publishcar.AddCarSourceActivity3;
import com.seltanix.common.bean.AddCarBack;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.view.widget.CircleImageView;
import com.seltanix.view.widget.imagecachev2.UILAgent;

public class AddCarMiddleActivity extends BaseActivity{
	private LinearLayout lly_list_headpic;
	private TextView text_to_see;
	private TextView text_count;
	private TextView text_tel;
	private Button to_send;
	private Button to_look_car;
	private int matchCount;
	private String originId;
	private AddCarBack addCarBack;


	@Override
	protected void findViewById() {
		lly_list_headpic = (LinearLayout) findViewById(R.id.lly_list_headpic);
		text_count = (TextView) findViewById(R.id.text_count);
		text_tel = (TextView) findViewById(R.id.text_tel);
		to_send = (Button) findViewById(R.id.to_send);
		to_look_car = (Button) findViewById(R.id.to_look_car);
		text_to_see = (TextView) findViewById(R.id.text_to_see);
		// Shows 0 when the matchCount extra is missing, since loadViewLayout defaults it to 0.
		text_count.setText(""+matchCount);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_car_middle);
		setTitleBarView(false, "全网发车", null, null);
		matchCount = getIntent().getIntExtra("matchCount",0);
		originId = getIntent().getStringExtra("originId");
		addCarBack = (AddCarBack) getIntent().getSerializableExtra("AddCarBack");
	}

	@Override
	protected void processLogic() {
		setImages();
	}

	@Override
	protected void setListener() {
		to_look_car.setOnClickListener(this);
		to_send.setOnClickListener(this);
		text_tel.setOnClickListener(this);
		text_to_see.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.to_send://继续发车
				// startIntent with true already finishes this screen after starting the publish
				// form.
				Intent intent = new Intent(this, AddCarSourceActivity3.class);
				startIntent(intent,true);
				finish();
				break;
			case R.id.to_look_car://查看车源
				// Both the car screen and the match screen need originId; without it only a toast
				// is shown.
				if(!TextUtils.isEmpty(originId)){
					NavigationHelper.gotoCarDetails(this, originId, false, false,
							true, false);
				}else{
					showBaseToast("id为空");
				}
				break;
			case R.id.text_to_see://查看客户
				if(!TextUtils.isEmpty(originId)){
					Intent intent2 = new Intent(this, MatchQiuGouAcitvity.class);
					intent2.putExtra("originId",originId);
					startIntent(intent2,false);
				}else{
					showBaseToast("id为空");
				}
				break;
			case R.id.text_tel://拨打电话
				NavigationHelper.makecall(this, text_tel.getText().toString());
				break;
		}

	}

	/**
	 * With addcar true the new screen replaces this one; with false this screen stays on the back
	 * stack so the user returns here.
	 */
	private void startIntent(Intent intent, boolean addcar) {
		startActivity(intent);
		if(addcar){
			finish();
		}
	}

	/**
	 * 设置图片头像
	 */
	private void setImages() {
		if (addCarBack != null) {
			if(addCarBack.images != null && addCarBack.images.size() > 0){
				// Shows at most eight images: with 12 images the loop runs for i from 0 to 7, with
				// 3 it runs for all three.
				for(int i = 0; i < (addCarBack.images.size() > 8 ? 8 : addCarBack.images.size());i ++){
					// Stops adding once the row already holds that many children, so a second call
					// does not duplicate the avatars.
					if(lly_list_headpic.getChildCount() <(addCarBack.images.size() > 8 ? 8 : addCarBack.images.size())){
					CircleImageView ima = new CircleImageView(mContext);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						// Each avatar is a fixed 35dp square with a 2dp left gap, replacing the
						// MATCH_PARENT size set above.
						lp.height = CommonUtil.dip2px(mContext, 35);
						lp.width = CommonUtil.dip2px(mContext, 35);
						lp.setMargins(CommonUtil.dip2px(mContext, 2),0,0,0);

						ima.setLayoutParams(lp);

						UILAgent.showCarImage(addCarBack.images.get(i).head_pic, ima);

						lly_list_headpic.addView(ima);
					}
				}
			}
		}
	}
}
