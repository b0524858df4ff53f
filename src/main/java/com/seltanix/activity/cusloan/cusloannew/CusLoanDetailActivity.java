/*
 * Shows one customer loan and lets the user fill it in or act on it, choosing the screen from the
 * intent extras "id" and "isAdmin". When id is 0 it builds an empty editable form from four
 * section managers; otherwise it fetches the loan and builds the full form only if the status and
 * role checks allow uploading, else a read-only loan-info view. Form actions collect values from
 * the section managers into a CustomerLoan, serialize it with Gson and POST it, while the other
 * actions send ids or small payloads after a confirmation dialog. Most successful actions post
 * RefreshCusLoanListEvent and finish, and EventBus delivers recorded video paths, which are
 * uploaded at once, and extra image lists.
 */
package com.seltanix.activity.cusloan.cusloannew;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.cusloan.CustomerLoanListActivity;
import com.seltanix.activity.cusloan.adapter.RefreshCusLoanListEvent;
import com.seltanix.activity.cusloan.adapter.UploadMoreImgEvent;
import com.seltanix.activity.pics.Bimp;
import com.seltanix.activity.pics.FileUtils;
import com.seltanix.activity.videorecorder.PlayVideoActivity;
import com.seltanix.activity.videorecorder.VideoEventMessage;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CusloanUploadImageItem;
import com.seltanix.common.entity.CustomerLoan;
import com.seltanix.common.entity.CustomerLoanCheckPass;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.MyAlertDialog;
import com.seltanix.view.widget.MyDialog;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the layout builder and the operation target; the bottom-layout manager and the
 * read-only manager receive this activity as their fourth argument so their buttons can call back
 * into the operation methods below.
 */
