/*
 * Lets the user file a complaint about a violation-handling order, identified by the "id" intent
 * extra. The five radio buttons rb1 to rb5 supply the reason label, and the edit text supplies a
 * description of at least 10 characters. complainProxy puts both into a reused ComplainEntity with
 * the id and posts it as JSON to APIURL.PROXY_COMPLAIN. The screen finishes only after the server
 * reports success.
 */
package com.seltanix.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.ComplainEntity;
import com.seltanix.common.utils.JsonParser;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.MyRadioGroup;

public class ComplaintWZProxyActivity extends BaseActivity{
	private MyRadioGroup 	mrg_delete;
	private RadioButton 	rb1, rb2, rb3, rb4, rb5;
	private EditText 	feedback_des;
	private Button 		btn_commit_complain;

	private LinearLayout lly_rootlayout;
	/**
	 * mRbReason is the label text of the checked button; mReasonDetail is the typed description
	 * captured at submit time.
	 */
	private String mRbReason, mReasonDetail;
	/**
	 * Filled from the intent in processLogic, defaulting to -1 when no "id" extra was passed.
	 */
	private Integer proxy_id;
	private ComplainEntity mComplainEntity;
	
	@Override
	protected void findViewById() {
		mrg_delete = (MyRadioGroup) findViewById(R.id.mrg_delete);
		rb1 = (RadioButton) findViewById(R.id.rb_1);
		rb2 = (RadioButton) findViewById(R.id.rb_2);
		rb3 = (RadioButton) findViewById(R.id.rb_3);
		rb4 = (RadioButton) findViewById(R.id.rb_4);
		rb5 = (RadioButton) findViewById(R.id.rb_5);

		feedback_des = (EditText) findViewById(R.id.feedback_des);
		btn_commit_complain = (Button) findViewById(R.id.btn_commit);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_complain_wzproxy);
		setTitleBarView(false, "违章问题投诉", null, null);
	}

	@Override
	protected void processLogic() {
		// Starts from rb1's label, so a reason is sent even if the user never changes the
		// selection.
		mRbReason = rb1.getText().toString();
		
		proxy_id = getIntent().getIntExtra("id", -1);
	}

	@Override
	protected void setListener() {
		btn_commit_complain.setOnClickListener(this);
		setRadioButtonChange();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Only the commit button is routed here; other clicks are left to the base class call
			// above.
			case R.id.btn_commit:     //提交投诉
				complainProxy();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 设置RadioButton的选中监听事件
	 */
    public void setRadioButtonChange(){
        mrg_delete.setOnCheckedChangeListener(new  MyRadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                // Compares the checked id against each of the five buttons in turn. An id matching
                // none of them keeps the earlier reason.
                if(rb1.getId() == checkedId){
                	mRbReason = rb1.getText().toString();
                }else if(rb2.getId() == checkedId){
                	mRbReason = rb2.getText().toString();
                }else if(rb3.getId() == checkedId){
                	mRbReason = rb3.getText().toString();
                }else if(rb4.getId() == checkedId){
                	mRbReason = rb4.getText().toString();
                }else if(rb5.getId() == checkedId){
                	mRbReason = rb5.getText().toString();
                }
            }});
    }
    
    public void complainProxy(){
    	mReasonDetail = feedback_des.getText().toString();
    	// A description of 9 characters, for example, triggers the toast and stops; 10 or more
    	// continues.
    	if(mReasonDetail.length() < 10) {
    		showBaseToast("请输入最少10个字符");
    		return;
    	}
    	
    	if(mComplainEntity == null)
    		mComplainEntity = new ComplainEntity();
    	
    	// A non-positive id skips the request entirely, with no message to the user.
    	if(proxy_id > 0){
    		mComplainEntity.setContent(mReasonDetail);
    		mComplainEntity.setReason(mRbReason);
    		mComplainEntity.setProxy_id(proxy_id);
    		
    		// Serialises the entity's content, reason and proxy_id as the post body.
    		String data = JsonParser.object2Json(mComplainEntity);
    		String url = APIURL.PROXY_COMPLAIN;
    		showProgressDialog("马上好了...");
    		APIRequest.post(data, url, new APIRequestListener(ComplaintWZProxyActivity.this) {
				
				@Override
				public void onSuccess(APIResult result) {
					closeProgressDialog();
					showBaseToast("投诉成功");
					// The activity closes only on success; on failure the form and typed text stay
					// for a retry.
					finish();
				}
				
				@Override
				public void onGetDataFailed(String msg, int code) {
					closeProgressDialog();
					showBaseToast(msg);
				}
			});
    	}
    	
    }

}
