/*
 * Shows one term's highlight entries in a swipe-to-refresh list and opens an entry's url in a web
 * view when it is tapped. Loading clears the list and refills it from a GET keyed by the intent's
 * id. Deleting removes the row at once and reloads the list only if the server call fails. Adding
 * goes through an edit dialog: a picture is taken or picked, decoded, saved and uploaded, and its
 * returned link is posted together with the typed title and link. The fields head_icon_url,
 * isloadImageSuccess and uploadSeq carry the upload state, and the dialog's confirm button checks
 * them before posting.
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
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.pics.Bimp;
import com.seltanix.activity.pics.FileUtils;
import com.seltanix.activity.socializing.adapter.Adapter;
import com.seltanix.activity.socializing.bean.CourseInfo;
import com.seltanix.activity.socializing.bean.ListCourseBean;
import com.seltanix.activity.webview.WebViewActivity;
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

public class WonderfulMomentActivity extends BaseMVPActivity implements Adapter.IonSlidingViewClickListener {
    /**
     * Request code for the gallery pick. The camera uses the literal 2, and onActivityResult
     * switches on both codes.
     */
    private static final int PHOTOZOOM = 301;
    private List<CourseInfo> list;
    private Adapter mAdapter;
    /**
     * File-name prefix for camera shots. The camera launch and onActivityResult both append
     * Bimp.bmp.size() to it, so the two paths match only while that size stays the same in
     * between.
     */
    private String img_name = "hemaCourse";

    @Bind(R.id.course_recycle_view)
     RecyclerView courseRecycleView;
    @Bind(R.id.course_swipe)
     SwipeRefreshLayout courseSwipe;
    @Bind(R.id.empty_iv)
     ImageView emptyIv;
    @Bind(R.id.empty_tv)
     TextView emptyTv;
    @Bind(R.id.course_empty_container)
     RelativeLayout courseEmptyContainer;
    private ImageView addIcon;
    private EditingDialog mDialog;// 添加课表的dialog
    private MyDialog myDialog;//删除课表的dialog

    private String title;

    private String linkUrl;

    /**
     * Term id from the intent. It keys the list fetch and is sent as termId when an entry is
     * added.
     */
    private String id;
    private String name;

    /**
     * Set only when a chosen picture decoded and was shown. The confirm button uses it to choose
     * between "still uploading" and "choose a picture".
     */
    private boolean isSelectPic;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_course);
        ButterKnife.bind(this);

         id = getIntent().getStringExtra("id");

         name = getIntent().getStringExtra("name");

         // The role value 11 decides isMananger, which picks the title-bar setup, the adapter's
         // mode and the empty-state text.
         isMananger = AuthManager.instance.getUserInfo().role == 11;

        if (isMananger)
        setTitleBarView(true,name+"精彩瞬间","添加",null);
        else
            setTitleBarView(false,name+"精彩瞬间",null,null);

        // The order matters: views are bound above, init creates list and mAdapter, the listeners
        // use those views and mAdapter, and initData clears list. Calling initData before init
        // would hit a null list.
        init();
        initListener();
        initData();
    }

    private void initData() {
        // Clears before fetching, so a refresh or reload never appends duplicates. The list stays
        // empty until the response arrives.
        list.clear();
        mAdapter.notifyDataSetChanged();
        showProgressDialog("马上好了....");
        APIRequest.get(APIURL.getWonderfulMonent(id), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                // The progress dialog is closed only on a non-null result with code 0, or in
                // onGetDataFailed.
                if (result != null && result.code == 0) {
                    closeProgressDialog();
                    ListCourseBean listCourseBean = result.getObj(ListCourseBean.class);
                    List<CourseInfo> tempList = listCourseBean.termContents;
                    // An empty or missing termContents shows the empty-state container instead of
                    // the list.
                    if (tempList != null && tempList.size() > 0) {
                        list.addAll(tempList);
                        mAdapter.notifyDataSetChanged();
                        courseEmptyContainer.setVisibility(View.GONE);
                    }else {
                        courseEmptyContainer.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                Toast.makeText(WonderfulMomentActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void initListener() {
        // The listener is attached whatever the role. Tapping the button opens a fresh add dialog.
        titleBarRightBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog();
            }
        });
        courseSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the list. The spinner is stopped by a fixed 1000 ms timer rather than by
                // the request finishing.
                initData();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // courseSwipe may have been nulled by unbind in onDestroy before the
                        // delayed runnable fires.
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
                // When a drag starts, any row whose sliding menu is open is closed first.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && mAdapter.menuIsOpen()) {
                    mAdapter.closeMenu();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 初始化
     */
    public void init() {
        list = new ArrayList<CourseInfo>();
        CommonUtils.setSwipeRefreshDefaultStyle(courseSwipe);
        courseRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same list instance, so initData can fill it with addAll and then
        // call notifyDataSetChanged.
        mAdapter = new Adapter(this, list,isMananger);
        courseRecycleView.setAdapter(mAdapter);
        courseRecycleView.setItemAnimator(new DefaultItemAnimator());
        emptyIv.setImageResource(R.drawable.moment_default);
        if (isMananger)
        emptyTv.setText("您还没有上传精彩瞬间，请上传!");
        else
            emptyTv.setText("暂时还没有精彩信息,敬请期待!");
        // Visible from the start. initData hides it only when entries arrive.
        courseEmptyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 列表子项的点击事件
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // Passes the tapped entry's url under the "link" extra.
        intent.putExtra("link", list.get(position).url);
        startActivity(intent);
    }

    /**
     * 删除子项的点击事件
     *
     * @param view
     * @param position
     */
    @Override
    public void onDeleteBtnCilck(View view, final int position) {
        myDialog = new MyDialog(this);
        myDialog.toShow();
        myDialog.showTwoBtn();
        myDialog.setButtonName("取消", "确定");
        myDialog.setMessage("确认要删除这个精彩瞬间吗？");
        myDialog.setTitleVisible(View.GONE);
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                myDialog.dismiss();
                // The delete request reads list.get(position).id before removeData runs, so it
                // sends the id of the row the user confirmed.
                postDeleleCourse(position);
                // The row is removed locally without waiting for the server. If the server call
                // fails, onGetDataFailed reloads the whole list.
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
     * 向服务器提交数据
     *
     * @param position
     */
    private void postDeleleCourse(int position) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", list.get(position).id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIRequest.post(json.toString(), APIURL.DEL_WONDERFUL, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result.code == 0) {
                    Toast.makeText(WonderfulMomentActivity.this, "删除精彩瞬间成功", Toast.LENGTH_SHORT).show();
                    // Checks the adapter's count after the local removal. Deleting the last row
                    // brings back the empty-state container.
                    if (mAdapter.getItemCount() == 0) {
                        courseEmptyContainer.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(WonderfulMomentActivity.this, msg,  Toast.LENGTH_SHORT).show();
                // Reloading puts a row back after a failed delete, because it was already removed
                // from the screen.
                initData();
            }
        });

    }

    //添加课表时展示dialog
    public void showEditDialog() {
        // Builds a new dialog each time. The resets below stop a picture or link from an earlier
        // dialog from counting here.
        mDialog = new EditingDialog(this);
        isSelectPic = false;
        head_icon_url = "";
        // Bumping uploadSeq makes any upload still running from an earlier dialog fail the seq
        // check in loadPicture, so its link is never stored.
        uploadSeq++;
        mDialog.toShow();
        mDialog.showTwoBtn();
        addIcon = (ImageView) mDialog.getImageView();

        mDialog.OnSure(new EditingDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                // Title and link must both be non-empty before the picture state is checked.
                if (!TextUtils.isEmpty( mDialog.getDialogTitle()) && !TextUtils.isEmpty( mDialog.getlinkAdress())) {
                
                    // With no image link yet, isSelectPic tells "picture shown but upload not
                    // finished" apart from "nothing picked".
                    if (TextUtils.isEmpty(head_icon_url)) {
                        if(isSelectPic) {
                            Toast.makeText(WonderfulMomentActivity.this, "图片还未上传成功哦，请稍等再试！", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(WonderfulMomentActivity.this, "请选择图片！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // head_icon_url can still hold a link from an earlier picture while a
                        // newer upload is running. loadPicture clears isloadImageSuccess when it
                        // starts, so confirming waits for the newest upload.
                        if (isloadImageSuccess) {
                            mDialog.dismiss();
                            // The dialog is dismissed before addCourse runs, but addCourse still
                            // reads the title and link from it.
                            addCourse();
                        } else {
                            Toast.makeText(WonderfulMomentActivity.this, "图片还未上传成功哦，请稍等再试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(WonderfulMomentActivity.this, "标题或链接不能为空哦！", Toast.LENGTH_SHORT).show();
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
                // Hidden, not dismissed, so the typed title and link survive; onActivityResult
                // or a cancelled action sheet shows it again.
                mDialog.hide();
                showPicPopupWindow();
            }
        });
    }

    /**
     * 请求服务器添加课表
     */
    private void addCourse() {
        title = mDialog.getDialogTitle();
        linkUrl =mDialog.getlinkAdress();
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("termId", id);
            jsObject.put("title", title);
            jsObject.put("imageSrc", head_icon_url);
            jsObject.put("url", linkUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIRequest.post(jsObject.toString(), APIURL.ADD_WONDERFUL, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                Toast.makeText(WonderfulMomentActivity.this, "添加精彩瞬间成功", Toast.LENGTH_SHORT).show();
                initData();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(WonderfulMomentActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * 调用界面选择相机或者相册
     */
    private void showPicPopupWindow() {
        // Index 0 is the camera and index 1 is the gallery. The edit dialog was hidden before this
        // sheet opened.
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
                        // Only a cancel shows the dialog again here. When an option is chosen, the
                        // camera's failure branches or onActivityResult show it again.
                        if (isCancel && mDialog != null) {
                            mDialog.show();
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

    /**
     * 拍照选择
     */
    public void selectPicFromCamera() {
        // Each storage failure shows the hidden dialog again, since no activity result will arrive
        // to do it.
        if (!CommonUtils.isExitsSdcard()) {
            Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，不能拍照", Toast.LENGTH_SHORT)
                    .show();
            mDialog.show();
            return;
        }
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the photo to a fixed file under external storage, for example
            // seltanix/hemaCourse0 when Bimp.bmp is empty. onActivityResult rebuilds this path
            // instead of reading it from the result intent.
            intent2.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), "seltanix/" + img_name + Bimp.bmp.size())));
            startActivityForResult(intent2, 2);
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，不能拍照", Toast.LENGTH_SHORT)
                    .show();
            mDialog.show();
        }
    }

    /**
     * 从相册中选择
     */
    public void selectPicFromLocal() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, PHOTOZOOM);
    }

    //重写onActivityResult方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bm = null;
        switch (requestCode) {
            case 2:
                // The dialog was hidden for the picker, so it comes back whether or not a photo
                // was taken.
                if (mDialog != null) {
                    mDialog.show();
                }
                if (resultCode == RESULT_OK) {
                        String path = Environment.getExternalStorageDirectory()+ "/seltanix/" + img_name + Bimp.bmp.size();
                    try {
                        bm = Bimp.revitionImageSize(path);
                        showImageView(bm);
                    } catch (IOException e) {
                         e.printStackTrace();
                    }
                    // Runs even if decoding for the preview failed. compression decodes the file
                    // again and shows a toast if that fails.
                    compression(path);
                }
                break;
            case PHOTOZOOM:
                if (mDialog != null) {
                    mDialog.show();
                }
                // A cancelled gallery pick has no data, so the dialog reappears but nothing is
                // uploaded.
                if (data != null) {
                    String picPath = null;
                    Uri photoUri = data.getData();// 获得图片的uri
                         if (photoUri != null) {
                             String[] proj = {MediaStore.Images.Media.DATA};
                             // Asks the media store for the file path of the picked image.
                             // managedQuery leaves the cursor to the activity, and only below SDK
                             // 14 is it closed here by hand.
                             Cursor cursor = managedQuery(photoUri, proj, null, null, null);
                             if (cursor != null) {
                                 int column_index = cursor.getColumnIndex(proj[0]);
                                 if (column_index >= 0 && cursor.moveToFirst()) {
                                     picPath = cursor.getString(column_index);
                                 }
                                 // 仅在 SDK 14 以下手动关闭 cursor
                                 try {
                                     if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                                         cursor.close();
                                     }
                                 } catch (Exception e) {
                                 }
                             }
                             try {
                                 // When the media store gives no path, the uri's own path is used
                                 // instead.
                                 if (TextUtils.isEmpty(picPath))
                                     picPath = photoUri.getPath();
                                 bm = Bimp.revitionImageSize(picPath);
                                 showImageView(bm);
                             } catch (Exception e) {
                                 e.printStackTrace();

                             }
                             compression(picPath);
                         }
                     }
                    break;
            default:
                    break;
                }
            }
    private void showImageView(Bitmap bm) {
        if (bm != null) {
            // isSelectPic is set only when a bitmap actually decoded, so a failed decode still
            // counts as "nothing picked".
            addIcon.setImageBitmap(bm);
            isSelectPic=true;
        }
    }
    /**
     * 压缩图片
     */
    public void compression(String path) {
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
                 // The base name is taken between the last slash and the last dot. For example,
                 // /DCIM/IMG_1.jpg gives IMG_1, which is saved with saveBitmap.
                 newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                 FileUtils.saveBitmap(bm, "" + newStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showBaseToast("图片为空,请重新选择");
            return;
        }
        // Built only after the picture was decoded and saved.
        String picPath = FileUtils.SDPATH + newStr + ".JPEG";
        // For that example the upload path is FileUtils.SDPATH + "IMG_1.JPEG". A failed decode or
        // save returns before this point, so nothing is uploaded.
        loadPicture(picPath);
    }

    /**
     * 上传图片
     * @param picPath
     */
    private void loadPicture(String picPath) {
        // Clearing the flag first makes the confirm button wait while this upload is running, even
        // if an older link is still stored.
        isloadImageSuccess = false;
        // Each upload takes the next sequence number. For example, if picture A gets 4 and picture
        // B then gets 5, A's late reply sees 4 != 5 and is dropped, so only B's link is kept.
        final int seq = ++uploadSeq;
        APIRequest.postImage(picPath, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                if (seq != uploadSeq) {
                    return;
                }
                UploadHeaderResult upload = result.getObj(UploadHeaderResult.class);
                // A reply that cannot be parsed leaves isloadImageSuccess false, so confirming
                // keeps showing the "not uploaded yet" toast.
                if (upload == null) {
                    showBaseToast(getResources().getString(R.string.toast_serverror));
                } else {
                    head_icon_url = upload.image_link;
                    isloadImageSuccess = true;
                }
            }

            @Override
            public void onGetDataFailed(final String msg, int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBaseToast(msg);
                    }
                });
            }

        });
    }
    /**
     * Server link of the last accepted upload, sent as imageSrc. showEditDialog resets it to ""
     * and only a successful upload with the current sequence number sets it.
     */
    private String head_icon_url;

    /**
     * True only after the upload with the current sequence number succeeded. loadPicture sets it
     * to false again when a new upload starts.
     */
    private boolean isloadImageSuccess;

    /**
     * Raised by showEditDialog and by every loadPicture call. A reply is used only when its
     * captured number still equals this one.
     */
    private int uploadSeq;

    /**
     * Decided once in loadViewLayout from the user's role, before init reads it.
     */
    private boolean isMananger;
}
