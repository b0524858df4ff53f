/*
 * Shows a swipe-to-refresh list of city circles fetched from the server and opens a detail screen
 * when a row is tapped. Users with role code 11 can also add a circle through an editing dialog
 * and delete one from the adapter's delete button. The list reloads on every onResume, after each
 * add and after a failed delete. The adapter holds the same list object, so each reload clears and
 * refills it in place. Adding takes several callbacks: the user picks a city through
 * CityListActivity, then shoots or picks a picture, which is scaled, saved and uploaded, and
 * confirm posts the new circle only after the upload has returned a link. Fields such as pCityId,
 * head_icon_url, isSelectPic, isLoadSuccess and uploadSeq carry that state between the dialog,
 * onActivityResult and the upload callback.
 */
package com.seltanix.activity.socializing;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.actionsheet.ActionSheet;
import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.pics.Bimp;
import com.seltanix.activity.pics.FileUtils;
import com.seltanix.activity.socializing.adapter.CarCircleAdapter;
import com.seltanix.activity.socializing.bean.CourseInfo;
import com.seltanix.activity.socializing.bean.ListCourseBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.UploadHeaderResult;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.MyDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市圈列表
 *
 */
public class CityCircleActivity extends BaseMVPActivity implements CarCircleAdapter.IonSlidingViewClickListener {
    /**
     * Request code for the city picker. onActivityResult also expects that screen to reply with
     * result code 0x400 before it takes the city.
     */
    public static final int
            CITYRESULT = 0;
    @Bind(R.id.city_circle_recycle_view)
    RecyclerView cityCircleRecycleView;
    @Bind(R.id.car_circle_swip)
    SwipeRefreshLayout carCircleSwip;
    /**
     * Created once in init around this same list instance, so the RecyclerView shows whatever list
     * holds after notifyDataSetChanged.
     */
    private CarCircleAdapter adapter;
    private List<CourseInfo> list;
    /**
     * Read only by the scroll listener. While it is false, starting a drag does not close an open
     * row menu.
     */
    private boolean flag;
    @Bind(R.id.empty_iv)
    ImageView emptyIv;
    @Bind(R.id.empty_tv)
    TextView emptyTv;
    private MyDialog myDialog;
    @Bind(R.id.city_empty_container)
    RelativeLayout cityEmptyContainer;

