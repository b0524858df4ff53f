/*
 * Shows one training term: a header with cover, title and activity image above a swipe-to-refresh
 * list of student members, loaded by the term id from the launching intent. Managers (role 11) can
 * tap the cover to replace it and can paste student lines to add members, after which the list
 * reloads. Picture picks flow through showPicPopupWindow, the camera or gallery, onActivityResult,
 * compression and loadPicture. A boolean flag carried along that path picks the target: true for
 * the link dialog's activity image, false for the cover. Upload progress is shared through
 * head_activity_image, isSelectPic and isLoadSuccess, which the link dialog's confirm step reads.
 */
package com.seltanix.activity.socializing;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.seltanix.activity.socializing.adapter.HeimaDetailAdapter;
import com.seltanix.activity.socializing.bean.HeiMaDetailBean;
import com.seltanix.activity.socializing.bean.StudentInfo;
import com.seltanix.activity.socializing.bean.StudentsParames;
import com.seltanix.activity.systemset.HisMoreMessageActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.UploadHeaderResult;
import com.seltanix.common.json.JSONUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑马营详情。
 */
public class HeiMaDetailActivity extends BaseMVPActivity implements HeimaDetailAdapter.IonSlidingViewClickListener {

    /**
     * Request codes tell onActivityResult which picker returned. The camera pick for the link
     * dialog uses the literal 2 instead of a constant, and PHOTOZOOM is the gallery pick for that
     * dialog.
     */
    private static final int CHANGBGBYACMERA = 201;//拍照
    private static final int CHANGBGBYPHOTO = 202;//相册
    private static final int PHOTOZOOM = 301; //活动图片（相册）


    /**
     * Server link of the last uploaded activity image. loadPicture sets it with flag true, and the
     * confirm check and upLoadActivity read it. It is not cleared when a new picture is picked.
     */
    private String head_activity_image;//活动封面
    /**
     * Server link of the last uploaded cover, set by loadPicture with flag false just before
     * updateCoverToServer sends it.
     */
    private String head_icon_url;

    /**
     * The link dialog from showDialog. The picture flows with flag true hide it and show it again
     * around the camera or gallery.
     */
    private EditingDialog dialog;
    private HeimaDetailAdapter adapter;
    /**
     * This is the same instance the adapter receives in init, so clearing or filling it and then
     * notifying the adapter changes the rows shown.
     */
    private List<StudentInfo> list;

    @Bind(R.id.heima_recycleview)
    RecyclerView recyclerView;

    /**
     * Base file name for camera shots. selectPicFromCamera and onActivityResult both append
     * Bimp.bmp.size() to it to arrive at the same path.
     */
    private String img_name = "cityCircle_detail";

    /**
     * The link dialog's image view, assigned in showDialog. showImageView with flag true previews
     * the picked picture in it.
     */
    private ImageView addIcon;
    /**
     * Set once a picture has been previewed in the link dialog, so the confirm step can tell
     * "picked but still uploading" from "nothing picked".
     */
    private boolean isSelectPic;
    /**
     * False while an activity-image upload runs and true after loadPicture stores its link. The
     * confirm step sends only when this is true.
     */
    private boolean isLoadSuccess;

    @Bind(R.id.parent_container)
    RelativeLayout parent;
    
