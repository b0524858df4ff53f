/*
 * Shows one customer's profile, fetched from the server by customer id, as a one-row list beneath
 * two non-selectable header views: a profile header and a tab bar. The profile header shows the
 * avatar, name, type badge and level icon. Scrolling fades in the activity's title bar and shows a
 * floating copy of the tab bar once the header is nearly gone. Tabs in either bar ask the hosting
 * CustomerMainActivity to switch to page 0 or 1, and the title-bar menu hands editing to that
 * activity or opens a delete screen. Tapping the avatar runs a camera or gallery pick, a square
 * crop, a save to the cache directory, an upload, and an edit request carrying the new image link.
 * The data reloads on resume, when the fragment is shown again and on result code 0, coordinated
 * through refresh flags kept on the activity.
 */
package com.seltanix.activity.customer.fragment;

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
 * 客户基本信息
 */
public class CustomerInfoFragmnet extends Fragment implements View.OnClickListener {

    /**
     * Tab labels inside midhead, the list's second header, which scroll away with the list
     * content.
     */
    private TextView voiceAnswer, healthPedia, pDected;
    /**
     * The same three tabs inside folatMidTab, a copy laid over the top of the list that is shown
     * once the profile header has almost scrolled off.
     */
    private TextView floatVoiceAnswer, floatHealthPedia, floatPDected;
    private ListView mList;
    private TextView tv_username, tv_name_head;
    private ImageView iv_lever, iv_qiangdan;

    public static int FOLLOWREQUEST = 1;
    private int selectedColor;
    private int unSelectedColor;
    /**
     * Re-read from head's current height on every scroll callback, so it is 0 until the header has
     * been laid out.
     */
    private int headerHeight;
    /**
     * The profile header and the tab-bar header are inflated standalone in initView and added to
     * mList, so they scroll with the list rather than being part of the fragment layout.
     */
    private View head;
    private View midhead;

    private ImageView userHead;
    private TextView titlebar_mid;
    private RelativeLayout lly_two_title;
    private View folatMidTab;
    private ImageView base_shared_three;
    private ImageView titlebar_back;
    /**
     * Set only when the host is a CustomerMainActivity; otherwise it stays null and the callbacks
     * that check it skip their work.
     */
    private CustomerMainActivity mainActivity;
    /**
     * Holds at most one entry, the customer entity from the latest successful fetch, because it is
     * cleared before each add.
     */
    private List<SingleEntity> Infos;
    /**
     * Customer id that drives the fetch, the delete screen and the avatar edit request.
     */
    private String singleId;
    private String userNameStr;
    private IndexBean indexInfo;
    private CustmoerInfoAdapter mCustmoerInfoAdapter;
    private MyDialog myDialog;

    /**
     * Customer passed in as a serialized extra; only its custom_id is used here.
     */
    private SingleEntity mCustomerDetail_intent;
    private FollowUpAdapter mFollowUpAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, and initView later finds these views through the activity; by
        // onActivityCreated this layout is attached to the activity's window.
        return inflater.inflate(R.layout.fragment_three, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because the header, scroll and click wiring below all use the
        // views it assigns.
        initView();
        Infos = new ArrayList<>();
        if (getActivity() instanceof CustomerMainActivity) {
            mainActivity = (CustomerMainActivity) getActivity();
        }
        // Headers are added before any adapter is set (setAdapter happens later in the fetch
        // callback), which older ListView versions require; passing false keeps header rows from
        // being selectable list items.
        mList.addHeaderView(head, null, false);
        mList.addHeaderView(midhead, null, false);
        onListViewScrollListen();
        setOnPageChange();
        // The customer may arrive as a SingleEntity under the key "resouce"; its custom_id seeds
        // singleId.
        mCustomerDetail_intent = (SingleEntity) getActivity().getIntent().getExtras().getSerializable("resouce");
        if (mCustomerDetail_intent != null) {
            singleId = mCustomerDetail_intent.custom_id;
        }

        // A plain "customid" string extra, when present, overrides the id taken from the entity.
        String custom = getActivity().getIntent().getStringExtra("customid");
        if (custom != null) {
            singleId = custom;
        }

        myDialog = new MyDialog(getActivity());
        // initData runs here and again from onResume, and each call issues its own request.
        initData();
        base_shared_three.setOnClickListener(this);
        titlebar_back.setOnClickListener(this);
    }

