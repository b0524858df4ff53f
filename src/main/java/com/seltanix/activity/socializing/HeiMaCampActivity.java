/*
 * Runs the training-camp screen: a list of terms from HEIMA_TRANING_INDEX under a header that
 * holds a three-image auto-scrolling banner, an optional sign-up banner and the empty message. A
 * role of 11 sets isManager, which shows the add controls and lets the sign-up banner be set; any
 * user can open a term or the sign-up page. Both editing dialogs share one image chain: action
 * sheet, camera or gallery, onActivityResult, compression, then upload, with a boolean flag
 * selecting the sign-up banner side (true) or the term side (false). Links and success flags that
 * this chain leaves in fields gate each dialog's confirm button.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.seltanix.activity.socializing.adapter.HeiMaAdapter;
import com.seltanix.activity.socializing.bean.CourseInfo;
import com.seltanix.activity.socializing.bean.HeimaIndexBean;
import com.seltanix.activity.socializing.bean.TrainingTerm;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.UploadHeaderResult;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.autoscrollviewpager.ActiveViewPagerAdapter;
import com.seltanix.view.autoscrollviewpager.AutoScrollViewPager;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives row taps and delete taps from HeiMaAdapter through IonSlidingViewClickListener; both
 * turn the adapter position into a list index by subtracting one.
 */
public class HeiMaCampActivity extends BaseMVPActivity implements HeiMaAdapter.IonSlidingViewClickListener {

    private final static String TAG = "HeiMaCampActivity";

    @Bind(R.id.parent_container)
    RelativeLayout parent;
    @Bind(R.id.heima_recycleview)
    RecyclerView recyclerView;
    @Bind(R.id.heima_swipe)
    SwipeRefreshLayout swipeRefreshLayout;
    private HeiMaAdapter adapter;
    //广告页适配器
    private ActiveViewPagerAdapter activeViewPagerAdapter;
    //数据
    private List<TrainingTerm> list;
    //头布局
    private View header;

    /**
     * Set once in loadViewLayout before init, because the adapter constructor and the empty-state
     * wording both read it.
     */
    private boolean isManager;//身份

    /*活动相关的参数*/
    private String head_icon_url;
    /**
     * Preview inside the add-term dialog; showImageView puts the picked bitmap here when flag is
     * false, the same side whose upload link lands in head_icon_url.
     */
    private ImageView addHeimaIcon;
    private EditingDialog addeHeimaDialog;
    private boolean isSelectTremPic = false;//是否选择图片
    /**
     * Cleared by loadPicture when an upload starts and set only when that upload returns a link,
     * so the term dialog's confirm waits for the latest upload rather than an earlier one.
     */
    private boolean isUploadHeimaTremBgBgSuccess = false;//上传是否成功

    /**
     * Upload link of the sign-up banner image; emptied each time the banner dialog opens and sent
     * as src by upLoadActivity.
     */
    private String head_activity_image;
    /**
     * Page opened by tapping the sign-up banner. It comes from the server's registration url or
     * from the link just saved, and toWebView does nothing while it is empty.
     */
    private String activityImageUrl;

    private boolean isSelectActivityPic = false;//是否选择活动图片
    /**
     * Same role as the term flag above, but for the banner dialog; loadPicture resets it when each
     * banner upload starts.
     */
    private boolean isUploadHeimaBgSuccess = false;//上传是否成功

    /**
     * Request codes for the term dialog's camera and gallery picks. The banner dialog uses the
     * literal 2 and PHOTOZOOM instead, and onActivityResult routes on these four values.
     */
    private static final int CHANGBGBYACMERA = 201;
    private static final int CHANGBGBYPHOTO = 202;
    /**
     * Base name of the camera output file. The capture intent and onActivityResult both append
     * Bimp.bmp.size() to it, so that size must not change between the two calls.
     */
    private String img_name = "heima";

    private MyDialog myDialog;
    private EditingDialog bgDialog;
    /**
     * Current sign-up registration from the index response, or null when none exists; null selects
     * the add endpoint in upLoadActivity and the default add box in the header.
     */
    private CourseInfo peerActivityTrainingRegistration;

