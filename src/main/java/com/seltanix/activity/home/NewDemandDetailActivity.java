/*
 * Shows one car-search demand, chosen by the "id" intent extra. A list header holds the demand's
 * details, a pull-to-refresh list holds its reviews, and a bottom area changes with whether the
 * viewer owns the demand or has the owner as a contact. Each server fetch yields a Demand_Detail
 * that goes through handleBottom, initTitleData and initCommentData, on the first load, on
 * pull-down and on resume when opp is 1. The click handlers read the shared fields demand_Detail,
 * demand_user, his_tel, is_self_demand and reviews, so most of them do nothing until a load has
 * filled these. Three areas take turns on screen: the comment editor toolbar, the visitor contact
 * frame and the owner bar xiugai. findViewById, which needs the layout from loadViewLayout, must
 * run before processLogic and setListener, because both use the views it stores.
 */
package com.seltanix.activity.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.home.adapter.CommentAdapter;
import com.seltanix.application.AppApplication;
import com.seltanix.common.bean.Comment;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.Demand;
import com.seltanix.common.entity.Demand_Detail;
import com.seltanix.common.entity.Detail_Reviews;
import com.seltanix.common.entity.Praises;
import com.seltanix.common.entity.Statistics;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.widget.Praise.MyPraiseTextView;
import com.seltanix.view.widget.WeiDianOptionPopupWindow;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找车详情
 */
public class NewDemandDetailActivity extends BaseActivity {

    /**
     * Bar for the owner, holding the match count, the edit button and an optional customer contact
     * row. It is shown only when the viewer's tel equals the demand owner's tel and the comment
     * editor is closed.
     */
    private View xiugai;
    private TextView item_demand_detail_edit;
    private TextView item_demand_detail_pipei;
    private RelativeLayout mRly_cardetail;
    private TextView mTv_callwho;
    private TextView fri_name;
    /**
     * Backs the CommentAdapter. Each load replaces it with the server's review list, and a sent
     * comment is inserted into it locally.
     */
    private ArrayList<Detail_Reviews> reviews;
    /**
     * Tel of the demand owner from the last successful load. It stays null before that, and the
     * avatar click is ignored while it is null.
     */
    private String his_tel;
    private EditText commentMessage;
    private MyPraiseTextView myPraiseTextView;
    LinearLayout demand_praise_container;
    RelativeLayout  demand_detail_pinglun;
    RelativeLayout  main_relativeLayout_qiugou_dianzan;
    private TextView demand_detail_access;
    private TextView fd_match;
    private TextView fd_cratedat;

    private ImageView fd_touxiang;
    LinearLayout isf_bottom;
    LinearLayout bottom;
    LinearLayout nof_call;
    LinearLayout nof_sms;
    LinearLayout nof_add_friend;
    LinearLayout isF_tel;
    LinearLayout isf_sms;
    TextView demand_detail_qiugou_city;

    /**
     * When true, the next send is a reply: it goes to detail_Reviews and is inserted at pos. When
     * false, it is a top-level comment and is appended. Tapping a review row sets it true; tapping
     * the comment area or opening with isComment sets it false.
     */
    private boolean isCreateComment = true;
    private TextView sendComment;
    PullToRefreshListView comment_pulllist;

    /**
     * Public static so it can be changed without a reference to this activity. onResume refetches
     * only when it equals 1, then sets it back to 0.
     */
    public static int opp = 0;
    TextView demand_detail_qiugou_brand;
    TextView demand_detail_price;
    TextView demand_detail_qiugou_age;
    TextView demand_detail_des;
    TextView demand_detail_zan;
    TextView demand_detail_comments;
    TextView demand_detail_qiugou_help_find;
    TextView demand_detail_whos_friend_qiugou;
    RadioButton demand_detail_pinglun_re_dianzan;
    /**
     * The review row tapped last, used as the reply target and for the reply fields of the local
     * copy built after sending.
     */
    private Detail_Reviews detail_Reviews;
    private TextView che_hang;
    private CommentAdapter commentAdapter;
    private Demand_Detail demand_Detail;
    private User demand_user;
    private String comment_json;
    /**
     * Blocks a second send while a comment post is pending. Both the success and the failure
     * callback clear it.
     */
    private boolean isCommentClicked = false;
    private String demand_id;
    private TextView demand_detail_buchaqian;
    private TextView demand_detail_quankuan;
    private TextView demand_detail_xuanshang;
    /**
     * Set true by handleBottom when the viewer owns the demand. It decides which bar comes back
     * when the editor closes, and what the avatar and help-find clicks do.
     */
    private boolean is_self_demand = false;
    /**
     * Blocks a second praise post while one is pending. It covers only the add path, not the
     * delete path.
     */
    private boolean isPraising = false;
    LinearLayout demand_detail_root;
    private WeiDianOptionPopupWindow weiDianOptionPopupWindow;
    private View titleview;
    /**
     * Adapter position of the tapped row. The header takes position 0, so the first review is at
     * 1.
     */
    private int pos;
    View demand_detail_bottom_fram;
    View demand_rl_reader_toolbar_bottom;
    private ImageView base_shared;

