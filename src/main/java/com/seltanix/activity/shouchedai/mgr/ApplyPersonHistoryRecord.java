/*
 * Shows one loan applicant's history and lets staff keep a set of record photos for them. The user
 * id comes from the launching Intent; initData fetches the record, then fills rows for loans and
 * transactions, income and expense totals, limit texts, and a horizontally scrolling photo grid.
 * urlList holds uploaded photo links and bmList holds the displayed bitmaps; the grid adapter
 * reads bmList, and delete removes the same index from both. After any change to bmList, setValue
 * must resize the grid before notifyDataSetChanged. A camera or gallery photo is shown, compressed
 * and uploaded, its link is appended, and the whole comma-joined list is posted back; onUpdate
 * receives limit changes over EventBus.
 */
package com.seltanix.activity.shouchedai.mgr;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.pics.Bimp;
import com.seltanix.activity.pics.FileUtils;
import com.seltanix.activity.pics.PhotoActivity;
import com.seltanix.activity.shouchedai.adapter.MyGridAdapter;
import com.seltanix.activity.shouchedai.entity.UserAppend;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.HIstoryDataBean;
import com.seltanix.common.entity.LoanCarOrderEntity;
import com.seltanix.common.entity.TransactionEntity;
import com.seltanix.common.entity.UploadHeaderResult;
import com.seltanix.common.threadManager.ThreadManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.http.ImageFromHttp;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyPersonHistoryRecord extends BaseMVPActivity{
	
	@Bind(R.id.jiekuan_apply_txt)
	TextView jiekuanApplyTxt;
	
	@Bind(R.id.jiekuan_apply_tel_icon)
	TextView jiekuanApplyTelIcon;
	@Bind(R.id.jiekuan_apply_tel_tv)
	TextView jiekuanApplyTelTv;
	
	@Bind(R.id.jiekuan_apply_tel_container)
	RelativeLayout jiekuanApplyTelContainer;
	
	@Bind(R.id.jiekuan_apply_person_idcard)
	TextView jiekuanApplyPersonIdcard;
	@Bind(R.id.jiekuan_apply_idcard_container)
	LinearLayout jiekuanApplyIdcardContainer;
	@Bind(R.id.apply_person_alledu)
	TextView applyPersonAlledu;
	@Bind(R.id.jiekuan_apply_alledu_container)
	LinearLayout jiekuanApplyAlleduContainer;
	@Bind(R.id.apply_kejie_edu)
	TextView applyKejieEdu;
	@Bind(R.id.jiekuan_kejie_edu_container)
	LinearLayout jiekuanKejieEduContainer;
	@Bind(R.id.daikuan_record_collection)
	LinearLayout daikuanRecordCollection;
	@Bind(R.id.all_shouru_tv)
	TextView allShouruTv;
	@Bind(R.id.all_zhichu_tv)
	TextView allZhichuTv;
	@Bind(R.id.addjust_record_edu_tv)
	TextView adjustEduTv;
	@Bind(R.id.zijin_jiaoyi_collection)
	LinearLayout zijinJiaoyiCollection;
	@Bind(R.id.daikuan_horistory_container)
	LinearLayout daikuanHoristoryContainer;
	
	@Bind(R.id.grid_view)
	GridView gridView;
	@Bind(R.id.horizontal_scroll)
	HorizontalScrollView horizontalScrollView;
	private int loan_userId;
	private String name;
	private String tel;
	private String id_card_no;
	private List<LoanCarOrderEntity> daikuanlist;
	private HIstoryDataBean data;
	private long income;
	private long expenditure;
	private List<TransactionEntity> records;
	private UserAppend append;
	/**
	 * Serves both as the request code for the PhotoActivity preview and as the result code that
	 * asks for the previewed photo to be deleted.
	 */
	private static final int RESULT_DEL_ZHENGJIAN = 10;
	/**
	 * Grid position of the photo opened in the preview, read later by delelePhoto.
	 */
	private int photoIndex;
	private List<String> urlList;
	private List<Bitmap> bmList;
	private File cameraFile;
	/**
	 * Base name for camera files. The current Bimp.bmp size is appended both when the camera is
	 * launched and when its result is read.
	 */
	private String img_name = "shougouhetong";
	private MyGridAdapter adapter;
	
	private static final int PHOTOZOOM = 301;
	private DisplayMetrics dm;
	private int NUM = 3;
	private int LIE = 12;
	/**
	 * Column width in pixels worked out in setValue and reused for the grid's total width.
	 */
	private int LIEWIDTH;
	/**
	 * True once 10 or more images are held; setValue then sizes the grid one column narrower than
	 * the adapter count.
	 */
	public boolean show = false;
	
	@Override
	protected void loadViewLayout() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_history_record);
		setTitleBarView(false, "贷款申请人历史纪录", null, null);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		loan_userId = getIntent().getIntExtra("user_id", 0);
		
		init();
		initListener();
		initData();
	}

	private void initListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position just past the last bitmap acts as the add cell and opens the
				// picker. Any other cell goes to preview through the static Bimp.bmp list, which
				// is reset to hold only that bitmap.
				if (position == bmList.size()) {
					showPicPopupWindow();
				} else {

					Bimp.bmp.clear();
					Bimp.bmp.add(bmList.get(position));
					Intent intent = new Intent(ApplyPersonHistoryRecord.this,
							PhotoActivity.class);
					intent.putExtra("isFromDaiban", true);
					photoIndex = position;
					startActivityForResult(intent, RESULT_DEL_ZHENGJIAN);
				}
			}
		});
		
	}

	private void init() {
		urlList = new ArrayList<>();
		bmList = new ArrayList<>();
		name = getIntent().getStringExtra("name");
		tel = getIntent().getStringExtra("tel");
		id_card_no = getIntent().getStringExtra("id_card_no");
		
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The adapter gets the bmList reference, so adding or removing there shows up after
		// notifyDataSetChanged.
		adapter = new MyGridAdapter(this,bmList);
		gridView.setAdapter(adapter);
        setValue();
	}
	
	private void setValue() {
		if(gridView != null){
			gridView.setHorizontalSpacing(20);
			// Example: a 1080 px screen with no padding gives (1080 - 2*20) / 3 = 346 px, so three
			// columns and two 20 px gaps fill the width.
			gridView.setColumnWidth((dm.widthPixels - (NUM - 1) * 20 - horizontalScrollView.getPaddingLeft() - horizontalScrollView.getPaddingRight()) / NUM);
			LIEWIDTH = (dm.widthPixels - (NUM - 1) * 20 - horizontalScrollView.getPaddingLeft() - horizontalScrollView.getPaddingRight()) / NUM;
			gridView.setStretchMode(GridView.NO_STRETCH);
			LinearLayout.LayoutParams params = null;
			if (show) {
				params = new LinearLayout.LayoutParams(
						(LIEWIDTH) * (adapter.getCount() - 1)
								+ (20 * (adapter.getCount() - 2)),
						LinearLayout.LayoutParams.WRAP_CONTENT);
			} else {
				// Total width is count columns plus (count - 1) gaps. Example: count 4 gives 346*4
				// + 20*3 = 1444 px, wider than the screen, so the HorizontalScrollView scrolls.
				params = new LinearLayout.LayoutParams(
						(LIEWIDTH) * adapter.getCount() + (20 * (adapter.getCount() - 1)),
						LinearLayout.LayoutParams.WRAP_CONTENT);
			}

			gridView.setLayoutParams(params);
			// One column per item keeps every cell in a single row.
			gridView.setNumColumns(adapter.getCount());
		}
		
	}

	private void initData() {
		showProgressDialog("马上好了....");
		APIRequest.get(APIURL.getHistoryRecordUrl(loan_userId), new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				closeProgressDialog();
				if (result != null && result.data != null) {
                    data = result.getObj(HIstoryDataBean.class);
                    if (data != null) {
                    	daikuanlist = data.lcoe;
                    	records = data.records;
                    	append = data.userAppend;
                    	income = data.income;
                    	expenditure = data.expenditure;
                    	// The totals are always written. Each of the three sections below is
                    	// filled only when the server sent it, and an absent one stays empty.
                    	setAccountInOrStyle();
                    	if (daikuanlist != null) {
                    		setRecordData();
                    	}
            			if (records != null) {
            				setChangeData();
            			}
            			if (append != null) {
            				setAppendData();
            			}
                    }
                }
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				closeProgressDialog();
				Toast.makeText(ApplyPersonHistoryRecord.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void setAppendData() {
		jiekuanApplyTelTv.setText(name + ":" + tel);
		jiekuanApplyPersonIdcard.setText(id_card_no);
		// Amounts are divided by 100 before formatting (onUpdate's note calls the kept unit fen).
		applyPersonAlledu.setText(StringUtils.getMoneyType3(append.total_amount / 100) + "元");
		applyKejieEdu.setText(StringUtils.getMoneyType3(append.used_amount / 100) + "元");
		if(!TextUtils.isEmpty(append.loan_histrory_pictrue)){
			// Splits the same comma-joined form that updateCarloanPicture builds.
			String[] pictures = append.loan_histrory_pictrue.split(",");
			for (int i = 0; i < pictures.length; i++) {
				urlList.add(pictures[i]);
			}
		}
		
		initGridAdapterImage();
	}

	public void initGridAdapterImage() {
		if (urlList.size() >= 10) {
			show = true;
		}
		// A snapshot copy, so the pool thread never iterates urlList while the UI thread changes
		// it.
		final List<String> urls = new ArrayList<>(urlList);
		// The URLs download one after another on a pool thread, so bitmaps arrive in urlList
		// order.
		ThreadManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				for (final String url : urls) {
					final Bitmap bitmap = ImageFromHttp.downloadBitmap(url);
					// The list change, layout and adapter refresh must run on the UI thread once
					// each bitmap arrives.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							bmList.add(bitmap);
							setValue();
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		});
	}

	private void setRecordData() {
		for (int i = 0; i < daikuanlist.size(); i++) {
			// Inflated without a parent and added only if the container is still bound, so nothing
			// is added after unbind has nulled it.
			LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.item_daikuan_record, null);
			TextView item_record_daikuan_money = (TextView) view.findViewById(R.id.item_record_daikuan_money);
			TextView item_record_daikuan_time = (TextView) view.findViewById(R.id.item_record_daikuan_time);
			TextView item_repayment_time_tv = (TextView) view.findViewById(R.id.item_repayment_time_tv);
			TextView item_record_state_tv = (TextView) view.findViewById(R.id.item_record_state_tv);
			item_record_daikuan_money.setText(StringUtils.getMoneyType3(daikuanlist.get(i).loan_amount/100) + "元");
			item_record_daikuan_time.setText(StringUtils.removeDayAndTime(daikuanlist.get(i).create_time));
			// If the formatted deadline comes back empty, shows "- -" instead.
			item_repayment_time_tv.setText(TextUtils.isEmpty(StringUtils.removeDayAndTime(daikuanlist.get(i).dead_line_time))?"- -":StringUtils.removeDayAndTime(daikuanlist.get(i).dead_line_time));
			item_record_state_tv.setText(getStatus(daikuanlist.get(i).status));
			if (daikuanRecordCollection != null) {
				daikuanRecordCollection.addView(view);
			}
		}
	}

	private void setChangeData() {
		for (int i = 0; i < records.size(); i++) {
			RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_transaction_info_add_fgx, null);
			TextView text_trans_info = (TextView) view.findViewById(R.id.text_trans_info);
			TextView text_trans_date = (TextView) view.findViewById(R.id.text_trans_date);
			TextView text_trans_amount = (TextView) view.findViewById(R.id.text_trans_amount);
			text_trans_info.setText(records.get(i).type);
			text_trans_date.setText(StringUtils.removeDayAndTime(records.get(i).created_atstr));
			// Dividing by 100.0 keeps the fraction. Example: 12345 becomes 123.45.
			text_trans_amount.setText(StringUtils.getMoneyType2(records.get(i).amount/100.0));
			if (zijinJiaoyiCollection != null) {
				zijinJiaoyiCollection.addView(view);
			}
		}
		
	}
	@Override
	@OnClick({R.id.jiekuan_apply_tel_icon,R.id.addjust_record_edu_tv})
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.jiekuan_apply_tel_icon:
			// An empty or missing phone number makes the tap do nothing.
			if (!TextUtils.isEmpty(tel)) {
				NavigationHelper.makecall(ApplyPersonHistoryRecord.this, tel);
			}
			break;

		case R.id.addjust_record_edu_tv:
			// Before the history has loaded, append is null and the tap is ignored.
			if (append == null) {
				break;
			}
			Intent intent = new Intent(this,AdjustEduActivity.class);
			intent.putExtra("loanUserId", loan_userId);
			intent.putExtra("name", name);
			intent.putExtra("tel", tel);
			// Passes the limits in the same units as the server data, not divided by 100.
			intent.putExtra("total_amount", append.total_amount);
			intent.putExtra("used_amount", append.used_amount);
			startActivity(intent);
			break;
		}
	}
	
	public void setAccountInOrStyle() {
		String accountResource = getResources().getString(R.string.daikuan_red);
		String payResource = getResources().getString(R.string.daikuan_green);
		Log.i("income", income + "");
		Log.i("expenditure", expenditure + "");
		// income/100L is long division, so the fraction is dropped. Example: 12345 shows as 123.
		String msg = String.format(accountResource, "总收入: ", StringUtils.getMoneyType2(income/100L));
		// abs removes any sign on the expense total. Example: -5000 shows as 50.
		String msg2 = String.format(payResource, "总支出: ", StringUtils.getMoneyType2(Math.abs(expenditure/100L)));

		if (allShouruTv != null) {
			allShouruTv.setText(Html.fromHtml(msg));
		}
		if (allZhichuTv != null) {
			allZhichuTv.setText(Html.fromHtml(msg2));
		}

	}
	
	private void showPicPopupWindow() {
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消").setOtherButtonTitles("拍照", "从相册选择")
				.setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

						if (actionSheet != null)
							actionSheet.dismiss();
					}

					@Override
					public void onOtherButtonClick(ActionSheet actionSheet, int index) {
						// Index 0 is the first extra button (camera) and index 1 the second
						// (album).
						if (index == 0) {
							selectPicFromCamera();
						} else if (index == 1) {
							selectPicFromLocal();
						}
					}
				}).show();
	}

	/*
	 * 从相机选择图片
	 */
	public void selectPicFromCamera() {
		// Launches the camera only when external storage is mounted; otherwise it shows a toast.
		if (CommonUtils.isExitsSdcard() && android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
							"seltanix/" + img_name + Bimp.bmp.size())));
			startActivityForResult(intent, 2);
		} else {
			Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，不能拍照", Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 从系统相册选择图片
	 */
	public void selectPicFromLocal() {
		Intent intent2 = new Intent(Intent.ACTION_PICK, null);
		intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent2, PHOTOZOOM);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 2 is the camera. The picture is shown first, then compression re-reads the
		// same file and uploads it.
		case 2:
			if (resultCode == RESULT_OK) {
				String image = Environment
						.getExternalStorageDirectory()
						+ "/seltanix/"
						+ img_name + Bimp.bmp.size();
				           
				try {
					Bitmap bm = Bimp.revitionImageSize(image);//压缩图片
					showImageView(bm);
					compression(image);
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "拍照失败，请重新拍摄!", Toast.LENGTH_SHORT).show();
				}
				
			}
			break;
		case RESULT_DEL_ZHENGJIAN:
			// Deletes only when PhotoActivity returns RESULT_DEL_ZHENGJIAN as its result code;
			// other results leave the photo.
			if (resultCode == RESULT_DEL_ZHENGJIAN) {
				delelePhoto();
			}
			break;
		case PHOTOZOOM:
			if (data != null) {
				String picPath = null;
				Uri photoUri = data.getData();
				if (photoUri != null) {
					String[] projection = { MediaStore.Images.Media.DATA };
					// Looks up the DATA column to turn the picked content URI into a file path.
					Cursor cursor = managedQuery(photoUri, projection, null, null, null);
					if (cursor != null) {
						int columnIndex = cursor
								.getColumnIndex(projection[0]);
						if (columnIndex >= 0 && cursor.moveToFirst()) {
							picPath = cursor.getString(columnIndex);
						}
						try {
							// Closes the cursor only below API 14. Otherwise it is left to the
							// activity, which manages cursors obtained from managedQuery.
							if (Integer.parseInt(Build.VERSION.SDK) < 14) {
								cursor.close();
							}
						} catch (Exception e) {
						}
					}
					try {
						// If no path was found in the media store, it falls back to the URI's own
						// path.
						if (TextUtils.isEmpty(picPath)) {
							picPath = photoUri.getPath();
						}
						Bitmap bm = Bimp.revitionImageSize(picPath);
						
						showImageView(bm);

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs even if the preview failed. compression checks for a null bitmap itself
					// and then stops with a toast.
					compression(picPath);
				}
			}

			break;
		}
	}
	
	public void delelePhoto() {
		// Removes the photo from both lists at once unless photoIndex equals either list's size.
		// Example: urlList 3 and bmList 4 (an upload still pending) with index 3 takes the delayed
		// path. That path waits 1 s, removes the bitmap, and removes the URL only if the index is
		// still inside urlList. Both paths then set show from urlList's size, re-layout, scroll to
		// the end and post the new list.
		if (photoIndex != urlList.size() && photoIndex != bmList.size()) {
			urlList.remove(photoIndex);
			bmList.remove(photoIndex);
			if (urlList.size() >= 10) {
				show = true;
			} else {
				show = false;
			}
			setValue();
			adapter.notifyDataSetChanged();
			horizontalScrollView.smoothScrollTo(gridView.getWidth(), 0);
			updateCarloanPicture();
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (photoIndex < urlList.size()) {
						urlList.remove(photoIndex);
					}
					bmList.remove(photoIndex);
					if (urlList.size() >= 10) {
						show = true;
					} else {
						show = false;
					}
					setValue();
					adapter.notifyDataSetChanged();
					horizontalScrollView.smoothScrollTo(gridView.getWidth(), 0);
					updateCarloanPicture();
				}
			}, 1000);
		}
	}
	
	/**
	 * Adds the bitmap, sets the 10-image flag from bmList, re-lays out and scrolls to the end,
	 * where the new image sits.
	 */
	private void showImageView(Bitmap bm) {
		bmList.add(bm);
		if (bmList.size() >= 10) {
			show = true;
		} else {
			show = false;
		}

		setValue();
		adapter.notifyDataSetChanged();
		horizontalScrollView.smoothScrollTo(gridView.getWidth(), 0);
	}
	
	/**
	 * Decodes the file, saves it through FileUtils under its base name, then uploads the saved
	 * copy. Any exception stops here and nothing is uploaded.
	 */
	public void compression(String path) {
		String newStr = null;
		try {
			Bitmap bm = Bimp.revitionImageSize(path);
			if(bm == null){
				showBaseToast("图片为空,请重新选择");
				return;
			}
			if (!path.contains(".")) {
				FileUtils.saveBitmap(bm, "" + newStr);
			} else {
				// The base name sits between the last '/' and the last '.'. Example:
				// "/x/seltanix/shougouhetong2.jpg" gives "shougouhetong2", which is uploaded as
				// FileUtils.SDPATH + "shougouhetong2.JPEG".
				newStr = path.substring(
						path.lastIndexOf("/") + 1, path.lastIndexOf("."));
				FileUtils.saveBitmap(bm, "" + newStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		String picPath = null;
		picPath = FileUtils.SDPATH + newStr + ".JPEG";
		loadPicture(picPath);
	}
	
	private void loadPicture(String picPath) {
		// compression runs right after showImageView, so the last bitmap is the one uploaded.
		final Bitmap shown = bmList.isEmpty() ? null : bmList.get(bmList.size() - 1);
		APIRequest.postImage(picPath, new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				UploadHeaderResult upload = result.getObj(UploadHeaderResult.class);
				if (upload == null) {
					showBaseToast(getResources().getString(R.string.toast_serverror));
					// The bitmap is removed by identity, so deletes that shift indexes in the
					// meantime still remove the right one.
					bmList.remove(shown);
					updateGridView();
				} else if (bmList.contains(shown)) {
					urlList.add(upload.image_link);
					updateCarloanPicture();
				}
			}

			@Override
			public void onGetDataFailed(final String msg, int code) {
				// The failure handling runs on the UI thread because it changes bmList and the
				// grid.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showBaseToast(msg);
						bmList.remove(shown);
						updateGridView();
					}
				});
			}
		});
	}
	
	public void updateGridView() {
		// Unlike delelePhoto, this sets the flag from bmList's size.
		if (bmList.size() >= 10) {
			show = true;
		} else {
			show = false;
		}
		setValue();
		adapter.notifyDataSetChanged();
		horizontalScrollView.smoothScrollTo(gridView.getWidth(), 0); 
	}
	
	/**
	 * 上传贷款申请照片
	 */
	public void updateCarloanPicture() {
		String loan_histrory_pictrue = "";
		// Joins with commas, no trailing comma. Example: ["a","b"] becomes "a,b"; an empty list
		// sends "".
		for (int i = 0; i < urlList.size(); i++) {
			if(i == urlList.size() - 1){
				loan_histrory_pictrue += urlList.get(i);
			}else{
				loan_histrory_pictrue += urlList.get(i) + ",";
			}
			
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", loan_userId);
			jsonObject.put("loan_histrory_pictrue", loan_histrory_pictrue);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Sends the full current list each time, not only the change.
		APIRequest.post(jsonObject.toString(), APIURL.UPDATE_ZHENG_XIN, new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				// Treats only code 0 as success; any other code shows the server's message.
				if (result.code == 0) {
					Toast.makeText(ApplyPersonHistoryRecord.this, "更新征信照成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(ApplyPersonHistoryRecord.this, result.allMsg, Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				Toast.makeText(ApplyPersonHistoryRecord.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Delivered on the main thread, so it can set view text directly. AdjustEduActivity posts the
	 * new limit in yuan; the kept limit, which the next adjustment starts from, is in fen.
	 */
	@Subscribe(threadMode= ThreadMode.MainThread)
	public void onUpdate(UserAppend append){
		applyPersonAlledu.setText(StringUtils.getMoneyType3(append.total_amount) + "元");
		// Updates the kept limit only once the history has loaded. Example: 5000 yuan is stored as
		// 500000.
		if (this.append != null) {
			this.append.total_amount = append.total_amount * 100;
		}
	}
	@Override
	protected void onDestroy() {
		// Unbinding nulls the views. Unregistering stops onUpdate from touching a destroyed
		// screen.
		super.onDestroy();
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);
	}

	public String getStatus(int status) {
		// Maps several codes to each label. Any code not listed, such as 9, returns null.
		String statusText = null;
		switch (status) {
		case 0:
			statusText = "已取消";
			break;
		case 1:
		case 21:
		case 22:
			statusText = "审核中";
			break;
		case 2:
		case 6:
		case 7:
		case 71:
		case 72:
			statusText = "待还款";
			break;
		case 3:
			statusText = "已还款";
			break;
		case 4:
		case 41:
		case 42:
			statusText = "审核失败";
			break;
		case 5:
		case 61:
		case 62:
			statusText = "续借申请中";
			break;
		case 8:
			statusText = "已逾期";
			break;
		}
		return statusText;
	}

}
