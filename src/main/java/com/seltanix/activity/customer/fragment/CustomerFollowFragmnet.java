/*
 * Shows one customer's follow-up records in a ListView topped by three header views: a profile
 * block, a tab strip, and add-follow and schedule buttons. The records are loaded from the server
 * by customer id when the view is set up, again on each resume, and when the fragment is shown
 * again. Scrolling fades the title bar from clear to opaque, and shows a floating copy of the tab
 * strip once the profile block is nearly out of view. Tapping the avatar chains a camera or
 * gallery pick, a 150x150 crop, a JPEG written to the cache dir, an image upload, and a customer
 * edit request that carries the returned link. Refresh and head-change flags on the host
 * CustomerMainActivity, read in onHiddenChanged and set here, decide when data is reloaded.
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
import com.seltanix.activity.customer.FollowUpActivity;
import com.seltanix.activity.customer.callogadapter.FollowUpAdapter;
import com.seltanix.activity.schedule.CalendarViewActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CustomerHead;
import com.seltanix.common.entity.CustomerInfoEntity;
import com.seltanix.common.entity.FollowsBean;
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
import java.util.Date;

public class CustomerFollowFragmnet extends Fragment implements View.OnClickListener {
    /**
     * Request code for the gallery pick; onActivityResult passes the picked URI straight to
     * startPhotoZoom for cropping.
     */
    private static final int PHOTOZOOM = 301; // 从相册选择
    /**
     * Request code for the crop activity, whose result carries the cropped bitmap under the "data"
     * extra.
     */
    private static final int PHOTORESOULT = 30;// 结果
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request code for the camera capture, whose full image is written to touxiang.jpg at the
     * external storage root.
     */
    private static final int PHOTOTAKE = 302;// 拍照

    /**
     * Request code for FollowUpActivity; onActivityResult never tests it, but a result code of 0
     * from any request marks the host for refresh.
     */
    public static int FOLLOWREQUEST = 1;

    private ListView mList;
    private TextView addFollows;
    private FollowUpAdapter mFollowUpAdapter;
    /**
     * Last parsed follow-up response; written in onSuccess and read later by the posted adapter
     * refresh.
     */
    private FollowsBean follows;// 整个的跟进类
    /**
     * Stays null when the host is not a CustomerMainActivity; many handlers below test it before
     * touching the host.
     */
    private CustomerMainActivity mainActivity;
    private ImageView userHead;
    /**
     * Customer name from the last header response, shown in the title bar once the profile block
     * scrolls away.
     */
    private String userNameStr;
    private TextView voiceAnswer, healthPedia, pDected; // 顶部导航
    /**
     * Belongs to the activity layout, not the list, so it can stay pinned under the title bar
     * while the in-list tab strip scrolls off.
     */
    private View folatMidTab; // 浮动的TAB页
    private TextView floatVoiceAnswer, floatHealthPedia, floatPDected;
    /**
     * Added to the list in the order head, midhead, addFollowsHead, so list position 0 is always
     * the profile block.
     */
    private View head, addFollowsHead, midhead; // listview头部

    private ImageView titlebar_back; // 头部
    private TextView titlebar_mid;
    private ImageView base_shared_two;
    private RelativeLayout lly_two_title;

    private int selectedColor; // 顶部字体的颜色
    private int unSelectedColor;

    /**
     * Customer id used by every request and passed on to the follow-up and delete screens.
     */
    private String singleId;
    private SingleEntity mCustomerDetail_intent;// 接收上一个页面传递过来的数据

    private MyDialog myDialog;
    private ImageView iv_lever; // 等级:A，B，C，D
    private ImageView iv_qiangdan; // 抢单图标
    private TextView tv_name_head, tv_username; // listview头部信息
    /**
     * Link returned by the image upload, reused when the edit request succeeds to show the avatar
     * again.
     */
    private String head_url;
    private TextView addRicheng;

    // 计算中间控制部分的高度
    private int headerHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so the root's layout params are not resolved against the
        // container; the views used later are looked up through the activity in initView.
        return inflater.inflate(R.layout.fragment_two, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run first: every field used by the following calls is assigned here.
        initView();
        if (getActivity() instanceof CustomerMainActivity) {
            mainActivity = (CustomerMainActivity) getActivity();
        }
        // Headers go in before any adapter is set, which older ListView versions require;
        // setAdapter only happens later, in initData's success callback. Passing false makes the
        // headers unselectable.
        mList.addHeaderView(head, null, false);
        mList.addHeaderView(midhead, null, false);
        mList.addHeaderView(addFollowsHead, null, false);
        onListViewScrollListen();
        setOnPageChange();
        // Needs the launching intent to carry extras; the "resouce" entity itself may be absent.
        mCustomerDetail_intent = (SingleEntity) getActivity().getIntent().getExtras().getSerializable("resouce");
        if (mCustomerDetail_intent != null) {
            singleId = mCustomerDetail_intent.custom_id;
        }
        // A "customid" extra overrides the id taken from the entity when both are present.
        String custom = getActivity().getIntent().getStringExtra("customid");
        if (custom != null) {
            singleId = custom;
        }
        myDialog = new MyDialog(getActivity());
        // onResume follows and calls initData again; whichever success arrives second finds the
        // adapter already set and refreshes it instead of creating one.
        initData();
        setonitemClick();
        titlebar_back.setOnClickListener(this);
        base_shared_two.setOnClickListener(this);
    }

    public void initView() {
        titlebar_back = (ImageView) getActivity().findViewById(R.id.titlebar_back_two);
        titlebar_mid = (TextView) getActivity().findViewById(R.id.titlebar_mid_two);
        base_shared_two = (ImageView) getActivity().findViewById(R.id.base_shared_two);
        lly_two_title = (RelativeLayout) getActivity().findViewById(R.id.lly_two_title);
        // onScroll later changes only this background drawable's alpha, so the color set here is
        // what fades in.
        lly_two_title.setBackgroundColor(getResources().getColor(R.color.home_red));
        selectedColor = getResources().getColor(R.color.tab_title_pressed_color);
        unSelectedColor = getResources().getColor(R.color.tab_title_normal_color);
        // The list and the floating tab come from the activity's layout, so the host must contain
        // these ids or the lookups return null.
        mList = (ListView) getActivity().findViewById(R.id.list_two);
        head = View.inflate(getActivity(), R.layout.listview_head_two, null);
        midhead = View.inflate(getActivity(), R.layout.item_listview_two_head, null);
        addFollowsHead = View.inflate(getActivity(), R.layout.item_addfollow, null);
        addFollows = (TextView) addFollowsHead.findViewById(R.id.tv_addfollows);
        addRicheng = (TextView) addFollowsHead.findViewById(R.id.tv_addricheng);
        iv_lever = (ImageView) head.findViewById(R.id.tv_two_dengji);
        iv_qiangdan = (ImageView) head.findViewById(R.id.tv_two_qiangdan);
        userHead = (ImageView) head.findViewById(R.id.header_two_center);
        tv_name_head = (TextView) head.findViewById(R.id.tv_name_head_two);
        tv_username = (TextView) head.findViewById(R.id.tv_username_two);
        folatMidTab = getActivity().findViewById(R.id.two_showtab);
        // Both tab strips reuse the ids two_tab_1 to two_tab_3, so each lookup is scoped to its
        // own parent view.
        floatVoiceAnswer = (TextView) folatMidTab.findViewById(R.id.two_tab_1);
        floatHealthPedia = (TextView) folatMidTab.findViewById(R.id.two_tab_2);
        floatPDected = (TextView) folatMidTab.findViewById(R.id.two_tab_3);
        voiceAnswer = (TextView) midhead.findViewById(R.id.two_tab_1);
        healthPedia = (TextView) midhead.findViewById(R.id.two_tab_2);
        pDected = (TextView) midhead.findViewById(R.id.two_tab_3);
    }

    public void initData() {
        // An empty or null id sends no request and shows no dialog.
        if (!TextUtils.isEmpty(singleId)) {
            UIUtils.showDialog(getActivity(), "马上好了...", true);
            // The customer id is appended directly to the endpoint constant.
            APIRequest.get(APIURL.ADDFOLLOWS + singleId, new APIRequestListener(getActivity()) {
                @Override
                public void onSuccess(APIResult result) {
                    UIUtils.dismissDialog();
                    // A null result or null body leaves the list as it was; the dialog is already
                    // closed.
                    if (result != null) {
                        follows = result.getObj(FollowsBean.class);
                        if (follows == null)
                            return;
                        // The first response builds the adapter; later ones hand it the new list.
                        // getActivity() is null once the fragment is detached, and then neither
                        // branch runs.
                        if (mFollowUpAdapter == null && getActivity() != null) {
                            mFollowUpAdapter = new FollowUpAdapter(follows.followUps, getActivity());
                            mList.setAdapter(mFollowUpAdapter);
                        } else if (getActivity() != null && !getActivity().isFinishing()) {
                            // The posted runnable reads the field follows when it runs, so a newer
                            // response stored in the meantime is the one displayed.
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    mFollowUpAdapter.setFollowUp(follows.followUps);
                                    mFollowUpAdapter.notifyDataSetChanged(); // 设置完成adapter
                                }
                            });
                        }
                        // The header is redrawn on every success, and the host is then asked to
                        // refresh its pager.
                        setHeadView(follows.head);
                        mainActivity.reflashViewPage();
                    }
                }

                @Override
                public void onGetDataFailed(final String msg, int code) {
                    // Closes the dialog first, so a failure never leaves it open; the toast is
                    // skipped if the activity is gone or finishing.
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
    }

    /**
     * 监听listview的位置
     */

    public void onListViewScrollListen() {
        // The avatar and the initial-letter text both route to onClick, which opens the picture
        // picker.
        userHead.setOnClickListener(this);
        tv_name_head.setOnClickListener(this);
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView listview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // head.getTop() is 0 at rest and turns negative as the list scrolls, so top below
                // is the distance scrolled; headerHeight is re-read on every event because the
                // view may not be laid out at first.
                View c = head;
                headerHeight = c.getHeight();
                // Index 0 means the profile block is still at least partly visible. Once it is
                // gone, the floating tab stays shown, and the title text and window style keep
                // whatever the last in-range event set.
                if (firstVisibleItem < 1) {
                    if (c != null) {
                        int top = -c.getTop();
                        // The floating tab appears when the visible part of the header is at most
                        // 48dp. For example, if dip2px turns 48 into 144 px, a 600 px header
                        // switches at top 456.
                        if ((headerHeight - top) <= CommonUtil.dip2px(getActivity(), 48)) {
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
                    folatMidTab.setVisibility(View.VISIBLE);
                }

                // The alpha scales with the distance scrolled. With a 600 px header and top 300,
                // alpha is 0.5 and the drawable gets 127. Values outside 0..headerHeight return
                // early and leave the alpha unchanged.
                if (firstVisibleItem == 0) {
                    if (c != null) {
                        int top = -c.getTop();
                        if (top > headerHeight || top < 0) {
                            return;
                        }
                        float alpha = (float) top / headerHeight;
                        if (mainActivity != null) {
                            lly_two_title.getBackground().setAlpha((int) (alpha * 255));
                            lly_two_title.invalidate();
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

    /**
     * 设置集成父viewpage的滑动
     */
    private void setOnPageChange() {
        // Only tabs 1 and 3 of each strip get listeners; they switch the host pager to pages 0 and
        // 2. Tab 2 has no handler here.
        floatVoiceAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof CustomerMainActivity)
                    ((CustomerMainActivity) getActivity()).setPage(0);
            }
        });
        voiceAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof CustomerMainActivity)
                    ((CustomerMainActivity) getActivity()).setPage(0);
            }
        });
        floatPDected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof CustomerMainActivity)
                    ((CustomerMainActivity) getActivity()).setPage(2);
            }
        });
        pDected.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() instanceof CustomerMainActivity)
                    ((CustomerMainActivity) getActivity()).setPage(2);
            }
        });

    }



    /**
     * 设置头部信息
     *
     * @param head
     */
    public void setHeadView(CustomerHead head) {
        if (head != null) { // 设置头像，优先显示头像，头像没有，判断名字首字是否为中文，否显示默认头像
            if (!TextUtils.isEmpty(head.custom_image_url)) {
                userHead.setVisibility(View.VISIBLE);
                tv_name_head.setVisibility(View.GONE);
                UILAgent.showImage(head.custom_image_url, userHead);
            } else {
                if (!TextUtils.isEmpty(head.customer_name)) {
                    // Only the first character is tested. If it is not Chinese, getOnlyChinese
                    // leaves nothing and the code falls back to showImage with the empty URL.
                    String headTouxiang = StringUtils.getOnlyChinese(head.customer_name.substring(0, 1));
                    if (!TextUtils.isEmpty(headTouxiang)) {
                        // INVISIBLE rather than GONE keeps the image's space, so the letter takes
                        // its place without the layout shifting.
                        userHead.setVisibility(View.INVISIBLE);
                        tv_name_head.setVisibility(View.VISIBLE);
                        tv_name_head.setText(headTouxiang);
                    } else {
                        userHead.setVisibility(View.VISIBLE);
                        tv_name_head.setVisibility(View.GONE);
                        UILAgent.showImage(head.custom_image_url, userHead);
                    }
                } else {
                    userHead.setVisibility(View.VISIBLE);
                    tv_name_head.setVisibility(View.GONE);
                    UILAgent.showImage(head.custom_image_url, userHead);
                }
            }
            tv_username.setText(head.customer_name);
            userNameStr = head.customer_name;
            // A type of 2 shows iv_qiangdan; any other value hides it but keeps its space.
            if (head.type == 2)
                iv_qiangdan.setVisibility(View.VISIBLE);
            else
                iv_qiangdan.setVisibility(View.INVISIBLE);

            // The first letter found in A, B, C, D order wins, so "AB" shows level_a. A non-empty
            // value with none of them shows the view with whatever image it already had.
            if (!TextUtils.isEmpty(head.lever)) {
                iv_lever.setVisibility(View.VISIBLE);
                if (head.lever.contains("A"))
                    iv_lever.setImageResource(R.drawable.level_a);
                else if (head.lever.contains("B"))
                    iv_lever.setImageResource(R.drawable.level_b);
                else if (head.lever.contains("C"))
                    iv_lever.setImageResource(R.drawable.level_c);
                else if (head.lever.contains("D"))
                    iv_lever.setImageResource(R.drawable.level_d);
            } else
                iv_lever.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置跟进和安排日程
     */
    public void setonitemClick() {
        addFollows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FollowUpActivity.class);
                // The follow-up screen receives the id as "single_id"; onResume reloads the list
                // when it returns.
                intent.putExtra("single_id", singleId);
                startActivityForResult(intent, FOLLOWREQUEST);

                // 跳转到跟进页面
            }
        });
        addRicheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the calendar with no customer id and no request code, so its result is
                // never seen here.
                Intent intent = new Intent(getActivity(), CalendarViewActivity.class);
                startActivity(intent);
            }
        });
    }

    /*
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // One handler serves the avatar, the initial letter, the share icon and the back arrow,
        // told apart by view id.
        switch (v.getId()) {
            case R.id.header_two_center:
            case R.id.tv_name_head_two:
                showPicPopupWindow();
                break;
            case R.id.base_shared_two:
                // Sheet index 0 asks the host to edit; index 1 opens the delete screen with
                // request code 2, whose result code 101 closes the host in onActivityResult.
                ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("编辑客户", "删除客户")
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                                if (actionSheet != null)
                                    actionSheet.dismiss();
                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                if (index == 0) {
                                    if (mainActivity != null)
                                        mainActivity.editCustomer();
                                } else if (index == 1) {
                                    if (singleId != null) {
                                        Intent intentToDelete = new Intent(getActivity(), DeleteCustomerActivity.class);
                                        intentToDelete.putExtra("customid", singleId);
                                        startActivityForResult(intentToDelete, 2);
                                    }
                                }
                            }
                        }).show();
                break;
            case R.id.titlebar_back_two:
                // Back only closes the activity when it is a CustomerMainActivity.
                if (mainActivity != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Tested apart from the chain below, so the delete result can also reach the resultCode
        // checks that follow it.
        if (requestCode == 2 && resultCode == 101) {
            mainActivity.finish();
        }
        // Result codes are tested before request codes. A cancel (0) from any request, camera and
        // crop included, only flags a refresh, and 1022 closes the screen. Only other codes, such
        // as RESULT_OK, reach the photo branches.
        if (resultCode == 0) {
            if (mainActivity != null)
                mainActivity.setIsreflash(true);
        } else if (resultCode == 1022) {
            if (mainActivity != null) {
                getActivity().finish();
            }
        } else if (requestCode == PHOTOTAKE) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera's data intent is ignored; the image is read from the file named in
                // selectPicFromCamera's EXTRA_OUTPUT.
                File temp = new File(Environment.getExternalStorageDirectory() + "/touxiang.jpg");
                startPhotoZoom(Uri.fromFile(temp));
            }
        } else if (requestCode == PHOTOZOOM) {
            if (data != null)
                startPhotoZoom(data.getData());
        } else if (requestCode == PHOTORESOULT) {
            // The crop returns the bitmap inline because startPhotoZoom asks for return-data.
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    extras.getParcelable("data");
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        userHead.setImageBitmap(photo);
                        // The name uses month, day, 12-hour hour, minute and second; 14:15:30 on
                        // March 12 gives cy0312021530.jpg. An older file with the same name is
                        // deleted first.
                        SimpleDateFormat sdf = new SimpleDateFormat("MMddhhmmss");
                        Date dt = new Date();
                        String picN = "cy" + sdf.format(dt) + ".jpg";
                        File temp = new File(getActivity().getCacheDir(), picN);
                        if (temp.exists())
                            temp.delete();
                        try {
                            temp.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            // A null bitmap stops here with a toast, before any upload.
                            if (photo == null) {
                                Toast.makeText(AppApplication.applicationContext, "获取相片失败，请重试", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                FileOutputStream out = new FileOutputStream(temp);
                                // Quality 100 is the JPEG maximum; the file written here is what
                                // loadPicture uploads.
                                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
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
            // This parses as (mainActivity != null && isIsreflash()) || mainActivity == null ||
            // !isChangeHead(). So it reloads when the host flagged a refresh, when there is no
            // host, or when isChangeHead() is false, then clears the refresh flag and calls
            // isChange(true).
            if (mainActivity != null && mainActivity.isIsreflash() || mainActivity == null || !mainActivity.isChangeHead()) {
                initData();
                if (mainActivity != null) {
                    mainActivity.setIsreflash(false);
                    mainActivity.isChange(true);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs after every return from the follow-up, camera, gallery and crop screens.
        initData();
    }

    /**
     * 显示popupwindow
     */

    private void showPicPopupWindow() {
        // Index 0 opens the camera and index 1 the gallery; cancel only dismisses the sheet.
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册选择")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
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
     * 拍照
     */
    public void selectPicFromCamera() {
        // Two separate storage checks show the same toast, so capture only starts when both pass.
        if (!CommonUtils.isExitsSdcard()) {
            Toast.makeText(getActivity(), "SD卡不存在或不可以用，不能拍照", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Every capture overwrites the same file, which the PHOTOTAKE branch reads back before
            // cropping.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "touxiang.jpg")));
            startActivityForResult(intent, PHOTOTAKE);
        } else {
            Toast.makeText(getActivity(), "SD卡不存在或不可以用，不能拍照", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 从本地文件选择
     */
    public void selectPicFromLocal() {
        // The picked image comes back as a URI in the result's data, which the PHOTOZOOM branch
        // crops.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intent, PHOTOZOOM);
    }

    protected void showBaseToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Asks for a square 1:1 crop scaled to 150x150, returned as a bitmap extra rather than a
        // file. The result arrives under PHOTORESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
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

    /**
     * 上传图片
     *
     * @param picPath
     */
    private void loadPicture(String picPath) {
        APIRequest.postImage(picPath, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                // A body that parses to null counts as a server error, even though the request
                // itself succeeded.
                UploadHeaderResult upload = result.getObj(UploadHeaderResult.class);

                if (upload == null) {
                    UIUtils.showToast(getActivity(), getResources().getString(R.string.toast_serverror));
                } else {
                    head_url = upload.image_link;
                    UILAgent.showImage(head_url, userHead);
                    UIUtils.showToast(getActivity(), "头像上传成功");
                    // Only the id and the new image link are set before the entity is sent as the
                    // edit.
                    CustomerInfoEntity customerInfo = new CustomerInfoEntity();
                    if (!TextUtils.isEmpty(head_url))
                        customerInfo.custom_image_url = head_url;
                    if (singleId != null)
                        customerInfo.custom_id = singleId;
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
     * 提交更新头像后的客户信息
     *
     * @param customerInfo
     */
    private void upLoadDraft(CustomerInfoEntity customerInfo) {
        // Sends the JSON to the edit endpoint. On success it forces the photo view over the
        // letter, shows head_url again and updates the host's head-change and click state.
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
            public void onGetDataFailed(final String msg, int code) {
                UIUtils.dismissDialog();
                UIUtils.showToast(getActivity(), msg);
            }
        });
    }

}
