/*
 * Shows the member list of one city circle under a header with the circle's background, name,
 * activity image and member count, and lets managers change the background and activity. Opening
 * data comes from intent extras, and users are then fetched page by page. Pull-to-refresh restarts
 * at page 0, and scrolling to the last item loads the next page. Picture changes share one
 * pipeline with two modes selected by a boolean flag: true edits the activity image inside
 * EditingDialog, and false replaces the circle background. Each picture goes from camera or
 * gallery through onActivityResult, then to preview, recompression, upload, and finally a JSON
 * update to the server.
 */
package com.seltanix.activity.socializing;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.seltanix.activity.socializing.adapter.CityCircleDetailAdapter;
import com.seltanix.activity.socializing.bean.ListUserBean;
import com.seltanix.activity.socializing.bean.UserInfo;
import com.seltanix.activity.systemset.HisMoreMessageActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.UploadHeaderResult;
import com.seltanix.common.utils.DbDataUtil;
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

public class CityCircleDetailActivity extends BaseMVPActivity implements CityCircleDetailAdapter.IonSlidingViewClickListener {

    @Bind(R.id.parent_container)
    RelativeLayout parent;
    @Bind(R.id.heima_swipe)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.heima_recycleview)
    RecyclerView recyclerView;

    private CityCircleDetailAdapter adapter;
    /**
     * Same instance the adapter is built with; data loads append here and then notify the adapter,
     * and refresh clears it first.
     */
    private List<com.seltanix.activity.socializing.bean.UserInfo> list;
    private View header;
    private View footer;
    private LinearLayoutManager manager;
    /**
     * Holds the header views; it must exist before showHeadLayout, showImageView and the load
     * callbacks touch the header.
     */
    private ViewHolder holder;

    private int cityId;

    /**
     * Zero-based page index: reset to 0 on refresh and incremented by one before each load-more
     * request.
     */
    private int page = 0;
    /**
     * Set only when a successful page parses; stays unchanged after a failed request or an error
     * code.
     */
    private boolean hasMoreData;
    /**
     * Updated on every scroll so the idle-state check can tell whether the final adapter item is
     * on screen.
     */
    private int mLastVisibleItemPosition;

    /**
     * Gates the manager-only header views and the background-change popup.
     */
    private boolean isManager;

    /**
     * Circle id sent in both update requests, separate from cityId, which is used for the user
     * list and the city name.
     */
    private int id;
    private String imageSrc;
    private String activityImageSrc;
    private String activityImageUrl;

    private String cityName;
    private int userCount;
    /**
     * Cleared when an activity-image upload starts and set when it succeeds; the dialog's confirm
     * button waits on it.
     */
    private boolean isLoadSuccess;

    private EditingDialog dialog;
    /**
     * File-name prefix for camera photos; selectPicFromCamera and onActivityResult must build the
     * same path from it.
     */
    private String img_name = "cityCircle_detail";
    private static final int CHANGBGBYACMERA = 201;
    private static final int CHANGBGBYPHOTO = 202;
    private static final int PHOTOZOOM = 301;

    /**
     * Uploaded activity image link; emptied each time the dialog opens, so a confirm needs a fresh
     * upload.
     */
    private String head_activity_image;
    /**
     * Uploaded background link, posted straight away by updateCoverToServer.
     */
    private String head_icon_url;
    private ImageView addIcon;
    /**
     * True once a picked activity image has been previewed in the dialog, so confirm can tell
     * "still uploading" from "nothing picked".
     */
    private boolean isSelectPic;
    /**
     * True for one second after a pull-to-refresh; the touch listener consumes list touches while
     * it is set.
     */
    private boolean mIsRefreshing;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_heima_camp);

        // A role value of 11 grants the manager UI; any other role gets the read-only header.
        isManager = AuthManager.instance.getUserInfo().role == 11;
        cityId = getIntent().getIntExtra("cityId", 0);
        id = getIntent().getIntExtra("id", 0);
        imageSrc = getIntent().getStringExtra("backgroundImageSrc");
        activityImageSrc = getIntent().getStringExtra("activityImageSrc");
        activityImageUrl = getIntent().getStringExtra("activityImageUrl");
        userCount = getIntent().getIntExtra("userCount", 0);
        // Missing extras default to 0 or null; a cityId of 0 still becomes the lookup key "0".
        cityName = DbDataUtil.getCityName(cityId+"" );
        setTitleBarView(false, cityName+"二手车圈", null, null);
        // Must follow setContentView, so that the bound ids exist in the inflated layout.
        ButterKnife.bind(this);

        // init comes before initListener and initData, because both use the adapter, layout
        // manager and list that init creates.
        init();
        initListener();

        initData();
    }

    private void initData() {
        showProgressDialog("马上好了...");
        // Requests the current page; callers set page beforehand, to 0 for refresh and to the next
        // index for load-more.
        APIRequest.get(APIURL.getCityUserUrl(cityId, page), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    // Hides the load-more footer on any non-null result, even when the code
                    // reports an error.
                    adapter.hideFooter();
                    if (result.code == 0) {
                        ListUserBean bean = result.getObj(ListUserBean.class);
                        if (bean != null) {
                            List<com.seltanix.activity.socializing.bean.UserInfo> tempList = bean.listUsers;
                            if (tempList != null && tempList.size() > 0) {
                                list.addAll(tempList);
                                adapter.notifyDataSetChanged();
                            }
                            // The empty view follows the total list size, not just this page, so
                            // an empty later page keeps earlier users visible.
                            if (list.size() == 0) {
                                holder.emptyContainer.setVisibility(View.VISIBLE);
                            }else {
                                holder.emptyContainer.setVisibility(View.GONE);
                            }
                            // A full page of 20 users implies more may follow. For example, 20
                            // users sets hasMoreData to true, while 13 or 0 users ends paging.
                            if (tempList != null && tempList.size() == 20) {
                                hasMoreData = true;
                            } else {
                                hasMoreData = false;
                            }

                        }
                    }
                }

            }

            // A failed load leaves page incremented and the list as it was; hasMoreData is
            // unchanged, so scrolling to the end again retries with a higher page.
            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                adapter.hideFooter();
                Toast.makeText(CityCircleDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                // Clearing before the reload stops the next page from being appended to the old
                // rows.
                list.clear();
                adapter.notifyDataSetChanged();
                page = 0;
                initData();
                // The spinner stops after a fixed 1000 ms, whether or not the request has
                // finished.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        mIsRefreshing = false;
                    }
                },1000);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A drag closes any open slide menu before the list moves.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && adapter.menuIsOpen()){
                    adapter.closeMenu();
                }
                // Loads more only when scrolling settles with the last adapter item visible. For
                // example, with 22 items the load starts when mLastVisibleItemPosition is 21.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (mLastVisibleItemPosition + 1 == adapter.getItemCount())) {
                    if (hasMoreData) {
                        page++;
                        adapter.showFooter();
                        initData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItemPosition = manager.findLastVisibleItemPosition();
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch event, so the list ignores touches while a
                // refresh is in progress.
                return mIsRefreshing;
            }
        });
    }

    public void init() {

        list = new ArrayList<>();

        CommonUtils.setSwipeRefreshDefaultStyle(swipeRefreshLayout);
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new CityCircleDetailAdapter(this, list);
        recyclerView.setAdapter(adapter);

        // Inflated with no parent; the adapter places the header and footer views itself.
        header = LayoutInflater.from(this).inflate(R.layout.city_circle_head_layout, null, false);
        footer = LayoutInflater.from(this).inflate(R.layout.footer_layout, null, false);
        holder = new ViewHolder(header);
        adapter.setHeaderView(header);
        adapter.setFootView(footer);

        // showHeadLayout needs the holder, so it must run after the ViewHolder is built.
        showHeadLayout();
        initHeadListener(holder);
    }

    private void showHeadLayout() {

        if (!TextUtils.isEmpty(imageSrc)) {
            UILAgent.showActiveImage(imageSrc, holder.headBg);
        }
        holder.cityNameTv.setText(cityName+"二手车圈");
        // Managers with no activity image see the add placeholder; managers with one see the image
        // and the change button.
        if (isManager) {
            if (TextUtils.isEmpty(activityImageSrc)) {
                holder.headDefaultAddContainer.setVisibility(View.VISIBLE);
                holder.heimaActivityBg.setVisibility(View.GONE);
            } else {
                holder.headChangeBgTv.setVisibility(View.VISIBLE);
                holder.headDefaultAddContainer.setVisibility(View.GONE);
                holder.heimaActivityBg.setVisibility(View.VISIBLE);
                UILAgent.showActiveImage(activityImageSrc, holder.heimaActivityIv);
            }

        } else {
            // Non-managers never see the add placeholder; the activity image appears only if one
            // exists.
            if (TextUtils.isEmpty(activityImageSrc)) {
                holder.headDefaultAddContainer.setVisibility(View.GONE);
                holder.heimaActivityBg.setVisibility(View.GONE);
            }else {
                holder.headChangeBgTv.setVisibility(View.GONE);
                holder.headDefaultAddContainer.setVisibility(View.GONE);
                holder.heimaActivityBg.setVisibility(View.VISIBLE);
                UILAgent.showActiveImage(activityImageSrc, holder.heimaActivityIv);
            }
        }

        holder.tvCount.setText(userCount + "位成员");
    }

    private void initHeadListener(ViewHolder holder) {
        // One shared listener serves four header views and dispatches on the clicked view's id.
        MyClickListener listener = new MyClickListener();
        holder.headChangeBgTv.setOnClickListener(listener);
        holder.headBg.setOnClickListener(listener);
        holder.headDefaultAddContainer.setOnClickListener(listener);
        holder.heimaActivityIv.setOnClickListener(listener);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, HisMoreMessageActivity.class);
        // The adapter position is shifted down by one to index the list, so position 1 opens
        // list.get(0).
        intent.putExtra("tel", list.get(position - 1).tel);
        startActivity(intent);
    }

    @Override
    public void onDeleteBtnCilck(View view, int position) {
        adapter.removeData(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showPoupupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.city_bg_popup, null);
        // Full-screen popup; the semi-transparent ARGB backdrop, focus and outside touch let the
        // popup close when tapped outside.
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView changBg = (TextView) view.findViewById(R.id.city_bg_tv);
        TextView cancel = (TextView) view.findViewById(R.id.city_bg_cancel);
        changBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                updateBackground();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        ColorDrawable dw = new ColorDrawable(0x50000000);
        popup.setBackgroundDrawable(dw);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void updateBackground() {
        // false selects background mode throughout the picker, the result codes and the upload.
        showPicPopupWindow(false);
    }

    private void showDialog() {
        dialog = new EditingDialog(this);
        // Resets the upload state so that a previous dialog's image cannot be submitted again.
        isSelectPic = false;
        head_activity_image = "";
        dialog.toShow();
        dialog.setTitleVisiblity(View.GONE);
        addIcon = (ImageView) dialog.getImageView();
        addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is hidden, not dismissed, so it can be shown again with its entered
                // link after the picture is picked.
                if (dialog != null) {
                    dialog.hide();
                }
                showPicPopupWindow(true);
            }
        });
        dialog.OnSure(new EditingDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                // Checks run in order: a link is required first, then an uploaded image link, then
                // a finished upload.
                if (TextUtils.isEmpty(dialog.getlinkAdress())) {
                    Toast.makeText(CityCircleDetailActivity.this, "链接地址不能为空！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(head_activity_image)) {
                    if (isSelectPic) {
                        Toast.makeText(CityCircleDetailActivity.this, "图片还未上传成功哦，请稍等再试！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CityCircleDetailActivity.this, "请上传图片！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // isLoadSuccess guards the case where an older upload link remains while a new
                    // upload is still running.
                    if (isLoadSuccess) {
                        dialog.dismiss();
                        upLoadActivity();
                    } else {
                        Toast.makeText(CityCircleDetailActivity.this, "图片还未上传成功哦,请稍等再试！", Toast.LENGTH_SHORT).show();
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

        final String link = dialog.getlinkAdress();
        // Body fields for the activity update; a JSONException would only leave a field out, and
        // the post still goes out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("activityImageSrc", head_activity_image);
            jsonObject.put("activityImageUrl", link);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIRequest.post(jsonObject.toString(), APIURL.UPFATE_CITYCIRCLE, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                // Only code 0 updates the header; other codes arrive here with no message shown.
                if (result.code == 0) {
                    UILAgent.showActiveImage(head_activity_image, holder.heimaActivityIv);
                    Toast.makeText(CityCircleDetailActivity.this, "更新城市活动", Toast.LENGTH_SHORT).show();
                    // The placeholder is swapped for the image view only while the placeholder is
                    // still showing, that is, the first time an activity is set. The new link is
                    // stored in activityImageUrl every time.
                    activityImageUrl = link;
                    if (holder.headDefaultAddContainer.getVisibility() == View.VISIBLE) {
                        holder.headDefaultAddContainer.setVisibility(View.GONE);
                        holder.heimaActivityBg.setVisibility(View.VISIBLE);
                        holder.heimaActivityIv.setVisibility(View.VISIBLE);
                        UILAgent.showActiveImage(head_activity_image, holder.heimaActivityIv);
                    }
                }

            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(CityCircleDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    static class ViewHolder {
        @Bind(R.id.city_name_tv)
        TextView cityNameTv;
        @Bind(R.id.add_activity_bg_iv)
        ImageView addActivityBgIv;
        @Bind(R.id.add_activity_bg_tv)
        TextView addActivityBgTv;
        @Bind(R.id.city_circle_detail_background)
        ImageView headBg;
        @Bind(R.id.head_default_add_container)
        RelativeLayout headDefaultAddContainer;
        @Bind(R.id.heima_activity_iv)
        ImageView heimaActivityIv;
        @Bind(R.id.head_change_bg_tv)
        TextView headChangeBgTv;
        @Bind(R.id.heima_activity_bg)
        RelativeLayout heimaActivityBg;
        @Bind(R.id.heima_head_left_line)
        RelativeLayout heimaHeadLeftLine;
        @Bind(R.id.heima_empty_container)
        RelativeLayout emptyContainer;
        @Bind(R.id.user_count)
        TextView tvCount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.head_change_bg_tv:
                case R.id.head_default_add_container:
                    // Both the change button and the empty-state placeholder open the same
                    // activity editor.
                    showDialog();
                    break;
                case R.id.heima_activity_iv:
                    // Opens the stored link in a web view; nothing happens while no link has been
                    // set.
                    if (!TextUtils.isEmpty(activityImageUrl)) {
                        Intent intent = new Intent(CityCircleDetailActivity.this, WebViewActivity.class);
                        intent.putExtra("link", activityImageUrl);
                        startActivity(intent);
                    }
                    break;
                case R.id.city_circle_detail_background:
                    // Only managers can change the background; other users' taps do nothing.
                    if (isManager) {
                        showPoupupWindow();
                    }
                    break;
            }
        }
    }

    private void showPicPopupWindow(final boolean flag) {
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
                        // In dialog mode, cancelling the sheet shows the hidden dialog again, so
                        // the user is not left with nothing on screen.
                        if (flag && isCancel && dialog != null) {
                            dialog.show();
                        }
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Button 0 takes a photo and button 1 picks from the gallery; both keep
                        // the caller's flag.
                        if (index == 0) {
                            if (actionSheet != null) {
                                actionSheet.dismiss();
                            }
                            selectPicFromCamera(flag);
                        } else if (index == 1) {
                            if (actionSheet != null) {
                                actionSheet.dismiss();
                            }
                            selectPicFromLocal(flag);
                        }
                    }
                }).show();
    }

    public void selectPicFromCamera(boolean flag) {
        if (CommonUtils.isExitsSdcard()
                && Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // The photo is written to seltanix/<img_name><Bimp.bmp.size()>, for example
            // seltanix/cityCircle_detail0. onActivityResult rebuilds this path, so Bimp.bmp must
            // not change size between here and the result.
            Intent intent2 = new Intent(
                    "android.media.action.IMAGE_CAPTURE");
            intent2.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), "seltanix/"
                            + img_name + Bimp.bmp.size())));
            // Request code 2 is dialog mode; CHANGBGBYACMERA is background mode. onActivityResult
            // tells the modes apart by these codes.
            if (flag) {
                startActivityForResult(intent2, 2); // 用户点击了从照相机获取
            } else {
                startActivityForResult(intent2, CHANGBGBYACMERA); // 用户点击了从照相机获取
            }
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，不能拍照",
                    Toast.LENGTH_SHORT).show();
            // Without storage, dialog mode shows the hidden dialog again, since no result will
            // arrive to reopen it.
            if (flag) {
                dialog.show();
            }
        }
    }

    public void selectPicFromLocal(boolean flag) {
        // Gallery pick; PHOTOZOOM marks dialog mode and CHANGBGBYPHOTO marks background mode.
        Intent intent1 = new Intent(Intent.ACTION_PICK, null);
        intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (flag) {
            startActivityForResult(intent1, PHOTOZOOM);
        } else {
            startActivityForResult(intent1, CHANGBGBYPHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Dialog-mode camera result: the dialog is shown again before checking resultCode, so
            // it returns even if the user cancels.
            case 2:
                if (dialog != null) {
                    dialog.show();
                }
                if (resultCode == RESULT_OK) {
                    // Rebuilds the output path given to the camera intent, using the current
                    // Bimp.bmp.size().
                    String path = Environment.getExternalStorageDirectory()
                            + "/seltanix/"
                            + img_name + Bimp.bmp.size();
                    try {
                        Bitmap bm = Bimp.revitionImageSize(path);
                        showImageView(bm,true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Called even if the preview decode failed; compression decodes again and
                    // shows a toast on failure.
                    compression(path,true);
                }
                break;
            case CHANGBGBYACMERA:
                if (resultCode == RESULT_OK) {
                    String path = Environment.getExternalStorageDirectory()
                            + "/seltanix/"
                            + img_name + Bimp.bmp.size();
                    try {
                        Bitmap bm = Bimp.revitionImageSize(path);
                        showImageView(bm,false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    compression(path,false);
                }
                break;
            case CHANGBGBYPHOTO:
                // Background-mode gallery result; a missing Intent or Uri ends the case without a
                // message.
                if (data != null) {
                    String picPath = null;
                    Uri photoUri = data.getData();
                    if (photoUri != null) {
                        String[] projection = {MediaStore.Images.Media.DATA};
                        // Looks up the file path in the MediaStore DATA column; no row or no
                        // column leaves picPath null.
                        Cursor cursor = managedQuery(photoUri, projection, null,
                                null, null);
                        if (cursor != null) {
                            int columnIndex = cursor
                                    .getColumnIndex(projection[0]);
                            if (columnIndex >= 0 && cursor.moveToFirst()) {
                                picPath = cursor.getString(columnIndex);
                            }

                            try {
                                // The cursor is closed here only on SDK versions below 14; a parse
                                // failure is ignored.
                                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                                    cursor.close();
                                }
                            } catch (Exception e) {
                            }
                        }
                        try {
                            // Falls back to the Uri's own path when the media query gives nothing.
                            if (TextUtils.isEmpty(picPath)) {
                                picPath = photoUri.getPath();
                            }
                            Bitmap bm = Bimp.revitionImageSize(picPath);
                            showImageView(bm,false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        compression(picPath,false);
                    }
                }
                break;
            case PHOTOZOOM:
                // Like case 2, the dialog is shown again before the result is checked.
                if (dialog != null) {
                    dialog.show();
                }
                if (data != null) {
                    String picPath = null;
                    Uri photoUri = data.getData();
                    if (photoUri != null) {
                        String[] projection = {MediaStore.Images.Media.DATA};
                        Cursor cursor = managedQuery(photoUri, projection, null,
                                null, null);
                        if (cursor != null) {
                            int columnIndex = cursor
                                    .getColumnIndex(projection[0]);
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
                            Bitmap bm = Bimp.revitionImageSize(picPath);
                            showImageView(bm,true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        compression(picPath,true);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showImageView(Bitmap bm, boolean flag) {
        if (bm != null) {
            // true previews in the dialog's add icon and records that a picture was chosen; false
            // previews as the header background. A null bitmap changes nothing.
            if (flag) {
                addIcon.setImageBitmap(bm);
                isSelectPic = true;
            } else {
                holder.headBg.setImageBitmap(bm);
            }
        }
    }

    public void compression(String path,boolean flag) {
        String newStr = null;
        try {
            Bitmap bm = Bimp.revitionImageSize(path);
            if (bm == null) {
                showBaseToast("图片为空,请重新选择");
                return;
            }
            // With no dot, newStr stays null and "" + newStr is the text "null". A camera path
            // such as seltanix/cityCircle_detail0 therefore saves as "null".
            if (!path.contains(".")) {
                FileUtils.saveBitmap(bm, "" + newStr);
            } else {
                // Takes the file name between the last slash and the last dot, for example
                // /DCIM/IMG_01.jpg gives IMG_01.
                newStr = path.substring(path.lastIndexOf("/") + 1,
                        path.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in decoding or saving shows this toast and skips the upload.
            showBaseToast("图片为空,请重新选择");
            return;
        }
        // Reached only when the picture was decoded and saved.
        String picPath = FileUtils.SDPATH + newStr + ".JPEG";
        loadPicture(picPath,flag);
    }

    private void loadPicture(String picPath,final boolean flag) {
        if (flag) {
            // Only dialog mode clears the flag, so the confirm button waits; a background upload
            // leaves it as it was.
            isLoadSuccess = false;
        }
        APIRequest.postImage(picPath, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                UploadHeaderResult upload = result.getObj(UploadHeaderResult.class);
                if (upload == null) {
                    CityCircleDetailActivity.this.showBaseToast(CityCircleDetailActivity.this.getResources().getString(R.string.toast_serverror));
                } else {
                    // Dialog mode only stores the link and waits for confirm; background mode
                    // stores it and posts the update at once.
                    if (flag) {
                        head_activity_image = upload.image_link;
                        isLoadSuccess = true;
                    } else {
                        head_icon_url = upload.image_link;
                        updateCoverToServer();
                    }

                }
            }

            @Override
            public void onGetDataFailed(final String msg, int code) {
                // The failure toast is posted to the UI thread.
                CityCircleDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CityCircleDetailActivity.this.showBaseToast(msg);
                    }
                });
            }
        });
    }


    /**
     * Sends the new background link to the same update endpoint as upLoadActivity; the header
     * already shows the local preview, so success only shows a toast.
     */
    private void updateCoverToServer() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("backgroundImageSrc", head_icon_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIRequest.post(jsonObject.toString(), APIURL.UPFATE_CITYCIRCLE, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result.code == 0) {
                    Toast.makeText(CityCircleDetailActivity.this, "更新封面成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(CityCircleDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