    /**
     * Both the floating and the inline copy of tab 1 select page 0, and both copies of tab 2
     * select page 1; the third tab gets no listener here.
     */
    private void setOnPageChange() {
        floatVoiceAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check means the tab clicks do nothing under any other host
                // activity.
                if (getActivity() instanceof CustomerMainActivity) {
                    ((CustomerMainActivity) getActivity()).setPage(0);
                }
            }
        });

        voiceAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof CustomerMainActivity) {
                    ((CustomerMainActivity) getActivity()).setPage(0);
                }
            }
        });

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
    }

    /**
     * 初始化控件
     */
    public void initView() {

        selectedColor = getResources().getColor(R.color.tab_title_pressed_color);
        unSelectedColor = getResources().getColor(R.color.tab_title_normal_color);
        // The title bar and list belong to the layout attached to the activity, so they are looked
        // up through getActivity rather than through a view reference.
        titlebar_back = (ImageView) getActivity().findViewById(R.id.titlebar_back_three);
        titlebar_mid = (TextView) getActivity().findViewById(R.id.titlebar_mid_three);
        base_shared_three = (ImageView) getActivity().findViewById(R.id.base_shared_three);
        lly_two_title = (RelativeLayout) getActivity().findViewById(R.id.lly_three_title);
        // The background gets a solid colour so that onScroll can vary its alpha between 0 and
        // 255.
        lly_two_title.setBackgroundColor(getResources().getColor(R.color.home_red));

        mList = (ListView) getActivity().findViewById(R.id.list_three);

        head = View.inflate(getActivity(), R.layout.listview_head_three, null);
        midhead = View.inflate(getActivity(), R.layout.item_listview_three_head, null);

        // The floating bar reuses the ids three_tab_1 to three_tab_3 that midhead also uses, so
        // each lookup is scoped to its own parent view to pick the right copy.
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
     * Besides the scroll handling, this wires avatar clicks: the image and the text avatar both
     * route to onClick.
     */
    public void onListViewScrollListen() {
        userHead.setOnClickListener(this);
        tv_name_head.setOnClickListener(this);
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView listview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // head is the first list row; as it scrolls up its getTop becomes negative, so
                // -getTop() is how far it has moved off screen.
                View view = head;
                headerHeight = view.getHeight();
                // firstVisibleItem of 0 means the profile header is still at least partly visible.
                if (firstVisibleItem < 1) {
                    if (view != null) {
                        int top = -view.getTop();
                        // Worked case: if CommonUtil.dip2px returns 96 for 48, and headerHeight is
                        // 400 with top at 310, then 400 - 310 = 90 <= 96. The floating tabs
                        // appear, the title shows the cached name and the activity switches to
                        // initWindowred.
                        if (headerHeight - top <= CommonUtil.dip2px(getActivity(), 48)) {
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
                    // Once the header is fully off screen, the floating tabs stay visible and the
                    // title and window keep whatever was last set.
                    folatMidTab.setVisibility(View.VISIBLE);
                }
                // The title bar fades in proportion to scroll distance. With headerHeight 400 and
                // top 200, f is 0.5 and alpha is (int)127.5 = 127. If headerHeight is still 0,
                // only top 0 passes the range check, f is 0/0 = NaN, and (int)NaN is 0, so the bar
                // stays transparent.
                if (firstVisibleItem == 0) {
                    if (view != null) {
                        int top = -view.getTop();
                        if (top <= headerHeight && top >= 0) {
                            float f = (float) top / headerHeight;
                            if (mainActivity != null) {
                                lly_two_title.getBackground().setAlpha((int) (f * 255));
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
        // Back closes the activity only when the host is a CustomerMainActivity.
        case R.id.titlebar_back_three:
            if (mainActivity != null) {
                getActivity().finish();
            }
            break;

        // Menu index 0 hands editing to the activity. Index 1 opens DeleteCustomerActivity with
        // the id under request code 2, and onActivityResult finishes the activity when that screen
        // returns 101.
        case R.id.base_shared_three:
            ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("编辑客户", "删除客户").setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                            // The sheet is dismissed explicitly on every dismiss callback, whether
                            // cancelled or not.
                            if (actionSheet != null) {
                                actionSheet.dismiss();
                            }
                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            if (index == 0) {
                                if (mainActivity != null) {
                                    mainActivity.editCustomer();
                            }

                            } else if (index == 1) {
                                if (singleId != null) {
                                    Intent intentToDelete = new Intent(getActivity(), DeleteCustomerActivity.class);
                                    intentToDelete.putExtra("customid", singleId);
                                    startActivityForResult(intentToDelete, 2);
                                }

                        }
                    }
                    }
            ).show();
            break;

        // Both the image avatar and the text avatar open the photo source chooser.
        case R.id.header_three_center:
        case R.id.tv_name_head_three:
            showPicPopupWindow();
            break;
        }
    }

    public void initData() {

        // With a null or empty id nothing is requested, so the list keeps whatever it already
        // shows.
        if (!TextUtils.isEmpty(singleId)) {
            // The loading dialog is shown only while the host activity is alive; the callbacks
            // dismiss it without checking.
            if (mainActivity != null && !mainActivity.isFinishing()) {
                UIUtils.showDialog(mainActivity, "马上好了...", true);
            }
            // The request URL is APIURL.CUSTMOERINFO with the raw id appended.
            APIRequest.get(APIURL.CUSTMOERINFO + singleId, new APIRequestListener(getActivity()) {
                @Override
                public void onSuccess(APIResult result) {
                    // The dialog is dismissed before any result check, so it closes even when the
                    // body carries no data.
                    UIUtils.dismissDialog();
                    if (result != null) {
                        indexInfo = result.getObj(IndexBean.class);
                        if (indexInfo != null && indexInfo.entity != null) {
                            // The old entry is replaced rather than appended, so after a success
                            // the list has exactly one customer row.
                            if (Infos.size() > 0) {
                                Infos.clear();
                            }
                            Infos.add(indexInfo.entity);
                            // The adapter is created on the first success and reused afterwards,
                            // with setData followed by notifyDataSetChanged.
                            if (mCustmoerInfoAdapter == null) {
                                mCustmoerInfoAdapter = new CustmoerInfoAdapter(getActivity(), Infos);
                                mList.setAdapter(mCustmoerInfoAdapter);
                            } else {
                                mCustmoerInfoAdapter.setData(Infos);
                                mCustmoerInfoAdapter.notifyDataSetChanged();
                            }

                        }
                        // The header part of the response is handled independently of entity, so
                        // either one can update while the other is missing.
                        if (indexInfo != null && indexInfo.head != null) {
                            setHeadView(indexInfo.head);
                        }
                    }
                }

                @Override
                public void onGetDataFailed(final String msg, int code) {
                    UIUtils.dismissDialog();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }

    }

    /**
     * 设置头部数据
     */
    public void setHeadView(CustomerHead head) {
        // Picks the avatar form in this order. A non-empty image URL shows the image. Otherwise,
        // the first character of the name is passed through StringUtils.getOnlyChinese, and a
        // non-empty result is shown as a text avatar. Any other case shows the image view with the
        // empty URL. The method then sets the name, the type badge and the level icon.
        if (head != null) {
            if (!TextUtils.isEmpty(head.custom_image_url)) {
                userHead.setVisibility(View.VISIBLE);
                tv_name_head.setVisibility(View.GONE);
                UILAgent.showImage(head.custom_image_url, userHead);
            } else {
                if (!TextUtils.isEmpty(head.customer_name)) {
                    String headTouxiang = StringUtils.getOnlyChinese(head.customer_name.substring(0, 1));
                    if (!TextUtils.isEmpty(headTouxiang)) {
                        // INVISIBLE keeps the image view's space in the layout, so the text avatar
                        // takes its place without the header reflowing.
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
            // Cached so that onScroll can put the name into the title bar once the header scrolls
            // away.
            userNameStr = head.customer_name;
            // Only type 2 shows the iv_qiangdan badge; any other value hides it and keeps its
            // space.
            if (head.type == 2) {
                iv_qiangdan.setVisibility(View.VISIBLE);
            } else {
                iv_qiangdan.setVisibility(View.INVISIBLE);
            }

            // lever is matched with contains in the order A, B, C, D, and the first hit wins, so
            // "AB" gets level_a. A non-empty value containing none of them leaves the icon visible
            // with its previous image.
            if (!TextUtils.isEmpty(head.lever)) {
                iv_lever.setVisibility(View.VISIBLE);
                if (head.lever.contains("A")) {
                    iv_lever.setImageResource(R.drawable.level_a);
                } else if (head.lever.contains("B")) {
                    iv_lever.setImageResource(R.drawable.level_b);
                } else if (head.lever.contains("C")) {
                    iv_lever.setImageResource(R.drawable.level_c);
                } else if (head.lever.contains("D")) {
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
        // Only the delete screen, request code 2, returning 101 closes the activity here.
        if (requestCode == 2) {
            if (resultCode == 101) {
                mainActivity.finish();
            }
        }
        // Result codes are tested before request codes. 0 is Activity.RESULT_CANCELED, so a
        // cancelled camera, gallery or crop step lands here and reloads the customer rather than
        // reaching the photo branches.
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
            if (resultCode == getActivity().RESULT_OK) {
                // The camera wrote the full image to this fixed path, given through EXTRA_OUTPUT
                // in selectPicFromCamera, so the two paths must match.
                File temp = new File(Environment.getExternalStorageDirectory() + "/touxiang.jpg");
                startPhotoZoom(Uri.fromFile(temp));
            }

        } else if (requestCode == PHOTOZOOM) {

            // The gallery pick returns the chosen image's URI in the result intent, and that URI
            // is handed to the crop step.
            if (data != null)
                startPhotoZoom(data.getData());
        } else if (requestCode == PHOTORESOULT && data != null) {
            // Because the crop was asked for return-data, the cropped bitmap comes back in the
            // "data" extra instead of as a file.
            Bundle extras = data.getExtras();
            if (extras != null) {
                extras.getParcelable("data");
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    userHead.setImageBitmap(photo);

                    // 获取作为头像要显示的图片名称
                    SimpleDateFormat sdf = new SimpleDateFormat("MMddhhmmss");
                    Date dt = new Date();
                    String picN = "cy" + sdf.format(dt) + ".jpg";
                    // The file goes in the app's cache directory, so no storage permission is
                    // needed to write it.
                    File temp = new File(getActivity().getCacheDir(), picN);
                    if (temp.exists())
                        temp.delete();
                    try {
                        temp.createNewFile();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }

                    try {
                        // A missing bitmap stops here with a toast, before any write or upload.
                        if (photo == null) {
                            Toast.makeText(AppApplication.applicationContext, "获取相片失败，请重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        FileOutputStream out = new FileOutputStream(temp);
                        try {
                            // JPEG at quality 100; the finally block closes the stream even if
                            // compress throws.
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        } finally {
                            out.close();
                        }
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }

                    // The saved file's path is uploaded; on success, loadPicture posts the new
                    // link as a customer edit.
                    loadPicture(temp.getAbsolutePath());


                }

            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When shown again, a pending refresh flag from the activity forces a reload, then
            // clears the flag and marks the activity as changed.
            if (mainActivity != null && mainActivity.isIsreflash()) {
                initData();
                mainActivity.setIsreflash(false);
                mainActivity.isChange(true);
            } else if (mainActivity == null) {
                initData();
            } else {
                // Otherwise the data reloads only when isChangeHead reports false.
                if (!mainActivity.isChangeHead()) {
                    initData();
                    mainActivity.setIsreflash(false);
                    mainActivity.isChange(true);
                }
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including returns from the camera, crop and delete screens, in
        // addition to any reload done by onActivityResult.
        initData();
    }

    /**
     * 拍照选择图片
     */
    private void showPicPopupWindow() {
        ActionSheet
                .createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册选择")
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        if (actionSheet != null) {
                            actionSheet.dismiss();
                        }
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 0 is the camera and index 1 is the gallery; cancelling just
                        // dismisses the sheet.
                        if (index == 0) {
                            selectPicFromCamera();
                        } else if (index == 1) {
                            selectPicFromLocal();

                        }

                    }
                })
                .show();
    }

    /*
     * 从相机获取
     */
    public void selectPicFromCamera() {
        // Both CommonUtils.isExitsSdcard and a mounted external storage state are required,
        // because the camera output goes to the external storage root.
        if (CommonUtils.isExitsSdcard() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
            intent2.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "touxiang.jpg")));
            startActivityForResult(intent2, PHOTOTAKE);
        } else {
            Toast.makeText(getActivity(), "SD卡不存在或不可以用，不能拍照", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从相册获取
     */
    public void selectPicFromLocal() {
        // A pick restricted to images; its result arrives under PHOTOZOOM, which sends the chosen
        // URI on to cropping.
        Intent intent1 = new Intent(Intent.ACTION_PICK, null);
        intent1.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intent1, PHOTOZOOM);
    }

    /**
     * 图片的剪切
     *
     * @param uri 剪切前的uri
     */
    public void startPhotoZoom(Uri uri) {
        // Sends the image to the crop action with a 1:1 aspect ratio and a 150 by 150 output. With
        // return-data true, the bitmap comes back in the result extras and is read by the
        // PHOTORESOULT branch.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, PHOTORESOULT);
    }

    /**
     * Set by a successful upload and read again by upLoadDraft's success callback to redisplay the
     * avatar.
     */
    private String head_url;

    private void loadPicture(String picPath) {
        // The picture file is uploaded first; the edit request below is sent only after the server
        // returns a result with an image link.
        APIRequest.postImage(picPath, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                UploadHeaderResult upload = result.getObj(UploadHeaderResult.class);
                // A result that cannot be read as UploadHeaderResult is reported as a server
                // error, and no edit request is sent.
                if (upload == null) {
                    UIUtils.showToast(getActivity(), getResources().getString(R.string.toast_serverror));
                } else {
                    head_url = upload.image_link;
                    UILAgent.showImage(head_url, userHead);
                    UIUtils.showToast(getActivity(), "头像上传成功");

                    // The edit carries only the image URL and the id, each set only when present,
                    // so the request changes just the avatar.
                    CustomerInfoEntity customerInfo = new CustomerInfoEntity();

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
            public void onGetDataFailed(final String msg, int code) {
                UIUtils.showToast(getActivity(), msg);
            }
        });
    }

    private void upLoadDraft(CustomerInfoEntity customerInfo) {
        // The dialog is shown without a message and is dismissed in both callbacks.
        UIUtils.showDialog(getActivity(), null, true);

        // The entity is sent as a JSON body to APIURL.EDITCUSTOMT.
        String data = JSONUtils.toJson(customerInfo);

        APIRequest.post(data, APIURL.EDITCUSTOMT, new APIRequestListener(getActivity()) {

            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                // On success the text avatar is hidden in favour of the uploaded image, and the
                // activity is told the customer changed and given setIsClick(0).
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

    protected void showBaseToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Request codes. Only their distinctness matters; 2 is used for the delete screen.
     */
    private static final int PHOTOZOOM = 301;
    private static final int PHOTORESOULT = 30;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    private static final int PHOTOTAKE = 302;
}
