/*
 * Limit-move (限迁) query screen built on BaseActivity's hooks: loadViewLayout sets the layout and
 * title, findViewById binds views, processLogic loads the default city and setListener wires the
 * clicks. The city starts from the saved city in GetSeleterCity and can be changed through
 * CityListActivity, whose answer arrives in onActivityResult. The query button sends cityId to the
 * remote API and shows the returned text. An information panel opened by the city row is closed by
 * the first back press or back arrow tap, before the screen itself finishes.
 */
package com.seltanix.activity.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.GetSeleterCity;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

/**
 * 限迁查询
 */
public class LimitMoveActivity extends BaseActivity {
	private LinearLayout rootLayout;
	private RelativeLayout relat_city, relat_paifang, relat_city_select;
	private Button btn_query;
	private TextView text_city, text_msg, text_msg2, text_result;
	private String cityId;
	/**
	 * Request code for CityListActivity, matched again in onActivityResult.
	 */
	public static final int CITYRESULT=0;
	/**
	 * Panel shown by the relat_city row; isShowInfo mirrors whether it is visible so back presses
	 * close it first.
	 */
	private LinearLayout layout_limitmove_info;
	//显示迁移条件信息
	private boolean isShowInfo;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_limit_move);
		setTitleBarView(false, "限迁查询", null, null);
	}

	@Override
	protected void findViewById() {
		rootLayout = (LinearLayout)findViewById(R.id.rootLayout);
		layout_limitmove_info = (LinearLayout)findViewById(R.id.layout_limitmove_info);
	    // Fonts are changed across the view tree under rootLayout, so it must be found before this
	    // call.
	    FontsManager.changeFonts(rootLayout, this);
		relat_city = (RelativeLayout)findViewById(R.id.relat_city);
		relat_paifang = (RelativeLayout)findViewById(R.id.relat_paifang);
		relat_city_select = (RelativeLayout)findViewById(R.id.relat_city_select);
		btn_query = (Button)findViewById(R.id.btn_query);
		text_city = (TextView)findViewById(R.id.text_city);
		text_msg = (TextView)findViewById(R.id.text_msg);
		text_msg2 = (TextView)findViewById(R.id.text_msg2);
		text_result = (TextView)findViewById(R.id.text_result);
	}

	@Override
	protected void processLogic() {
		setdefaultcity();
	}

	@Override
	protected void setListener() {
		relat_city.setOnClickListener(this);
		relat_paifang.setOnClickListener(this);
		relat_city_select.setOnClickListener(this);
		btn_query.setOnClickListener(this);
	}
	
	/**
	 * Back first hides the information panel when it is open; only a second press leaves the
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		if (isShowInfo) {
			layout_limitmove_info.setVisibility(View.GONE);
			isShowInfo = false;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back:
			if (isShowInfo) {
				layout_limitmove_info.setVisibility(View.GONE);
				isShowInfo = false;
			} else {
				finish();
			}
			break;
		case R.id.btn_query:
			// Without a selected city no request is sent; otherwise the old result text is cleared
			// so the previous city's answer is not shown while waiting.
			if(TextUtils.isEmpty(cityId)){
				showToast("请选择城市");
				break;
			}
			text_result.setText("");
	        limitMoveQuery(cityId);
			break;
		case R.id.relat_city :
			layout_limitmove_info.setVisibility(View.VISIBLE);
			isShowInfo = true;
			break;
		case R.id.relat_paifang :
			Intent in = new Intent(LimitMoveActivity.this, WebViewActivity.class);
			in.putExtra("link", APIURL.URL_HTML_LIMIT_MOVE);
			startActivity(in);
			break;
            // The city list is opened for a result; its "city" and "cityId" extras are read back
            // under CITYRESULT.
            case R.id.relat_city_select :
			Intent intent = new Intent(this, CityListActivity.class);
			intent.putExtra("showquanguo","no");
			this.startActivityForResult(intent, CITYRESULT);
			break;
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, as when the city list returns nothing, leaves the current city unchanged;
		// the result code is not checked.
		if (data != null) {
			int frompage = requestCode;
			String city;
			switch (frompage) {
			case CITYRESULT:
				city = data.getStringExtra("city");
				String city_id = data.getStringExtra("cityId");
				try {
					cityId = city_id;
					text_city.setText(city);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}
	
	private void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
    //进入页面显示默认城市
    public void setdefaultcity(){
    	//获取城市的id和名称
    	AppApplication.applicationContext.getSharedPreferences("cityMsg", Context.MODE_PRIVATE);
        // When the saved city id is empty, cityId stays unset and the query button asks the user
        // to choose a city.
        String id = GetSeleterCity.saveShengyiquanCity().getCityId();
    	if(!TextUtils.isEmpty(id)){
    		text_city.setText(GetSeleterCity.saveShengyiquanCity().getCityName());
    		cityId = id;
    	}
    }
    
    
    private void limitMoveQuery(String cityId){
		APIRequest.get(APIURL.getLimitMoveUrl(cityId),
				new APIRequestListener(LimitMoveActivity.this) {

					@Override
					public void onSuccess(APIResult result) {
						// The message and result views are made visible on the first successful
						// reply, and the reply's data string becomes the result text.
						if (result != null) {
							text_msg.setVisibility(View.VISIBLE);
							text_msg2.setVisibility(View.VISIBLE);
							text_result.setVisibility(View.VISIBLE);
							text_result.setText(result.data);
						}
					}

					@Override
					public void onGetDataFailed(final String msg, int status) {
						// The failure message is posted through runOnUiThread so the toast is
						// shown on the main thread whichever thread reports the failure.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								showToast(msg);
							}
						});
					}
				});
    }
}
