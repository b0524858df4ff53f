/*
 * Shows another user's profile detail page: contact fields, a QR code image, three rating scores
 * compared with peers, an achievements grid and a list of comments. Every onResume calls initData,
 * which fetches the profile by the phone number from the "tel" extra; on success the bean is kept
 * in mHisMoreMessageBean and setData fills all views, rebuilds the comment rows and refreshes the
 * grid. Deleting a comment updates the page first and then posts to the server, reloading through
 * initData if that fails; adding a comment posts and reloads on success. When the profile id
 * matches the signed-in user, the header button, comment button and delete buttons switch to owner
 * mode.
 */
package com.seltanix.activity.systemset;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.mine.ShopUpdateBgActivity;
import com.seltanix.activity.socializing.EditingDialog;
import com.seltanix.activity.socializing.bean.CommentInfo;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.WebUrl;
import com.seltanix.common.entity.HisMoreMessageBean;
import com.seltanix.common.utils.CommonAdapter;
import com.seltanix.common.utils.ViewHolder;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.CircleImageView;
import com.seltanix.view.widget.CustomeCommonLayout;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HisMoreMessageActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_qrcode;
    private TextView tv_set_tel;
    private TextView tv_set_email;
    private TextView tv_set_wx;
    private TextView tv_set_address;
    private TextView tv_set_remark;
    private RelativeLayout rll_qrcode;
    private ImageView iv_set_qrcode;
    private TextView text_des_value;
    private TextView text_service_value;
    private TextView text_credit_value;
    private TextView text_des_des;
    private TextView text_des_scale;
    private TextView text_service_des;
    private TextView text_service_scale;
    private TextView text_credit_des;
    private TextView text_credit_scale;
    private TextView carIndustryAddress, tv_comment;
    private LinearLayout commentContainer;
    private TextView defaut_on_comment;
    private ScrollView scrollView;
    private CustomeCommonLayout customeCommonLayout;

    /**
     * Comments shown in commentContainer, in the same order as its child rows; a row's delete tag
     * is its index here, so both must change together.
     */
    private List<CommentInfo> commentInfoList;
    private EditingDialog commentDialog;
    /**
     * Last profile loaded; null until the first fetch succeeds, and read by the QR code click and
     * by postCommentToServer.
     */
    private HisMoreMessageBean mHisMoreMessageBean;
    private ImageView tv_free_qrcode;
    private GridView gridView;
    private CommonAdapter gridAdapter;
    /**
     * Cleared after the first onResume so the focus and scroll reset happens only once.
     */
    private boolean isFirstEnter = true;
    /**
     * Phone number from the launching intent, appended to the profile URL on every fetch.
     */
    private String tel;
    /**
     * One entry per achievement flag; the grid adapter is built on this list, so its size sets the
     * number of cells, while the cell contents come from iconLightSrc and iconLightTitle.
     */
    private List<Integer> arriveList;
    /**
     * Achievement flags parsed from cheng_jiu; index i matches index i of the image and title
     * arrays below.
     */
    private int result[];
    /**
     * After setGridData: icons of achieved entries first, then the dark icons of the rest.
     */
    private List<Integer> iconLightSrc;
    /**
     * Not-achieved icons; their count also tells the adapter where the achieved part of
     * iconLightSrc ends.
     */
    private List<Integer> iconDarkSrc;
    private List<String> iconLightTitle;
    private List<String> iconDarkTitle;

    /**
     * 成就的轻色图片
     */
    private int[] imageLightSrc = {
            R.drawable.chengjiu_light1,
            R.drawable.chengjiu_light2,
            R.drawable.chengjiu_light3,
            R.drawable.chengjiu_light4,
            R.drawable.chengjiu_light5,
            R.drawable.chengjiu_light6,
            R.drawable.chengjiu_light7};

    /**
     * 成就的深色图片
     */
    private int[] imageDarkSrc = {
            R.drawable.chengjiu_dark1,
            R.drawable.chengjiu_dark2,
            R.drawable.chengjiu_dark3,
            R.drawable.chengjiu_dark4,
            R.drawable.chengjiu_dark5,
            R.drawable.chengjiu_dark6,
            R.drawable.chengjiu_dark7};

    /**
     * 成就标题
     */
    private String[] chengjiuTitle = {
            "合作伙伴",
            "vip",
            "黑马",
            "坚持不懈",
            "客户高管",
            "卖车达人",
            "发车达人"
    };

    @Override
    protected void findViewById() {
        tv_qrcode = (TextView) findViewById(R.id.tv_qrcode);
        tv_set_tel = (TextView) findViewById(R.id.tv_set_tel);
        tv_set_email = (TextView) findViewById(R.id.tv_set_email);
        tv_set_wx = (TextView) findViewById(R.id.tv_set_wx);
        tv_set_address = (TextView) findViewById(R.id.tv_set_address);
        tv_set_remark = (TextView) findViewById(R.id.tv_set_remark);
        rll_qrcode = (RelativeLayout) findViewById(R.id.rll_qrcode);
        tv_free_qrcode = (ImageView) findViewById(R.id.tv_free_qrcode);
        iv_set_qrcode = (ImageView) findViewById(R.id.iv_set_qrcode);
        text_des_value = (TextView) findViewById(R.id.text_des_value);
        text_service_value = (TextView) findViewById(R.id.text_service_value);
        text_credit_value = (TextView) findViewById(R.id.text_credit_value);
        text_des_des = (TextView) findViewById(R.id.text_des_des);
        text_des_scale = (TextView) findViewById(R.id.text_des_scale);
        text_service_des = (TextView) findViewById(R.id.text_service_des);
        text_service_scale = (TextView) findViewById(R.id.text_service_scale);
        text_credit_des = (TextView) findViewById(R.id.text_credit_des);
        text_credit_scale = (TextView) findViewById(R.id.text_credit_scale);
        customeCommonLayout = (CustomeCommonLayout) findViewById(R.id.head_layout);
        tv_comment = (TextView) findViewById(R.id.tv_commont);
        carIndustryAddress = (TextView) findViewById(R.id.car_industry_address_tv);
        commentContainer = (LinearLayout) findViewById(R.id.comment_container);
        defaut_on_comment = (TextView) findViewById(R.id.default_no_comment_tv);
        scrollView = (ScrollView) findViewById(R.id.scroll_View);

        gridView = (GridView) findViewById(R.id.chengjiu_gridView);
        // The adapter is created with arriveList, so loadViewLayout must have created that list
        // before this runs; later refreshes fill it in place and call notifyDataSetChanged.
        gridAdapter = new CommonAdapter(this, arriveList, R.layout.gridview_item_chengjiu) {
            @Override
            public void convert(ViewHolder helper, int position, Object o) {
                helper.setImageResource(R.id.iv_homeitem_icon, iconLightSrc.get(position));
                helper.setText(R.id.tv_homeitem_name, iconLightTitle.get(position));
                // The achieved count is the merged list size minus the dark count; e.g. flags
                // 1,0,1,0,0,0,0 give 2 lit and 5 dark, 7 - 5 = 2, so positions 0 and 1 get the
                // darker text and 2 to 6 the grey.
                if(position >= 0 && position < iconLightSrc.size() - iconDarkSrc.size()){
                    helper.setTextColor(R.id.tv_homeitem_name, Color.parseColor("#262626"));
                }else {
                    helper.setTextColor(R.id.tv_homeitem_name, Color.parseColor("#808080"));
                }
            }
        };
        gridView.setAdapter(gridAdapter);
    }

    /***
     * 设置成就列表显示的内容
     */
    public void setGridData() {

        // Clearing first keeps repeated refreshes from stacking old entries.
        iconLightSrc.clear();
        iconDarkSrc.clear();
        iconLightTitle.clear();
        iconDarkTitle.clear();
        // Splits achievements by flag, keeping the original order inside each group; only a flag
        // of exactly 1 counts as achieved, and each index must fall inside the seven-entry arrays.
        for (int i = 0; i < result.length; i++) {
            if (result[i] == 1) {
                iconLightSrc.add(imageLightSrc[i]);
                iconLightTitle.add(chengjiuTitle[i]);
            } else {
                iconDarkSrc.add(imageDarkSrc[i]);
                iconDarkTitle.add(chengjiuTitle[i]);
            }
        }
        // Appends the dark part so iconLightSrc and iconLightTitle become the full grid in display
        // order; the dark lists stay filled so the adapter can compute the split point.
        iconLightSrc.addAll(iconDarkSrc);
        iconLightTitle.addAll(iconDarkTitle);

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_hismore_message);
        setTitleBarView(false, "更多信息", null, null);
        // Lists are created here and afterwards only cleared and refilled, since the grid adapter
        // holds the arriveList reference.
        commentInfoList = new ArrayList<>();
        commentDialog = new EditingDialog(this);

        arriveList = new ArrayList<>();
        iconLightSrc = new ArrayList<>();
        iconDarkSrc = new ArrayList<>();
        iconLightTitle = new ArrayList<>();
        iconDarkTitle = new ArrayList<>();

    }

    @Override
    protected void processLogic() {
        tel = getIntent().getStringExtra("tel");
    }

    @Override
    protected void setListener() {

        rll_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(HisMoreMessageActivity.this, Qrcode.class);
                // Passes the loaded profile, with the his flag set, to the QR code page; before
                // the first successful fetch the bean is still null.
                intent.putExtra("hismessage", mHisMoreMessageBean);
                intent.putExtra("his", true);
                startActivity(intent);
            }
        });
        tv_free_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent actintent = new Intent();
                actintent.setClass(HisMoreMessageActivity.this, WebViewActivity.class);
                actintent.putExtra("link", WebUrl.PRINTCards);
                startActivity(actintent);
            }
        });
    }

    public void initData() {
        // Cleared before the request because setData appends the fetched feedbacks to this list
        // rather than replacing it.
        commentInfoList.clear();
        showProgressDialog("马上好了...");
        APIRequest.get(APIURL.MOREMESSAGE+tel, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                // A null result or a null parsed bean leaves the page and mHisMoreMessageBean
                // unchanged.
                if (result != null) {
                    HisMoreMessageBean mMoreMessage = result.getObj(HisMoreMessageBean.class);
                    if (mMoreMessage != null) {
                        mHisMoreMessageBean = mMoreMessage;
                        setData(mMoreMessage);

                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                showBaseToast(msg);
            }
        });
    }

    /**
     * Whether the shown profile is the signed-in user's own, by id; the header button listener
     * reads it again at click time.
     */
    private boolean isSelf;

    public void setData(final HisMoreMessageBean mMoreMessage) {
        String mytel = AuthManager.instance.getUserInfo().tel;
        // cheng_jiu is a comma-separated list of integers, e.g. "1,0,1" gives result {1,0,1} and
        // three arriveList entries; a non-numeric piece throws NumberFormatException out of
        // setData.
        String str[] = mMoreMessage.cheng_jiu.split(",");
        result = new int[str.length];
        arriveList.clear();
        for (int i = 0; i < str.length; i++) {
            result[i] = Integer.parseInt(str[i]);
            arriveList.add(Integer.parseInt(str[i]));
        }
        // The label changes only when the phone numbers match; otherwise it keeps whatever the
        // layout set.
        if (mytel.equals(mMoreMessage.tel)) {
            tv_qrcode.setText("我的名片");
        }
        tv_set_tel.setText(TextUtils.isEmpty(mMoreMessage.tel) ? "未设置电话信息" : mMoreMessage.tel);
        tv_set_email.setText(TextUtils.isEmpty(mMoreMessage.email) ? "未设置邮箱信息" : mMoreMessage.email);
        tv_set_wx.setText(TextUtils.isEmpty(mMoreMessage.wx_id) ? "未设置微信信息" : mMoreMessage.wx_id);
        tv_set_address.setText(TextUtils.isEmpty(mMoreMessage.address) ? "未设置地址信息" : mMoreMessage.address);
        tv_set_remark.setText(TextUtils.isEmpty(mMoreMessage.remarks) ? "未设置简介" : mMoreMessage.remarks);
        carIndustryAddress.setText(TextUtils.isEmpty(mMoreMessage.address) ? "未设置地址信息" : mMoreMessage.address);
        UILAgent.showImage(mMoreMessage.qrcode, iv_set_qrcode);
        setAppraise(mMoreMessage);

        // Ownership is decided by id here, while the label above compares phone numbers.
        isSelf = mMoreMessage.id.equals(AuthManager.instance.getUserInfo().id);
        customeCommonLayout.setMiddleBelowVisible(View.VISIBLE);
        customeCommonLayout.setMiddleBelowText(mMoreMessage.remarks);
        customeCommonLayout.setMiddleAboveText(mMoreMessage.name);
        customeCommonLayout.setHeadImage(mMoreMessage.head_pic);
        TextView rightTv = customeCommonLayout.getRightTv();
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        if (isSelf) {
            customeCommonLayout.setRightOperateText("更换店招");
            rightTv.setTextColor(Color.parseColor("#e50011"));
            rightTv.setBackgroundResource(R.drawable.shape_red_corner);
        } else {
            customeCommonLayout.setRightOperateText("和他聊天");
            rightTv.setTextColor(Color.parseColor("#31bd80"));
            rightTv.setBackgroundResource(R.drawable.shape_green_corner);
        }
        customeCommonLayout.setRightOperateVisible(View.VISIBLE);
        // Own page opens the shop sign editor; anyone else's opens a chat using the profile's chat
        // name, name, head picture and phone number.
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSelf) {
                    startActivity(new Intent(HisMoreMessageActivity.this, ShopUpdateBgActivity.class));
                } else {
                    NavigationHelper.gotoChatWithOthers(HisMoreMessageActivity.this, mMoreMessage.chat_name, mMoreMessage.name, mMoreMessage.head_pic,mMoreMessage.tel);
                }
            }
        });
        // Rows are rebuilt from scratch each load; with commentInfoList cleared in initData, the
        // list and the rows stay in step by index.
        commentContainer.removeAllViews();
        if (mMoreMessage.feedbacks != null && mMoreMessage.feedbacks.size() > 0) {
            commentInfoList.addAll(mMoreMessage.feedbacks);
            defaut_on_comment.setVisibility(View.GONE);
        } else {
            defaut_on_comment.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < commentInfoList.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.commont_item_layout, null);

            TextView delView = (TextView) view.findViewById(R.id.comment_item_delete_tv);
            // The tag holds the row's index in commentInfoList; postDeleteToServer rewrites the
            // tags of later rows after a removal, so the click reads the current index, not the
            // loop value.
            delView.setTag(i);
            delView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    final MyDialog myDialog = new MyDialog(HisMoreMessageActivity.this);
                    myDialog.toShow();
                    myDialog.showTwoBtn();
                    myDialog.setTitleVisible(View.GONE);
                    myDialog.setMessage("您确定要删除评价吗？");
                    myDialog.setButtonName("取消", "确定");
                    myDialog.OnSure(new MyDialog.DialogSureListener() {
                        @Override
                        public void OnSureClick(View v) {
                            myDialog.dismiss();
                            postDeleteToServer((Integer) view.getTag());
                        }
                    });
                    myDialog.onEdit(new MyDialog.DialogEditListener() {
                        @Override
                        public void onEitdClick(View v) {
                            myDialog.dismiss();
                        }
                    });


                }
            });

            // Delete buttons appear only on the owner's own page.
            if (isSelf) {
                delView.setVisibility(View.VISIBLE);
            } else {
                delView.setVisibility(View.GONE);
            }

            CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.comment_item_head);
            UILAgent.showImage(commentInfoList.get(i).commentUserHeadPic, circleImageView);
            TextView nameTv = (TextView) view.findViewById(R.id.comment_iten_name);
            nameTv.setText(commentInfoList.get(i).commentUserName);

            TextView commentContent = (TextView) view.findViewById(R.id.comment_item_content);
            commentContent.setText(commentInfoList.get(i).content);
            commentContainer.addView(view);

        }
        // The owner cannot comment on their own page.
        if (isSelf) {
            tv_comment.setVisibility(View.GONE);
        } else {
            tv_comment.setVisibility(View.VISIBLE);
        }
        // Replaces the previous listener on each load; each click also re-registers the dialog's
        // cancel and confirm listeners.
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentDialog.toShow();
                commentDialog.showCommentEdit();
                commentDialog.onEdit(new EditingDialog.DialogCancelListener() {
                    @Override
                    public void onCancelClick(View v) {
                        commentDialog.dismiss();
                    }
                });
                commentDialog.OnSure(new EditingDialog.DialogSureListener() {
                    @Override
                    public void OnSureClick(View v) {

                        // Empty text shows a toast and leaves the dialog open; otherwise the
                        // dialog text is read again inside postCommentToServer.
                        if (TextUtils.isEmpty(commentDialog.getlinkAdress())) {
                            Toast.makeText(HisMoreMessageActivity.this, "评价不能为空哦！", Toast.LENGTH_SHORT).show();
                        } else {
                            commentDialog.dismiss();
                            postCommentToServer();
                        }

                    }
                });
            }
        });
        // Grid data is rebuilt after arriveList was refilled above, so the adapter's count and the
        // merged icon lists agree when it redraws.
        setGridData();
        gridAdapter.notifyDataSetChanged();

    }

    /**
     * 删除评论上传数据
     *
     * @param i
     */
    private void postDeleteToServer(int i) {
        // The row and its list entry are removed before the request is sent, so the page updates
        // at once; a failed request reloads from the server through initData.
        commentContainer.removeViewAt(i);
        CommentInfo removed = commentInfoList.remove(i);
        // Rows after the removed one shift down by one, so their tags are rewritten; e.g. deleting
        // index 1 of four rows retags the old rows 2 and 3 as 1 and 2.
        for (int j = i; j < commentContainer.getChildCount(); j++) {
            commentContainer.getChildAt(j).findViewById(R.id.comment_item_delete_tv).setTag(j);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // The server identifies the comment by the removed entry's id.
            jsonObject.put("id", removed.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIRequest.post(jsonObject.toString(), APIURL.DEL_COMMENT_URL, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                Toast.makeText(HisMoreMessageActivity.this, "删除评价成功!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(HisMoreMessageActivity.this, msg, Toast.LENGTH_SHORT).show();
                initData();// 重新刷新

            }
        });

    }

    /**
     * 添加评价数据
     */
    private void postCommentToServer() {
        JSONObject jsonObject = new JSONObject();
        String comment = commentDialog.getlinkAdress();
        try {
            // The comment targets the profile owner's id, taken from mHisMoreMessageBean; the
            // comment button only gets its listener once setData has run on a loaded bean.
            jsonObject.put("userId", mHisMoreMessageBean.id);
            jsonObject.put("content", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        APIRequest.post(jsonObject.toString(), APIURL.ADD_COMMENT_URL, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {

                // Only a result code of 0 shows success and reloads the page to display the new
                // comment; other codes show nothing.
                if (result.code == 0) {
                    Toast.makeText(HisMoreMessageActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
                    initData();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(HisMoreMessageActivity.this, msg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume refreshes the page after returning from chat, the shop sign
        // editor, the QR code page or the web view.
        initData();
        if (isFirstEnter) {
            // Making the grid unfocusable keeps it from taking focus and pulling the ScrollView
            // down to it; scrolling to 0,0 then shows the top of the page.
            gridView.setFocusable(false);
            scrollView.smoothScrollTo(0, 0);
            isFirstEnter = false;
        }
    }

    private void setAppraise(final HisMoreMessageBean mMoreMessage) {
        if (mMoreMessage != null) {
            text_des_value.setText(mMoreMessage.desc_star);
            text_service_value.setText(mMoreMessage.service_star);
            text_credit_value.setText(mMoreMessage.credit_star);
            // The peer comparison shows the magnitude with a percent sign and picks the wording
            // from the sign; e.g. desc_star_avr of -12 gives "12%" and "低于同行", and 0 gives "0%"
            // and "同行持平".
            text_des_scale.setText(Math.abs(mMoreMessage.desc_star_avr) + "%");
            text_service_scale.setText(Math.abs(mMoreMessage.service_star_avr) + "%");
            text_credit_scale.setText(Math.abs(mMoreMessage.credit_star_avr) + "%");

            if (mMoreMessage.desc_star_avr < 0) {
                text_des_des.setText("低于同行");
            } else if (mMoreMessage.desc_star_avr > 0) {
                text_des_des.setText("高于同行");
            } else {
                text_des_des.setText("同行持平");
            }
            // Service and credit follow the same sign rule as the description score.
            if (mMoreMessage.service_star_avr < 0) {
                text_service_des.setText("低于同行");
            } else if (mMoreMessage.service_star_avr > 0) {
                text_service_des.setText("高于同行");
            } else {
                text_service_des.setText("同行持平");
            }
            if (mMoreMessage.credit_star_avr < 0) {
                text_credit_des.setText("低于同行");
            } else if (mMoreMessage.credit_star_avr > 0) {
                text_credit_des.setText("高于同行");
            } else {
                text_credit_des.setText("同行持平");
            }
        }
    }
}
