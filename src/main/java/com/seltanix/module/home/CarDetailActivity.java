/*
 * A car-source detail screen built on the detail web-view base. It sets the layout and title, and
 * shows a share icon whose click reads the current car detail and fills the share text. It then
 * opens a popup whose position picks a platform and the numeric code passed to
 * AppConstant.getSharedCarSourceUrl. For the user's own resource, the menu opens an edit/delete
 * popup instead.
 */
package com.seltanix.module.home;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.seltanix.R;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.utils.SharedUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.widget.SharedPopupWindow;
import com.seltanix.common.widget.WeiDianOptionPopupWindow;
import com.seltanix.module.home.webview.DetailViewBaseActivity;
import com.seltanix.module.home.webview.jsinterface.JsListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class CarDetailActivity extends DetailViewBaseActivity implements JsListener{
	/**
	 * Declared here as well, so this class works with its own field, while BaseActivity's title
	 * methods fill the inherited one.
	 */
	private ImageView base_shared;	
	
	/**
	 * Set by the share click and read by the share popup, so the popup depends on that click
	 * having found a detail.
	 */
	private Origins origins;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_car_detail);
		setTitleBarView(false, "车源详情", "", null);
		base_shared=(ImageView)findViewById(R.id.base_shared);
		base_shared.setVisibility(View.VISIBLE);
		// Created in the layout hook; BaseActivity.onCreate later replaces it when a user is
		// logged in.
		sharedUtils=new SharedUtils(CarDetailActivity.this, mController);
	}
	@Override
	public void showMenu() {
		if(isMineRes){
			showMyCarOptionsPopup();
		}
	}
	private void showMyCarOptionsPopup() {
		// getCarDetail must return a non-null detail here, because its origin field is read
		// directly.
		Origins origins=getCarDetail();
		System.out.println("进入到弹出对话框方法");
		if(origins.origin.status != 1){
			
		}
		boolean isOrigin = resourceType == ResourceType.ORIGIN;
		weiDianOptionPopupWindow = new WeiDianOptionPopupWindow(this, (isOrigin==true), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before the chosen action runs.
				weiDianOptionPopupWindow.dismiss();
				switch (v.getId()) {
					case R.id.btn_edit:
						edit();
						break;
					case R.id.btn_delete:
						delete();
						break;
				}
			}
		});
		weiDianOptionPopupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	@Override
	protected void setListener() {
		base_shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Reloaded on every click; when no detail is available, no share popup opens.
            	origins=getCarDetail();
            	if(origins!=null){
					System.out.println("AppConstant.SHAREDCARSOURCE + origins.origin.id,http://m2.example/wap/origin_detail.htm?v=2&d=1&id="+origins.origin.id);
            		// The share text has three lines: mileage, registration date and price, each
            		// converted through StringUtils.
            		sharedUtils.setContent(origins.origin.cover_image,
						origins.origin.model_name,
						"里程：【"+StringUtils.mi2gl(origins.origin.miles)+"万公里】\n上牌：【"+StringUtils.formatDate(origins.origin.regist_date)+"】\n价格：【"+ StringUtils.yuan2wy(origins.origin.price)+"万元】");
            		showSharedPopupWindow();
            	}
            }
        });
	}
	protected void showSharedPopupWindow() {
		System.out.println("进入到弹出对话框方法");
		// Mapping: 0 WeChat friend with code 2, 1 WeChat moments with code 1, 2 QQ with code 3, 3
		// QQ zone with code 4, 4 in-app friend share with no URL, 5 SMS with code 5 plus its own
		// text. For example, tapping position 2 sets the target URL from code 3 and then shares to
		// QQ.
		sharedPopupWindow = new SharedPopupWindow(getApplicationContext(), false, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:// 微信好友
						sharedUtils.setTargetUrl(AppConstant.getSharedCarSourceUrl(2,origins.origin.id));
						startShared(SHARE_MEDIA.WEIXIN);
						break;
					case 1:// 微信朋友圈
						sharedUtils.setTargetUrl(AppConstant.getSharedCarSourceUrl(1,origins.origin.id));
						startShared(SHARE_MEDIA.WEIXIN_CIRCLE);
						break;
					case 2:// QQ
						sharedUtils.setTargetUrl(AppConstant.getSharedCarSourceUrl(3,origins.origin.id));
						startShared(SHARE_MEDIA.QQ);
						break;
					case 3:// QQ空间
						sharedUtils.setTargetUrl(AppConstant.getSharedCarSourceUrl(4,origins.origin.id));
						startShared(SHARE_MEDIA.QZONE);
						break;
					case 4:
						sharedToCJJFriend();
						break;
					case 5:// 短信
						sharedUtils.setTargetUrl(AppConstant.getSharedCarSourceUrl(5,origins.origin.id));
						setDuanXinContent();
						startShared(SHARE_MEDIA.SMS);
						break;
				}
				// Runs for every position, including ones not in the mapping.
				sharedPopupWindow.dismiss();
			}
		});
		sharedPopupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		System.out.println("方法接受");
	}
}