    /**
     * A new dialog is created on each showEditDialog call. The action sheet and onActivityResult
     * re-show the current instance after it was hidden for picture picking.
     */
    private EditingDialog mDialog;
    private ImageView addIcon;
    /**
     * Link of the uploaded picture. It is cleared when the dialog opens and set only by a
     * successful upload that is still current, and confirm refuses to add while it is empty.
     */
    private String head_icon_url;
    private boolean isManager;
    private TextView cityTv;
    /**
     * Set from the city picker's reply. An empty value blocks confirm, and a reply without a city
     * id resets it to null.
     */
    public String pCityId;
    public String pCityName;
    /**
     * False from the moment an upload starts until the server returns a usable link.
     */
    private boolean isLoadSuccess;
    /**
     * True once a chosen picture was decoded and shown in the dialog. Confirm uses it to tell a
     * picture that is still uploading apart from no picture at all.
     */
    private boolean isSelectPic;
    /**
     * Both opening the dialog and starting an upload increment this counter, and the upload
     * callback compares against it, so only the newest upload may set the link.
     */
    private int uploadSeq;
    private static final int PHOTOZOOM = 301; // 相册
    /**
     * Base name of the camera output file. The current size of Bimp.bmp is appended to it both
     * when the camera starts and when its result is read.
     */
    private String img_name = "citycircle";
    private String title;
    private String linkUrl;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_city_circle);
        // Role code 11 gets the title bar with the add button and is passed to the adapter in
        // init. Any other role gets the title bar without it.
        isManager = AuthManager.instance.getUserInfo().role == 11 ? true : false;

        if (isManager) {
            setTitleBarView(true, "二手车城市圈", "添加", null);
        } else {
            setTitleBarView(false, "二手车城市圈", null, null);
        }
        // Binding must happen before init and initListener, because both use the bound views
        // immediately.
        ButterKnife.bind(this);
        init();
        initListener();

    }

    private void initData() {
        // The list is emptied when a successful response arrives, so every load replaces the rows
        // instead of appending to them.
        showProgressDialog("马上好了....");
        APIRequest.get(APIURL.CITYCIRCLE_LIEBIAO, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                // Only a non-null result with code 0 touches the list. Any other code leaves the
                // current rows as they were.
                if (result != null) {
                    if (result.code == 0) {
                        closeProgressDialog();
                        ListCourseBean listCourseBean = result.getObj(ListCourseBean.class);
                        List<CourseInfo> tempList = listCourseBean.listCourses;
                        list.clear();
                        // When there are rows, the empty placeholder is hidden. When there are
                        // none, the list stays visible and the placeholder is shown over it. The
                        // null checks cover views that unbind has already cleared.
                        if (tempList != null && tempList.size() > 0) {
                            list.addAll(tempList);
                            adapter.notifyDataSetChanged();
                            if (cityEmptyContainer != null) {
                                cityEmptyContainer.setVisibility(View.GONE);
                            }
                        } else {
                            adapter.notifyDataSetChanged();
                            cityCircleRecycleView.setVisibility(View.VISIBLE);
                            if (cityEmptyContainer != null) {
                                cityEmptyContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                Toast.makeText(CityCircleActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initListener() {
        // The title-bar right button opens the add dialog.
        titleBarRightBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog();
            }
        });

        carCircleSwip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops after a fixed second, not when the request finishes. The null
                // check covers the activity having been destroyed and unbound in the meantime.
                initData();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (carCircleSwip != null) {
                            carCircleSwip.setRefreshing(false);
                        }
                    }
                }, 1000);
            }
        });

        cityCircleRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a drag starts while flag is true, a row menu the adapter still has open is
                // closed.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && flag) {
                    if (adapter.menuIsOpen()) {
                        adapter.closeMenu();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Must run after binding and before the first load: it creates the list and adapter that
     * initData fills, and shows the empty placeholder until a load reports rows.
     */
    public void init() {
        CommonUtils.setSwipeRefreshDefaultStyle(carCircleSwip);
        list = new ArrayList<>();
        adapter = new CarCircleAdapter(this, isManager, list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        cityCircleRecycleView.setLayoutManager(manager);
        cityCircleRecycleView.setAdapter(adapter);
        cityCircleRecycleView.setItemAnimator(new DefaultItemAnimator());
        emptyIv.setImageResource(R.drawable.city_circle_default);
        emptyTv.setText("您还没有添加二手车城市圈，请添加!");
        cityEmptyContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes list, the same list the adapter displays. The row's ids, image fields
        // and user count are passed on as extras.
        Intent intent = new Intent(this, CityCircleDetailActivity.class);
        intent.putExtra("cityId",list.get(position).cityId);
        intent.putExtra("id",list.get(position).id);
        intent.putExtra("backgroundImageSrc",list.get(position).backgroundImageSrc);
        intent.putExtra("activityImageSrc",list.get(position).activityImageSrc);
        intent.putExtra("activityImageUrl",list.get(position).activityImageUrl);
        intent.putExtra("userCount",list.get(position).userCount);
        startActivity(intent);
    }

    @Override
    public void onDeleteBtnCilck(View view, final int position) {
        myDialog = new MyDialog(this);
        myDialog.toShow();
        myDialog.showTwoBtn();
        myDialog.setButtonName("取消", "确定");
        myDialog.setMessage("确认要删除这个城市圈吗？");
        myDialog.setTitleVisible(View.GONE);
        myDialog.OnSure(new MyDialog.DialogSureListener() {

            @Override
            public void OnSureClick(View v) {

                myDialog.dismiss();
                postDeleleCityCircle(position);
                adapter.removeData(position);
            }

        });
        myDialog.onEdit(new MyDialog.DialogEditListener() {
            @Override
            public void onEitdClick(View v) {
                if(myDialog != null) {
                    myDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the list after returning from the detail screen
        // or the pickers.
        initData();
    }

    private void postDeleleCityCircle(int position) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", list.get(position).id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIRequest.post(json.toString(), APIURL.DEL_CITYCIRCLE, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {

                // The row was already removed locally, so success only shows a toast. The
                // placeholder is shown once the adapter reports zero rows.
                if (result.code == 0) {
                    Toast.makeText(CityCircleActivity.this,"删除城市圈成功",Toast.LENGTH_SHORT).show();
                    if (adapter.getItemCount() == 0)
                        cityEmptyContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(CityCircleActivity.this,msg, Toast.LENGTH_SHORT).show();
                // On failure the list is reloaded from the server, which brings back the row that
                // was removed locally.
                initData();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields. This is why the delayed refresh and load callbacks
        // null-check carCircleSwip and cityEmptyContainer.
        ButterKnife.unbind(this);
    }

    public void showEditDialog() {
        mDialog = new EditingDialog(this);
        // Resetting the picture state and bumping uploadSeq stops an earlier dialog's upload from
        // counting. For example, an upload that started with seq 4 finds uploadSeq at 5 when it
        // returns, and its link is ignored.
        isSelectPic = false;
        head_icon_url = "";
        uploadSeq++;
        mDialog.toShow();
        mDialog.showTwoBtn();
        addIcon = (ImageView) mDialog.getImageView();
        mDialog.setCityTvVisiblity(View.VISIBLE);
        cityTv = (TextView) mDialog.getCityTextView();
        mDialog.hideTitleAndLink();
        cityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CityCircleActivity.this, CityListActivity.class);
                startActivityForResult(intent, CITYRESULT);
            }
        });
        mDialog.OnSure(new EditingDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                // Confirm checks in order: a city must be chosen, then an uploaded link must
                // exist, then the upload must have succeeded. Only then is the dialog dismissed
                // and the circle posted.
                if (TextUtils.isEmpty(pCityId)) {
                    Toast.makeText(CityCircleActivity.this, "请选择城市哦！", Toast.LENGTH_SHORT).show();
                } else {

                    if (TextUtils.isEmpty(head_icon_url)) {
                        if (isSelectPic) {
                            Toast.makeText(CityCircleActivity.this, "图片还未上传成功哦，请稍等再试！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CityCircleActivity.this, "请选择图片！", Toast.LENGTH_SHORT).show();
                        }
                    } else if (isLoadSuccess) {
                        mDialog.dismiss();
                        //在这里添加城市圈，然后添加完再重新调取获取列表的方法，刷新列表数据
                        addCourse();
                    } else {
                        Toast.makeText(CityCircleActivity.this, "图片还未上传成功哦，请稍等再试！", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        mDialog.onEdit(new EditingDialog.DialogCancelListener() {
            @Override
            public void onCancelClick(View v) {
                mDialog.dismiss();
            }
        });
        addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出一个popWindow 用以选择图片
                mDialog.hide();
                // The dialog is hidden rather than dismissed, so the same instance, with its
                // chosen city and preview, can be shown again after the sheet or a picker returns.
                showPicPopupWindow();
            }
        });

    }

    private void showPicPopupWindow() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册选择")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        if (actionSheet != null) {
                            actionSheet.dismiss();
                        }
                        // Cancelling the sheet brings the dialog back. Choosing a button leaves it
                        // hidden until the camera or gallery result, or a failed camera storage
                        // check, shows it again.
                        if (isCancel && mDialog != null) {
                            mDialog.show();
                        }
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet,
                                                   int index) {
                        // Index 0 is the first titled button and opens the camera; index 1 opens
                        // the album picker.
                        if (index == 0) {
                            if (actionSheet != null) {
                                actionSheet.dismiss();
                            }
                            selectPicFromCamera();
                        } else if (index == 1) {
                            if (actionSheet != null) {
                                actionSheet.dismiss();
                            }
                            selectPicFromLocal();
                        }
                    }
                }).show();

    }

    /**
     * Posts the chosen city id and the uploaded image link. On success the list reloads; on
     * failure only the message is shown, and the dialog stays closed.
     */
    private void addCourse() {
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("cityId", pCityId);
            jsObject.put("imageSrc", head_icon_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIRequest.post(jsObject.toString(), APIURL.ADD_CITYCIRCLE, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                Toast.makeText(CityCircleActivity.this,"添加城市圈成功",Toast.LENGTH_SHORT).show();
                initData();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(CityCircleActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void selectPicFromCamera() {
        // Without mounted external storage the camera is not started, and the hidden dialog is
        // shown again.
        if (!CommonUtils.isExitsSdcard() || !Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，不能拍照",
                    Toast.LENGTH_SHORT).show();
            mDialog.show();
            return;
        }

        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to seltanix/ plus img_name plus Bimp.bmp.size() under external
        // storage. Case 2 of onActivityResult rebuilds the same path, so the size of Bimp.bmp must
        // not change in between.
        intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                Environment.getExternalStorageDirectory(), "seltanix/"
                + img_name + Bimp.bmp.size())));
        // Request code 2 is the value matched by case 2 in onActivityResult.
        startActivityForResult(intent2, 2);// 采用ForResult打开

    }

    public void selectPicFromLocal() {
        Intent intent1 = new Intent(Intent.ACTION_PICK, null);
        intent1.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent1, PHOTOZOOM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case CITYRESULT:
                if (data != null) {
                    // The requestCode test repeats the case label. The reply counts only when data
                    // is non-null and the result code is 0x400.
                    if (resultCode == 0x400 && requestCode == CITYRESULT) {
                        String city = data.getStringExtra("city");
                        String cityId = data.getStringExtra("cityId");
                        cityTv.setText(TextUtils.isEmpty(city) ? "全国" : city);
                        // When no city id comes back, the label shows 全国 and the earlier city id
                        // is dropped.
                        if (cityId == null) { //选择全国
                            pCityId = null;
                            return;
                        }

                        pCityId = cityId;
                        pCityName = TextUtils.isEmpty(city) ? "全国" : city;
                    }
                }
                break;
            case 2:
                // The dialog is shown again whether the photo was taken or cancelled.
                if (mDialog != null) {
                    mDialog.show();
                }
                if (resultCode == RESULT_OK) {
                    // This has to match the file name passed as EXTRA_OUTPUT. For example, if
                    // Bimp.bmp holds 3 items, both sides use seltanix/citycircle3 under external
                    // storage.
                    String path = Environment.getExternalStorageDirectory()
                            + "/seltanix/" + img_name + Bimp.bmp.size();
                    try {
                        // A failed preview is only logged. compression decodes the file again and
                        // reports its own error.
                        Bitmap bm = Bimp.revitionImageSize(path);
                        showImageView(bm);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }// 缩放拍照图片，降低图片质量
                    compression(path);
                }
                break;
            case PHOTOZOOM: // 选择相片
                if (mDialog != null) {
                    mDialog.show();
                }

                if (data != null) {
                    String picPath = null;
                    Uri photoUri = data.getData();
                    if (photoUri != null) {
                        // The media store is asked for the DATA column to get a file path. If the
                        // column is missing or empty, the URI's own path is used instead.
                        String[] projection = {MediaStore.Images.Media.DATA};
                        Cursor cursor = this.managedQuery(photoUri, projection, null,
                                null, null);
                        if (cursor != null) {
                            int columnIndex = cursor
                                    .getColumnIndex(projection[0]);
                            if (columnIndex >= 0 && cursor.moveToFirst()) {
                                picPath = cursor.getString(columnIndex);
                            }
                            try {
                                // Cursors from managedQuery are managed by the activity. Here the
                                // cursor is closed by hand only below SDK 14, and any error while
                                // doing so is ignored.
                                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                                    cursor.close();
                                }
                            } catch (Exception e) {
                            }
                        }
                        try {
                            if (TextUtils.isEmpty(picPath)) {
                                picPath = photoUri.getPath();
                            }
                            Bitmap bm = Bimp.revitionImageSize(picPath);
                            showImageView(bm);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }// 缩放图片，降低图片质量
                        // picPath goes to compression even when the preview failed. Failures there
                        // end in that method's own toast.
                        compression(picPath);
                    }
                }
                break;
        }
    }

    private void showImageView(Bitmap bm) {
        if (bm != null) {
            addIcon.setImageBitmap(bm);
            // isSelectPic becomes true only when a bitmap was actually decoded and shown.
            isSelectPic = true;
        }
    }

    /**
     * 将图片存成文件存放在sd卡上
     */
    public void compression(String path) {
        // The saved name is the last path segment without its extension. For example,
        // /sdcard/DCIM/IMG_01.jpg gives IMG_01. A path with no dot leaves newStr null, so "" +
        // newStr saves under the name null.
        String newStr = null;
        try {
            Bitmap bm = Bimp.revitionImageSize(path);
            if (bm == null) {
                showBaseToast("图片为空,请重新选择");
                return;
            }
            if (!path.contains(".")) {
                FileUtils.saveBitmap(bm, "" + newStr);
            } else {
                newStr = path.substring(path.lastIndexOf("/") + 1,
                        path.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showBaseToast("图片处理失败,请重新选择");
            return;
        }

        // This is skipped when saving threw an exception or the decoded bitmap is null.
        String picPath = FileUtils.SDPATH + newStr + ".JPEG";
        // 上传图片
        loadPicture(picPath);
    }

    private void loadPicture(String picPath) {
        // isLoadSuccess turns false and this upload takes the next sequence number. Confirm keeps
        // refusing until a matching callback stores a link.
        isLoadSuccess = false;
        final int seq = ++uploadSeq;
        APIRequest.postImage(picPath, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                // A newer upload or a reopened dialog has changed uploadSeq since this one
                // started, so this stale result is dropped.
                if (seq != uploadSeq) {
                    return;
                }
                UploadHeaderResult upload = result
                        .getObj(UploadHeaderResult.class);
                // When the server reply carries no upload object, an error toast is shown. The
                // link stays empty, so confirm still refuses.
                if (upload == null) {
                    showBaseToast(getResources().getString(
                            R.string.toast_serverror));
                    return;
                }
                head_icon_url = upload.image_link;
                isLoadSuccess = true;
            }

            @Override
            public void onGetDataFailed(final String msg, int code) {
                // The message is shown through runOnUiThread. The link stays empty and
                // isLoadSuccess stays false, so the picture has to be chosen again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBaseToast(msg);
                    }
                });
            }
        });
    }


}
