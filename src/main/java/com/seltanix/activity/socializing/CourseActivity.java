/*
 * Shows a pull-to-refresh list of courses loaded from the server; tapping a row hands its URL to
 * an ACTION_VIEW intent, and a user whose role is 11 can also add courses and delete them from the
 * row menu. loadViewLayout binds the views, then init builds the adapter over the shared list,
 * initListener wires the title button, refresh and scrolling, and initData fetches the courses.
 * Adding a course goes through showEditDialog, an action sheet, the camera or gallery result in
 * onActivityResult, compression and loadPicture. loadPicture sets head_icon_url and
 * isloadImageSuccess, and the dialog's confirm button checks both before addCourse posts the
 * course. uploadSeq makes sure only the reply to the most recent upload is kept.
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.actionsheet.ActionSheet;
import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.pics.Bimp;
import com.seltanix.activity.pics.FileUtils;
import com.seltanix.activity.socializing.adapter.Adapter;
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
 * 精品课程
 */
public class CourseActivity extends BaseMVPActivity implements Adapter.IonSlidingViewClickListener {

    /**
     * init passes this list to the adapter, and each reload clears and refills it in place before
     * notifying the adapter.
     */
    private List<CourseInfo> list;
    private ImageView addIcon;
    /**
     * Server link of the uploaded picture, sent as imageSrc by addCourse. It is reset to null each
     * time the add dialog opens and set only by a current, successful upload.
     */
    private String head_icon_url;

    /**
     * False from the start of each upload until that upload's success reply, and the confirm
     * button refuses to add while it is false.
     */
    private boolean isloadImageSuccess;
    /**
     * Set once a picked picture decodes and is previewed, so that confirm can tell "still
     * uploading" apart from "no picture chosen".
     */
    private boolean isSelectPic;
    /**
     * Bumped on each dialog opening and each upload, and compared with the value an upload
     * captured. For example, opening the dialog makes it 1, a first picture's upload makes it 2
     * and a second picture makes it 3, so a late reply for upload 2 is ignored.
     */
    private int uploadSeq;