public class CusLoanDetailActivity extends BaseMVPActivity implements
		CusloanBuilder, // 构建界面接口
		CusloanOperation{ // 操作接口

	/**
	 * Same key string that loadViewLayout reads as a literal.
	 */
	public static final String IS_ADMIN = "isAdmin";
	private static final String TAG = CusLoanDetailActivity.class
			.getSimpleName();

	private LinearLayout rootLayout;
	private LinearLayout cusloanContentView;

	/**
	 * Created only by buildLayout, so they stay null on the read-only path; the form actions below
	 * read from them and need the full layout.
	 */
	CusloanUserInfoMananger cusloanUserInfoMananger;
	CusloanCarInfoManager cusloanCarInfoManager;
	CusloanLoanInfoMananger cusloanLoanInfoMananger;
	CusloanBottomLayoutMananger cusloanBottomLayoutMananger;

	/**
	 * Stays null for a new entry (id 0) and is replaced by the server response otherwise; the
	 * section managers receive it at build time, possibly null.
	 */
	private CustomerLoan customerLoan;

	/**
	 * Compared with 1 and 0 below; a missing extra defaults to 1.
	 */
	private int isAdmin;

	/**
	 * 0 means no existing loan, so initData builds a blank form instead of fetching.
	 */
	private long id; // 详情的id

	private MyDialog mMydialog;
	String tel;
	/**
	 * Created only when the loaded loan is shown read-only; checkSureFangkuan reads its amount
	 * fields.
	 */
	private CusloanDetailOnlyLoanInfoMananger cusloanDetailOnlyLoanInfoMananger;

	/**
	 * Blocks a second disbursement request in checkSureFangkuan; it is set when the user confirms
	 * and cleared in both callbacks of that request.
	 */
	private boolean isRequesting = false;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_customer_loan_apply2);
		setTitleBarView(true, "完善资料", null, null);

		rootLayout = (LinearLayout) findViewById(R.id.cusloan_detail_root);
		cusloanContentView = (LinearLayout) findViewById(R.id.cusloan_content);

		// Cached admin phone read from the file-cache preferences, defaulting to null when absent.
		tel = SPUtils.instance.getFileCacheSPUtils().read("cusloan_admin_tel",null);
		
		// 是否是管理员录单 或者是经务人
		id = getIntent().getLongExtra("id", 0);
		isAdmin = getIntent().getIntExtra("isAdmin", 1);

		// Runs before EventBus registration; on the fetch path the layout is built later in the
		// network callback, not here.
		initData();

		// 注册eventbus
		EventBus.getDefault().register(this);
		// One dialog instance is shared by checkSureFangkuan, fafangLoan and agentShoukuan; each
		// re-installs its own confirm listener through OnSure before use.
		mMydialog = new MyDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * With no loaded loan the right button opens the required-materials web page; with a loan it
	 * only shows the status text and gets no new click listener here. Any exception, for example
	 * from the user-info lookup, is logged and the button is left unchanged.
	 */
	public void initRightTitleBar() {
		try {
			int role = AuthManager.instance.getUserInfo().role;
			if (customerLoan == null) {
				titleBarRightBTN.setText("所需材料");
				titleBarRightBTN.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent goWebview = new Intent(mContext, WebViewActivity.class);
						goWebview.putExtra("link",APIURL.CUSLOAN_LINK_ZILIAO);
						startActivity(goWebview);
					}
				});
			} else {
				titleBarRightBTN.setText(customerLoan.getStatusStr());
			}

		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
		}
	}

	/**
	 * Chooses between an immediate blank build and an async fetch; on the fetch path both layout
	 * and title are decided in onSuccess.
	 */
	public void initData() {
		if (id == 0) { // 经务人 / 管理员录单
			buildLayout();
			initRightTitleBar();

		} else {
			showProgressDialog(null);
			APIRequest.get(APIURL.getCusLoanDetail(id),
					new APIRequestListener(this) {
						@Override
						public void onSuccess(APIResult result) {
							closeProgressDialog();
							// Skips building views when the response arrives after the activity
							// has started finishing or when no result came back.
							if (result != null && !isFinishing()) {
								customerLoan = result.getObj(CustomerLoan.class);
								if (customerLoan != null) {
									// 可上传资料时构建完整界面，否则只显示订单信息
									if(isAdminCanUploadData() || isCheckCanUplaodData()){
										buildLayout();
										initRightTitleBar();
									}else{
										showOnlyLoanInfoLayout();
										setTitleBarView(true,"订单信息",null,null);
									}
								}
							}
						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							closeProgressDialog();
							showBaseToast(msg);
						}
					});

		}

	}

	// 风控争对只能查看的
	private void showOnlyLoanInfoLayout() {
		cusloanDetailOnlyLoanInfoMananger = new CusloanDetailOnlyLoanInfoMananger(
				CusLoanDetailActivity.this,customerLoan,isAdmin,this);
		cusloanContentView.addView(cusloanDetailOnlyLoanInfoMananger.viewHolder.view);
	}

	// 管理员可以上传数据的条件
	public boolean isAdminCanUploadData(){
	    // Only called after customerLoan has been checked non-null; status is compared as the
	    // string "0".
	    return isAdmin == 1 && "0".equals(customerLoan.status);
	}

	// 风控可以上传的条件
	public boolean isCheckCanUplaodData(){
		// Role is read from the current user info each call and compared with 21; statuses "0" and
		// "1" both qualify here.
		return AuthManager.instance.getUserInfo().role == 21 &&
			isAdmin == 0 &&("0".equals(customerLoan.status) || "1".equals(customerLoan.status));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only when the activity is destroyed, so events can still arrive while it is
		// paused.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Call order sets the visual order: user, loan and car sections go into the content view,
	 * while the bottom bar is appended to the root layout outside it.
	 */
	public void buildLayout() {
		buildUserInfo();
		buildLoanInfo();
		buildCarInfo();
		buildBottomInfo();
	}

	/**
	 * 构建用户信息 见 CusloanUserInfoMananger
	 */
	@Override
	public void buildUserInfo() {
		cusloanUserInfoMananger = new CusloanUserInfoMananger(
				CusLoanDetailActivity.this, customerLoan, isAdmin);
		cusloanContentView.addView(cusloanUserInfoMananger.holder.view);
	}

	/**
	 * 构建车辆信息 见 CusloanCarInfoManager
	 */
	@Override
	public void buildCarInfo() {
		cusloanCarInfoManager = new CusloanCarInfoManager(
				CusLoanDetailActivity.this, customerLoan, isAdmin);
		cusloanContentView.addView(cusloanCarInfoManager.holder.view);
	}

	/**
	 * 构建贷款信息 见 CusloanLoanInfoMananger
	 */
	@Override
	public void buildLoanInfo() {
		cusloanLoanInfoMananger = new CusloanLoanInfoMananger(CusLoanDetailActivity.this, customerLoan, isAdmin);
		cusloanContentView.addView(cusloanLoanInfoMananger.holder.view);
	}

	// 底部信息
	@Override
	public void buildBottomInfo() {
		try {
			// If construction throws, the error is logged and no bottom bar is added; the field
			// then stays null.
			cusloanBottomLayoutMananger = new CusloanBottomLayoutMananger(
					CusLoanDetailActivity.this, customerLoan, isAdmin, this);
			rootLayout.addView(cusloanBottomLayoutMananger.view);
		} catch (Exception e) {
			LogUtil.e(TAG, e, e.getMessage());
		}

	}

	// 申请
	@Override
	public void agentApply() {

	}

	// 撤单
	@Override
	public void agentCancel() {

	}

	// 上传资料
	@Override
	public void agentUploadData() {
		// Delegates to the shared upload method, which first refuses while a video upload is in
		// progress.
		sendAgentUploadDataRequest();
	}

	private void sendCheckApplyRequest(String requestData) {
	}

	// 风控检入资料通过
	@Override
	public void checkPass() {
		// Car model is the only field validated before submission; everything else is sent as the
		// managers return it.
		if(TextUtils.isEmpty(cusloanUserInfoMananger.getCarModel())){
			showBaseToast("请选择车辆类型");
			return;
		}
		String loanTime = cusloanLoanInfoMananger.getLoanTime();
		// Local variable shadows the field; this.customerLoan is the loaded loan and supplies only
		// the id, 0 when none was loaded.
		CustomerLoan customerLoan = new CustomerLoan();
		// id
		customerLoan.id = this.customerLoan == null ? 0 : this.customerLoan.id;

		// 业务员姓名 电话 公司
		customerLoan.applyAgentName = cusloanUserInfoMananger.getApplyName();
		customerLoan.applyAgentTel = cusloanUserInfoMananger.getApplyTel();
		customerLoan.applyAgentCompany = cusloanUserInfoMananger.getApplyAgentIdentityId();

		// 贷款时间
		customerLoan.loanTime = loanTime;

		// 车辆类型
		customerLoan.carBrandId = cusloanUserInfoMananger.getCarBrandId();
		customerLoan.carModel = cusloanUserInfoMananger.getCarModel();
		customerLoan.product_name = cusloanUserInfoMananger.getProductName();
		customerLoan.product_id = cusloanUserInfoMananger.getProductId();

		// 车辆信息
		customerLoan.driveLicence = cusloanCarInfoManager.getXingshizhengOne();
		customerLoan.carLicence = cusloanCarInfoManager.getXingshizhengTwo();
		customerLoan.carImageDataArr = cusloanCarInfoManager.getDengjizhengList(false);
		customerLoan.carImageDataArrThumb = cusloanCarInfoManager.getDengjizhengList(true);
		customerLoan.carInfo = cusloanCarInfoManager.getCarinfo();
		customerLoan.videoUrl = cusloanCarInfoManager.getVideoPath();
		customerLoan.customerInfoUrl = cusloanCarInfoManager.getCustomerInfo();
		customerLoan.customerOtherArr = cusloanCarInfoManager.getCustomerOtherArr();
		customerLoan.customerOtherArrThumb = cusloanCarInfoManager.getCustomerOtherArrThumb();

		// 贷款信息
		customerLoan.boardAddress = cusloanLoanInfoMananger.getBoardAddress();
		customerLoan.salePrice = cusloanLoanInfoMananger.getSalePrice();
		customerLoan.maxLoanPrice = cusloanLoanInfoMananger.getMaxLoanPrice();
		customerLoan.loanMoney = cusloanLoanInfoMananger.getLoanMoney();

		Gson gson = new Gson();
		String jsonStr = gson.toJson(customerLoan);
		// The JSON body carries the same fields as the agent upload but goes to the check-pass
		// endpoint.
		sendCheckPassRequest(jsonStr);
	}

	// 资料检入资料通过请求
	private void sendCheckPassRequest(String requestData) {
		showProgressDialog(null);
		APIRequest.post(requestData, APIURL.CUSLOAN_CHECK_PASS,
				new APIRequestListener((Activity) mContext) {
					// Inside this listener customerLoan refers to the field, so the reopened
					// screen shows the same loan id with isAdmin 0, and the layout is chosen again
					// from the fresh server status.
					public void onSuccess(APIResult result) {
						closeProgressDialog();
						EventBus.getDefault().post(new RefreshCusLoanListEvent());
						finish();

						Intent intent = new Intent(mContext,
								CusLoanDetailActivity.class);
						intent.putExtra("id", customerLoan.id);
						intent.putExtra("isAdmin", 0);
						startActivity(intent);
					}

					@Override
					public void onGetDataFailed(String msg, int code) {
						closeProgressDialog();
						// The server message is dropped and a fixed failure text is shown.
						showBaseToast("提交失败");
					}
				});
	}

	// 资料不通过
	@Override
	public void checkFail() {
		// The reason input is inflated once, so the confirm handler reads the same EditText that
		// the dialog displays.
		final View inputLayout = View.inflate(mContext,
				R.layout.cusloan_fail_reason, null);
		final MyAlertDialog dialog = new MyAlertDialog(mContext).builder().setView(inputLayout).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText inputEdit = (EditText) inputLayout
						.findViewById(R.id.edit_input_fail_reason);
				String inputResult = inputEdit.getText().toString().trim();

				// 提交不通过请求
				sendCheckFailRequest(inputResult);

				// The dialog closes after the send call even when the reason was rejected as
				// empty, so the user must reopen it to try again.
				dialog.setDismiss();
			}
		});
		dialog.show();
		// The title view is hidden only after show.
		dialog.getTitleView().setVisibility(View.GONE);
	}

	/**
	 * 确认放款 风控后放款
	 */
	@Override
	public void checkSureFangkuan() {
		// Checked before validation so a tap during an active request only shows the wait toast.
		if (isRequesting) {
			Toast.makeText(mContext, "操作进行中，请稍候……", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// 管理员风控检查贷款基本资料
		if (!cusloanDetailOnlyLoanInfoMananger.checkLoanLoanInfo())
			return;
		// checkLoanLoanInfo returning false aborts without a dialog; the amounts come from the
		// read-only manager, not from the editable sections.
		CustomerLoanCheckPass checkPass = new CustomerLoanCheckPass();

		checkPass.id = customerLoan.id;

		checkPass.loan_amount = cusloanDetailOnlyLoanInfoMananger
				.getLoanAmount();
		checkPass.server_fee = cusloanDetailOnlyLoanInfoMananger.getServerFee();
		checkPass.deduck_fee = cusloanDetailOnlyLoanInfoMananger.getDeduckFee();
		checkPass.push_money = cusloanDetailOnlyLoanInfoMananger.getPushMoney();

		Gson gson = new Gson();
		final String requestData = gson.toJson(checkPass);
		// The payload is built before the dialog opens, so edits made while it is open are not
		// included.
		mMydialog.toShow();
		mMydialog.setTitle("确认");
		mMydialog.setMessage("您确认发放贷款吗?");
		mMydialog.setButtonName("取消","确定");
		mMydialog.showTwoBtn();
		mMydialog.OnSure(new MyDialog.DialogSureListener() {
			@Override
			public void OnSureClick(View v) {
				// Set only on confirm, so cancelling the dialog never leaves the guard stuck.
				isRequesting = true;
				mMydialog.dismiss();
				showProgressDialog(null);
				APIRequest.post(requestData, APIURL.CUSLOAN_CHECK_FANGKUAN,
						new APIRequestListener((Activity) mContext) {
							@Override
							public void onSuccess(APIResult result) {
								isRequesting = false;
								closeProgressDialog();
								EventBus.getDefault().post(new RefreshCusLoanListEvent());

								finish();
							}

							@Override
							public void onGetDataFailed(String msg, int code) {
								isRequesting = false;
								closeProgressDialog();

								showBaseToast(msg);
							}
						});
			}

		});
	}

	// 提交不通过请求
	public void sendCheckFailRequest(final String reason) {
		// Null, empty or whitespace-only reasons are rejected before any request.
		if (reason == null || reason.trim().length() == 0) {
			showBaseToast("请输入不通过原因");
			return;
		}

		// Both the intent id and the reason go into the URL built by APIURL, and the POST body is
		// null.
		String url = APIURL.CUSLOAN_CHECK_FAIL(id, reason);
		showProgressDialog(null);
		APIRequest.post(null, url, new APIRequestListener((Activity) mContext) {
			@Override
			public void onSuccess(APIResult result) {
				closeProgressDialog();

				showBaseToast("提交成功");
				EventBus.getDefault().post(new RefreshCusLoanListEvent());
				finish();
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				closeProgressDialog();
				showBaseToast(msg);
			}
		});
	}

	/**
	 * 财务放款
	 */
	@Override
	public void fafangLoan() {

		// Disbursement is a GET keyed by the loaded loan's id, sent only after the user confirms
		// the shared dialog.
		mMydialog.toShow();
		mMydialog.setTitle("确认");
		mMydialog.setMessage("您确认发放贷款吗?");
		mMydialog.setButtonName("取消","确定");
		mMydialog.showTwoBtn();
		mMydialog.OnSure(new MyDialog.DialogSureListener() {
			@Override
			public void OnSureClick(View v) {
				mMydialog.dismiss();
				showProgressDialog(null);
				// Uses customerLoan.id, while agentShoukuan and sendCheckFailRequest use the
				// intent id.
				APIRequest.get(APIURL.CUSLOAN_FANGKKUAN(customerLoan.id),
						new APIRequestListener((Activity) mContext) {
							@Override
							public void onSuccess(APIResult result) {
								closeProgressDialog();

								showBaseToast("放款成功");
								EventBus.getDefault().post(new RefreshCusLoanListEvent());
								finish();
							}

							@Override
							public void onGetDataFailed(String msg, int code) {
								closeProgressDialog();
								showBaseToast(msg);
							}
						});
			}
		});
	}

	/**
	 * 经务人确认收款
	 */
	@Override
	public void agentShoukuan() {

		mMydialog.toShow();
		mMydialog.setTitle("确认");
		mMydialog.setMessage("您确认进行确认收款操作吗?");
		mMydialog.setButtonName("取消","确定");
		mMydialog.showTwoBtn();
		mMydialog.OnSure(new MyDialog.DialogSureListener() {
			@Override
			public void OnSureClick(View v) {
				mMydialog.dismiss();
				showProgressDialog(null);
				// Confirmation of receipt is a POST with no body, keyed by the intent id.
				APIRequest.post(null,
						APIURL.getCusloanConfirm(id),
						new APIRequestListener((Activity) mContext) {
							@Override
							public void onSuccess(APIResult result) {
								closeProgressDialog();

								// A null result closes the progress dialog but keeps the screen
								// open without a toast.
								if (result != null) {
									EventBus.getDefault().post(new RefreshCusLoanListEvent());
									finish();
								}
							}

							@Override
							public void onGetDataFailed(String msg, int code) {
								closeProgressDialog();
								showBaseToast(msg);
							}
						});
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		}
	}

	/**
	 * Builds the same CustomerLoan payload as checkPass but without the car-model check, and
	 * submits it to the loan-submit endpoint.
	 */
	public void sendAgentUploadDataRequest() {
		// This flag is set in onRecorderVideoSuccess and cleared once an upload response is parsed
		// or the upload fails. While it is set, the form is not submitted.
		if (cusloanCarInfoManager.isUploadingVideo()) {
			showBaseToast("车辆视频未上传完，请稍后……");
			return;
		}

		String loanTime = cusloanLoanInfoMananger.getLoanTime();
		CustomerLoan customerLoan = new CustomerLoan();
		// id
		customerLoan.id = this.customerLoan == null ? 0 : this.customerLoan.id;

		// 业务员姓名 电话 公司
		customerLoan.applyAgentName = cusloanUserInfoMananger.getApplyName();
		customerLoan.applyAgentTel = cusloanUserInfoMananger.getApplyTel();
		customerLoan.applyAgentCompany = cusloanUserInfoMananger.getApplyAgentIdentityId();

		// 贷款时间
		customerLoan.loanTime = loanTime;

		// 车辆类型
		customerLoan.carBrandId = cusloanUserInfoMananger.getCarBrandId();
		customerLoan.carModel = cusloanUserInfoMananger.getCarModel();
		customerLoan.product_name = cusloanUserInfoMananger.getProductName();
		customerLoan.product_id = cusloanUserInfoMananger.getProductId();

		// 车辆信息
		customerLoan.driveLicence = cusloanCarInfoManager.getXingshizhengOne();
		customerLoan.carLicence = cusloanCarInfoManager.getXingshizhengTwo();
		customerLoan.carImageDataArr = cusloanCarInfoManager.getDengjizhengList(false);
		customerLoan.carImageDataArrThumb = cusloanCarInfoManager.getDengjizhengList(true);
		customerLoan.carInfo = cusloanCarInfoManager.getCarinfo();
		customerLoan.videoUrl = cusloanCarInfoManager.getVideoPath();
		customerLoan.customerInfoUrl = cusloanCarInfoManager.getCustomerInfo();
		customerLoan.customerOtherArr = cusloanCarInfoManager.getCustomerOtherArr();
		customerLoan.customerOtherArrThumb = cusloanCarInfoManager.getCustomerOtherArrThumb();

		// 贷款信息
		customerLoan.boardAddress = cusloanLoanInfoMananger.getBoardAddress();
		customerLoan.salePrice = cusloanLoanInfoMananger.getSalePrice();
		customerLoan.maxLoanPrice = cusloanLoanInfoMananger.getMaxLoanPrice();
		customerLoan.loanMoney = cusloanLoanInfoMananger.getLoanMoney();

		Gson gson = new Gson();
		String jsonStr = gson.toJson(customerLoan);
		doAgentUplaodDataRequest(jsonStr);
	}

	// 经务人上传数据请求
	private void doAgentUplaodDataRequest(String requestData) {

		// Progress is shown before the request and closed in both callbacks.
		showProgressDialog("马上好了……");
		APIRequest.post(requestData, APIURL.CUSLOAN_SUBMIT_LOAN,
				new APIRequestListener((Activity) mContext) {
					public void onSuccess(APIResult result) {
						closeProgressDialog();

						// The shared Bimp image collections and the directory handled by
						// FileUtils.deleteDir are cleared only after a successful submit; on
						// failure they are kept so the user can retry.
						Bimp.bmp.clear();
						Bimp.imagePaths.clear();
						FileUtils.deleteDir();

						finish();
						Intent intent = new Intent(mContext,
								CustomerLoanListActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP returns to an existing list instance if one is
						// on the back stack, removing the activities above it.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("isAdmin", 1);
						startActivity(intent);
					}

					@Override
					public void onGetDataFailed(String msg, int code) {
						closeProgressDialog();
						// Only Bimp.max is reset on failure, while the cached images stay in
						// place.
						Bimp.max = 0;
						showBaseToast(msg);
					}
				});
	}

	// 接收其它activity的返送值 ： 选择品牌， 相机
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CusloanUserInfoMananger.REQUEST_CODE_MODEL: // 回传的车的类型
			// The returned intent is passed on without checking resultCode or null.
			cusloanUserInfoMananger.setCarTypeData(data);
			break;
		// There is no break here on purpose, so gallery results also go through the preview result
		// codes below; a gallery result of RESULT_DEL or RESULT_REPLACE acts as a delete or replace.
		case CusloanCarInfoManager.REQUEST_CODE_GALLERY: // 从相册选择后
			// The gallery selection is handed to the car manager before the result code is checked
			// below.
			cusloanCarInfoManager.selectFromGallery(data);
			// 继续按图片预览的返回结果处理
		case CusloanCarInfoManager.REQUEST_CODE_REPLACE: // 图片预览返回
			// Other result codes change nothing.
			if (resultCode == PreviewOneImage.RESULT_DEL) {
				cusloanCarInfoManager.onDelcurPreviewImg();
			} else if (resultCode == PreviewOneImage.RESULT_REPLACE) {
				if (data != null) {
					CusloanUploadImageItem item = data.getParcelableExtra("replaceItem");
					if (item != null) {
						cusloanCarInfoManager.onReplaceOneImg(item);
					}
				}
			}
			break;
		case CusloanCarInfoManager.REQUEST_CODE_CAMERA: // 从相机选择后
			// A cancelled camera is ignored.
			if (resultCode == RESULT_OK) {
				// Under RESULT_OK the car manager reads the captured photo itself; the returned
				// intent is not used.
				cusloanCarInfoManager.selectFromCamera();
			}
			break;
		case CusloanCarInfoManager.REQUEST_CODE_DEL_VIDEO: // 视频预览返回
			// Only an explicit delete from the video player removes the video.
			if(resultCode == PlayVideoActivity.RESULT_DEL){
				cusloanCarInfoManager.delVideo();
			}
			break;
		default:
			break;
		}
	}

	// 上传视频
	public void uploadVideo(String localPath)

	{
		// Sends the local file as the multipart field "mediafile" and reads the server URL from
		// the JSON in result.data.
		APIRequest.postFile(
				localPath,
				"mediafile", APIURL.CUSLOAN_UPLOAD_VIDEO,
				new APIRequestListener(this) {
					@Override
					public void onSuccess(APIResult result) {
						closeProgressDialog();
						LogUtil.e(TAG, result.data);

						try {
							// If parsing fails the exception is printed and neither the uploading
							// flag nor the video path changes.
							JSONObject jsonObject = new JSONObject(result.data);
							String videoPath = (String) jsonObject
									.get("fileUrl");
							cusloanCarInfoManager.setUploadingVideo(false);
							cusloanCarInfoManager.setVideoPath(videoPath);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onGetDataFailed(String msg, int code) {
						closeProgressDialog();
						// Failure clears the flag so the form can be submitted again, though
						// without a server video path.
						cusloanCarInfoManager.setUploadingVideo(false);
						showBaseToast(msg);
					}
				});
	}

	// 接收Event消息 录制完视频后上传
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onRecorderVideoSuccess(VideoEventMessage videoEvent) {
		// Events with a null path are ignored.
		if (videoEvent != null && videoEvent.videoPath != null) {
			// The upload starts first, then the manager is marked as uploading and shows the local
			// file until the server URL arrives.
			uploadVideo(videoEvent.videoPath);

			cusloanCarInfoManager.setUploadingVideo(true);
			cusloanCarInfoManager.setVideoLocalPath(videoEvent.videoPath);
			cusloanCarInfoManager.showLocalVideo();
		}
	}

	// 接收更多的照片
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onReceiveMoreImg(
			UploadMoreImgEvent uploadMoreImgEvent) {

		// Replaces the car manager's other-image lists with two parallel lists built from the
		// event; a null event or an empty or null list leaves the previous lists unchanged.
		if (uploadMoreImgEvent != null) {
			List<CusloanUploadImageItem> images = uploadMoreImgEvent.uploadImageItems;
			if (images != null && images.size() > 0) {
				List<String> customerOtherArr = new ArrayList<>();
				List<String> customerOtherArrThumb = new ArrayList<>();

				for (CusloanUploadImageItem cusloanUploadImageItem : images) {

					// Items without image_link are skipped in both lists, so indexes stay aligned;
					// for example 3 items with the middle link null give 2 entries each, while a
					// null thumb_link is still added.
					if (cusloanUploadImageItem.image_link != null) {
						customerOtherArr.add(cusloanUploadImageItem.image_link);
						customerOtherArrThumb
								.add(cusloanUploadImageItem.thumb_link);
					}
				}

				cusloanCarInfoManager.customerOtherArr = customerOtherArr;
				cusloanCarInfoManager.customerOtherArrThumb = customerOtherArrThumb;
			}
		}
	}
	
}