    private View main_qiugou_top;

    /**
     * Stores the views used by the rest of the activity. It runs against the layout set in
     * loadViewLayout, so it must come after that call.
     */
    @Override
    protected void findViewById() {
        // Publishes this activity through the static field; onDestroy clears it again.
        instance = this;
        demand_detail_root = (LinearLayout) findViewById(R.id.demand_detail_root);

        initBottomView();

        // The header is inflated without a parent and only later added to the list, so its
        // children are looked up through titleview and not through the activity.
        titleview = View.inflate(getApplicationContext(), R.layout.demand_title_view, null);
        xiugai = findViewById(R.id.detail_xiugai);
        item_demand_detail_pipei = (TextView) xiugai.findViewById(R.id.item_car_detail_pipei);
        item_demand_detail_edit = (TextView) xiugai.findViewById(R.id.item_car_detail_edit);
        //我的找车 我的卖车联系人
        mRly_cardetail = (RelativeLayout) xiugai.findViewById(R.id.rly_cardetail);
        mTv_callwho = (TextView) xiugai.findViewById(R.id.tv_callwho);

        initTitleView(titleview);
        // Applies the app fonts to every text view inside the owner bar.
        FontsManager.changeFonts((ViewGroup) xiugai, mContext);
        comment_pulllist = (PullToRefreshListView) findViewById(R.id.comment_demand_pulllist);
        setTitleBarView(false, "急求详情", null, null);
        base_shared = (ImageView) findViewById(R.id.base_shared);
        base_shared.setVisibility(View.VISIBLE);
        // The share click does nothing until the first load has set demand_Detail, because it
        // needs the loaded demand object.
        base_shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (demand_Detail != null) {
                    NavigationHelper.gotoShareDemand(NewDemandDetailActivity.this.mContext,
                            demand_Detail.demand, demand_detail_root, null);
                }
            }
        });

        // Added here, before initCommentData sets any adapter. ListView on older platform versions
        // accepts header views only before setAdapter.
        comment_pulllist.getRefreshableView().addHeaderView(titleview);
        // When this extra is true, the first successful load opens the editor for a top-level
        // comment.
        isComment = getIntent().getBooleanExtra("isComment", false);
    }

    /**
     * Finds the comment editor, the send button and the two bottom areas in the activity layout,
     * as opposed to the list header.
     */
    private void initBottomView() {
        sendComment = (TextView) findViewById(R.id.contents_acticity_comments_counts);
        commentMessage = (EditText) findViewById(R.id.contents_acticity_comment_text);
        demand_detail_bottom_fram = findViewById(R.id.demand_detail_bottom_fram);
        demand_rl_reader_toolbar_bottom = findViewById(R.id.demand_rl_reader_toolbar_bottom);
        isf_bottom = (LinearLayout) findViewById(R.id.isf_bottom);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        nof_call = (LinearLayout) findViewById(R.id.nof_call);
        nof_sms = (LinearLayout) findViewById(R.id.nof_sms);
        nof_add_friend = (LinearLayout) findViewById(R.id.nof_add_friend);
        isF_tel = (LinearLayout) findViewById(R.id.isF_tel);
        isf_sms = (LinearLayout) findViewById(R.id.isf_sms);
    }

    /**
     * Looks up children through both the titleView parameter and the titleview field; in the only
     * call they are the same view.
     */
    private void initTitleView(View titleView) {
        FontsManager.changeFonts((ViewGroup) titleView, getApplication());
        myPraiseTextView = (MyPraiseTextView) titleView.findViewById(R.id.mytitle);
        FontsManager.changeTextViewFonts(myPraiseTextView, getApplicationContext());
        demand_detail_access = (TextView) titleview.findViewById(R.id.demand_detail_access);
        demand_detail_pinglun_re_dianzan = (RadioButton) titleview.findViewById(R.id.demand_detail_pinglun_re_dianzan);
        demand_detail_zan = (TextView) titleview.findViewById(R.id.demand_detail_zan);
        demand_detail_comments = (TextView) titleview.findViewById(R.id.demand_detail_comments);
        main_qiugou_top = titleview.findViewById(R.id.main_qiugou_top);
        // Disabled, so it does not receive clicks even though the activity is registered on the
        // next line as its click listener.
        main_qiugou_top.setEnabled(false);
        main_qiugou_top.setOnClickListener(this);
        fri_name = (TextView) titleview.findViewById(R.id.fri_name);
        fd_match = (TextView) titleview.findViewById(R.id.fd_match);
        che_hang = (TextView) titleview.findViewById(R.id.che_hang);
        fd_cratedat = (TextView) titleview.findViewById(R.id.fd_cratedat);
        demand_detail_xuanshang = (TextView) titleview.findViewById(R.id.demand_detail_xuanshang);
        demand_detail_buchaqian = (TextView) titleview.findViewById(R.id.demand_detail_buchaqian);
        demand_detail_quankuan = (TextView) titleview.findViewById(R.id.demand_detail_quankuan);
        demand_detail_qiugou_brand = (TextView) titleview.findViewById(R.id.demand_detail_qiugou_brand);
        demand_detail_price = (TextView) titleview.findViewById(R.id.demand_detail_price);
        demand_detail_qiugou_age = (TextView) titleview.findViewById(R.id.demand_detail_qiugou_age);
        demand_detail_des = (TextView) titleview.findViewById(R.id.demand_detail_des);
        demand_detail_whos_friend_qiugou = (TextView) titleview.findViewById(R.id.demand_detail_whos_friend_qiugou);
        demand_detail_qiugou_city = (TextView) titleview.findViewById(R.id.fd_city);
        demand_detail_qiugou_help_find = (TextView) titleview.findViewById(R.id.demand_detail_qiugou_help_find);
        demand_detail_pinglun = (RelativeLayout) titleview.findViewById(R.id.demand_detail_pinglun);
        main_relativeLayout_qiugou_dianzan = (RelativeLayout) titleview.findViewById(R.id.main_relativeLayout_qiugou_dianzan);
        fd_touxiang = (ImageView) titleview.findViewById(R.id.fd_touxiang);
        demand_praise_container = (LinearLayout)titleview.findViewById(R.id.demand_praise_container);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_new_demand_detail);
    }

    @Override
    protected void processLogic() {
        // Starts non-null and empty so that reviews exists before any load; initCommentData
        // replaces it.
        reviews = new ArrayList<>();
        // The progress dialog is closed by whichever first-load callback runs.
        showProgressDialog("马上好了...");
        demand_id = getIntent().getStringExtra("id");

        // Any change in scroll state closes the comment editor, brings back the bar that fits the
        // viewer (owner bar or contact frame) and hides the keyboard.
        comment_pulllist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                demand_rl_reader_toolbar_bottom.setVisibility(View.GONE);
                demand_detail_bottom_fram.setVisibility(is_self_demand ? View.GONE : View.VISIBLE);
                xiugai.setVisibility(is_self_demand ? View.VISIBLE : View.GONE);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);  //隐藏键盘
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The parent adapter here wraps the header, so getItem(position) already skips it. Tapping
        // the first review gives position 1, and getItem(1) returns reviews[0].
        comment_pulllist.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap counts only when the header is present and is not the row that was
                // tapped. Tapping the header row itself opens nothing.
                if(comment_pulllist.getRefreshableView().getHeaderViewsCount()>0){//Header是第0项
                    if(position !=0){//点击前面的评论时
                        isCreateComment = true;
                        pos = position;
                        detail_Reviews = (Detail_Reviews) parent.getAdapter().getItem(position);
                        showEditCommnet();
                        // The hint names the user being replied to. It is not reset after sending
                        // or when the top-level comment area is tapped.
                        commentMessage.setHint("回复" + detail_Reviews.user_name);
                    }
                }
            }
        });
        // First load of the demand detail. The same URL is fetched again on pull-down and on
        // resume.
        APIRequest.get(APIURL.getNewDemandDetailUrl(demand_id), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                demand_Detail = result.getObj(Demand_Detail.class);
                if (demand_Detail != null) {
                    // Opened with isComment, so the editor appears right away. The flag is set
                    // false after showEditCommnet, so the first send is top-level.
                    if (isComment) {
                        showEditCommnet();
                        isCreateComment = false;
                    }
                    // The three calls below each draw one region from the same detail: the bottom
                    // bar, the header and the review list.
                    his_tel = demand_Detail.user.tel;
                    handleBottom(demand_Detail);
                    initTitleData(demand_Detail);
                    initCommentData(demand_Detail);
                } else {
                    // A response that parses to null is shown with the same failure toast as a
                    // failed request.
                    Toast.makeText(mContext, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                Toast.makeText(mContext, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replaces reviews with the server list, which the cast expects to be an ArrayList. It builds
     * a new adapter each time and gives it the owner's tel.
     */
    protected void initCommentData(Demand_Detail demandDetail) {
        reviews = (ArrayList<Detail_Reviews>) demandDetail.reviews;
        commentAdapter = new CommentAdapter(mContext, reviews, demandDetail.user.tel);
        comment_pulllist.getRefreshableView().setAdapter(commentAdapter);
    }

    /**
     * Fills the header from the detail. It also wires the owner bar when the viewer's user_tel
     * matches the owner's tel, so user_tel must be non-null.
     */
    protected void initTitleData(final Demand_Detail demandDetail) {
        Demand demand = demandDetail.demand;
        demand_user = demandDetail.user;
        final Demand.Tags tags = demandDetail.demand.tags;
        final Statistics statistics = demandDetail.statistics;
        //设置头像
        UILAgent.showImage(demand_user.head_pic, fd_touxiang);
        // Ownership is decided only by comparing tel strings between the logged-in user and the
        // demand's user.
        if (user_tel.equals(demand_user.tel)) {
            xiugai.setVisibility(View.VISIBLE);
            // The match count is shown as it is, after the label. The click handler below reads
            // the same statistics object.
            item_demand_detail_pipei.setText("匹配  " + statistics.matches);
            item_demand_detail_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMyQiuGouOptionsPopup();
                }
            });
            item_demand_detail_pipei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // matches is compared as the string "0". With zero matches a toast is shown;
                    // any other value opens the matched-car page for this demand_id.
                    if ("0".equals(statistics.matches)) {
                        Toast.makeText(mContext, "没有匹配信息", Toast.LENGTH_SHORT).show();
                    } else {
                        NavigationHelper.gotoMatchedCarPage(NewDemandDetailActivity.this, demand_id);
                    }
                }
            });
            // The customer contact row appears only when the demand has both a customer name and a
            // customer tel. Tapping it calls that tel.
            if(demandDetail.demand != null && demandDetail.demand.customer_name != null && demandDetail.demand.customer_tel != null){
                mRly_cardetail.setVisibility(View.VISIBLE);
                mTv_callwho.setText(demandDetail.demand.customer_name);
                mRly_cardetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationHelper.makecall(NewDemandDetailActivity.this,demandDetail.demand.customer_tel);
                    }
                });
            }else{
                mRly_cardetail.setVisibility(View.GONE);
            }
        } else {
            xiugai.setVisibility(View.GONE);
        }

        // The match label in the header is always hidden, on every load.
        fd_match.setVisibility(View.GONE);
        // An empty access count is shown as "0".
        demand_detail_access.setText("浏览量：" + (TextUtils.isEmpty(demand.access) ? "0" : demand.access));
        // The owner's name is used when present, otherwise the owner's tel.
        fri_name.setText(TextUtils.isEmpty(demand_user.name) ? demand_user.tel : demand_user.name);
        // When updated_at is empty, the date view keeps whatever text it already had.
        if (!TextUtils.isEmpty(demand.updated_at)) {
           fd_cratedat.setText(demand.updated_at );
        }
        // Checked when demand.praise_id is non-empty. That id is the one the praise click deletes,
        // and a successful praise post fills it.
        demand_detail_pinglun_re_dianzan.setChecked(TextUtils.isEmpty(demand.praise_id) ? false : true);
        // With no tags at all, all three tag badges are hidden. Otherwise each badge shows only
        // when its own tag string is non-empty.
        if( tags != null){
            if (!TextUtils.isEmpty(demand.tags.BuChaQian)) {
                demand_detail_buchaqian.setVisibility(View.VISIBLE);
            } else {
                demand_detail_buchaqian.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(demand.tags.QuanKuan)) {
                demand_detail_quankuan.setVisibility(View.VISIBLE);
            }else{
                demand_detail_quankuan.setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(demand.tags.XuanShang)){
                demand_detail_xuanshang.setVisibility(View.GONE);
            }else{
                // The reward badge shows the XuanShang value as given, with no conversion, between
                // the two fixed text parts.
                demand_detail_xuanshang.setText("悬赏" + demand.tags.XuanShang + "元");
                demand_detail_xuanshang.setVisibility(View.VISIBLE);
            }
        }else{
            demand_detail_buchaqian.setVisibility(View.GONE);
            demand_detail_quankuan.setVisibility(View.GONE);
            demand_detail_xuanshang.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(demand.brand_name) && TextUtils.isEmpty(demand.series_name)){
            demand_detail_qiugou_brand.setText("不限品牌");
        }else{
            // Example: brand "X" with no series gives "X " with a trailing space. Only when both
            // are empty is the fixed no-limit text used.
            demand_detail_qiugou_brand.setText((TextUtils.isEmpty(demand.brand_name) ? "":demand.brand_name ) + " " + (TextUtils.isEmpty(demand.series_name) ? "":demand.series_name));
        }

        // 价格筛选
        String price_min = TextUtils.isEmpty(demand.price_min)? "" : StringUtils.yuan2wy(Long.valueOf(demand.price_min))+"";
        // Each bound is empty when the server field is empty. Otherwise the string is parsed as a
        // long and passed through StringUtils.yuan2wy.
        String price_max = TextUtils.isEmpty(demand.price_max)? "" : StringUtils.yuan2wy(Long.valueOf(demand.price_max))+"";
        // Only max set gives "<max>万以下", both set give "<min>-<max>万元", only min set gives
        // "<min>万以上", and neither gives the no-limit text. Exactly one branch matches.
        if(TextUtils.isEmpty(price_min) && !TextUtils.isEmpty(price_max)){
            demand_detail_price.setText(price_max + "万" + "以下");
        }else if(!TextUtils.isEmpty(price_min) && !TextUtils.isEmpty(price_max)){
            demand_detail_price.setText(price_min + "-" + price_max + "万元");
        }else if(!TextUtils.isEmpty(price_min) && TextUtils.isEmpty(price_max)){
            demand_detail_price.setText(price_min + "万以上");
        }else if(TextUtils.isEmpty(price_min) && TextUtils.isEmpty(price_max)){
            demand_detail_price.setText("不限价格");
        }

        // 车龄筛选
        if(TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)){
            // Age bounds are shown as given, with no unit conversion. Only max gives "<max>年以下",
            // only min gives "<min>年以上", both give "<min>-<max>年", and neither gives the no-limit
            // text.
            demand_detail_qiugou_age.setText(demand.age_max + "年以下");
        }else if( !TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)){
            demand_detail_qiugou_age.setText(demand.age_min + "年以上");
        }else if( !TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)){
            demand_detail_qiugou_age.setText(demand.age_min + "-" + demand.age_max + "年");
        }else if(TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)){
            demand_detail_qiugou_age.setText("不限车龄");
        }

        // An empty remarks field shows fixed text; an empty city shows the nationwide label.
        demand_detail_des.setText(TextUtils.isEmpty(demand.remarks) ? "无限制":demand.remarks);
        demand_detail_qiugou_city.setText(TextUtils.isEmpty(demand.city_name)?"全国":demand.city_name);
        // A count of zero shows the plain label instead of "0". Example: review 0 shows the
        // comment label, and review 3 shows "3".
        demand_detail_comments.setText(statistics.review==0?"评论":statistics.review+"");
        demand_detail_zan.setText(statistics.praise==0?"赞":statistics.praise+"");
        // The praiser strip is hidden when the list is null or empty. Otherwise the praise view
        // gets the list.
        if (demandDetail.praises == null || demandDetail.praises.size() == 0) {
            demand_praise_container.setVisibility(View.GONE);
        } else {
            demand_praise_container.setVisibility(View.VISIBLE);
            if (myPraiseTextView != null) {
                myPraiseTextView.setData(demandDetail.praises);
            }
        }
    }

    /**
     * Sets the bottom area from the owner's tel. The owner gets no contact frame and
     * is_self_demand set true. Others get contact buttons that depend on whether the owner's tel
     * is among the contacts.
     */
    protected void handleBottom(Demand_Detail demandDetail) {

        final User car_user = demandDetail.user;
        // The owner's own demand hides the contact frame entirely. The owner bar is handled in
        // initTitleData.
        if (user_tel.equals(car_user.tel)) {
            demand_detail_bottom_fram.setVisibility(View.GONE);
            is_self_demand = true;
        } else {
            // While the comment editor is open, the bottom frame stays hidden under it.
            demand_detail_bottom_fram.setVisibility(demand_rl_reader_toolbar_bottom.getVisibility() == View.VISIBLE ? View.GONE :View.VISIBLE);
            //好友
            if (AppApplication.getInstance().getContactListTel(false).get(car_user.tel) == null) {
                // getContactListTel(false) is looked up by the owner's tel. A null result means
                // not a contact, so call, SMS and add-friend are shown. A hit shows the contact
                // pair of tel and SMS instead.
                bottom.setVisibility(View.VISIBLE);
                isf_bottom.setVisibility(View.GONE);
            } else {
                isf_bottom.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Read once from the intent in findViewById and used only by the first load.
     */
    private boolean isComment;
    /**
     * Wires every click and refresh handler. They read the fields filled by the loads, so each
     * handler checks its own preconditions.
     */
    @Override
    protected void setListener() {
        // Pull-down repeats the first load but does not reopen the editor for isComment. Pull-up
        // does nothing.
        comment_pulllist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Shows the last pull time stored under the "demand" key on the list.
                StringUtils.showLastPullTime("demand",comment_pulllist);
                APIRequest.get(APIURL.getNewDemandDetailUrl(demand_id), new APIRequestListener(NewDemandDetailActivity.this) {
                    @Override
                    public void onSuccess(APIResult result) {
                        // The refresh indicator is stopped in both the success and the failure
                        // path, so the list never stays in its refreshing state.
                        comment_pulllist.onPullDownRefreshComplete();
                        closeProgressDialog();
                        demand_Detail = result.getObj(Demand_Detail.class);
                        if (demand_Detail != null) {
                            his_tel = demand_Detail.user.tel;
                            handleBottom(demand_Detail);
                            initTitleData(demand_Detail);
                            initCommentData(demand_Detail);
                            // After initTitleData has already passed the praises in, this passes
                            // them again and calls reflesh on the praise view when the list is
                            // non-empty.
                            if (myPraiseTextView != null && demand_Detail.praises != null && demand_Detail.praises.size() > 0) {
                                if (demand_praise_container != null) {
                                    demand_praise_container.setVisibility(View.VISIBLE);
                                }
                                myPraiseTextView.setData(demand_Detail.praises);
                                myPraiseTextView.reflesh();
                            }
                        } else {
                            Toast.makeText(mContext, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onGetDataFailed(String msg, int code) {
                        comment_pulllist.onPullDownRefreshComplete();
                        closeProgressDialog();
                        Toast.makeText(mContext, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // Toggles the viewer's praise. An existing praise_id means a delete request; otherwise a
        // praise is posted. Counts and the praiser strip are updated locally, without a reload.
        main_relativeLayout_qiugou_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Ignored until a load has set demand_Detail.
               if (demand_Detail == null) {
                    return;
                }

                // The callbacks change these same objects, so later clicks see the updated
                // praise_id and count until the next load replaces demand_Detail.
                final Demand demand = demand_Detail.demand;
                final Statistics statistics = demand_Detail.statistics;

                // A non-empty praise_id means the viewer has already praised, so this click
                // removes the praise.
                if (!TextUtils.isEmpty(demand.praise_id)) {
                    APIRequest.delete(APIURL.getDelete_DianZan(demand.praise_id), new APIRequestListener(NewDemandDetailActivity.this) {
                        @Override
                        public void onSuccess(APIResult result) {
                            // Clearing praise_id makes the next click take the add path.
                            demand.setPraise_id(null);
                            // Example: praise 1 becomes 0, and the label falls back to the plain
                            // praise text instead of "0".
                            statistics.setPraise(statistics.praise - 1);
                            demand_detail_zan.setText(statistics.praise == 0 ? "赞" : statistics.praise + "");
                            demand_detail_pinglun_re_dianzan.setChecked(false);
                            if (myPraiseTextView != null) {
                                // Removes the viewer's entry, matched by user_tel, from the praise
                                // view.
                                myPraiseTextView.subOneDianzan(user_tel);
                                // Whether the strip stays visible is decided from
                                // demand_Detail.praises, not from the count.
                                if (demand_Detail.praises == null
                                        || demand_Detail.praises.size() == 0) {
                                    demand_praise_container
                                            .setVisibility(View.GONE);
                                } else {
                                    demand_praise_container.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onGetDataFailed(String msg, int code) {
                            // The delete failed, so the praise still exists and the radio button
                            // is set back to checked.
                            demand_detail_pinglun_re_dianzan.setChecked(true);
                        }
                    });
                } else {
                    // Drops taps while a praise post is pending, so repeated taps cannot post
                    // twice.
                    if (isPraising) {
                        return;
                    }
                    isPraising = true;
                    // The request body carries the demand's id and resource category 2.
                    JSONObject param = new JSONObject();
                    try {
                        param.put("resource_id", demand.id);
                        param.put("resource_category", 2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    APIRequest.post(param.toString(), APIURL.DianZan, new APIRequestListener(NewDemandDetailActivity.this) {
                        @Override
                        public void onSuccess(APIResult result) {
                            // The guard is cleared before anything else, so a later tap can post
                            // again.
                            isPraising = false;
                            // The returned data is the new praise id. It is stored as praise_id so
                            // that the next click deletes this praise.
                            if (demand_praise_container != null) {
                                String data = result.data;
                                demand.setPraise_id(data);
                                demand_detail_pinglun_re_dianzan.setChecked(true);
                                statistics.setPraise(statistics.praise + 1);
                                demand_detail_zan.setText(statistics.praise == 0 ? "赞" : statistics.praise + "");
                                // A local Praises record is built so the praiser strip updates
                                // without a reload.
                                Praises praises = new Praises();
                                praises.setId(data);
                                praises.setResource_category("2");
                                praises.setResource_id(demand_id);
                                // The name and tel are filled only when demand_user is set. The
                                // name falls back to the viewer's tel when user_name is empty.
                                if (demand_user != null) {
                                    praises.setUser_name(TextUtils.isEmpty(user_name) ? user_tel
                                            : user_name);
                                    praises.setTel(user_tel);
                                }
                                if (myPraiseTextView != null) {
                                    myPraiseTextView.addOneDianzan(praises);
                                    demand_praise_container
                                            .setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onGetDataFailed(String msg, int code) {
                            isPraising = false;
                            // The post failed, so the radio button is unchecked to match the
                            // missing praise.
                            demand_detail_pinglun_re_dianzan.setChecked(false);
                        }
                    });

                }
            }
        });

        // Opens the editor for a top-level comment. isCreateComment is set false after the editor
        // opens.
        demand_detail_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditCommnet();
                isCreateComment = false;
            }
        });

        // Posts the comment or reply. On success it adds a local review to the list and closes the
        // editor, without refetching the detail.
        sendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Ignores taps while a previous post is pending; both callbacks reset the flag.
                if (!isCommentClicked) {
                    isCommentClicked = true;
                    final String content = commentMessage.getText().toString().trim();
                    Comment comnet = new Comment();
                    comnet.setContent(content);
                    // A reply sends the tapped review's id as reply_to; a top-level comment sends
                    // an empty string.
                    comnet.setReply_to(isCreateComment ? detail_Reviews.id : "");
                    comnet.setResource_category("2");
                    comnet.setResource_id(demand_id);
                    Gson gson = new Gson();
                    // The Comment bean is serialized with Gson and sent as the raw request body.
                    comment_json = gson.toJson(comnet);

                    APIRequest.post(comment_json, APIURL.ReviewUrl, new APIRequestListener(NewDemandDetailActivity.this) {
                        @Override
                        public void onSuccess(APIResult result) {
                            isCommentClicked = false;
                            // Increments the review count in the loaded statistics and refreshes
                            // the label. Zero would still show the plain label.
                            Statistics statistics = demand_Detail.statistics;
                            // The server's data is taken as the new review's id.
                            final String id = result.data.toString();
                            statistics.setReview(statistics.review + 1);
                            demand_detail_comments.setText(statistics.review == 0 ? "评论" : statistics.review + "");
                            Detail_Reviews detail_re = new Detail_Reviews();
                            detail_re.setContent(content);
                            detail_re.setId(id);
                            // The local copy uses "0" as reply_to for a top-level comment, and
                            // copies the reply target's id, name, tel and resource id for a reply.
                            detail_re.setReply_to(isCreateComment ? detail_Reviews.id : "0");
                            detail_re.setReply_user_name(isCreateComment ? detail_Reviews.user_name : "");
                            detail_re.setResouce_id(isCreateComment ? detail_Reviews.resource_id : demand_id);
                            detail_re.setReply_user_tel(isCreateComment ? detail_Reviews.tel : "");
                            detail_re.setResource_category(1);
                            detail_re.setTel(user_tel);
                            detail_re
                                    .setUser_name(TextUtils.isEmpty(user_name) ? user_tel : user_name);
                            //插入定位
                            if (isCreateComment) {
                                // pos is the tapped row's adapter position, one more than its
                                // index in reviews. Example: tapping the first review gives pos 1,
                                // so the reply goes to index 1, just below reviews[0].
                                reviews.add(pos, detail_re);
                            } else {
                                reviews.add(detail_re);
                            }
                            // Redraws the list from the changed reviews list that the adapter
                            // holds.
                            commentAdapter.notifyDataSetChanged();
                            InputMethodManager imm = (InputMethodManager) NewDemandDetailActivity.this
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Hides the keyboard, clears focus and text, then closes the editor
                            // and brings back the bar that fits the viewer.
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            commentMessage.clearFocus();
                            commentMessage.setText(null);
                            demand_rl_reader_toolbar_bottom.setVisibility(View.GONE);
                            demand_detail_bottom_fram.setVisibility(is_self_demand ? View.GONE : View.VISIBLE);
                            xiugai.setVisibility(is_self_demand ? View.VISIBLE : View.GONE);
                        }

                        @Override
                        public void onGetDataFailed(String msg, int code) {
                            isCommentClicked = false;
                            // The server message is added after the fixed failure text; the typed
                            // text stays in the editor.
                            Toast.makeText(getApplicationContext(), "评论失败" + msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        // Opens the owner's store: the viewer's own store on their own demand, otherwise the other
        // user's store. It is ignored before the first load.
        fd_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (his_tel == null) {
                    return;
                }

                if (is_self_demand) {
                    // 跳转自己的店铺
                    NavigationHelper.gotoMyStore(NewDemandDetailActivity.this, his_tel);
                } else {
                    // 跳转客户的店铺
                    NavigationHelper.gotoHisStore(NewDemandDetailActivity.this, his_tel, false);
                }
            }
        });

        // The owner cannot repost their own demand and gets a toast. Others open the repost page
        // for this demand.
        demand_detail_qiugou_help_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_self_demand) {
                    Toast.makeText(mContext, "自己的急求或车源不能转发", Toast.LENGTH_SHORT).show();
                } else {
                    NavigationHelper.gotoOperatePage(NewDemandDetailActivity.this, demand_id, OperationType.RE_PUBLISH, ResourceType.DEMAND);
                }
            }
        });
        demand_detail_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditCommnet();
                isCreateComment = false;
            }
        });
        // Starts a chat with the owner, attaching the loaded demand, once demand_Detail is set.
        isf_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (demand_Detail != null) {
                    NavigationHelper.startChatWithDemand(mContext, demand_user.chat_name,
                            demand_user.name, demand_user.tel, demand_user.head_pic, demand_Detail.demand);
                }
            }
        });
        // Calls the owner's tel once demand_user is set.
        isF_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (demand_user != null) {
                    NavigationHelper.makecall(NewDemandDetailActivity.this, demand_user.tel);
                }
            }
        });
        // Passes the owner's tel and both bottom layouts to addFri.
        nof_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (demand_user != null) {
                    addFri(demand_user.tel, isf_bottom, bottom);
                }
            }
        });
        // Same chat start as the contact SMS button, used when the owner is not a contact.
        nof_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (demand_Detail != null) {
                    NavigationHelper.startChatWithDemand(mContext, demand_user.chat_name,
                            demand_user.name, demand_user.tel, demand_user.head_pic, demand_Detail.demand);
                }
            }
        });
        // Same call as the contact tel button, used when the owner is not a contact.
        nof_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (demand_user != null) {
                    NavigationHelper.makecall(NewDemandDetailActivity.this, demand_user.tel);
                }
            }
        });

        // Tapping the header hides the keyboard, closes the editor and brings back the bar that
        // fits the viewer, like a change in scroll state does.
        titleview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) NewDemandDetailActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                demand_rl_reader_toolbar_bottom.setVisibility(View.GONE);
                demand_detail_bottom_fram.setVisibility(is_self_demand ? View.GONE : View.VISIBLE);
                xiugai.setVisibility(is_self_demand ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Opens the comment editor: it gives the text field focus, shows the editor toolbar, hides
     * both other bars and asks for the keyboard. Callers set isCreateComment themselves.
     */
    private void showEditCommnet() {
        commentMessage.requestFocus();
        commentMessage.setFocusableInTouchMode(true);
        demand_rl_reader_toolbar_bottom.setVisibility(View.VISIBLE);
        demand_detail_bottom_fram.setVisibility(View.GONE);
        xiugai.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard only after the field has focus and is visible, so the request has
        // a target view.
        imm.showSoftInput(commentMessage, 0);
    }

    /**
     * Starts the analytics page and session timing, then refetches the detail if opp is 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 友盟-pv统计
         */
        MobclickAgent.onPageStart("NewDemandDetailActivity"); // 手动统计页面("NewDemandDetailActivity"为页面名称，可自定义)
        MobclickAgent.onResume(this); // 统计时长

        // opp is reset before the request, so one flag raise causes at most one reload.
        if (opp == 1) {
            opp = 0;
            APIRequest.get(APIURL.getNewDemandDetailUrl(demand_id), new APIRequestListener(this) {
                @Override
                public void onSuccess(APIResult result) {
                    closeProgressDialog();
                    demand_Detail = result.getObj(Demand_Detail.class);
                    if (demand_Detail != null) {
                        his_tel = demand_Detail.user.tel;
                        handleBottom(demand_Detail);
                        initTitleData(demand_Detail);
                        initCommentData(demand_Detail);
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onGetDataFailed(String msg, int code) {
                    closeProgressDialog();
                    Toast.makeText(mContext, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Ends the analytics page and session timing begun in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        /**
         * 友盟-pv统计
         */
        MobclickAgent.onPageEnd("NewDemandDetailActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Clears the static instance so it does not keep a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * Static reference to the live activity, set in findViewById and cleared in onDestroy. It is
     * null when no instance is alive.
     */
    public static NewDemandDetailActivity instance;

    /**
     * 显示自己的找车的编辑、删除选项
     */
    protected void showMyQiuGouOptionsPopup() {
        // Builds the owner's options popup. Each click dismisses it first, then edit or delete
        // runs by view id; any other id only dismisses.
        weiDianOptionPopupWindow = new WeiDianOptionPopupWindow(this, demand_detail_root,false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weiDianOptionPopupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.btn_edit:
                        editQiuGou();
                        break;
                    case R.id.btn_delete:
                        deleteQiugou();
                        break;
                }
            }
        });
        // Anchored at the bottom of the root layout and centered horizontally, with no offset.
        weiDianOptionPopupWindow.showAtLocation(demand_detail_root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    protected void deleteQiugou() {
        // Passes this demand's id with the DEMAND resource type to the shared delete helper.
        NavigationHelper.delete(this, demand_id, ResourceType.DEMAND);
    }

    protected void editQiuGou() {
        // Opens the shared operate page in EDIT mode for this demand.
        NavigationHelper.gotoOperatePage(this, demand_id, OperationType.EDIT, ResourceType.DEMAND);
    }
}