    @Bind(R.id.course_recycle_view)
    RecyclerView courseRecycleView;
    @Bind(R.id.course_swipe)
    SwipeRefreshLayout courseSwipe;
    @Bind(R.id.empty_iv)
    ImageView emptyIv;
    @Bind(R.id.course_empty_container)
    RelativeLayout courseEmptyContainer;
    /**
     * Base name of the camera output file; selectPicFromCamera and onActivityResult both append
     * Bimp.bmp.size() to it.
     */
    private String img_name = "hemaCourse";
    private MyDialog myDialog;
    private EditingDialog mDialog;
    /**
     * Request code for the gallery pick. The camera uses the literal 2, and onActivityResult
     * switches on both values.
     */
    private static final int PHOTOZOOM = 301;
    private Adapter mAdapter;
    private boolean isMananger;
    private String title;
    private String linkUrl;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_course2);
        ButterKnife.bind(this);

        // Computed before init because init passes the flag to the adapter's constructor; role 11
        // also decides whether the title bar shows the "添加" button.
        isMananger = AuthManager.instance.getUserInfo().role == 11;

        if (isMananger) {
            setTitleBarView(true, "精品课程", "添加", null);
        } else {
            setTitleBarView(false, "精品课程", null, null);
        }

        // The order matters: init creates list and mAdapter, which the listeners and initData use,
        // so calling initData first would meet a null list.
        init();
        initListener();
        initData();
    }

    private void initData() {
        // Stale rows are removed before the request so that a reload never duplicates them when
        // the new rows are appended.
        list.clear();
        mAdapter.notifyDataSetChanged();
        showProgressDialog("马上好了....");
        APIRequest.get(APIURL.KECHENG_LIEBIAO, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {

                // Only a reply with code 0 updates the screen. At least one course hides the empty
                // placeholder, and an empty or missing list shows it.
                if (result != null && result.code == 0) {
                    closeProgressDialog();
                    ListCourseBean listCourseBean = result.getObj(ListCourseBean.class);
                    List<CourseInfo> list1 = listCourseBean.listCourses;
                    if (list1 != null && list1.size() > 0) {

                        list.addAll(list1);
                        mAdapter.notifyDataSetChanged();

                        // The reply can arrive after onDestroy has unbound the views, and this
                        // check skips the view in that case.
                        if (courseEmptyContainer != null) {
                            courseEmptyContainer.setVisibility(View.GONE);
                        }

                    } else {
                        if (courseEmptyContainer != null) {
                            courseEmptyContainer.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                Toast.makeText(CourseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void initListener() {

        titleBarRightBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showEditDialog();

            }
        });

        courseSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The spinner is stopped after a fixed 1000 ms, however long the reply takes. The
                // null check covers an activity destroyed within that second.
                initData();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (courseSwipe != null) {
                            courseSwipe.setRefreshing(false);
                        }
                    }
                }, 1000);
            }
        });


        courseRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //在手指滑动列表的时候，把侧滑按钮的状态给重置掉
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && mAdapter.menuIsOpen()) {
                    mAdapter.closeMenu();//关闭正在编辑的item菜单
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void init() {

        list = new ArrayList<CourseInfo>();


        CommonUtils.setSwipeRefreshDefaultStyle(courseSwipe);

        // A vertical list; the placeholder image is set here and stays visible until initData
        // receives at least one course.
        courseRecycleView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new com.seltanix.activity.socializing.adapter.Adapter(this, list,isMananger);
        courseRecycleView.setAdapter(mAdapter);
        courseRecycleView.setItemAnimator(new DefaultItemAnimator());

        emptyIv.setImageResource(R.drawable.course_default);
        courseEmptyContainer.setVisibility(View.VISIBLE);

    }


    @Override
    public void onItemClick(View view, int position) {

        // The VIEW action with the DEFAULT category lets the system choose an app that handles the
        // course URL; position indexes the same list the adapter shows.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        Uri content_url = Uri.parse(list.get(position).url);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    public void onDeleteBtnCilck(View view, final int position) {


        // A new confirmation dialog is built on each delete request, and the field lets its
        // listeners dismiss it.
        myDialog = new MyDialog(this);
        myDialog.toShow();
        myDialog.showTwoBtn();// 显示 确定 取消
        myDialog.setButtonName("取消", "确定");
        myDialog.setMessage("确认要删除这个课程吗？");
        myDialog.setTitleVisible(View.GONE);// 隐藏标题
        myDialog.OnSure(new MyDialog.DialogSureListener() {

            @Override
            public void OnSureClick(View v) {
                // postDeleleCourse reads the course id from list at position synchronously when it
                // is called, before removeData runs, so the request names the row that was tapped
                // even though the row leaves the screen at once.
                myDialog.dismiss();
                //服务器删除课程
                postDeleleCourse(position);
               //从列表中删除 课程
                mAdapter.removeData(position);

            }
        });

        myDialog.onEdit(new MyDialog.DialogEditListener() {
            @Override
            public void onEitdClick(View v) {

                if (myDialog != null) {
                    myDialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts {"id": ...} for the course. On failure it shows the message and reloads the list from
     * the server, which brings back a row that was already removed locally.
     */
    private void postDeleleCourse(int position) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", list.get(position).id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        APIRequest.post(json.toString(), APIURL.DELETE_KECHENG, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result.code == 0) {

                    Toast.makeText(CourseActivity.this, "删除课程成功", Toast.LENGTH_SHORT).show();

                    // The item count already reflects the removal, because removeData ran right
                    // after the request was sent, so zero here means the last course was deleted.
                    if (mAdapter.getItemCount() == 0) {
                        courseEmptyContainer.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(CourseActivity.this, msg, Toast.LENGTH_SHORT).show();
                initData();
            }
        });
    }

    /**
     * 填写添加到课程的对话框
     */
    public void showEditDialog() {


        // Starts each dialog with no picture and no link, and bumps uploadSeq so that an upload
        // still running from an earlier dialog cannot fill in this one.
        isSelectPic = false;
        head_icon_url = null;
        uploadSeq++;

        mDialog = new EditingDialog(this);
        mDialog.toShow();
        mDialog.showTwoBtn();// 显示 确定 取消

        // Stores this dialog's image view; showImageView puts the decoded preview into it.
        addIcon = (ImageView) mDialog.getImageView();

        mDialog.OnSure(new EditingDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {

                // The checks run in order: title and link first, then a picture link. With no link
                // yet, isSelectPic picks the message, so a picture that is still uploading reports
                // "wait". With an older link present but a newer upload in progress,
                // isloadImageSuccess is false and the button also asks the user to wait.
                if (!TextUtils.isEmpty(mDialog.getDialogTitle()) && !TextUtils.isEmpty(mDialog.getlinkAdress())) {

                    if (TextUtils.isEmpty(head_icon_url)) {
                        if (isSelectPic) {
                            Toast.makeText(CourseActivity.this, "图片还未上传成功哦，请稍等再试！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CourseActivity.this, "请选择图片！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (isloadImageSuccess) {

                            mDialog.dismiss();
                            // addCourse reads the title and link from mDialog and sends the
                            // current head_icon_url.
                            addCourse();

                        } else {

                            Toast.makeText(CourseActivity.this, "图片还未上传成功哦，请稍等再试！", Toast.LENGTH_SHORT).show();

                        }
                    }
                } else {
                    Toast.makeText(CourseActivity.this, "标题或链接不能为空哦！", Toast.LENGTH_SHORT).show();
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

                // The dialog is hidden, not dismissed, so the typed title and link survive. It is
                // shown again after the picker returns, when the action sheet is cancelled or when
                // the camera is unavailable.
                mDialog.hide();
                showPicPopupWindow();
            }
        });
    }


    /**
     * Posts title, imageSrc and url. The success callback reloads the whole list rather than
     * adding the row locally.
     */
    private void addCourse() {
        title = mDialog.getDialogTitle();
        linkUrl = mDialog.getlinkAdress();

        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("title", title);
            jsObject.put("imageSrc", head_icon_url);
            jsObject.put("url", linkUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIRequest.post(jsObject.toString(), APIURL.ADD_KECHENG, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                Toast.makeText(CourseActivity.this, "添加课程成功", Toast.LENGTH_SHORT).show();

                initData();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(CourseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields, which is what the null checks in the delayed and network
        // callbacks rely on.
        ButterKnife.unbind(this);
    }

    // *******************************************************************************************
    private void showPicPopupWindow() {
        // Index 0 is the camera and index 1 is the gallery, matching the order of the button
        // titles.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册选择")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                        // The dialog comes back here only on cancel; after a button choice it is
                        // shown again by onActivityResult or by the camera branch when storage is
                        // unavailable.
                        if (isCancel && mDialog != null) {
                            mDialog.show();
                        }
                        if (actionSheet != null) {
                            actionSheet.dismiss();
                        }
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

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

    public void selectPicFromCamera() {
        String state = Environment.getExternalStorageState();
        // The camera needs mounted external storage, because the photo is written to a file there,
        // for example seltanix/hemaCourse0 when Bimp.bmp is empty.
        if (CommonUtils.isExitsSdcard() && state.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(),
                            "seltanix/" + img_name
                                    + Bimp.bmp.size())));

            // Request code 2 is matched by the camera case in onActivityResult.
            startActivityForResult(intent, 2);
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，不能拍照", Toast.LENGTH_SHORT).show();
            mDialog.show();
        }
    }


    public void selectPicFromLocal() {

        // 选取普通相册的对话框
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTOZOOM);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches show the hidden add dialog again before anything else, so it returns even
        // when the user backs out.
        switch (requestCode) {
            case 2:
                if (mDialog != null) {
                    mDialog.show();
                }
                if (resultCode == RESULT_OK) {
                    // This must match the EXTRA_OUTPUT path in selectPicFromCamera, e.g.
                    // "seltanix/hemaCourse0" when Bimp.bmp is empty. If Bimp.bmp changes size in
                    // between, the two paths differ.
                    String path = Environment.getExternalStorageDirectory() + "/seltanix/" + img_name + Bimp.bmp.size();
                    Bitmap bm;
                    try {
                        // A decode failure leaves the preview and isSelectPic unchanged, but
                        // compression below still runs on the same path.
                        bm = Bimp.revitionImageSize(path);
                        showImageView(bm);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // compression decodes the file again by itself and then starts the upload.
                    compression(path);
                }
                break;
            case PHOTOZOOM:
                // As in the camera branch, the dialog reappears even when picking is cancelled; a
                // cancel gives null data and nothing else happens.
                if (mDialog != null) {
                    mDialog.show();
                }

                if (data != null) {

                    Uri photoUri = data.getData();
                    if (photoUri != null) {

                        String picPath = null;
                        String[] projection = {MediaStore.Images.Media.DATA};
                        // The MediaStore DATA column gives the file path behind a content URI. The
                        // managed cursor is closed by hand only below API level 14, and any
                        // exception from that check is swallowed.
                        Cursor cursor = managedQuery(photoUri, projection, null, null, null);
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndex(projection[0]);
                            if (columnIndex >= 0 && cursor.moveToFirst()) {
                                picPath = cursor.getString(columnIndex);
                            }
                            try {
                                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                                    cursor.close();
                                }
                            } catch (Exception e) {
                            }
                        }

                        try {

                            // When no path came from the query, for example for a file URI, the
                            // URI's own path is used instead.
                            if (TextUtils.isEmpty(picPath)) {
                                picPath = photoUri.getPath();
                            }

                            Bitmap bm = Bimp.revitionImageSize(picPath);
                            showImageView(bm);

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        // The upload is attempted even when the preview above failed.
                        compression(picPath);
                    }
                }

                break;
        }
    }

    /**
     * A null bitmap leaves the preview and isSelectPic as they were, so confirm still reports that
     * no picture was chosen.
     */
    private void showImageView(Bitmap bm) {

        if (bm != null) {
            addIcon.setImageBitmap(bm);
            isSelectPic = true;
        }
    }

    // 压缩图片
    public void compression(String path) {

        // newStr stays null when path contains no dot, as with the camera file hemaCourse0, so the
        // copy is saved under the name "null" and uploaded from SDPATH + "null.JPEG". For
        // "/x/DCIM/a.jpg" the name is "a".
        String newStr = null;
        try {
            Bitmap bm = Bimp.revitionImageSize(path);
            if (bm == null) {

                // Returning here skips the upload, so head_icon_url and isloadImageSuccess keep
                // their earlier values.
                showBaseToast("图片为空,请重新选择");
                return;
            }
            if (!path.contains(".")) {
                FileUtils.saveBitmap(bm, "" + newStr);

            } else {

                newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);
            }


        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Uploading relies on the compressed copy being at SDPATH plus the name plus ".JPEG". This
        // is skipped when compression threw or the bitmap was null.
        String picPath = FileUtils.SDPATH + newStr + ".JPEG";
        loadPicture(picPath);

    }


    private void loadPicture(String picPath) {

        // Clearing the flag first makes confirm wait for this upload, and seq records which upload
        // this reply belongs to.
        isloadImageSuccess = false;
        final int seq = ++uploadSeq;
        APIRequest.postImage(picPath, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                // A newer upload or a newer dialog has changed uploadSeq, so this reply is stale
                // and is dropped.
                if (seq != uploadSeq) {
                    return;
                }
                UploadHeaderResult upload = result.getObj(UploadHeaderResult.class);

                // A missing body leaves head_icon_url at its previous value and isloadImageSuccess
                // false.
                if (upload == null) {
                    showBaseToast(getResources().getString(R.string.toast_serverror));
                } else {
                    head_icon_url = upload.image_link;

                    isloadImageSuccess = true;
                }
            }

            @Override
            public void onGetDataFailed(final String msg, int code) {

                // The failure toast is posted to the UI thread. isloadImageSuccess stays false, so
                // confirm keeps refusing until another upload succeeds.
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