    @Bind(R.id.heima_swipe)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_heima_camp);
        setTitleBarView(false, "黑马营", null, null);

        // Binding must follow setContentView and come before init, which configures
        // swipeRefreshLayout and recyclerView. isManager is set before init because init chooses
        // the empty text by role.
        ButterKnife.bind(this);
        // 角色 11 为管理员
        isManager = AuthManager.instance.getUserInfo().role == 11;
        init();

        initListener();

        // initData runs last because it clears list and notifies the adapter that init created.
        initData();
    }

    /**
     * Loads the term by id and rebuilds the list. The list is emptied first. On code 0 with a
     * parsed bean, the header is filled, the members are appended, and the empty placeholder is
     * shown only if the list ends up empty. A null result, a nonzero code or a null bean only
     * closes the progress dialog, leaving the list empty and the placeholder as it was.
     */
    private void initData() {
        showProgressDialog("马上好了...");
        list.clear();
        adapter.notifyDataSetChanged();
        
        APIRequest.get(APIURL.getTraningTremDetail(id), new APIRequestListener(this){
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();

                if(result != null){
                    if(result.code == 0){
                        bean = result.getObj(HeiMaDetailBean.class);

                        if (bean != null) {//黑马营Bean
                            // members may be null or empty. Either way the list stays empty, and
                            // the check below then shows the placeholder.
                            List<StudentInfo> tempList = bean.peerActivityTrainingTerm.members;

                            showHeadLayout();

                            if(tempList != null && tempList.size()>0){
                                list.addAll(tempList);
                                adapter.notifyDataSetChanged();
                            }
                            
                            if(list.size() == 0){
                                holder.emptyContainer.setVisibility(View.VISIBLE);
                            }else{
                                holder.emptyContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                Toast.makeText(HeiMaDetailActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the header from bean, which initData has just set to a non-null value.
     * activityImageUrl and the cover keep their earlier values when the server sends an empty
     * field, and the add-student icon is shown only for managers.
     */
    private void showHeadLayout() {

        if (!TextUtils.isEmpty(bean.peerActivityTrainingTerm.activityUrl)) {//活动的地址
            activityImageUrl = bean.peerActivityTrainingTerm.activityUrl;
        }
        holder.sessionTv.setText(bean.peerActivityTrainingTerm.termTitle);

        if (!TextUtils.isEmpty(bean.peerActivityTrainingTerm.termBackground)) {
            UILAgent.showActiveImage(bean.peerActivityTrainingTerm.termBackground, holder.headBg);
        }

        if (isManager) {
            holder.addStudentIcon.setImageResource(R.drawable.add_students);
            holder.addStudentIcon.setVisibility(View.VISIBLE);
        } else {
            holder.addStudentIcon.setVisibility(View.GONE);
        }

    }

    private void initListener() {
        // Pull to refresh reloads the whole list through initData. The spinner is stopped after a
        // fixed delay of 1 * 1000 = 1000 ms, whether or not the request has finished.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                list.clear();
                initData();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1 * 1000);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag closes the adapter's open sliding menu, so a row's menu does not
                // stay open while the list scrolls.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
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

    private ViewHolder holder;
    private View header;
    private int id;
    private LinearLayoutManager manager;
    private boolean isManager;

    public void init() {
        // Term id from the launching intent. It is 0 when the extra is missing, and that value is
        // then sent to the server as is.
        id = getIntent().getIntExtra("id",0);

        list = new ArrayList<>();
        
        CommonUtils.setSwipeRefreshDefaultStyle(swipeRefreshLayout);

        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // The adapter receives the activity as its item listener and shares list with it.
        adapter = new HeimaDetailAdapter(this, list);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The header is inflated without a parent and given to the adapter. ViewHolder binds its
        // views and sizes the cover.
        header = LayoutInflater.from(this).inflate(R.layout.heima_head_detail_layout, null, false);
        holder = new ViewHolder(header, this);

        adapter.setHeaderView(header);

        // The empty-list text depends on the role, which loadViewLayout sets before calling init.
        if (isManager) {
            holder.emptyTv.setText("暂时有学员，请从excel复制学员信息到QQ,再从QQ复制到此处粘贴");
        } else {
            holder.emptyTv.setText("暂时还没有学员报名");
        }

        initHeadListener(holder);
    }

    /**
     * One shared listener serves five header views and dispatches on the view id.
     */
    private void initHeadListener(ViewHolder holder) {
        MyClickListener listener = new MyClickListener();
        holder.headChangeBgTv.setOnClickListener(listener);
        holder.headBg.setOnClickListener(listener);
        holder.addStudentIcon.setOnClickListener(listener);
        holder.headDefaultAddContainer.setOnClickListener(listener);
        holder.heimaActivityIv.setOnClickListener(listener);
    }

    private HeiMaDetailBean bean;
    private String activityImageUrl;


    /**
     * Holds the header's views. Its constructor binds them, then makes the cover as wide as the
     * screen and half as tall.
     */
    static class ViewHolder {

        @Bind(R.id.heima_camp_session_tv)
        TextView sessionTv;//黑马营名称
        @Bind(R.id.add_activity_bg_iv)
        ImageView addActivityBgIv;
        @Bind(R.id.add_activity_bg_tv)
        TextView addActivityBgTv;
        @Bind(R.id.add_student_icon)
        ImageView addStudentIcon;
        @Bind(R.id.head_default_add_container)
        RelativeLayout headDefaultAddContainer;

        @Bind(R.id.city_circle_detail_background)
        ImageView headBg;//黑马营头部背景
        @Bind(R.id.head_change_bg_tv)
        TextView headChangeBgTv;//更换黑马营头部背景TextView

        @Bind(R.id.heima_activity_iv)
        ImageView heimaActivityIv;
        @Bind(R.id.heima_head_left_line)
        RelativeLayout heimaHeadLeftLine;
        @Bind(R.id.heima_activity_bg)
        RelativeLayout heimaActivityBg;

        @Bind(R.id.heima_empty_container)
        RelativeLayout emptyContainer;
        @Bind(R.id.empty_tv)
        TextView emptyTv;

        ViewHolder(View view, Context context) {
            ButterKnife.bind(this, view);
            headBg.setAdjustViewBounds(true);

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);

            int width = outMetrics.widthPixels;
            // Gives a two-to-one cover: a 1080-pixel-wide screen yields a 1080 by 540 image, which
            // CENTER_CROP fills.
            int height = (int) (width / 2.00);

            ViewGroup.LayoutParams para;
            para = headBg.getLayoutParams();
            para.width = width;
            para.height = height;
            headBg.setLayoutParams(para);
            headBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    class MyClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Only the cover tap checks the role. The change text and the default add area open
            // the link dialog for any user, and the add-student icon is shown only to managers.
            switch (v.getId()){
                case R.id.city_circle_detail_background:
                    if (isManager) {//如果是管理员.
                        showPoupupWindow();
                    }
                    break;
                case R.id.head_default_add_container:
                case R.id.head_change_bg_tv://这两个属于同一类东西
                    showDialog();
                    break;
                case R.id.add_student_icon://添加黑马
                    addHeimaStudents();
                    break;
                case R.id.heima_activity_iv://黑马文化的，图片。

                    // The intent is built before the bean check. If the term has not loaded yet,
                    // the tap does nothing.
                    Intent it = new Intent(HeiMaDetailActivity.this,WonderfulMomentActivity.class);
                    it.putExtra("id",""+id);
                    if (bean == null) {
                        break;
                    }
                    it.putExtra("name",bean.peerActivityTrainingTerm.termTitle);
                    startActivity(it);
                    break;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Subtracts one from position before indexing list, so position 1 opens the first student,
        // whose mobile is passed as the tel extra.
        Intent it = new Intent(this, HisMoreMessageActivity.class);
        it.putExtra("tel", list.get(position - 1).mobile);
        startActivity(it);
    }

    @Override
    public void onDeleteBtnCilck(View view, int position) {
        // Passes the position to the adapter unchanged, unlike onItemClick.
        adapter.removeData(position);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 添加黑马学生
     */
    private EditingDialog addStudentsDialog;

    /**
     * Opens the paste dialog for student data. Confirming with empty text only shows a toast and
     * keeps the dialog open; otherwise the dialog closes and postStudentsToServer parses the text.
     */
    private void addHeimaStudents() {
        addStudentsDialog = new EditingDialog(this);
        addStudentsDialog.toShow();

        addStudentsDialog.setEditStudentInfoVisible();

        addStudentsDialog.OnSure(new EditingDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                if (TextUtils.isEmpty(addStudentsDialog.getStudentText())) {
                    Toast.makeText(HeiMaDetailActivity.this, "请粘贴学生信息哦!", Toast.LENGTH_SHORT).show();
                    return;
                }
                addStudentsDialog.dismiss();
                postStudentsToServer();
            }
        });

        addStudentsDialog.onEdit(new EditingDialog.DialogCancelListener() {
            @Override
            public void onCancelClick(View v) {
                addStudentsDialog.dismiss();
            }
        });
    }
    
    /**
     * Splits the pasted text on runs of whitespace. For example, "name1 phone1 90 name2 phone2 85"
     * gives 6 tokens and 2 students. Leading and trailing whitespace is trimmed before splitting.
     */
    public void postStudentsToServer() {
        String str = addStudentsDialog.getStudentText();
        String[] tokens= str.trim().split("\\s+");

        Log.e("str",""+tokens.length);

        List<StudentInfo> studentList = new ArrayList<>();
        // 每个学员占三项：姓名、手机号、成绩
        if(tokens.length % 3 !=0){
            // Rejects token counts such as 7 or 1. Whitespace-only text passes the dialog's empty
            // check but trims to "" and splits into one empty token, so it also ends here and
            // nothing is sent.
            Toast.makeText(this,"粘贴的格式不正确哦！",Toast.LENGTH_SHORT).show();
        }else{
            // Student i takes tokens 3i, 3i+1 and 3i+2. With 6 tokens, i runs over 0 and 1,
            // reading indexes 0 to 2 and then 3 to 5. The mobile and score values are not checked.
            for(int i=0;i<tokens.length/3;i++){
                StudentInfo info = new StudentInfo();
                info.name = tokens[i*3];
                info.mobile = tokens[i*3+1];
                info.score = tokens[i*3+2];
                studentList.add(info);
            }
            StudentsParames params = new StudentsParames();
            params.id = ""+id;
            params.members = studentList;
            // The body is the JSON form of StudentsParames: the term id as a string plus the
            // member list.
            String s = JSONUtils.toJson(params);

            APIRequest.post(s, APIURL.ADD_HEIMA_STUDENT, new APIRequestListener(this){

                @Override
                public void onSuccess(APIResult result) {
                    Toast.makeText(HeiMaDetailActivity.this,"添加学员成功",Toast.LENGTH_SHORT).show();
                    // Any success callback reloads the list without checking result.code.
                    initData();//重新刷新列表
                }

                @Override
                public void onGetDataFailed(String msg, int code) {
                    Toast.makeText(HeiMaDetailActivity.this,msg,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 更换黑马头部图片的PopupWindow
     */
    private void showPoupupWindow() {
        // Bottom popup offering to change the cover, reached only from a manager's cover tap.
        // Choosing it starts the picture flow with flag false.
        View view = LayoutInflater.from(this).inflate(R.layout.city_bg_popup, null);
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        TextView changBg = (TextView) view.findViewById(R.id.city_bg_tv);
        changBg.setText("更换黑马营的封面");
        TextView cancel = (TextView) view.findViewById(R.id.city_bg_cancel);

        changBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                updateBackground();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });

        // The background drawable is set together with focusable and outside-touchable so that a
        // tap outside the popup or the back key closes it.
        ColorDrawable dw = new ColorDrawable(0x50000000);
        popup.setBackgroundDrawable(dw);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);

        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void updateBackground() {
        // false routes the pick to the cover: request code CHANGBGBYACMERA or CHANGBGBYPHOTO, a
        // preview in headBg, then the upload and updateCoverToServer.
        showPicPopupWindow(false);
    }


    /**
     * 上传链接到后台的弹框
     */
    private void showDialog() {
        // A new dialog replaces the field on each open. head_activity_image, isSelectPic and
        // isLoadSuccess are not reset and carry over from earlier opens.
        dialog = new EditingDialog(this);
        dialog.toShow();
        dialog.setTitleVisiblity(View.GONE);

        addIcon = (ImageView) dialog.getImageView();
        addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is hidden while the picker runs, and onActivityResult or a cancelled
                // action sheet shows it again.
                if (dialog != null) {
                    dialog.hide();
                }
                showPicPopupWindow(true);
            }
        });

        //非空判断，非空信息传到服务器
        dialog.OnSure(new EditingDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                // Checks run in order: a link is present, then an uploaded image link exists, then
                // isLoadSuccess is true. With a link typed and the first picture still uploading,
                // head_activity_image is empty and isSelectPic is true, so the wait message
                // appears. A link left from an earlier upload while a new one runs falls to the
                // isLoadSuccess branch instead.
                if (TextUtils.isEmpty(dialog.getlinkAdress())) {
                    Toast.makeText(HeiMaDetailActivity.this, "链接地址不能为空哦！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(head_activity_image)) {
                    if (isSelectPic) {
                        Toast.makeText(HeiMaDetailActivity.this, "图片还未上传成功哦，请稍等再试！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HeiMaDetailActivity.this, "请上传图片！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (isLoadSuccess) {
                        dialog.dismiss();
                        upLoadActivity();
                    } else {
                        Toast.makeText(HeiMaDetailActivity.this, "图片还未上传成功哦，请稍等再试！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        dialog.onEdit(new EditingDialog.DialogCancelListener() {
            @Override
            public void onCancelClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void upLoadActivity() {
        // Reads the link from the dialog after the confirm handler has dismissed it.
        final String link = dialog.getlinkAdress();
        JSONObject jsonObject = new JSONObject();

        // Sends the id, the uploaded image link and the typed link. A JSONException is only
        // printed, and the request goes out with whatever fields were already put.
        try {
            jsonObject.put("id", id);
            jsonObject.put("activitySrc", head_activity_image);
            jsonObject.put("activityUrl", link);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        APIRequest.post(jsonObject.toString(), APIURL.UPDATE_HEIMA_ACTIVITY, new APIRequestListener(this){
            @Override
            public void onSuccess(APIResult result) {
                // On code 0 the new image is shown. The first time an activity is added, the
                // default add area is swapped for the activity image views, and the link is kept
                // in activityImageUrl.
                if (result.code == 0) {
                    UILAgent.showActiveImage(head_activity_image,holder.heimaActivityIv);
                    Toast.makeText(HeiMaDetailActivity.this, "更新黑马营活动成功", Toast.LENGTH_SHORT).show();

                    if(holder.headDefaultAddContainer.getVisibility() == View.VISIBLE){//默认的添加区域还在显示时，换成活动图片
                        holder.headDefaultAddContainer.setVisibility(View.GONE);
                        holder.heimaActivityBg.setVisibility(View.VISIBLE);
                        holder.heimaActivityIv.setVisibility(View.VISIBLE);

                        activityImageUrl = link;
                        UILAgent.showActiveImage(head_activity_image, holder.heimaActivityIv);
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(HeiMaDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 选择图片来源（拍照或相册）的ActionSheet
     */
    private void showPicPopupWindow(final boolean flag) {
        // Two-button sheet: index 0 is the camera and index 1 the gallery, each passed the same
        // flag. A cancel with flag true shows the link dialog again, since the dialog's image tap
        // hid it.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册选择")
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                if (actionSheet != null)
                    actionSheet.dismiss();
                if (isCancel && flag && dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                if (index == 0) {
                    if (actionSheet != null)
                        actionSheet.dismiss();
                    selectPicFromCamera(flag);
                } else if (index == 1) {
                    if (actionSheet != null)
                        actionSheet.dismiss();
                    selectPicFromLocal(flag);
                }
            }
        }).show();
    }


    /*
     * 从相机获取
     */
    public void selectPicFromCamera(boolean flag) {
        // Needs mounted external storage. The photo goes to seltanix/ under the same name that
        // onActivityResult rebuilds.
        if (CommonUtils.isExitsSdcard() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // flag true uses request code 2 so the result returns to the link dialog; false uses
            // CHANGBGBYACMERA for the cover.
            Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            //指定照片保存路径（SD卡）
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "seltanix/" + img_name + Bimp.bmp.size())));
            if (flag) {
                startActivityForResult(takePictureIntent, 2);
            } else {
                startActivityForResult(takePictureIntent, CHANGBGBYACMERA);
            }
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，不能拍照", Toast.LENGTH_SHORT).show();
            // Without storage, the hidden link dialog is shown again. The cover flow hid nothing,
            // so there is nothing to restore.
            if (flag) {
                dialog.show();
            }
        }
    }


    /*
         * 从相册获取
         */
    public void selectPicFromLocal(boolean flag) {
        // Gallery pick of any image type: flag true maps to PHOTOZOOM and false to CHANGBGBYPHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (flag) {
            startActivityForResult(intent, PHOTOZOOM);
        } else {
            startActivityForResult(intent, CHANGBGBYPHOTO);
        }
    }


    /**
     * 以下是拍照，从相册选择后的逻辑
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        // Cases 2 and PHOTOZOOM feed the link dialog and show it again even when the pick was
        // cancelled. CHANGBGBYACMERA and CHANGBGBYPHOTO feed the cover. Each path previews the
        // bitmap, then compression saves a copy and uploads it.
        switch (requestCode) {
            case 2://拍照
                if (dialog != null) {
                    dialog.show();
                }
                if (resultCode == RESULT_OK) {
                    // The path is rebuilt from Bimp.bmp.size() at this moment, so it matches the
                    // camera's output file only if that size has not changed since
                    // selectPicFromCamera.
                    int num = Bimp.bmp.size();
                    String str = Environment.getExternalStorageDirectory() + "/seltanix/" + img_name + num;
                    Bitmap bm = null;

                    try {
                        bm = Bimp.revitionImageSize(str);
                        showImageView(bm, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // compression decodes the file again itself, so it runs even when the preview
                    // above failed.
                    compression(str, true);
                }
                break;
            case CHANGBGBYACMERA://黑马背景拍照
                if (resultCode == RESULT_OK) {
                    int num = Bimp.bmp.size();
                    String str = Environment.getExternalStorageDirectory() + "/seltanix/" + img_name + num;
                    Bitmap bm = null;
                    try {
                        bm = Bimp.revitionImageSize(str);
                        showImageView(bm, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    compression(str, false);
                }
                break;
            case CHANGBGBYPHOTO://黑马背景
                // Gallery results check only for a non-null intent and URI, not resultCode.
                if (imageReturnIntent != null) {
                    String picPath = null;

                    Uri photoUri = imageReturnIntent.getData();
                    if (photoUri != null) {
                        String[] projection = {MediaStore.Images.Media.DATA};
                        // Looks up the file path in the MediaStore DATA column. Cursors from
                        // managedQuery are managed by the activity, so this one is closed by hand
                        // only below API level 14.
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
                            // When the query yields no path, the URI's own path is used instead.
                            if (TextUtils.isEmpty(picPath)) {
                                picPath = photoUri.getPath();
                            }
                            Bitmap bm = null;
                            bm = Bimp.revitionImageSize(picPath);
                            showImageView(bm, false);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        compression(picPath, false);
                    }
                }

                break;
            case PHOTOZOOM://链接播放背景
                if (dialog != null) {
                    dialog.show();
                }
                if (imageReturnIntent != null) {
                    String picPath = null;
                    Uri photoUri = imageReturnIntent.getData();
                    if (photoUri != null) {
                        String[] projection = {MediaStore.Images.Media.DATA};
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
                            if (TextUtils.isEmpty(picPath)) {
                                picPath = photoUri.getPath();
                            }
                            Bitmap bm = null;
                            bm = Bimp.revitionImageSize(picPath);
                            showImageView(bm, true);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        compression(picPath, true);
                    }
                }
                break;
        }
    }

    /**
     * flag true previews the picture in the link dialog's image and marks a picture as selected;
     * false replaces the header cover. A null bitmap changes nothing, including isSelectPic.
     */
    private void showImageView(Bitmap bm, boolean flag) {
        if (bm != null) {
            if (flag) {
                addIcon.setImageBitmap(bm);
                isSelectPic = true;
            } else {
                holder.headBg.setImageBitmap(bm);
            }
        }
    }

    /**
     * Decodes path with Bimp.revitionImageSize and saves it through FileUtils.saveBitmap under a
     * name taken from the path. It then uploads FileUtils.SDPATH + name + ".JPEG" through
     * loadPicture. A null bitmap or any exception shows a toast and stops before the upload.
     */
    public void compression(String path, boolean flag) {
        String str = null;
        Bitmap bm = null;
        try {
            bm = Bimp.revitionImageSize(path);

            if (bm == null) {
                showBaseToast("图片为空,请重新选择");
                return;
            }

            if (path.contains(".")) {
                // The name is the text between the last '/' and the last '.', so
                // "/sdcard/DCIM/a/photo.jpg" gives "photo". A dot only in a folder name makes the
                // end index smaller than the start; substring then throws, and the catch shows the
                // toast.
                str = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + str);
            } else {
                // Camera paths such as ".../seltanix/cityCircle_detail0" have no dot, so str is
                // still null and the name passed is the string "null". picPath below is built from
                // the same null, giving FileUtils.SDPATH + "null.JPEG".
                FileUtils.saveBitmap(bm, "" + str);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showBaseToast("图片为空,请重新选择");
            return;
        }
        // This runs only when the try block completes.
        String picPath = FileUtils.SDPATH + str + ".JPEG";//保存了的图片的地址
        loadPicture(picPath, flag);
    }

    /**
     * Uploads the saved picture. With flag true, isLoadSuccess drops to false first so the link
     * dialog waits, then the returned image_link goes to head_activity_image. With flag false, the
     * link goes to head_icon_url and updateCoverToServer sends it on. An unparsable response shows
     * a server-error toast and leaves isLoadSuccess false.
     */
    private void loadPicture(String picPath, final boolean flag) {
        if (flag) {
            isLoadSuccess = false;
        }
        APIRequest.postImage(picPath, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                UploadHeaderResult r = result.getObj(UploadHeaderResult.class);
                if (r == null) {
                    showBaseToast(getResources().getString(R.string.toast_serverror));
                    return;
                }
                if (flag) {
                    head_activity_image = r.image_link;
                    isLoadSuccess = true;
                } else {
                    head_icon_url = r.image_link;
                    updateCoverToServer();
                }
            }

            @Override
            public void onGetDataFailed(final String msg, int code) {
                // The failure toast is wrapped in runOnUiThread so it is shown on the main thread,
                // whatever thread delivers the failure.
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
     * Saves the uploaded cover link on the term. The header already shows the local bitmap from
     * showImageView, so success only shows a toast.
     */
    private void updateCoverToServer() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("id", id);
            jsonObject.put("termBackground", head_icon_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        APIRequest.post(jsonObject.toString(),APIURL.UPDATE_HEIMA_COVER, new APIRequestListener(this){
            @Override
            public void onSuccess(APIResult result) {
                if(result.code == 0){
                    Toast.makeText(HeiMaDetailActivity.this, "更新封面成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(HeiMaDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