    /**
     * Registration id, copied in the manager branch of showHeadLayout. upLoadActivity sends it
     * when updating, and toWebView adds it to the page link.
     */
    private int id;

    private static final int PHOTOZOOM = 301;
    private ImageView addBgIcon;//上传background的icon

    /**
     * Drawable ids for the banner pages; their count must match the dot count passed to initDot.
     */
    private int[] imageUrls;// 轮播图片资源

    private ViewHolder holder;

    private int page = 0;

    @Override
    protected void loadViewLayout() {
        // Order matters: ButterKnife.bind fills the views that init uses, isManager must be set
        // before init builds the adapter and the empty text, and initData needs the list, adapter
        // and holder that init creates.
        setContentView(R.layout.activity_heima_camp);
        setTitleBarView(false, "黑马营", null, null);
        ButterKnife.bind(this);
        isManager = (AuthManager.instance.getUserInfo().role == 11) ? true : false;
        init();
        initListener();
        initData();
    }

    private void initData() {
        // Emptying the list before each request keeps a pull-to-refresh from appending the same
        // terms twice, and notifying the adapter at once removes the old rows while loading.
        list.clear();
        adapter.notifyDataSetChanged();
        showProgressDialog("马上好了....");
        APIRequest.get(APIURL.HEIMA_TRANING_INDEX, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    // Only a code of 0 refreshes the header and the list; any other code leaves
                    // the list empty, so the check below shows the empty message.
                    if (result.code == 0) {
                        HeimaIndexBean index = result.getObj(HeimaIndexBean.class);
                        // Stored before showHeadLayout runs, because that method reads this field
                        // rather than taking a parameter.
                        peerActivityTrainingRegistration = index.peerActivityTrainingRegistration;
                        showHeadLayout();
                        List<TrainingTerm> tempList = index.peerActivityTrainingTerms;
                        if (tempList != null && tempList.size() > 0) {
                            list.addAll(tempList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Decided after every non-null result, error codes included, so the empty
                    // message follows the list that was just cleared and possibly refilled.
                    if (list.size() == 0) {
                        holder.emptyContainer.setVisibility(View.VISIBLE);
                    } else {
                        holder.emptyContainer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // On failure the list stays empty from the clear above, and the empty container
                // keeps whatever visibility it had.
                closeProgressDialog();
                Toast.makeText(HeiMaCampActivity.this, msg, Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * 显示头部布局
     */
    private void showHeadLayout() {
        // A null registration or an empty url leaves activityImageUrl as it was, so an earlier
        // link survives a response without one.
        if (peerActivityTrainingRegistration != null && !TextUtils.isEmpty(peerActivityTrainingRegistration.url)) {
            activityImageUrl = peerActivityTrainingRegistration.url;
            Log.e(TAG, "showHeadLayout: url = " + peerActivityTrainingRegistration.url);
        }
        // Managers see the add-term icon. With no registration yet they get the default add box in
        // place of the banner, and with one they also get the change-background text. Other users
        // see the banner only when a registration exists, and otherwise none of the three.
        if (isManager) {
            holder.addHeimaCampIcon.setVisibility(View.VISIBLE);
            if (peerActivityTrainingRegistration == null) {
                holder.headDefaultAddContainer.setVisibility(View.VISIBLE);
                holder.heimaActivityBg.setVisibility(View.GONE);
                holder.heimaActivityIv.setVisibility(View.GONE);
            } else {
                // Only this branch copies the id, which upLoadActivity needs in order to update an
                // existing registration.
                id = peerActivityTrainingRegistration.id;
                holder.headChangeBgTv.setVisibility(View.VISIBLE);
                holder.headDefaultAddContainer.setVisibility(View.GONE);
                holder.heimaActivityBg.setVisibility(View.VISIBLE);
                holder.heimaActivityIv.setVisibility(View.VISIBLE);
                UILAgent.showActiveImage(peerActivityTrainingRegistration.src, holder.heimaActivityIv);
            }
        } else {
            holder.addHeimaCampIcon.setVisibility(View.GONE);
            if (peerActivityTrainingRegistration == null) {
                holder.headDefaultAddContainer.setVisibility(View.GONE);
                holder.heimaActivityBg.setVisibility(View.GONE);
                holder.heimaActivityIv.setVisibility(View.GONE);
            } else {
                holder.headChangeBgTv.setVisibility(View.GONE);
                holder.headDefaultAddContainer.setVisibility(View.GONE);
                holder.heimaActivityBg.setVisibility(View.VISIBLE);
                holder.heimaActivityIv.setVisibility(View.VISIBLE);
                UILAgent.showActiveImage(peerActivityTrainingRegistration.src, holder.heimaActivityIv);
            }
        }
    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                initData();
                // The spinner stops after a fixed 1000 ms whether or not the request has returned;
                // initData's own progress dialog covers the rest of the wait.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000L);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Closes an open sliding delete menu as soon as the user starts dragging the list,
                // so a row is not left half-open while scrolling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && adapter.menuIsOpen()) {
                    adapter.closeMenu();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void init() {
        // Builds the list, the adapter and the header once per activity. The listeners and the
        // data loading rely on these objects, so this must run before initListener and initData.
        CommonUtils.setSwipeRefreshDefaultStyle(swipeRefreshLayout);
        bgDialog = new EditingDialog(this);
        addeHeimaDialog = new EditingDialog(this);
        list = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter receives the same list instance that initData later fills.
        adapter = new HeiMaAdapter(this, list, isManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Inflated without a parent and handed to the adapter as its header; the ViewHolder binds
        // its fields against this view, not the activity layout.
        header = LayoutInflater.from(this).inflate(R.layout.heima_head_layout, null, false);
        holder = new ViewHolder(header);

        adapter.setHeaderView(header);
        initHeadData(holder);
        initHeadListener(holder);
    }

    private void initHeadListener(ViewHolder holder) {
        MyClickListener listener = new MyClickListener();
        holder.headChangeBgTv.setOnClickListener(listener);
        holder.addHeimaCampIcon.setOnClickListener(listener);
        holder.headDefaultAddContainer.setOnClickListener(listener);
        holder.heimaActivityIv.setOnClickListener(listener);
    }

    /**
     * 初始化头布局的数据
     */
    private void initHeadData(ViewHolder holder) {
        //本地图片集合
        imageUrls = new int[]{R.drawable.heima_bannaer_1, R.drawable.heima_banner_2, R.drawable.heima_banner_3};
        //初始化dot点
        initDot(holder.dotsLl, 3);
        //适配器
        if (activeViewPagerAdapter == null) {
            // On first use the pager adapter is built from the dots, the images and the pager,
            // plus one link per page in the same order as imageUrls. Later calls reuse it and only
            // hand over the new dots and the pager. dotList is read here, so initDot must run
            // first.
            List<String> linkUrlLists = new ArrayList<>();

            linkUrlLists.add(APIURL.HEIMA_INTORDUCE);
            linkUrlLists.add(APIURL.HEIMA_EXCELLENT_STUDENT);
            linkUrlLists.add(APIURL.HEIMA_WONDERFUL_MOMENT);
            activeViewPagerAdapter = new ActiveViewPagerAdapter(this, dotList, imageUrls, holder.headViewpager);
            activeViewPagerAdapter.setLinkUrlLists(linkUrlLists);
        } else {
            activeViewPagerAdapter.setDotsLists(dotList);
            activeViewPagerAdapter.setViewPagerAdapter(holder.headViewpager);
            activeViewPagerAdapter.notifyDataSetChanged();
        }
        // Pages change every 3000 ms starting from page 0; onResume restarts the scrolling through
        // startScroll when the activity comes back.
        holder.headViewpager.setAdapter(activeViewPagerAdapter);
        //设置间隔
        holder.headViewpager.setInterval(3000);
        //设置当前项
        holder.headViewpager.setCurrentItem(0);
        //开启轮播
        holder.headViewpager.startAutoScroll();
        // The empty message invites managers to add an item and tells other users to wait.
        if (isManager) {
            holder.emptyTv.setText("暂时没有报名活动，点击添加!");
        } else {
            holder.emptyTv.setText("暂时没有报名活动，敬请期待！");
        }
    }

    /**
     * Dot views for the banner, rebuilt by initDot and passed to the pager adapter as this list
     * object.
     */
    private List<View> dotList;

    @Override
    public void onItemClick(View view, int position) {
        //跳转到详情界面
        Intent intent = new Intent(this, HeiMaDetailActivity.class);
        // List indexes are positions minus one, so position 1 opens list.get(0); deleting uses the
        // same offset.
        intent.putExtra("id", list.get(position - 1).id);
        startActivity(intent);
    }

    @Override
    public void onDeleteBtnCilck(View view, final int position) {
        // A fresh MyDialog is built on each tap, and the field holds the latest one, which both
        // button listeners dismiss.
        myDialog = new MyDialog(this);
        myDialog.toShow();
        myDialog.showTwoBtn();
        myDialog.setButtonName("取消", "确定");
        myDialog.setMessage("确认要删除这个课程吗？");
        myDialog.setTitleVisible(View.GONE);
        myDialog.OnSure(new MyDialog.DialogSureListener() {

            @Override
            public void OnSureClick(View v) {
                myDialog.dismiss();
                // The delete request reads the term id from list before removeData is called, so
                // the id still belongs to the tapped row. The row leaves the screen right away,
                // without waiting for the server.
                postDeleleCityCircle(position);
                adapter.removeData(position);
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
     * 删除黑马营学期
     */
    private void postDeleleCityCircle(final int position) {
        JSONObject json = new JSONObject();
        try {
            // Same offset as onItemClick: position 2 sends the id of list.get(1).
            json.put("id", list.get(position - 1).id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIRequest.post(json.toString(), APIURL.DELETE_COURSE_INFO, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result.code == 0) {
                    //成功
                    Toast.makeText(HeiMaCampActivity.this, "删除黑马学期成功", Toast.LENGTH_SHORT).show();
                    // A count of one or less is taken as no terms left, consistent with the header
                    // taking one position.
                    if (adapter.getItemCount() <= 1) {
                        holder.emptyContainer.setVisibility(View.VISIBLE);
                    } else {
                        holder.emptyContainer.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(HeiMaCampActivity.this, msg, Toast.LENGTH_SHORT).show();
                //刷新数据
                initData();
            }
        });
    }

    //初始化操作
    private void initDot(LinearLayout dots_ll, int size) {
        // Replaces any earlier dots with size new 6 dp squares; the first starts with the gray
        // drawable and the rest with the red one.
        if (dotList != null && dotList.size() > 0) {
            dotList.clear();
        }
        // A new list object is created even after the old one is cleared, so the pager adapter has
        // to be given dotList again, as the else branch in initHeadData does.
        dotList = new ArrayList<View>();
        dots_ll.removeAllViews();
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.dip2px(this, 6), CommonUtil.dip2px(this, 6));
            View dot = new View(this);
            // setMargins takes pixels, so the 5 px gaps do not scale with screen density the way
            // the 6 dp size does.
            params.setMargins(5, 0, 5, 0);
            dot.setLayoutParams(params);
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.ic_vector_graypoint);
            } else {
                dot.setBackgroundResource(R.drawable.ic_vector_redpoint);
            }
            dotList.add(dot);
            dots_ll.addView(dot);
        }
    }

    public void stopScroll() {
        // Exceptions from the pager adapter are printed and swallowed here instead of propagating
        // to the caller.
        try {
            if (activeViewPagerAdapter != null) {
                activeViewPagerAdapter.stopScroll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startScroll() {
        try {
            if (activeViewPagerAdapter != null) {
                activeViewPagerAdapter.startScroll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //开启轮播
        if (activeViewPagerAdapter != null) {
            // Restarts auto-scroll each time the screen returns to the foreground.
            startScroll();
        }
    }

    /**
     * go to WebView
     */
    private void toWebView() {
        // There is nothing to open until a sign-up link exists.
        if (TextUtils.isEmpty(activityImageUrl)) {
            return;
        }
        String tel = AuthManager.instance.getUserInfo().tel;
        // Both extras are joined with &, so the stored link is expected to carry a query already:
        // for "p?termId=7" with id 3 the result is "p?termId=7&mobile=<tel>&id=3".
        String url = activityImageUrl + "&mobile=" + tel + "&id=" + id;
        // termId is everything after the first '=', so "p?termId=7" gives "7". A link with no '='
        // gets indexOf -1, so the substring starts at 0 and returns the whole link.
        String termId = activityImageUrl.substring(activityImageUrl.indexOf("=") + 1, activityImageUrl.length());
        Intent intnet = new Intent(this, WebViewActivity.class);
        intnet.putExtra("link", url);
        intnet.putExtra("sharePic", "http://img2.example/2016/11/01/03/23d057900e62b0e574bff75ea3446846");
        intnet.putExtra("onlyShareWeiXinAbout", true);
        intnet.putExtra("termId", termId);
        startActivity(intnet);
    }

    /**
     * 显示更新活动对话框
     */
    private void showUpdateActivityDialog() {
        // A new dialog each time, with the picked-picture flag and the link reset, so a previous
        // image never counts for this session; loadPicture resets the upload flag when a new
        // upload starts.
        bgDialog = new EditingDialog(this);
        isSelectActivityPic = false;
        head_activity_image = "";
        bgDialog.toShow();
        bgDialog.setTitleVisiblity(View.GONE);
        addBgIcon = (ImageView) bgDialog.getImageView();
        // Tapping the image hides the dialog instead of dismissing it, so it can be shown again
        // with its typed link after the action sheet or the picker returns; true routes the result
        // to the banner side.
        addBgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bgDialog != null) {
                    bgDialog.hide();
                }
                showPicPopupWindow(true);
            }
        });
        bgDialog.OnSure(new EditingDialog.DialogSureListener() {

            @Override
            public void OnSureClick(View v) {
                // A link is required first, then an uploaded image link; an empty image link with
                // a picked picture means the upload is still running, and otherwise no picture was
                // chosen.
                if (TextUtils.isEmpty(bgDialog.getlinkAdress())) {
                    Toast.makeText(HeiMaCampActivity.this, "链接地址不能为空哦！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(head_activity_image)) {
                    if (isSelectActivityPic) {
                        Toast.makeText(HeiMaCampActivity.this, "图片还未上传成功哦，请稍等再试！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HeiMaCampActivity.this, "请上传图片！", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                // A link from an earlier pick in the same dialog can still be present while a
                // newer upload runs; loadPicture cleared this flag when that upload started, so
                // the old link is not sent.
                if (isUploadHeimaBgSuccess) {
                    bgDialog.dismiss();
                    upLoadActivity();
                } else {
                    Toast.makeText(HeiMaCampActivity.this, "图片还未上传成功哦，请稍等再试！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        bgDialog.onEdit(new EditingDialog.DialogCancelListener() {

            @Override
            public void onCancelClick(View v) {
                bgDialog.dismiss();
            }
        });
    }

    /**
     * 显示添加黑马课程
     */
    private void showAddHeimaDialog() {
        // Mirrors showUpdateActivityDialog for terms: it hides the content field, asks only for a
        // title and a picture, and uses false for the picture flag.
        addeHeimaDialog = new EditingDialog(this);
        isSelectTremPic = false;
        head_icon_url = "";
        addeHeimaDialog.toShow();
        addeHeimaDialog.setEditContentVisible(View.GONE);
        addHeimaIcon = (ImageView) addeHeimaDialog.getImageView();
        addHeimaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addeHeimaDialog != null) {
                    addeHeimaDialog.hide();
                }
                showPicPopupWindow(false);
            }
        });
        //对话框确认按钮点击事件
        addeHeimaDialog.OnSure(new EditingDialog.DialogSureListener() {

            @Override
            public void OnSureClick(View v) {
                // Requires a title, then an uploaded term image; the same flag check as in the
                // banner dialog keeps an earlier pick's link from being sent while a newer upload
                // runs.
                if (TextUtils.isEmpty(addeHeimaDialog.getDialogTitle())) {
                    Toast.makeText(HeiMaCampActivity.this, "标题不能为空哦!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(head_icon_url)) {
                    if (isSelectTremPic) {
                        Toast.makeText(HeiMaCampActivity.this, "图片还未上传成功哦，请稍等再试！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HeiMaCampActivity.this, "请上传图片!", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                if (isUploadHeimaTremBgBgSuccess) {
                    addeHeimaDialog.dismiss();
                    updateHeimaToServer();
                } else {
                    Toast.makeText(HeiMaCampActivity.this, "图片还未上传成功哦，请稍等再试！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        addeHeimaDialog.onEdit(new EditingDialog.DialogCancelListener() {

            @Override
            public void onCancelClick(View v) {
                addeHeimaDialog.dismiss();
            }
        });
    }

    /**
     * 上传活动
     */
    private void upLoadActivity() {
        // Read before the request is sent and captured by the callback, which stores it as the
        // banner's new target on success.
        final String link = bgDialog.getlinkAdress();
        JSONObject jsonObject = new JSONObject();
        String url = "";
        try {
            // No registration yet means adding one; otherwise the update endpoint is used and the
            // existing id is included.
            if (peerActivityTrainingRegistration == null) {//添加
                url = APIURL.ADD_SIGN_BANNER;
            } else {
                url = APIURL.UPDATE_SIGN_BANNER;
                jsonObject.put("id", id);
            }
            jsonObject.put("src", head_activity_image);
            jsonObject.put("url", link);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(url)) {
            APIRequest.post(jsonObject.toString(), url, new APIRequestListener(this) {
                @Override
                public void onSuccess(APIResult result) {
                    if (result.code == 0) {
                        // The header is updated locally instead of reloading the index: new image
                        // and new link, and the default add box is swapped for the banner if it
                        // was still showing.
                        activityImageUrl = link;
                        UILAgent.showActiveImage(head_activity_image, holder.heimaActivityIv);
                        Toast.makeText(HeiMaCampActivity.this, "更新报名成功", Toast.LENGTH_SHORT).show();
                        if (holder.headDefaultAddContainer.getVisibility() == View.VISIBLE) {
                            holder.headDefaultAddContainer.setVisibility(View.GONE);
                            holder.heimaActivityBg.setVisibility(View.VISIBLE);
                            holder.heimaActivityIv.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onGetDataFailed(String msg, int code) {
                    Toast.makeText(HeiMaCampActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * 弹出底部菜单选择框 拍摄照片 相册选择
     */
    private void showPicPopupWindow(final boolean flag) {
        // One action sheet serves both dialogs; flag is passed on to the camera or gallery call,
        // which picks the request code, so the result returns to the right dialog.
        ActionSheet.createBuilder(this,
                getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照",
                        "从相册选择")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet,
                                          boolean isCancel) {
                        if (actionSheet != null) {
                            actionSheet.dismiss();
                        }
                        // Only a cancel shows the hidden dialog again here; after a camera or
                        // gallery choice, onActivityResult shows it instead.
                        if (isCancel) {
                            (flag ? bgDialog : addeHeimaDialog).show();
                        }
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet,
                                                   int index) {
                        // Button 0 is the camera and button 1 the gallery.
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

    /**
     * 拍照获取图片
     */
    public void selectPicFromCamera(boolean flag) {
        // The camera needs mounted external storage for its output file; otherwise the hidden
        // dialog is shown again so the user gets it back.
        if (CommonUtils.isExitsSdcard() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo is written to seltanix/ + img_name + Bimp.bmp.size() under external
            // storage, for example "seltanix/heima0" when the size is 0, and onActivityResult
            // rebuilds this exact path.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "seltanix/"
                    + img_name + Bimp.bmp.size())));
            if (flag) {
                // 2 is the banner-side camera code, and CHANGBGBYACMERA is the term-side one.
                startActivityForResult(intent, 2);
            } else {
                startActivityForResult(intent, CHANGBGBYACMERA);
            }
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，不能拍照", Toast.LENGTH_SHORT).show();
            if (flag) {
                bgDialog.show();
            } else {
                addeHeimaDialog.show();
            }
        }

    }

    /**
     * 从相册获取图片
     */
    public void selectPicFromLocal(boolean flag) {
        // Gallery pick limited to images; PHOTOZOOM returns to the banner side and CHANGBGBYPHOTO
        // to the term side.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        if (flag) {
            startActivityForResult(intent, PHOTOZOOM);
        } else {
            startActivityForResult(intent, CHANGBGBYPHOTO);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case first shows its hidden dialog again, then, given a usable result, previews the
        // image and hands the path to compression for upload. Camera cases check resultCode, and
        // gallery cases check for returned data.
        switch (requestCode) {
            // 拍照返回（活动背景图）
            case 2:
                // A cancelled capture shows the dialog again too.
                if (bgDialog != null) {
                    bgDialog.show();
                }
                if (resultCode == RESULT_OK) {
                    // This is the same path the camera was told to write to, so Bimp.bmp.size()
                    // must not have changed since the capture started.
                    String path = Environment.getExternalStorageDirectory() + "/seltanix/" + img_name + Bimp.bmp.size();
                    Bitmap bm = null;
                    try {
                        bm = Bimp.revitionImageSize(path);
                        showImageView(bm, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    compression(path, true);
                }
                break;
            // 拍照返回（学期图片）
            case CHANGBGBYACMERA:
                if (addeHeimaDialog != null) {
                    addeHeimaDialog.show();
                }
                if (resultCode == RESULT_OK) {
                    Bitmap bm = null;
                    String path = Environment.getExternalStorageDirectory() + "/seltanix/" + img_name + Bimp.bmp.size();
                    try {
                        bm = Bimp.revitionImageSize(path);
                        showImageView(bm, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    compression(path, false);
                }
                break;
            // 从相册返回（学期图片）
            case CHANGBGBYPHOTO:
                if (addeHeimaDialog != null) {
                    addeHeimaDialog.show();
                }
                if (data != null) {
                    String picPath = null;
                    // The picked item's file path is read from the MediaStore DATA column; if that
                    // yields nothing, the Uri's own path is used instead.
                    Uri photoUri = data.getData();
                    if (photoUri != null) {
                        String[] projection = {MediaStore.Images.Media.DATA};
                        // managedQuery ties the cursor to the activity's lifecycle, and the cursor
                        // is closed by hand only on SDK levels below 14.
                        Cursor cursor = managedQuery(photoUri, projection, null,
                                null, null);
                        if (cursor != null) {
                            int columnIndex = cursor
                                    .getColumnIndex(projection[0]);
                            if (columnIndex >= 0 && cursor.moveToFirst()) {
                                picPath = cursor.getString(columnIndex);
                            }
                            try {
                                if (Integer.parseInt(Build.VERSION.SDK) < 14)
                                {
                                    cursor.close();
                                }
                            } catch (Exception e) {

                            }
                        }
                        Bitmap bm = null;
                        try {
                            // A decoding error only skips the preview; compression still runs and
                            // shows its own message if the image cannot be read.
                            if (TextUtils.isEmpty(picPath)) {
                                picPath = photoUri.getPath();
                            }
                            bm = Bimp.revitionImageSize(picPath);
                            showImageView(bm, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        compression(picPath, false);
                    }
                }
                break;
            // 从相册返回（活动背景图）
            case PHOTOZOOM:
                if (bgDialog != null) {
                    bgDialog.show();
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
                                if (Integer.parseInt(Build.VERSION.SDK) < 14)
                                {
                                    cursor.close();
                                }
                            } catch (Exception e) {

                            }
                        }
                        Bitmap bm = null;
                        try {
                            if (TextUtils.isEmpty(picPath)) {
                                picPath = photoUri.getPath();
                            }
                            bm = Bimp.revitionImageSize(picPath);
                            showImageView(bm, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        compression(picPath, true);
                    }
                }
                break;
            default:
                break;
        }

    }

    private void showImageView(Bitmap bm, boolean flag) {
        // A null bitmap leaves the preview and the picked flag untouched, so the confirm button
        // asks for a picture instead of asking the user to wait.
        if (bm != null) {
            if (flag) {
                addBgIcon.setImageBitmap(bm);
                isSelectActivityPic = true;
            } else {
                addHeimaIcon.setImageBitmap(bm);
                isSelectTremPic = true;
            }
        }
    }

    /**
     * 图片压缩，
     */
    public void compression(String path, boolean flag) {
        // Decodes the image again, saves it under a name taken from its path, then uploads the
        // saved copy; a null bitmap or any exception shows a toast and stops before the upload.
        String newStr = null;
        try {
            Bitmap bm = Bimp.revitionImageSize(path);
            if (bm == null) {
                showBaseToast("图片为空,请重新选择");
                return;
            }
            if (!(path.contains("."))) {
                FileUtils.saveBitmap(bm, "" + newStr);
            } else {
                // Takes the name between the last '/' and the last '.': "/sdcard/DCIM/IMG_1.jpg"
                // gives "IMG_1".
                newStr = path.substring(path.lastIndexOf("/") + 1,
                        path.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showBaseToast("图片为空,请重新选择");
            return;
        }
        // Skipped when decoding returned null or an exception was caught.
        String picPath = FileUtils.SDPATH + newStr + ".JPEG";
        loadPicture(picPath, flag);
    }

    private void loadPicture(String picPath, final boolean flag) {
        // Clears the side's success flag before the request, so a confirm tap during the upload is
        // refused; on success the returned image link and the flag are stored for that side only.
        if (flag) {
            isUploadHeimaBgSuccess = false;
        } else {
            isUploadHeimaTremBgBgSuccess = false;
        }
        APIRequest.postImage(picPath, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                UploadHeaderResult upload = result.getObj(UploadHeaderResult.class);
                // A response without an upload object leaves the flag false, so the dialog keeps
                // refusing to confirm until another picture uploads.
                if (upload == null) {

                    showBaseToast(getResources().getString(R.string.toast_serverror));
                } else {
                    if (flag) {
                        head_activity_image = upload.image_link;
                        isUploadHeimaBgSuccess = true;
                    } else {
                        head_icon_url = upload.image_link;
                        isUploadHeimaTremBgBgSuccess = true;
                    }

                }
            }

            @Override
            public void onGetDataFailed(final String msg, int code) {
                // The failure toast is posted to the UI thread explicitly.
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
     * 发布黑马课程
     */
    private void updateHeimaToServer() {
        // Posts the new term's title and uploaded image link; on code 0 the whole list is
        // reloaded, so the new term appears from the server's data.
        final String title = addeHeimaDialog.getDialogTitle();
        //json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("termSrc", head_icon_url);
            jsonObject.put("termTitle", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIRequest.post(jsonObject.toString(), APIURL.ADD_COURSE_INFO, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result.code == 0) {
                    Toast.makeText(HeiMaCampActivity.this, "更新黑马营学期成功", Toast.LENGTH_SHORT).show();
                    //刷新数据
                    initData();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(HeiMaCampActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Routes header taps: the default add box and the change-background text both open the banner
     * dialog, the banner image opens the sign-up page, and the add icon opens the term dialog.
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.head_default_add_container:
                    showUpdateActivityDialog();
                    break;
                case R.id.heima_activity_iv:
                    toWebView();
                    break;
                case R.id.head_change_bg_tv:
                    showUpdateActivityDialog();
                    break;
                case R.id.add_heima_camp_icon:
                    showAddHeimaDialog();
                    break;
            }
        }
    }

    /**
     * Fields of the inflated header, bound by ButterKnife in the constructor; the activity keeps
     * one instance in holder for all header updates.
     */
    static class ViewHolder {
        @Bind(R.id.head_viewpager)
        AutoScrollViewPager headViewpager;

        @Bind(R.id.dots_ll)
        LinearLayout dotsLl;
        @Bind(R.id.add_activity_bg_iv)
        ImageView addActivityBgIv;
        @Bind(R.id.add_activity_bg_tv)
        TextView addActivityBgTv;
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
        @Bind(R.id.add_heima_camp_icon)
        ImageView addHeimaCampIcon;
        @Bind(R.id.heima_empty_container)
        RelativeLayout emptyContainer;
        @Bind(R.id.empty_iv)
        ImageView emptyIv;
        @Bind(R.id.empty_tv)
        TextView emptyTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
