/*
 * Shows one customer's detail page: a profile header, a tab strip and a list whose adapter holds
 * only that customer's record, all loaded by a GET keyed on the customer id. Scrolling fades the
 * title bar in and swaps in a floating copy of the tab strip, and the tabs ask the host
 * CustomerMainActivity to switch pages. A settings popup offers edit, handled by the host, and
 * delete, sent as a request after a confirmation. Tapping the avatar starts a camera or gallery
 * pick, then a crop; the cropped bitmap is written to the cache, uploaded, and its returned link
 * is posted as the customer's image.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.communicate.widget.SelectPicPopupWindow;
import com.seltanix.activity.customer.CustomerMainActivity;
import com.seltanix.activity.customer.callogadapter.FollowUpAdapter;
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
import com.seltanix.view.widget.MyDialog.DialogSureListener;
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
 * 客户详情页
 */
public class CustmoerInfoFragmnet extends Fragment implements OnClickListener {

	private ListView mList;
	private View head;
	private ImageView userHead;
	private TextView healthPedia, voiceAnswer, pDected;
	private TextView floatHealthPedia, floatVoiceAnswer, floatPDected;
	private TextView tv_username, tv_name_head;
	/**
	 * folatMidTab is the floating copy of the tab strip in the activity layout, while midhead is
	 * the copy that scrolls inside the list as its second header.
	 */
	private View folatMidTab, midhead;
	/**
	 * Reset from head.getHeight() on every scroll event, so it is zero until the header has been
	 * laid out.
	 */
	private int headerHeight;
	public static int FOLLOWREQUEST = 1;
	private RelativeLayout lly_two_title;
	private CustmoerInfoAdapter mCustmoerInfoAdapter;
	private FollowUpAdapter mFollowUpAdapter;
	private ImageView titlebar_back;
	private TextView titlebar_mid;
	private ImageView base_shared_three, iv_lever;
	private ImageView iv_qiangdan;
	private int selectedColor;
	private int unSelectedColor;
	private MyDialog myDialog;

	private SelectPicPopupWindow menuWindow;
	private SelectPicPopupWindow menuWindowpic;

	private CustomerMainActivity mainActivity;
	/**
	 * Link returned by the image upload; upLoadDraft's success callback shows it again.
	 */
	private String head_url;

	/**
	 * Set by setHeadView and shown as the title once the header has mostly scrolled away.
	 */
	private String userNameStr;

	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * PHOTOTAKE, PHOTOZOOM and PHOTORESOULT label the camera, gallery-pick and crop steps, which
	 * onActivityResult tells apart to chain them.
	 */
	private static final int PHOTORESOULT = 30;// 结果
	private static final int PHOTOTAKE = 302;// 拍照
	private static final int PHOTOZOOM = 301; // 缩放

	/**
	 * Holds at most one entry, the loaded customer, because each load clears it before adding.
	 */
	private List<SingleEntity> Infos;
	private SingleEntity mCustomerDetail_intent;
	/**
	 * Customer id used by the detail, edit and delete requests; initData sends no request while it
	 * is empty.
	 */
	private String singleId;
	private IndexBean indexInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_three, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();

		Infos = new ArrayList<SingleEntity>();

		// mainActivity stays null under any other host, and the null checks below then skip the
		// host callbacks and the title fading.
		if (getActivity() instanceof CustomerMainActivity) {
			mainActivity = (CustomerMainActivity) getActivity();
		}

		// Both headers go in before any adapter is set, which older platform versions require;
		// passing false makes them unselectable.
		mList.addHeaderView(head, null, false);
		mList.addHeaderView(midhead, null, false);
		onListViewScrollListen();
		setOnPageChange();

		// getExtras() must not return null here, so the launching intent has to carry extras, even
		// if "resouce" is absent.
		mCustomerDetail_intent = (SingleEntity) getActivity().getIntent()
				.getExtras().getSerializable("resouce");

		if (mCustomerDetail_intent != null) {
			singleId = mCustomerDetail_intent.custom_id;
		}

		// 传过来的customid优先
		String custom = getActivity().getIntent().getStringExtra("customid");
		// The plain "customid" extra overrides the id taken from the serialized entity.
		if (custom != null) {
			singleId = custom;
		}

		myDialog = new MyDialog(getActivity());

		// Runs only after singleId is resolved, since initData reads it.
		initData();

