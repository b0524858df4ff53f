/*
 * Customer home screen inside the host CustomerMainActivity, built as a list with two header
 * views: a profile header and a tab strip. A floating copy of the tab strip appears once the
 * profile header has scrolled almost out of view, and the title bar background fades in as the
 * list scrolls. Each resume, and some returns from being hidden, fetch the index data for the
 * customer id taken from the launching intent. That data fills the adapter and the header, and is
 * copied into setters on the host activity. Tapping the avatar starts a chain of camera or
 * gallery, then crop, then saving to the cache, upload and an edit-customer post. The steps are
 * linked by the request codes dispatched in onActivityResult.
 */
package com.seltanix.activity.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.seltanix.R;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.customer.CustomerMainActivity;
import com.seltanix.activity.customer.DeleteCustomerActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CustomerHead;
import com.seltanix.common.entity.CustomerInfoEntity;
import com.seltanix.common.entity.IndexBean;
import com.seltanix.common.entity.SingleEntity;
import com.seltanix.common.entity.UploadHeaderResult;
import com.seltanix.common.json.JSONUtils;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * [客户首页]
 * 
 */
public class CustomerIndexFragment extends Fragment implements View.OnClickListener {
	private RelativeLayout lly_one_title;
	private ImageView titlebar_back;
	private TextView titlebar_mid;
	private ImageView base_shared_one;
	private ListView mList;
	private View head;
	private View midhead, folatMidTab;
	private ImageView iv_qiangdan, iv_lever;
	/**
	 * Height of the profile header view, read again on every scroll callback because it is 0 until
	 * the header has been laid out.
	 */
	private int headerHeight;
	private CustmoerIndexAdapter mAdapter;
	/**
	 * Customer id used to build the index URL and passed to the delete screen and the edit post;
	 * initData sends no request while it is empty.
	 */
	private String singleId;
	private IndexBean indexInfo;
	/**
	 * Backing list for the adapter; initData clears it and adds one entity per successful
	 * response, so it holds at most one item.
	 */
	private List<SingleEntity> indexInfos;
	private SingleEntity mCustomerDetail_intent;
	private TextView tv_username,tv_name_head;
	/**
	 * Customer name from the last header data, shown in the title bar once the header has mostly
	 * scrolled away.
	 */
	private String userNameStr;
	private CustomerMainActivity mainActivity;
	private int selectedColor, unSelectedColor;
	private TextView voiceAnswer;
	private TextView healthPedia;
	private TextView pDected;
	private TextView floatVoiceAnswer;	// 上面tab
	private TextView floatHealthPedia;
	private TextView floatPDected;
	private ImageView userHead;
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request codes that onActivityResult uses to tell the avatar steps apart: PHOTOTAKE is camera
	 * capture, PHOTOZOOM is gallery pick, PHOTORESOULT is the cropped result. They must stay
	 * distinct from each other and from the code 2 used for the delete screen.
	 */
	private static final int PHOTORESOULT = 30;// 结果
	private static final int PHOTOTAKE = 302;// 拍照
	private static final int PHOTOZOOM = 301; // 缩放
	/**
	 * Image link returned by the avatar upload, reused when the edit post succeeds.
	 */
	private String head_url;
	private MyDialog myDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fargment_one, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();
		// Only the list is created here; the adapter is built lazily on the first successful
		// initData response.
		indexInfos = new ArrayList<>();
		if (getActivity() instanceof CustomerMainActivity) {
			mainActivity = (CustomerMainActivity) getActivity();
		}
		// Both headers are added before initData sets the adapter. Passing false makes them
		// unselectable, and it puts the profile header at position 0 and the tab strip at position
		// 1.
		mList.addHeaderView(head, null, false);
		mList.addHeaderView(midhead, null, false);

		onListViewScrollListen();
		setOnPageChange();

		titlebar_back.setOnClickListener(CustomerIndexFragment.this);
		base_shared_one.setOnClickListener(CustomerIndexFragment.this);