		base_shared_three.setOnClickListener(this);
		titlebar_back.setOnClickListener(this);
	}

	/**
	 * Both tab copies get the same handlers: the first tab selects page 0 and the second page 1;
	 * the third tab gets none.
	 */
	private void setOnPageChange() {
		floatVoiceAnswer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() instanceof CustomerMainActivity) {
					((CustomerMainActivity) getActivity()).setPage(0);
				}
			}
		});

		voiceAnswer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() instanceof CustomerMainActivity) {
					((CustomerMainActivity) getActivity()).setPage(0);
				}
			}
		});

		floatHealthPedia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() instanceof CustomerMainActivity) {
					((CustomerMainActivity) getActivity()).setPage(1);
				}
			}
		});

		healthPedia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() instanceof CustomerMainActivity) {
					((CustomerMainActivity) getActivity()).setPage(1);
				}
			}
		});
	}

	/**
	 * Looks views up through the activity because the fragment's inflated layout is already
	 * attached by onActivityCreated; the header and mid-header layouts are inflated fresh and
	 * searched directly.
	 */
	public void initView() {
		selectedColor = getResources().getColor(R.color.tab_title_pressed_color);
		unSelectedColor = getResources().getColor(R.color.tab_title_normal_color);
		titlebar_back = (ImageView) getActivity().findViewById(R.id.titlebar_back_three);
		titlebar_mid = (TextView) getActivity().findViewById(R.id.titlebar_mid_three);
		base_shared_three = (ImageView) getActivity().findViewById(R.id.base_shared_three);
		lly_two_title = (RelativeLayout) getActivity().findViewById(R.id.lly_three_title);
		lly_two_title.setBackgroundColor(getResources().getColor(R.color.home_red));

		mList = (ListView) getActivity().findViewById(R.id.list_three);

		head = View.inflate(getActivity(), R.layout.listview_head_three, null);
		midhead = View.inflate(getActivity(), R.layout.item_listview_three_head, null);

		folatMidTab = getActivity().findViewById(R.id.three_showtab);
		floatVoiceAnswer = (TextView) folatMidTab.findViewById(R.id.three_tab_1);
		floatHealthPedia = (TextView) folatMidTab.findViewById(R.id.three_tab_2);
		floatPDected = (TextView) folatMidTab.findViewById(R.id.three_tab_3);

		iv_lever = (ImageView) head.findViewById(R.id.tv_three_dengji);
		iv_qiangdan = (ImageView) head.findViewById(R.id.tv_three_qiangdan);
		userHead = (ImageView) head.findViewById(R.id.header_three_center);
		tv_username = (TextView) head.findViewById(R.id.tv_username_three);
		tv_name_head = (TextView) head.findViewById(R.id.tv_name_head_three);

		voiceAnswer = (TextView) midhead.findViewById(R.id.three_tab_1);
		healthPedia = (TextView) midhead.findViewById(R.id.three_tab_2);
		pDected = (TextView) midhead.findViewById(R.id.three_tab_3);
	}

	/**
	 * Also wires the avatar and its text fallback to open the picture popup.
	 */
	public void onListViewScrollListen() {
		/** 点击头像变为图片的弹出窗 **/
		userHead.setOnClickListener(this);
		tv_name_head.setOnClickListener(this);

		mList.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView listview, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				View view = head;
				headerHeight = head.getHeight();

				// While the header is still the first visible row, the floating tab and title
				// appear once at most 48dp of it remains on screen; for example a 300px header at
				// density 2 (96px) triggers when scrolled 210px, since 300 - 210 = 90.
				if (firstVisibleItem < 1) {
					if (view != null) {
						int top = -view.getTop();
						if (headerHeight - top <= CommonUtil.dip2px(
								getActivity(), 48)) {
							folatMidTab.setVisibility(View.VISIBLE);
							titlebar_mid.setText(userNameStr);
						} else {
							folatMidTab.setVisibility(View.GONE);
							titlebar_mid.setText("");
						}
					}
				} else {
					folatMidTab.setVisibility(View.VISIBLE);
				}

				if (firstVisibleItem == 0) {
					View firstView = view;
					if (firstView != null) {
						int top = -firstView.getTop();
						// Alpha grows linearly with scroll: scrolled 150px of a 300px header gives
						// 0.5, drawn as (int)(0.5 * 255) = 127.
						if (top <= headerHeight && top >= 0) {
							float alpha = ((float) top / headerHeight);
							if (mainActivity != null) {
								lly_two_title.getBackground().setAlpha(
										(int) (alpha * 255));
								lly_two_title.invalidate();
							}
						}
					}
				} else if (firstVisibleItem > 0) {
					if (mainActivity != null) {
						lly_two_title.getBackground().setAlpha(255);
					}
				} else {
					if (mainActivity != null) {
						lly_two_title.getBackground().setAlpha(0);
					}
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 退出
		case R.id.titlebar_back_three:
			if (mainActivity != null) {
				getActivity().finish();
			}
			break;
		// 右边设置
		case R.id.base_shared_three:
			// The shared popup's two buttons are relabelled, so btn_take_photo means edit and
			// btn_pick_photo means delete in this handler.
			menuWindow = new SelectPicPopupWindow(getActivity(), null,
					"编辑客户", "删除客户", new OnClickListener() {
						@Override
						public void onClick(View v) {

							// 隐藏弹出窗口
							menuWindow.dismiss();
							switch (v.getId()) {
							case R.id.btn_take_photo:
								if (mainActivity != null) {
									mainActivity.editCustomer();
								}
								break;
							case R.id.btn_pick_photo:
								if (singleId != null) {
									showDeleteDialog(singleId);
								}
								break;
							default:
								break;
							}
						}
					});
			menuWindow.showAtLocation(mList, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.header_three_center:
		case R.id.tv_name_head_three:
			showPicPopupWindow();
			break;
		}
	}

	/**
	 * 请求所有网络数据
	 */
	public void initData() {

		// Shows a blocking progress dialog only while the host is still alive, then fetches the
		// detail by appending the id to the endpoint.
		if (!TextUtils.isEmpty(singleId)) {
			if ((mainActivity != null) && (!mainActivity.isFinishing()))
				UIUtils.showDialog(mainActivity, "马上好了...", true);

			APIRequest.get(APIURL.CUSTMOERINFO + singleId,
					new APIRequestListener(getActivity()) {
						@Override
						public void onSuccess(APIResult result) {
							UIUtils.dismissDialog();
							indexInfo = result.getObj(IndexBean.class);
							
							// Replaces the single list entry and reuses the adapter after the
							// first load instead of creating a new one.
							if (indexInfo != null && indexInfo.entity != null) {
								if (Infos.size() > 0) {
									Infos.clear();
								}
								Infos.add(indexInfo.entity);

								if (mCustmoerInfoAdapter == null) {
									mCustmoerInfoAdapter = new CustmoerInfoAdapter(getActivity(), Infos);
									mList.setAdapter(mCustmoerInfoAdapter);
								} else {
									mCustmoerInfoAdapter.setData(Infos);
									mCustmoerInfoAdapter.notifyDataSetChanged();
								}
							}

							// The header is filled independently of the list entity, so either
							// part may be present alone.
							if (indexInfo != null && indexInfo.head != null) {
								setHeadView(indexInfo.head);
							}
						}

						@Override
						public void onGetDataFailed(final String msg, int code) {
							UIUtils.dismissDialog();
							// The toast is posted to the UI thread; getActivity() must still be
							// non-null when the failure arrives.
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(getActivity(), msg,
											Toast.LENGTH_SHORT).show();
								}
							});
						}

					});
		}

	}

	/**
	 * Picks the avatar: the image URL if present, otherwise the first character of the name
	 * reduced by StringUtils.getOnlyChinese as a text avatar, and the image view again if that
	 * leaves nothing.
	 */
	public void setHeadView(CustomerHead headInfo) {
		if (headInfo != null) {
			if (!TextUtils.isEmpty(headInfo.custom_image_url)) {
				userHead.setVisibility(View.VISIBLE);
				tv_name_head.setVisibility(View.GONE);
				UILAgent.showImage(
						headInfo.custom_image_url, userHead);
			} else {
				if (!TextUtils.isEmpty(headInfo.customer_name)) {
					String headTouxiang = headInfo.customer_name.substring(0, 1);
					headTouxiang = StringUtils.getOnlyChinese(headTouxiang);
					if (!TextUtils.isEmpty(headTouxiang)) {
						userHead.setVisibility(View.INVISIBLE);
						tv_name_head.setVisibility(View.VISIBLE);
						tv_name_head.setText(headTouxiang);
					} else {
						userHead.setVisibility(View.VISIBLE);
						tv_name_head.setVisibility(View.GONE);
						UILAgent.showImage(
								headInfo.custom_image_url, userHead);
					}
				} else {
					userHead.setVisibility(View.VISIBLE);
					tv_name_head.setVisibility(View.GONE);
					UILAgent.showImage(
							headInfo.custom_image_url, userHead);
				}
			}

			tv_username.setText(headInfo.customer_name);
			userNameStr = headInfo.customer_name;

			// Type 2 alone shows iv_qiangdan; INVISIBLE rather than GONE keeps the header layout
			// stable.
			if (headInfo.type == 2) {
				iv_qiangdan.setVisibility(View.VISIBLE);
			} else {
				iv_qiangdan.setVisibility(View.INVISIBLE);
			}

			if (!TextUtils.isEmpty(headInfo.lever)) {
				iv_lever.setVisibility(View.VISIBLE);

				// Tested in A-to-D order with contains, so a value holding several letters takes
				// the first match; a value with none keeps the view visible with its previous
				// image.
				if (headInfo.lever.contains("A")) {
					iv_lever.setImageResource(R.drawable.level_a);
				} else if (headInfo.lever.contains("B")) {
					iv_lever.setImageResource(R.drawable.level_b);
				} else if (headInfo.lever.contains("C")) {
					iv_lever.setImageResource(R.drawable.level_c);
				} else if (headInfo.lever.contains("D")) {
					iv_lever.setImageResource(R.drawable.level_d);
				}
			} else {
				iv_lever.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checked before any request code, so a result code of 0 from any launched activity
		// reloads the data and flags the host to refresh.
		if (resultCode == 0) {
			initData();
			if (mainActivity != null) {
				mainActivity.setIsreflash(true);
			}
		} else if (resultCode == 1022) {
			if (mainActivity != null) {
				mainActivity.finish();
			}
		} else if (requestCode == PHOTOTAKE) {
			if (resultCode == Activity.RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/touxiang.jpg");
				startPhotoZoom(Uri.fromFile(temp));
			}
		} else if (requestCode == PHOTOZOOM) {
			// Gallery result: the picked content URI goes straight to cropping.
			if (data != null) {
				startPhotoZoom(data.getData());
			}
		} else if (requestCode == PHOTORESOULT) {
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					extras.getParcelable("data");
					if (extras != null) {
						// The crop activity returns the cropped bitmap in the "data" extra because
						// startPhotoZoom sets return-data.
						Bitmap photo = extras.getParcelable("data");

						userHead.setImageBitmap(photo);

						SimpleDateFormat sdf = new SimpleDateFormat("MMddhhmmss");
						Date dt = new Date();
						// Name is "cy" plus ten digits of month, day, hour, minute and second, so
						// picks within the same second reuse one file, which is deleted and
						// recreated first.
						String picN = "cy" + sdf.format(dt) + ".jpg";
						File temp = new File(getActivity().getCacheDir(), picN);
						if (temp.exists()) {
							temp.delete();
						}
						try {
							temp.createNewFile();
						} catch (IOException e1) {
							e1.printStackTrace();
						}

						try {
							// A missing bitmap ends the flow with a toast before any write or
							// upload.
							if (photo == null) {
								Toast.makeText(AppApplication.applicationContext,
										"获取相片失败，请重试", Toast.LENGTH_SHORT).show();
								return;
							}

							FileOutputStream fos = new FileOutputStream(temp);
							try {
								photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							} finally {
								fos.close();
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Uploads the cache file's path; this also runs when the write above
						// failed with an IOException.
						loadPicture(temp.getAbsolutePath());
					}
				}
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Reloads when shown again if the host asked for a refresh or reports no head change,
			// then clears the refresh flag and marks the change as handled.
			if (mainActivity != null && (mainActivity.isIsreflash() || !mainActivity.isChangeHead())) {
				initData();
				mainActivity.setIsreflash(false);
				mainActivity.isChange(true);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads every time the fragment resumes, including right after the load in
		// onActivityCreated.
		initData();
	}

	/**
     * 头像选择弹出窗口
     */
	private void showPicPopupWindow() {
		// 实例化弹窗
		menuWindowpic = new SelectPicPopupWindow(getActivity(), null,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 隐藏弹出窗口
						menuWindowpic.dismiss();
						switch (v.getId()) {
						case R.id.btn_take_photo:
							selectPicFromCamera();
							break;
						case R.id.btn_pick_photo:
							selectPicFromLocal();
							break;
						default:
							break;
						}
					}
				});
		// 在底部显示弹窗
		menuWindowpic.showAtLocation(mList,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 从照相机拿图片
	 */
	public void selectPicFromCamera() {
		// Both the SD-card helper and the mounted state must pass; either failure shows the same
		// toast.
		if (CommonUtils.isExitsSdcard()) {
			String SDState = Environment.getExternalStorageState();
			if (SDState.equals(Environment.MEDIA_MOUNTED)) {
				Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 将拍摄的照片保存到指定的uri
				intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						Environment.getExternalStorageDirectory(),
						"touxiang.jpg")));
				startActivityForResult(intent2, PHOTOTAKE);
			} else {
				Toast.makeText(getActivity(), "SD卡不存在或不可以用，不能拍照",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), "SD卡不存在或不可以用，不能拍照",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void selectPicFromLocal() {
		Intent intent1;
		intent1 = new Intent(Intent.ACTION_PICK, null);
		// 如果朋友们要限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
		intent1.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
		// Labelled PHOTOZOOM so onActivityResult forwards the picked image to cropping.
		startActivityForResult(intent1, PHOTOZOOM);
	}

	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	private void loadPicture(String picPath) {
		APIRequest.postImage(picPath, new APIRequestListener(
				getActivity()) {

			@Override
			public void onSuccess(APIResult result) {
				// Uploading the file is only the first request; on success its link is displayed
				// and then saved to the customer through upLoadDraft.
				UploadHeaderResult upload = result
						.getObj(UploadHeaderResult.class);
				if (upload == null) {
					UIUtils.showToast(getActivity(),
							getResources()
									.getString(R.string.toast_serverror));
				} else {
					head_url = upload.image_link;
					UILAgent.showImage(head_url,
							userHead);
					UIUtils.showToast(getActivity(), "头像上传成功");

					// 调用接口修改客户头像地址
					CustomerInfoEntity customerInfo = new CustomerInfoEntity();
					// Only non-empty fields are filled, leaving the rest of the entity at its
					// defaults in the JSON body.
					if (!TextUtils.isEmpty(head_url)) {
						customerInfo.custom_image_url = head_url;
					}
					if (singleId != null) {
						customerInfo.custom_id = singleId;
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
	 * 提交客户头像地址到服务器
	 */
	private void upLoadDraft(CustomerInfoEntity customerInfo) {
		// Posts the entity as JSON to the edit endpoint; the dialog is dismissed in both
		// callbacks.
		UIUtils.showDialog(getActivity(), null, true);
		String param = JSONUtils.toJson(customerInfo);
		APIRequest.post(param, APIURL.EDITCUSTOMT,
				new APIRequestListener(getActivity()) {

					@Override
					public void onSuccess(APIResult result) {
						UIUtils.dismissDialog();
						tv_name_head.setVisibility(View.GONE);
						userHead.setVisibility(View.VISIBLE);
						UILAgent.showImage(head_url,
								userHead);
						// Tells the host the head changed and resets its click state; mainActivity
						// must be non-null here, unlike elsewhere.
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
	 * 点击删除显示删除对话框
	 */
	private void showDeleteDialog(final String id) {
		// The sure button closes the dialog before deleting, so a failure is reported by toast
		// with the dialog already gone.
		myDialog.show();
		myDialog.setMessage(AppApplication.applicationContext.getResources().getString(R.string.delete_custom_hint));
		myDialog.showTwoBtn();
		myDialog.OnSure(new DialogSureListener() {

			@Override
			public void OnSureClick(View v) {
				// 删除
				myDialog.dismiss();
				deleteCustomer(id);
			}
		});
	}

	/**
	 * 删除客户的请求
	 */
	private void deleteCustomer(String id) {
		if (id != null) {
			String url = APIURL.getDeleteCustom(id, "", "");
			APIRequest.get(url, new APIRequestListener(getActivity()) {
				@Override
				public void onSuccess(APIResult result) {
					showBaseToast("删除成功");
					// A successful delete closes the whole host activity, since the customer no
					// longer exists.
					mainActivity.finish();
				}

				@Override
				public void onGetDataFailed(String msg, int code) {
					showBaseToast(msg);
				}
			});
		}
	}

	protected void showBaseToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}
}