		// The string extra "customid", when present, overrides the id read from the serialized
		// entity.
		mCustomerDetail_intent = (SingleEntity) getActivity().getIntent().getExtras().getSerializable("resouce");
		if (mCustomerDetail_intent != null) {
			singleId = mCustomerDetail_intent.custom_id;
		}
		String custom = getActivity().getIntent().getStringExtra("customid");
		if (custom != null) {
			singleId = custom;
		}
		myDialog = new MyDialog(getActivity());
	}

	public void initView() {
		titlebar_back = (ImageView) getActivity().findViewById(R.id.titlebar_back_one);
		titlebar_mid = (TextView) getActivity().findViewById(R.id.titlebar_mid_one);
		base_shared_one = (ImageView) getActivity().findViewById(R.id.base_shared_one);

		lly_one_title = (RelativeLayout) getActivity().findViewById(R.id.lly_one_title);
		// Setting a plain color background here gives the scroll listener a drawable whose alpha
		// it can change.
		lly_one_title.setBackgroundColor(getResources().getColor(R.color.home_red));
		mList = (ListView) getActivity().findViewById(R.id.list_one);
		head = View.inflate(getActivity(), R.layout.listview_head_one, null);
		midhead = View.inflate(getActivity(), R.layout.item_listview_one_head, null);

		// The floating tab strip lives in the activity layout outside the list and duplicates the
		// tabs in midhead; setOnPageChange wires both copies to the same pages.
		folatMidTab = getActivity().findViewById(R.id.one_showtab);
		floatVoiceAnswer = (TextView) folatMidTab.findViewById(R.id.one_tab_1);
		floatHealthPedia = (TextView) folatMidTab.findViewById(R.id.one_tab_2);
		floatPDected = (TextView) folatMidTab.findViewById(R.id.one_tab_3);

		// 头部控件
		iv_lever = (ImageView) head.findViewById(R.id.tv_one_dengji);
		iv_qiangdan = (ImageView) head.findViewById(R.id.tv_one_qiangdan);
		userHead = (ImageView) head.findViewById(R.id.header_one_center);
		tv_name_head = (TextView) head.findViewById(R.id.tv_name_head_one);
		tv_username = (TextView) head.findViewById(R.id.tv_username_one);
		selectedColor = getResources().getColor(R.color.tab_title_pressed_color);
		unSelectedColor = getResources().getColor(R.color.tab_title_normal_color);

		voiceAnswer = (TextView) midhead.findViewById(R.id.one_tab_1);
		healthPedia = (TextView) midhead.findViewById(R.id.one_tab_2);
		pDected = (TextView) midhead.findViewById(R.id.one_tab_3);

	}

	public void onListViewScrollListen() {
		userHead.setOnClickListener(CustomerIndexFragment.this);
		tv_name_head.setOnClickListener(CustomerIndexFragment.this);

		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView listview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				View view = head;
				headerHeight = view.getHeight();

				if (firstVisibleItem < 1) {// 如果没有隐藏了listview头部
					if (view != null) {
						int absY = -view.getTop();
						// Example: with a 600 px header and 48 dp equal to 144 px at density 3,
						// the floating tab, the name title and initWindowred take over once absY
						// reaches 456 px. Scrolling back below that restores the empty title and
						// initWindow.
						if (headerHeight - absY <= CommonUtil.dip2px(getActivity(), 48)) {
							folatMidTab.setVisibility(View.VISIBLE);
							titlebar_mid.setText(userNameStr);
							mainActivity.initWindowred();
						} else {
							folatMidTab.setVisibility(View.GONE);
							titlebar_mid.setText("");
							mainActivity.initWindow();
						}
					}

				} else {
					// Once the profile header has left the screen (firstVisibleItem 1 or more),
					// the floating tab stays visible.
					folatMidTab.setVisibility(View.VISIBLE);
				}

				if (firstVisibleItem == 0) {
					if (view != null) {
						int absY = -view.getTop();
						if (absY <= headerHeight && absY >= 0) {
							// The alpha grows linearly with the scroll distance: absY 300 of a 600
							// px header gives 0.5, which becomes alpha 127 on a 0 to 255 scale.
							float alpha = absY / (float) headerHeight;
							if (mainActivity != null) {
								lly_one_title.getBackground().setAlpha((int) (255 * alpha));
								lly_one_title.invalidate();
							}
						}
					}
				} else if (firstVisibleItem > 0) {
					if (mainActivity != null) {
						lly_one_title.getBackground().setAlpha(255);
					}
				} else {
					// Reached only for a negative firstVisibleItem, which clears the title
					// background.
					if (mainActivity != null) {
						lly_one_title.getBackground().setAlpha(0);
					}
				}
			}
		});

	}

	/**
	 * The second tab maps to page 1 and the third tab to page 2 in both the in-list and the
	 * floating copy; the first tab gets no listener here.
	 */
	private void setOnPageChange() {
		floatHealthPedia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof CustomerMainActivity) {
					((CustomerMainActivity) getActivity()).setPage(1);
				}
			}
		});

		healthPedia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof CustomerMainActivity) {
					((CustomerMainActivity) getActivity()).setPage(1);
				}
			}
		});

		floatPDected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof CustomerMainActivity) {
					((CustomerMainActivity) getActivity()).setPage(2);
				}
			}
		});

		pDected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof CustomerMainActivity) {
					((CustomerMainActivity) getActivity()).setPage(2);
				}
			}
		});
	}

	public void initData() {
		// Without a customer id no request is made and the loading dialog never shows.
		if (!TextUtils.isEmpty(singleId)) {
			if (mainActivity != null && !mainActivity.isFinishing()) {
				UIUtils.showDialog(mainActivity, "马上好了...", true);
			}

			// The customer id is appended directly to the INDEX base URL.
			APIRequest.get(com.seltanix.common.constants.APIURL.INDEX + singleId, new APIRequestListener(getActivity()) {

				@Override
				public void onSuccess(APIResult result) {
					UIUtils.dismissDialog();
					if (result != null) {
						indexInfo = result.getObj(IndexBean.class);
						if (indexInfo != null && indexInfo.entity != null) {
							if (indexInfos.size() > 0) {
								indexInfos.clear();
							}
							if (indexInfo.proxyList != null) {
								// The top-level proxyList is moved onto the entity, so the adapter
								// finds it on the single item it renders.
								indexInfo.entity.proxyList = indexInfo.proxyList;
							}
							indexInfos.add(indexInfo.entity);
							// The first response creates and attaches the adapter; later responses
							// reuse it, replacing its data on the UI thread.
							if (mAdapter == null) {
								mAdapter = new CustmoerIndexAdapter(getActivity(), indexInfos);
								mList.setAdapter(mAdapter);
							} else {
								if (mainActivity != null && !mainActivity.isFinishing()) {
									mainActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											mAdapter.setData(indexInfos);
											mAdapter.notifyDataSetChanged();
										}
									});
								}
							}
						}
						if (indexInfo != null && indexInfo.head != null) {
							setHeadView(indexInfo.head);
						}
						// Host activity fields are updated only when both entity and head are
						// present; the head supplies the image URL and the entity supplies the
						// rest.
						if (indexInfo != null && indexInfo.entity != null && indexInfo.head != null) {
							String xuqiu = "";
							if (indexInfo.entity.xuqiu_new != null && indexInfo.entity.xuqiu_new.size() > 0) {
								// The list's toString form "[a, b]" is stripped of its brackets,
								// giving "a, b".
								xuqiu = indexInfo.entity.xuqiu_new.toString().replace("[", "").replace("]", "");
							}
							mainActivity.setCustomid(indexInfo.entity.custom_id);
							mainActivity.setCustomer_name(indexInfo.entity.customer_name);
							mainActivity.setCustomer_tel(indexInfo.entity.customer_tel);
							mainActivity.setLever(indexInfo.entity.lever);
							mainActivity.setXuqiu(xuqiu);
							mainActivity.setHead_url(indexInfo.head.custom_image_url);
							mainActivity.setSex(indexInfo.entity.custom_sex);
							mainActivity.setBirthday(indexInfo.entity.custom_birthday);
							mainActivity.setWeixin(indexInfo.entity.custom_weixin);
							mainActivity.setCustom_desc(indexInfo.entity.custom_desc);
							mainActivity.setCustomCarinfos(indexInfo.entity.customCarinfos);

						}
					}
				}

				@Override
				public void onGetDataFailed(final String msg, int code) {
					UIUtils.dismissDialog();
					if (getActivity() != null && !getActivity().isFinishing()) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			});

		}
	}// initdata end

	/**
	 * 头部信息显示
	 * 
	 */
	public void setHeadView(CustomerHead customerHead) {
		// The avatar is chosen in order: a non-empty image URL shows the image; otherwise a
		// non-empty short name from StringUtils shows as text. In every other case the image view
		// shows with whatever URL is present.
		if (customerHead != null) {
			if (!TextUtils.isEmpty(customerHead.custom_image_url)) {
				userHead.setVisibility(View.VISIBLE);
				tv_name_head.setVisibility(View.GONE);
				UILAgent.showImage(customerHead.custom_image_url, userHead);
			} else if (!TextUtils.isEmpty(customerHead.customer_name)) {
				String name = customerHead.customer_name;
				String headTouxiang = StringUtils.getShortNameChinese(name);
				if (!TextUtils.isEmpty(headTouxiang)) {
					// INVISIBLE rather than GONE keeps the image's layout space, so the text badge
					// stays in the same place.
					userHead.setVisibility(View.INVISIBLE);
					tv_name_head.setVisibility(View.VISIBLE);
					tv_name_head.setText(headTouxiang);

				} else {
					userHead.setVisibility(View.VISIBLE);
					tv_name_head.setVisibility(View.GONE);
					UILAgent.showImage(customerHead.custom_image_url, userHead);
				}
			} else {
				userHead.setVisibility(View.VISIBLE);
				tv_name_head.setVisibility(View.GONE);
				UILAgent.showImage(customerHead.custom_image_url, userHead);
			}

			tv_username.setText(customerHead.customer_name);
			userNameStr = customerHead.customer_name;
			// Only type 2 shows iv_qiangdan; any other type hides it while keeping its space.
			if (customerHead.type == 2) {
				iv_qiangdan.setVisibility(View.VISIBLE);
			} else {
				iv_qiangdan.setVisibility(View.INVISIBLE);
			}
			if (!TextUtils.isEmpty(customerHead.lever)) {
				iv_lever.setVisibility(View.VISIBLE);
				// Letters are checked in the order A, B, C, D, so "AB" shows level_a. A non-empty
				// level with none of these letters leaves the view visible with its previous
				// image.
				if (customerHead.lever.contains("A")) {
					iv_lever.setImageResource(R.drawable.level_a);

				} else if (customerHead.lever.contains("B")) {
					iv_lever.setImageResource(R.drawable.level_b);
				} else if (customerHead.lever.contains("C")) {
					iv_lever.setImageResource(R.drawable.level_c);

				} else if (customerHead.lever.contains("D")) {

					iv_lever.setImageResource(R.drawable.level_d);
				}

			} else {
				iv_lever.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow finishes the activity only when the host is a CustomerMainActivity.
		case R.id.titlebar_back_one:

			if (mainActivity != null) {
				getActivity().finish();
			}

			break;
		case R.id.base_shared_one:
			ActionSheet
					.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles("编辑客户", "删除客户")
					.setCancelableOnTouchOutside(true)
					.setListener(
							new ActionSheet.ActionSheetListener() {
								@Override
								public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
									if (actionSheet != null) {
										actionSheet.dismiss();
									}
								}

								@Override
								public void onOtherButtonClick(ActionSheet actionSheet, int index) {
									// Option 0 hands editing to the host activity. Option 1 opens
									// the delete screen with request code 2, whose result code 101
									// is handled in onActivityResult.
									if (index == 0) {
										if(mainActivity!=null){
											mainActivity.editCustomer();
										}
										
									} else if (index == 1) {
										if(singleId!=null){
											Intent intentToDelete = new Intent(getActivity(), DeleteCustomerActivity.class);
											intentToDelete.putExtra("customid", singleId);
											startActivityForResult(intentToDelete, 2);
										}
									}

								}
							}).show();
			break;
		case R.id.header_one_center:
		case R.id.tv_name_head_one:
			showPicPopupWindow();
			break;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the screen after returning from edit or other
		// screens.
		initData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A completed delete (request 2, result 101) closes the host activity.
		if (requestCode == 2 && resultCode == 101) {
			mainActivity.finish();
		}
		// Result code 1022 finishes the activity for any request and, being first in the else-if
		// chain, skips all photo handling.
		if (resultCode == 1022) {
			if (mainActivity != null) {
				getActivity().finish();
			}
		} else if (requestCode == PHOTOTAKE) { // 拍照
			// The camera has written to the same touxiang.jpg path given
			// in selectPicFromCamera.
			if (resultCode == Activity.RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory() + "/touxiang.jpg");
				startPhotoZoom(Uri.fromFile(temp));
			}
		} else if (requestCode == PHOTOZOOM) { // 裁切
			// A cancelled gallery pick or crop returns no intent, so the flow stops here.
			if (data == null) {
				return;
			}
			startPhotoZoom(data.getData());

		} else if (requestCode == PHOTORESOULT) { // 结果
			if (data == null) {
				return;
			}
			Bundle extras = data.getExtras();
			if (extras == null) {
				return;
			}
			extras.getParcelable("data");
			// 取得裁剪后的图片做显示
			Bitmap photo = extras.getParcelable("data");
			userHead.setImageBitmap(photo);
			// The file name is "cy" plus month, day, hour, minute and second, for example
			// "cy0312094501.jpg", placed in the app cache directory.
			SimpleDateFormat sdf = new SimpleDateFormat("MMddhhmmss");
			Date dt = new Date();
			String picN = "cy" + sdf.format(dt) + ".jpg";
			File temp = new File(getActivity().getCacheDir(), picN);

			if (temp.exists()) {
				temp.delete();
			}
			try {
				temp.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

			FileOutputStream out = null;
			try {
				// The null check comes after the bitmap is shown and the file is created, so a
				// missing bitmap leaves an empty file in the cache.
				if (photo == null) {
					Toast.makeText(AppApplication.applicationContext, "获取相片失败，请重试", Toast.LENGTH_SHORT).show();
					return;
				}
				out = new FileOutputStream(temp);
				photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// Runs after the stream is closed, so the upload reads the fully written JPEG.
			loadPicture(temp.getAbsolutePath());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads when the fragment becomes visible and either the host's refresh flag is set or
		// its change-head flag is false.
		if (!hidden && (mainActivity != null && mainActivity.isIsreflash() || !mainActivity.isChangeHead())) {
			initData();
			// The flags are reset after reloading, so later shows skip the request until the host
			// sets them again.
			mainActivity.setIsreflash(false);
			mainActivity.isChange(true);
		}
	}

	/**
	 * 弹出窗口，进行拍照或者选择
	 */
	private void showPicPopupWindow() {
		 ActionSheet.createBuilder(getActivity(),
					getActivity().getSupportFragmentManager())
			.setCancelButtonTitle("取消")
			.setOtherButtonTitles("拍照", "从相册选择")
			.setCancelableOnTouchOutside(true)
			.setListener(
				new ActionSheet.ActionSheetListener() {
				@Override
				public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
					if (actionSheet != null) {
						actionSheet.dismiss();
					}
				}

				@Override
				public void onOtherButtonClick(ActionSheet actionSheet, int index) {
					if (index == 0) {
						selectPicFromCamera();
					} else if (index == 1) {
						selectPicFromLocal();
					}
				}
			}).show();
	}

	/**
	 * 调用相机
	 */
	public void selectPicFromCamera() {
		// Capture needs external storage, because the camera writes to a fixed file there.
		if (!CommonUtils.isExitsSdcard() || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(getActivity(), "SD卡不存在或不可以用，不能拍照", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// onActivityResult reads this same touxiang.jpg file back under PHOTOTAKE.
		intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "touxiang.jpg")));
		startActivityForResult(intent2, PHOTOTAKE);
	}

	/**
	 * 从本地选择照片
	 */
	public void selectPicFromLocal() {
		Intent intent1 = new Intent(Intent.ACTION_PICK, null);
		intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
		startActivityForResult(intent1, PHOTOZOOM);
	}
	
	/**
	 * 剪切图片
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Requests a square crop scaled to 150 by 150. With return-data set, the bitmap comes back
		// in the "data" extra that the PHOTORESOULT branch reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * 加载图片,并发送给服务器
	 * @param picPath
	 */
	private void loadPicture(String picPath) {
		APIRequest.postImage(picPath, new APIRequestListener(getActivity()) {
			@Override
			public void onSuccess(APIResult result) {
				// A null parsed result counts as a server error and skips the edit post.
				UploadHeaderResult upload = result.getObj(UploadHeaderResult.class);
				if (upload == null) {
					UIUtils.showToast(getActivity(), getResources().getString(R.string.toast_serverror));
				} else {
					head_url = upload.image_link;
					UILAgent.showImage(head_url, userHead);
					UIUtils.showToast(getActivity(), "头像上传成功");
					// The edit payload carries only the new image link and the customer id, each
					// set only when present.
					CustomerInfoEntity customerInfo = new CustomerInfoEntity();
					if(!TextUtils.isEmpty(head_url)){
						customerInfo.custom_image_url = head_url;
					}
					
					if(singleId!=null){
						customerInfo.custom_id=singleId;
					}
					
					upLoadDraft(customerInfo);
				}

			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				UIUtils.showToast(getActivity(), msg);
			}
		});
	}

	/**
	 * Posts the entity as JSON to EDITCUSTOMT. On success it switches the header from text badge
	 * to image and signals the host through isChange(true) and setIsClick(0).
	 */
	private void upLoadDraft(CustomerInfoEntity customerInfo) {
		UIUtils.showDialog(getActivity(), null, true);
		String data = JSONUtils.toJson(customerInfo);
		APIRequest.post(data, APIURL.EDITCUSTOMT, new APIRequestListener(getActivity()) {
			@Override
			public void onSuccess(APIResult result) {
				UIUtils.dismissDialog();

				tv_name_head.setVisibility(View.GONE);
				userHead.setVisibility(View.VISIBLE);
				UILAgent.showImage(head_url, userHead);
				mainActivity.isChange(true);
				mainActivity.setIsClick(0);
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				UIUtils.dismissDialog();
				UIUtils.showToast(getActivity(), msg);
			}
		});
	}

	/**
	 * Shows a short toast in the fragment's current activity.
	 */
	protected void showBaseToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
