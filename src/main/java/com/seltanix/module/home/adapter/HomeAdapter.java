/*
 * Supplies the rows of the home feed list, where each MainData entry becomes one of three layouts
 * chosen by its event's resource_category: 1 for a car listing, 2 for a purchase request and 3 for
 * a friend recommendation. getView inflates a layout or reuses a recycled one, refills that view's
 * ViewHolder through the matching init method, then passes it to the matching handle method. The
 * handle methods fill text, tags and images and attach click listeners that open shop, chat,
 * repost, detail and gallery pages or send praise requests. Praise callbacks update the shared
 * model objects and touch the row's views only if the holder still shows the same item. Adding a
 * friend posts the phone number, stores the returned contact through UserDao and swaps the add
 * icon for the added label.
 */
package com.seltanix.module.home.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.app.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.Demand;
import com.seltanix.common.entity.Event;
import com.seltanix.common.entity.MainData;
import com.seltanix.common.entity.MainDemand;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.entity.NewAddFriend;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.Statistics;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.widget.HorizontalListView;
import com.seltanix.common.widget.imagecachev2.UILAgent;
import com.seltanix.common.widget.wheelview.ScreenInfo;
import com.seltanix.module.communicate.db.UserDao;
import com.seltanix.module.communicate.domain.ChatUser;
import com.seltanix.module.communicate.utils.ImageCache;
import com.seltanix.module.home.GalleryUrlActivity;
import com.seltanix.module.home.HisDianpuActivity;
import com.seltanix.module.home.NavigationHelper;
import com.seltanix.module.home.RecommendActivity;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Locale;

import opensource.jpinyin.PinyinHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页listview的适配器
 *
 */
public class HomeAdapter extends BaseAdapter {
	/**
	 * 车源
	 */
    private static final int BEHAVIOR_TYPE_CAR = 1;
    /**
     * 求购
     */
    private static final int BEHAVIOR_TYPE_DEMAND = 2;
    /**
     * 加好友推荐
     */
    private static final int BEHAVIOR_TYPE_FRIEND = 3;
    /**
     * The caller's list, held by reference rather than copied; after changing it the caller must
     * call refresh so the list view rereads the count and rows.
     */
    private ArrayList<MainData> datas;
    private Activity context;
    /**
     * One progress dialog reference shared by every row's add-friend click; a second tap before
     * the first reply replaces the reference, and the reply handlers dismiss whichever dialog it
     * then holds.
     */
    private ProgressDialog pd;
    RadioButton main_image_qiugou_dianzan, main_image_dianzan;

    View main_qiugou_top, main_car_content,main_car_top ;
    TextView main_item_qiugou_xuanshang,main_item_qiugou_quankuan,main_ihave_car;
    TextView main_item_qiugou_buchaqian,main_item_qiugou_demand,main_item_qiugou_help_find,main_item_qiugou_age;
    TextView main_item_qiugou_comments,main_item_qiugou_zan,main_item_qiugou_price,main_item_qiugou_brand;
    TextView main_whos_friend_qiugou,item_main_buy,item_main_daimai;
    TextView main_car_comments,main_car_zan;
    TextView car_whos_friend;

    /**
     * Supplies the screen width used to size the image strip and the single car picture.
     */
    private ScreenInfo screenInfo;
    /**
     * Built once from the activity context in the constructor and used to save contacts that come
     * back from the add-friend call.
     */
    private UserDao userDao;
    
    /**
     * Redraws the visible rows from the current contents of datas, including changes to the list's
     * size.
     */
    public void refresh(){
    	notifyDataSetChanged();
    }
    
    /**
     * None of the arguments are null-checked here; getCount, getView and the UserDao constructor
     * use them later.
     */
    public HomeAdapter(ArrayList<MainData> datas, Activity context, ScreenInfo screenInfo) {
        super();
        this.screenInfo = screenInfo;
        this.datas = datas;
        this.context = context;
        userDao = new UserDao(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * Maps category 1, 2 and 3 to view types 0, 1 and 2, so the list only hands getView a recycled
     * view that was inflated for the same category. Any other category yields -1.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        switch (datas.get(position).event.resource_category) {
            case 1:
                type = 0;
                break;
            case 2:
                type = 1;
                break;
            case 3:
                type = 2;
                break;
            default:
                break;
        }

        return type;
    }

    /**
     * 每次生成一个整体布局根据类别
     *
     * @param event
     * @return
     */
    public View createViewByType(Event event, int position) {
        // Returns null when the category is not 1, 2 or 3; the position argument does not affect
        // which layout is inflated.
        View view = null;
        switch (event.resource_category) {
            case 1:
                view = View.inflate(context, R.layout.item_main_add_car, null);
                break;
            case 2:
                view = View.inflate(context, R.layout.item_main_qiugou, null);
                break;
            case 3:
                view = View.inflate(context, R.layout.recommended_item, null);
                break;
            default:
                break;

        }
        return view;
    }

    /**
     * Must match the number of distinct values from getItemViewType, which uses 0, 1 and 2 for the
     * three layouts.
     */
    @Override
    public int getViewTypeCount() {
        return 3;// 车源，求购，加好友推荐
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    /**
     * The id is just the row index, so it changes when items are inserted or removed before this
     * row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Attached as the tag of each inflated row. It has fields for all three layouts, but only the
     * group matching the row's category is filled. The origin and demand fields record which model
     * object the row currently shows, so late network callbacks can tell whether the row has been
     * recycled for a different item.
     */
    static class ViewHolder {
        // 加好友
        TextView alreadadd;// “已添加”文本
        ImageView recom_header;// 头像
        ImageView addonefriend;// 添加

        TextView recom_name;// 名字
        TextView recom_flag;// 所在公司
        TextView recom_friend;// 谁的朋友
        TextView recom_remark; // 成交笔数

        // 求购
        RadioButton main_image_qiugou_dianzan;// 点赞
        View main_qiugou_top;// 求购item
        TextView main_item_qiugou_xuanshang;// 是否悬赏
        TextView main_item_qiugou_quankuan;// 是否全款
        TextView main_item_qiugou_brand; // 品牌
        TextView main_item_qiugou_price;// 价格
        TextView main_item_qiugou_age; // 车龄
        TextView main_whos_friend_qiugou;// 谁的朋友
        TextView main_ihave_car;// 我有车
        TextView main_item_qiugou_help_find;// 转发
        TextView main_item_qiugou_comments;// 评论
        TextView main_item_qiugou_zan;// 赞
        TextView main_item_qiugou_buchaqian;// 不差钱
        RelativeLayout main_relativeLayout_qiugou_dianzan; //点赞
        RelativeLayout pinglun_qiugou;

        // 车源
        View main_car_top; // 车源item
        ImageView car_only_one; // 只有一张图片时显示的
        View main_car_content;// 车源中段部分
        TextView car_whos_friend;// 谁的朋友
        TextView item_main_buy;// 我要买
        TextView item_main_daimai;// 转发
        RadioButton main_image_dianzan; // 点赞按钮
        TextView main_car_zan;// 赞
        TextView main_car_comments;// 评论
        LinearLayout car_tags;// 车源tags布局
        TextView brand;// 品牌
        TextView age;// 车龄
        TextView maizhu; // 卖主
        TextView daimai;// 代卖
        TextView xuanshang;// 悬赏
        TextView price;// 价钱
        TextView keanjie; //可按揭
        TextView quanbao;// 全包服务
        TextView zhunxinche;// 准新车
        TextView mycar_comments;// 上面评论
        TextView mycar_zan; // 上面赞
        RelativeLayout main_relativelayout_dianzan; // 点赞
        RelativeLayout pinglun_shouye; // 首页评论
        HorizontalListView car_horizontalListView;
        /**
         * Set on each car bind; praise callbacks compare it by reference with the origin they
         * captured before they update views.
         */
        Origin origin;
        /**
         * Set on each request bind; it plays the same reference-check role for request rows as
         * origin does for car rows.
         */
        Demand demand;
    }

    /**
     * Reads the event, origin and user of the row. For request rows the handler reads datas
     * directly, because the request data is under the demand field instead of origin.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Event event = datas.get(position).event;
        final MainOrigin mainOrigin = datas.get(position).origin;
        final User user = datas.get(position).user;
        final View view;
        ViewHolder holder = null;
        // A recycled view already carries a holder from an earlier bind of the same view type, so
        // the cast matches the layout.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }else{
            // A new view gets an empty holder; the init call that follows fills it, and the same
            // init call runs again on every recycled bind.
            view = createViewByType(event, position);
            holder = new ViewHolder();
            view.setTag(holder);
        }
        /**
         * 车源resource_category=1 求购resource_category=2 加朋友 resource_category=3
         */
        if (event.resource_category == 1) {
            // 初始化车源
            initCarView(holder, view);
            // The init step must come first, because the handle methods dereference the holder
            // fields without null checks.
            handleCar(mainOrigin, user, holder, position, view);
        } else if (event.resource_category == 2) {
            // 初始化求购
            initQiuGouView(holder, view);
            handleQiugou(datas, holder, position, view);
        } else if (event.resource_category == 3) {
            // 加好友
            initFriendView(holder, view);
            handleFriend(user, holder, position, view);
        }
        // Runs on the whole row tree on every bind, including recycled rows, after all text has
        // been set.
        FontsManager.changeFonts((ViewGroup) view, context);

        return view;
    }
    /**
     * 初始化推荐加朋友
     *
     * @param holder
     * @param convertView
     */
    private void initFriendView(ViewHolder holder, View convertView) {
        // Looks up the friend-card views again on every bind, so holder fields always point into
        // the current row view.
        holder.alreadadd = (TextView) convertView.findViewById(R.id.alreadadd);
        holder.recom_header = (ImageView) convertView.findViewById(R.id.recom_header);
        holder.addonefriend = (ImageView) convertView.findViewById(R.id.addonefriend);

        holder.recom_name = (TextView) convertView.findViewById(R.id.recom_name);
        holder.recom_flag = (TextView) convertView.findViewById(R.id.recom_flag);
        holder.recom_friend = (TextView) convertView.findViewById(R.id.recom_friend);
        holder.recom_remark = (TextView) convertView.findViewById(R.id.recom_remark);
    }

    /**
     * 初始化求购
     *
     * @param holder
     * @param convertView
     */
    private void initQiuGouView(ViewHolder holder, View convertView) {
        // Finds the request-row views. Each id must exist in item_main_qiugou, because
        // handleQiugou uses every field without null checks.
        holder.main_image_qiugou_dianzan = (RadioButton) convertView.findViewById(R.id.main_image_qiugou_dianzan);// 点赞

        holder.main_qiugou_top = convertView.findViewById(R.id.main_qiugou_top);
        holder.main_item_qiugou_xuanshang = (TextView) convertView.findViewById(R.id.main_item_qiugou_xuanshang);
        holder.main_item_qiugou_quankuan = (TextView) convertView.findViewById(R.id.main_item_qiugou_quankuan);
        holder.main_item_qiugou_brand = (TextView) convertView.findViewById(R.id.main_item_qiugou_brand);
        holder.main_item_qiugou_price = (TextView) convertView.findViewById(R.id.main_item_qiugou_price);
        holder.main_item_qiugou_age = (TextView) convertView.findViewById(R.id.main_item_qiugou_age);
        holder.main_whos_friend_qiugou = (TextView) convertView.findViewById(R.id.main_whos_friend_qiugou);
        holder.main_ihave_car = (TextView) convertView.findViewById(R.id.main_ihave_car);

        holder.main_item_qiugou_help_find = (TextView) convertView.findViewById(R.id.main_item_qiugou_help_find);
        holder.main_item_qiugou_comments = (TextView) convertView.findViewById(R.id.main_item_qiugou_comments);
        holder.main_item_qiugou_zan = (TextView) convertView.findViewById(R.id.main_item_qiugou_zan);
        holder.main_item_qiugou_buchaqian = (TextView) convertView.findViewById(R.id.main_item_qiugou_buchaqian);
        holder.main_relativeLayout_qiugou_dianzan = (RelativeLayout) convertView.findViewById(R.id.main_relativeLayout_qiugou_dianzan);
        holder.pinglun_qiugou = (RelativeLayout)convertView.findViewById(R.id.pinglun_qiugou);
    }

    /**
     * 初始化车源
     *
     * @param holder
     * @param convertView
     */
    private void initCarView(ViewHolder holder, View convertView) {
        // Finds the car-row views. The brand, price and tag fields come from ids inside the car
        // layout's tag block.
        holder.car_only_one = (ImageView) convertView.findViewById(R.id.car_only_one);
        holder.main_relativelayout_dianzan = (RelativeLayout) convertView.findViewById(R.id.main_relativelayout_dianzan);
        holder.pinglun_shouye = (RelativeLayout) convertView.findViewById(R.id.pinglun_shouye);
        holder.main_car_top = convertView.findViewById(R.id.main_car_top);
        holder.main_car_content = convertView.findViewById(R.id.main_car_content);
        holder.car_whos_friend = (TextView) convertView.findViewById(R.id.car_whos_friend);
        holder.item_main_buy = (TextView) convertView.findViewById(R.id.item_main_buy);
        holder.item_main_daimai = (TextView) convertView.findViewById(R.id.item_main_daimai);
        holder.main_car_comments = (TextView) convertView.findViewById(R.id.main_car_comments);
        holder.main_car_zan = (TextView) convertView.findViewById(R.id.main_car_zan);
        holder.main_image_dianzan = (RadioButton) convertView.findViewById(R.id.main_image_dianzan);

        holder.car_tags = (LinearLayout) convertView.findViewById(R.id.car_tags);
        holder.age = (TextView) convertView.findViewById(R.id.car_age);
        holder.xuanshang = (TextView) convertView.findViewById(R.id.xuanshang);
        holder.keanjie = (TextView) convertView.findViewById(R.id.keanjie);
        holder.quanbao = (TextView) convertView.findViewById(R.id.quanbao);
        holder.zhunxinche = (TextView) convertView.findViewById(R.id.zhunxinche);
        holder.brand = (TextView) convertView.findViewById(R.id.brand);
        holder.price = (TextView) convertView.findViewById(R.id.price);
        holder.maizhu = (TextView) convertView.findViewById(R.id.maizhu);
        holder.daimai = (TextView) convertView.findViewById(R.id.is_daimai);
        holder.mycar_comments = (TextView) convertView.findViewById(R.id.mycar_comments);
        holder.car_horizontalListView = (HorizontalListView) convertView.findViewById(R.id.car_horizontalListView);
        // The image strip's height is reset on each bind to a third of the screen width minus 50
        // pixels; for example, a width of 1080 gives (1080 - 50) / 3 = 343 in integer division.
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) holder.car_horizontalListView.getLayoutParams();
        parms.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // The second assignment replaces the WRAP_CONTENT value set just before it, so the fixed
        // height is what gets applied.
        parms.height = (screenInfo.getWidth() - 50) / 3;
        holder.car_horizontalListView.setLayoutParams(parms);
    }
    
    /**
     * 处理加好友
     */
    private void handleFriend(final User user, ViewHolder holder, int position, View view) {

        // The contact map returned by the application is keyed by phone number; a non-null entry
        // means this user is already a contact, so the added label shows in place of the add icon.
        if (AppApplication.getInstance().getContactListTel(false).get(user.tel) != null) {
            holder.alreadadd.setVisibility(View.VISIBLE);
            holder.addonefriend.setVisibility(View.GONE);
        } else {
            holder.alreadadd.setVisibility(View.GONE);
            holder.addonefriend.setVisibility(View.VISIBLE);
        }
        if (user != null) {
            // 头像, 昵称, 所在公司, 所在VIP市场, 累计成交笔生意。
            UILAgent.showImage(user.head_pic, holder.recom_header);

            // Falls back to the phone number when the name is empty, then colours the name red for
            // this card type.
            holder.recom_name.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);
            holder.recom_name.setTextColor(context.getResources().getColor(R.color.red));
            // The company is shown with a leading slash separator, or as an empty string when none
            // is set.
            holder.recom_flag.setText(TextUtils.isEmpty(user.company) ? "" : "/ " + user.company);
            holder.recom_friend.setText(TextUtils.isEmpty(user.maimai_tag) ? "" : user.maimai_tag);
            // The deals count is joined into the text as is, so a missing count shows however the
            // field converts to a string.
            holder.recom_remark.setText("累计在车经纪成交 " + user.deals + " 笔生意");
            System.out.println("user.tel" + user.tel);
            if (TextUtils.isEmpty(user.tel)) {
                Toast.makeText(context, "这是测试数据，后端没个手机号", Toast.LENGTH_SHORT).show();
                holder.addonefriend.setOnClickListener(null);
            } else {
                // A click listener for adding a friend is only attached when tel is non-empty.
                // Otherwise a toast is shown and any listener on the add icon is cleared.
                addfriend(holder.alreadadd, holder.addonefriend, user.tel);
            }

        }
        
        // The avatar opens the user's shop page. It needs a non-empty phone number; without one a
        // toast says the user has no shop.
        holder.recom_header.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(user.tel)) {
                    // Closes any shop page still held in the static instance field, so the new
                    // page replaces it instead of stacking on it.
                    if (HisDianpuActivity.instance != null) {
                        HisDianpuActivity.instance.finish();
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, HisDianpuActivity.class);
                    // Marks the page as the signed-in user's own when their phone number equals
                    // this user's.
                    if (AuthManager.instance.getUserInfo().tel.equals(user.tel)) {
                        intent.putExtra("isSelf", true);
                    }
                    intent.putExtra("his_tel", user.tel);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "该用户还未拥有店铺", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 点击添加好友
     */
    private void addfriend(final TextView alreadadd, final ImageView addonefriend, final String tel) {
        // The request body is built once, at bind time, and the same object is sent on every tap
        // of this row's add icon.
        final JSONObject param = new JSONObject();
        if (!TextUtils.isEmpty(tel)) {
            try {
                param.put("tel", tel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A listener is set only for a non-empty phone number; for an empty one the method
            // changes nothing.
            addonefriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // 添加好友
                    pd = ProgressDialog.show(context, "提醒", "正在添加好友...");
                    // Posts the phone number to the add-contact endpoint. The dialog shown just
                    // before is dismissed in both the success and the failure handler.
                    APIRequest.post(param.toString(), APIURL.AddContact, new APIRequestListener(null) {
                        @Override
                        public void onSuccess(APIResult result) {
                            // The isShowing check skips a dialog that is already closed.
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            // A null parse result skips the whole success path, so nothing is
                            // saved and the icon stays visible.
                            final NewAddFriend addFriendResult = (NewAddFriend) result.getObj(NewAddFriend.class);
                            if (addFriendResult != null) {
                                // The contact record and the icon swap run through runOnUiThread,
                                // because they touch views and the local store.
                                context.runOnUiThread(new Runnable() {
                                    public void run() {
                                        ChatUser user = new ChatUser();
                                        user.setUsername(addFriendResult.chat_name);
                                        user.setTel(addFriendResult.tel);
                                        // Without a returned name, the chat name and header are
                                        // left unset and only the username, phone and picture are
                                        // stored.
                                        if (!TextUtils.isEmpty(addFriendResult.name)) {
                                            user.setChat_name(addFriendResult.name);
                                            // The short pinyin of the name is stored as the header
                                            // first; setUserHearder then reduces it to one index
                                            // letter.
                                            String header = PinyinHelper.getShortPinyin(addFriendResult.name);
                                            user.setHeader(header);
                                            setUserHearder(header, user);
                                        }

                                        // The picture is copied only when it is non-null; an empty
                                        // string would still be copied.
                                        if (addFriendResult.head_pic != null) {
                                            user.setHeaderPic(addFriendResult.head_pic);
                                        }
                                        // Saves the contact through UserDao, then clears the
                                        // application's contact list field so it does not keep
                                        // holding the list read before this contact was added.
                                        userDao.saveContact(user);
                                        AppApplication.getInstance().setContactList(null);
                                        // The label and icon changes are made directly on the
                                        // captured views, so they apply to whichever item the row
                                        // shows when the reply arrives.
                                        alreadadd.setVisibility(View.VISIBLE);
                                        // The clicked view v is the add icon itself, so hiding it
                                        // removes the button that started the request.
                                        v.setVisibility(View.GONE);
                                    }
                                });
                                // The recommend page is started on every parsed success, straight
                                // from the handler rather than inside the runOnUiThread block.
                                Intent intent = new Intent(context, RecommendActivity.class);
                                context.startActivity(intent);
                            }
                        }

                        @Override
                        public void onGetDataFailed(final String msg, int code) {
                            // The server message is shown as a toast through runOnUiThread; the
                            // icon stays visible, so the user can retry.
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            });
        }
    }
    /**
     * 设置hearder属性
     *
     * @param username
     * @param user
     */
    private void setUserHearder(String username, ChatUser user) {
        // Both branches read getHeader, so headerName is the header just stored by addfriend; the
        // username argument is that same short pinyin string.
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getHeader();
        } else {
            headerName = user.getHeader();
        }
        // The literal item_new_friends gets an empty header, so that entry has no index letter.
        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (!TextUtils.isEmpty(headerName) && !Character.isDigit(headerName.charAt(0))) {
            // Takes the short pinyin of only the first character, upper-cases it under the Chinese
            // locale and uses its first character as the index letter.
            String header = PinyinHelper.getShortPinyin(username.substring(0, 1));
            char header0 = header.toUpperCase(Locale.CHINESE).charAt(0);
            // Any first character outside A to Z after upper-casing falls into the # group.
            if (header0 < 'A' || header0 > 'Z') {
                header0 = '#';
            }
            user.setHeader(String.valueOf(header0));
        } else {
            // Headers that are empty or start with a digit also go to #; for example, a header of
            // 4s gives #.
            user.setHeader("#");
        }
    }  

    /**
     * Binds a purchase-request row. The user, demand, tags and statistics objects captured here
     * are the same instances stored in datas, so praise changes made by the listeners persist when
     * the row is bound again.
     */
    private void handleQiugou(ArrayList<MainData> datas, ViewHolder holder, final int position, View convertView) {
        // 求购
        View topView = holder.main_qiugou_top;
        // User, demand and statistics are dereferenced without null checks, so every request entry
        // must carry all three.
        final User user = datas.get(position).user;
        final MainDemand mainDemand = datas.get(position).demand;
        final Demand demand = mainDemand.demand;
        final Demand.Tags tags = demand.tags;
        final Statistics statistics = mainDemand.statistics;

        // Computed once at bind time; the repost and chat listeners use it to stop users acting on
        // their own request.
        final boolean isSelf = AuthManager.instance.getUserInfo().tel.equals(user.tel);
        // The header views are looked up inside main_qiugou_top on every bind and are not cached
        // in the holder.
        ImageView fd_touxiang = (ImageView) topView.findViewById(R.id.fd_touxiang);
        TextView fri_name = (TextView) topView.findViewById(R.id.fri_name);
        TextView che_hang = (TextView) topView.findViewById(R.id.che_hang);
        TextView fd_cratedat = (TextView) topView.findViewById(R.id.fd_cratedat);
        TextView fd_match = (TextView) topView.findViewById(R.id.fd_match);
// 头像, 昵称, 所在公司
        UILAgent.showImage(user.head_pic, fd_touxiang);
        // Uses the same name fallback as the friend card: the phone number replaces an empty name.
        fri_name.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);
        che_hang.setText(TextUtils.isEmpty(user.company) ? "" : "/ " + user.company);

        // The updated time is shown as the raw string from the model, with no reformatting; an
        // empty value clears text left by an earlier item.
        if (!TextUtils.isEmpty(mainDemand.demand.updated_at)) {
            fd_cratedat.setTextColor(context.getResources().getColor(R.color.review_name));
            fd_cratedat.setText(mainDemand.demand.updated_at);
        } else {
            fd_cratedat.setText("");
        }
        // The match label is always hidden on this feed.
        fd_match.setVisibility(View.GONE);

        // Each tag is a string flag: a non-empty value shows its badge and an empty one hides it.
        // With no tags object all three badges are hidden, so a recycled row never keeps badges
        // from an earlier item.
        if (tags != null) {
            // 是否为不差钱求购
            if (!TextUtils.isEmpty(demand.tags.BuChaQian)) {
                holder.main_item_qiugou_buchaqian.setVisibility(View.VISIBLE);
            } else {
                holder.main_item_qiugou_buchaqian.setVisibility(View.GONE);
            }
            // 是否为全款求购
            if (!TextUtils.isEmpty(demand.tags.QuanKuan)) {
                holder.main_item_qiugou_quankuan.setVisibility(View.VISIBLE);
            } else {
                holder.main_item_qiugou_quankuan.setVisibility(View.GONE);
            }
            // 是否有悬赏
            if (!TextUtils.isEmpty(demand.tags.XuanShang)) {
                // The reward badge puts the tag's value between the prefix and the yuan suffix, so
                // a value of 500 gives 悬赏500元.
                holder.main_item_qiugou_xuanshang.setText("悬赏" + demand.tags.XuanShang + "元");
                holder.main_item_qiugou_xuanshang.setVisibility(View.VISIBLE);
            } else {
                holder.main_item_qiugou_xuanshang.setVisibility(View.GONE);
            }
        } else {
            holder.main_item_qiugou_buchaqian.setVisibility(View.GONE);
            holder.main_item_qiugou_quankuan.setVisibility(View.GONE);
            holder.main_item_qiugou_xuanshang.setVisibility(View.GONE);
        }

        // 品牌
        if (TextUtils.isEmpty(demand.brand_name) && TextUtils.isEmpty(demand.series_name))
        {
            // Shows 不限 only when both brand and series are empty; otherwise each empty part
            // becomes an empty string around the single space.
            holder.main_item_qiugou_brand.setText("不限");
        } else {
            holder.main_item_qiugou_brand.setText((TextUtils.isEmpty(demand.brand_name) ? "" : demand.brand_name) + " "
                    + (TextUtils.isEmpty(demand.series_name) ? "" : demand.series_name));
        }
        // 价格
        String price_min = "";
        // Each bound is kept as a yuan string in the model and converted through yuan2wy only when
        // it is non-empty.
        String price_max = "";
        if (TextUtils.isEmpty(demand.price_min)) {
            price_min = "";
        } else {
            // The stored strings must be plain integers, because Long.valueOf throws
            // NumberFormatException on anything else and that would escape getView.
            price_min = StringUtils.yuan2wy(Long.valueOf(demand.price_min)) + "";
        }
        if (TextUtils.isEmpty(demand.price_max)) {
            price_max = "";
        } else {
            price_max = StringUtils.yuan2wy(Long.valueOf(demand.price_max)) + "";
        }

        // Four cases by which bounds are present: only a maximum gives a below suffix, both give a
        // min-max range with the 万元 suffix, only a minimum gives an above suffix, and neither
        // gives 不限. The four conditions cover every combination, so the text is always reset.
        if (TextUtils.isEmpty(price_min) && !TextUtils.isEmpty(price_max)) {//最低价为空，且最高价不再为空时
            holder.main_item_qiugou_price.setText(price_max + "万" + "以下");
        } else if (!TextUtils.isEmpty(price_min) && !TextUtils.isEmpty(price_max)) //两者都不再为空，是介于之间
        {
            holder.main_item_qiugou_price.setText(price_min + "-" + price_max + "万元");
        } else if (!TextUtils.isEmpty(price_min) && TextUtils.isEmpty(price_max)) //最低价不为空且最高为空
        {
            holder.main_item_qiugou_price.setText(price_min + "万以上");
        } else if (TextUtils.isEmpty(price_min) && TextUtils.isEmpty(price_max)) //两者都是空时
        {
            holder.main_item_qiugou_price.setText("不限");
        }
        // 车龄
        if (TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
            // Age bounds are shown as stored, in years, with the same four-way layout as price;
            // for example, min 1 and max 3 give 1-3年.
            holder.main_item_qiugou_age.setText(demand.age_max + "年以下");
        } else if (!TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
            holder.main_item_qiugou_age.setText(demand.age_min + "年以上");
        } else if (!TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
            holder.main_item_qiugou_age.setText(demand.age_min + "-" + demand.age_max + "年");
        } else if (TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
            holder.main_item_qiugou_age.setText("不限");
        }
        holder.main_whos_friend_qiugou.setTextColor(context.getResources().getColor(R.color.review_name));
        // The city and tag are joined by two spaces even when either part is empty.
        holder.main_whos_friend_qiugou.setText((TextUtils.isEmpty(demand.city_name) ? "" : demand.city_name) + "  "
                + (TextUtils.isEmpty(user.maimai_tag) ? "" : user.maimai_tag));
        holder.main_item_qiugou_help_find.setText("转发");
        // The review and praise counts are turned into strings by concatenation.
        holder.main_item_qiugou_comments.setText(statistics.review + "");
        holder.main_item_qiugou_zan.setText(statistics.praise + "");
        // The checked state comes from whether a praise id is stored, so it matches the praise
        // state recorded on the demand object.
        holder.main_image_qiugou_dianzan.setChecked(!TextUtils.isEmpty(demand.praise_id));
        // Records the demand this row now shows; async praise callbacks compare against it before
        // updating views.
        holder.demand = demand;
        // 监听
        topView.setOnClickListener(new View.OnClickListener() {
            // The request header consumes taps with an empty handler, so they do nothing.
            @Override
            public void onClick(View v) {

            }
        });

        // Same shop-page navigation as the friend card, using the isSelf value worked out at bind
        // time.
        fd_touxiang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(user.tel)) {
                    if (HisDianpuActivity.instance != null) {
                        HisDianpuActivity.instance.finish();
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, HisDianpuActivity.class);
                    if (isSelf) {
                        intent.putExtra("isSelf", true);
                    }
                    intent.putExtra("his_tel", user.tel);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "该用户还未拥有店铺", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Opens a chat about this request with its owner, passing the demand along; the owner gets
        // a toast instead.
        holder.main_ihave_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the same analytics event name as the car row's buy button.
                MobclickAgent.onEvent(context, "item_main_buy");
                if (isSelf) {
                    Toast.makeText(context, "自己的急求不能咨询", Toast.LENGTH_SHORT).show();
                } else {
                    NavigationHelper.startChatWithDemand(context, user.chat_name, user.name, user.tel, user.head_pic, demand);
                }
            }
        });
        // Starts a repost of this demand through the operate page. Own requests are refused with a
        // toast.
        holder.main_item_qiugou_help_find.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "item_main_daimai");
                if(isSelf){
                	Toast.makeText(context, "自己的急求或车源不能转发", Toast.LENGTH_SHORT).show();
                }else{
                	NavigationHelper.gotoOperatePage(context, demand.id, OperationType.RE_PUBLISH, ResourceType.DEMAND);
                }
            }
        });

        // The praise area and the praise button run the same toggle logic. A stored praise id
        // means already praised, so a tap deletes that praise; otherwise a tap posts a new one.
        holder.main_relativeLayout_qiugou_dianzan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "main_relativelayout_dianzan");
                // 如果已经点过赞不能够更改，除非删除这点赞
                if (!TextUtils.isEmpty(demand.praise_id)) {
                    System.out.println(APIURL.getDelete_DianZan(demand.praise_id));
                    // Deletes by the stored praise id. On success the id is cleared and the count
                    // drops by one on the shared statistics, so a later bind shows the same state.
                    APIRequest.delete(APIURL.getDelete_DianZan(demand.praise_id),
                            new APIRequestListener(context) {
                                @Override
                                public void onSuccess(APIResult result) {
                                    Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
                                    demand.setPraise_id(null);
                                    statistics.setPraise(statistics.praise -1);
                                    // Views are updated only if the holder still shows this
                                    // demand; after recycling, only the model changes.
                                    if (holder.demand == demand) {
                                        holder.main_item_qiugou_zan.setText(statistics.praise + "");
                                        holder.main_image_qiugou_dianzan.setChecked(false);
                                    }
                                }

                                @Override
                                public void onGetDataFailed(String msg, int code) {
                                    // The radio button is put back to checked on failure, so the
                                    // button shows the praise that is still recorded on the
                                    // demand.
                                    if (holder.demand == demand)
                                        holder.main_image_qiugou_dianzan.setChecked(true);
                                }
                            });
                } else {

                    // The post names the resource by id and by category; 2 is the same value the
                    // feed uses for purchase requests.
                    JSONObject param = new JSONObject();
                    try {
                        param.put("resource_id", demand.id);
                        param.put("resource_category", 2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // On success the server's data string becomes the praise id, which a later tap
                    // sends to the delete call.
                    APIRequest.post(param.toString(), APIURL.DianZan, new APIRequestListener(context) {
                        @Override
                        public void onSuccess(APIResult result) {
                            String data = result.data;
                            demand.setPraise_id(data);
                            Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                            statistics.setPraise(statistics.praise+1);
                            if (holder.demand == demand) {
                                holder.main_image_qiugou_dianzan.setChecked(true);
                                holder.main_item_qiugou_zan.setText(statistics.praise + "");
                            }
                        }

                        @Override
                        public void onGetDataFailed(String msg, int code) {
                            // A RadioButton checks itself when tapped, so a failed post must
                            // uncheck it to match the unchanged model.
                            if (holder.demand == demand)
                                holder.main_image_qiugou_dianzan.setChecked(false);
                        }
                    });
                }
            }
        });
        // Opens the request details, passing the last flag as true; unlike the other listeners,
        // the id is read from datas at click time through the captured position.
        holder.pinglun_qiugou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MobclickAgent.onEvent(context, "pinglun_qiugou");
                NavigationHelper.gotoDemandDetails(context, datas.get(position).demand.demand.id, false, false, true);
            }
        });
        // Duplicates the praise area's toggle for taps that land on the radio button itself; the
        // area listener's analytics event is not logged here.
        holder.main_image_qiugou_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!TextUtils.isEmpty(demand.praise_id)) {
                    System.out.println(APIURL.getDelete_DianZan(demand.praise_id));
                    APIRequest.delete(APIURL.getDelete_DianZan(demand.praise_id),
                            new APIRequestListener(context) {
                                @Override
                                public void onSuccess(APIResult result) {
                                    Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
                                    demand.setPraise_id(null);
                                    statistics.setPraise(statistics.praise - 1);
                                    if (holder.demand == demand) {
                                        holder.main_item_qiugou_zan.setText(statistics.praise + "");
                                        holder.main_image_qiugou_dianzan.setChecked(false);
                                    }
                                }

                                @Override
                                public void onGetDataFailed(String msg, int code) {
                                    if (holder.demand == demand)
                                        holder.main_image_qiugou_dianzan.setChecked(true);
                                }
                            });
                } else {
                    JSONObject param = new JSONObject();
                    try {
                        param.put("resource_id", demand.id);
                        param.put("resource_category", 2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    APIRequest.post(param.toString(), APIURL.DianZan, new APIRequestListener(context) {
                        @Override
                        public void onSuccess(APIResult result) {
                            String data = result.data;
                            demand.setPraise_id(data);
                            Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                            statistics.setPraise(statistics.praise+1);
                            if (holder.demand == demand) {
                                holder.main_image_qiugou_dianzan.setChecked(true);
                                holder.main_item_qiugou_zan.setText(statistics.praise + "");
                            }
                        }

                        @Override
                        public void onGetDataFailed(String msg, int code) {
                            if (holder.demand == demand)
                                holder.main_image_qiugou_dianzan.setChecked(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * 处理车源
     */
    private void handleCar(final MainOrigin mainOrigin, final User user, final ViewHolder holder, final int position, View convertView) {
        // 车源
        final View topView = holder.main_car_top;
        // Binds a car-listing row with the same header, praise and navigation pattern as request
        // rows, plus the picture area and car tags. Origin, tags and statistics are shared with
        // datas, so praise changes persist.
        final Origin origin = mainOrigin.origin;
        final Origin.Tags tags = origin.tags;
        // Compares the signed-in user's phone with the row owner's to work out ownership once, at
        // bind time.
        final boolean isSelf = AuthManager.instance.getUserInfo().tel.equals(user.tel);
        final Statistics statistics = mainOrigin.statistics;
        ImageView fd_touxiang = (ImageView) topView.findViewById(R.id.fd_touxiang);
        TextView fri_name = (TextView) topView.findViewById(R.id.fri_name);
        TextView che_hang = (TextView) topView.findViewById(R.id.che_hang);
        TextView fd_cratedat = (TextView) topView.findViewById(R.id.fd_cratedat);
        TextView fd_match = (TextView) topView.findViewById(R.id.fd_match);
// 头像, 昵称, 所在公司
        UILAgent.showImage(user.head_pic, fd_touxiang);
        fri_name.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);
        che_hang.setText(TextUtils.isEmpty(user.company) ? "" : "/ " + user.company);

        // The checked state follows whether this origin has a stored praise id.
        holder.main_image_dianzan.setChecked(!TextUtils.isEmpty(origin.praise_id));
        // Must be set in this bind so praise callbacks can tell whether the row still shows this
        // origin.
        holder.origin = origin;

        if (!TextUtils.isEmpty(origin.updated_at)) {
            fd_cratedat.setText(origin.updated_at);
            fd_cratedat.setTextColor(context.getResources().getColor(R.color.review_name));
        } else {
            fd_cratedat.setText("");
        }
        fd_match.setVisibility(View.GONE);
        holder.car_whos_friend.setTextColor(context.getResources().getColor(R.color.review_name));
        // The city gets a trailing space only when present, so an empty city leaves no leading gap
        // before the tag.
        holder.car_whos_friend.setText(
                (TextUtils.isEmpty(origin.city_name) ? "" : (origin.city_name + " ")) + (TextUtils.isEmpty(user.maimai_tag) ? "" : user.maimai_tag));
        // 上下的评论
        holder.main_car_comments.setText(statistics.review + "");
        holder.main_car_zan.setText(statistics.praise + "");
        //图片的显示
        if (origin.thumbs.size() == 1) {
            // With exactly one thumbnail a single image replaces the strip, sized 4/7 of the
            // screen width wide and 3/7 high.
            holder.car_only_one.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) holder.car_only_one.getLayoutParams();
            // Multiplying before dividing keeps the integer result close; for example, a width of
            // 1080 gives a height of 3240 / 7 = 462 and a width of 4320 / 7 = 617.
            parms.height = screenInfo.getWidth() * 3 / 7;
            parms.width = screenInfo.getWidth() * 4 / 7;
            holder.car_only_one.setLayoutParams(parms);
            holder.car_horizontalListView.setVisibility(View.GONE);

            // The gallery gets the full-size image list, while the row itself shows the thumbnail.
            final String imagees[] = new String[origin.images.size()];
            origin.images.toArray(imagees);
            holder.car_only_one.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GalleryUrlActivity.class);
                    // The single picture always opens the gallery at index 0.
                    intent.putExtra("ID", 0);
                    intent.putExtra("imageUrls", imagees);
                    context.startActivity(intent);
                }
            });
            // Only the first thumbnail is loaded into the single image view.
            UILAgent.showCarImage(origin.thumbs.get(0), holder.car_only_one);

        } else {
            // Any count other than one, including zero, uses the strip; an empty thumbnail list
            // gives an empty strip.
            holder.car_only_one.setVisibility(View.GONE);
            holder.car_horizontalListView.setVisibility(View.VISIBLE);
            final String car_url[] = new String[origin.thumbs.size()];
            origin.thumbs.toArray(car_url);
            final String imagees[] = new String[origin.images.size()];
            origin.images.toArray(imagees);
            // A new CarListAdapter over the thumbnail array is made on every bind, so a recycled
            // row never shows the earlier item's pictures.
            CarListAdapter adapter = new CarListAdapter(context, car_url, screenInfo);
            holder.car_horizontalListView.setAdapter(adapter);
            holder.car_horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
                    Intent intent = new Intent(context, GalleryUrlActivity.class);
                    // The tapped strip position is used as the gallery start index, so thumbnails
                    // and full images must be in the same order.
                    intent.putExtra("ID", positon);
                    intent.putExtra("imageUrls", imagees);
                    context.startActivity(intent);
                }
            });
        }
        // 车源的描述
        holder.daimai.setVisibility(View.GONE);
        // Before the tag badges are set, the resale label is hidden and the tag block shown on
        // every bind.
        holder.car_tags.setVisibility(View.VISIBLE);
        // The age text is whatever formatDate_Year makes from the registration date.
        holder.age.setText(StringUtils.formatDate_Year(origin.regist_date));
        // Like request rows, each tag shows its badge when non-empty, and all four badges are
        // hidden when there is no tags object.
        if (tags != null) {
            if (!TextUtils.isEmpty(origin.tags.XuanShang)) {
                holder.xuanshang.setText("悬赏" + origin.tags.XuanShang + "元");
                holder.xuanshang.setVisibility(View.VISIBLE);
            } else {
                holder.xuanshang.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(origin.tags.KeAnJie)) {
                holder.keanjie.setVisibility(View.VISIBLE);
            } else {
                holder.keanjie.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(origin.tags.QuanBao)) {
                holder.quanbao.setVisibility(View.VISIBLE);
            } else {
                holder.quanbao.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(origin.tags.ZhunXinChe)) {
                holder.zhunxinche.setVisibility(View.VISIBLE);
            } else {
                holder.zhunxinche.setVisibility(View.GONE);
            }
        } else {
            holder.xuanshang.setVisibility(View.GONE);
            holder.keanjie.setVisibility(View.GONE);
            holder.quanbao.setVisibility(View.GONE);
            holder.zhunxinche.setVisibility(View.GONE);
        }

        String showName = "";
        // The model name wins when present; otherwise brand and series are joined by a space, with
        // empty parts left blank.
        if (TextUtils.isEmpty(origin.model_name)) {
            showName = (TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name) + " " + (TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name);
        } else {
            showName = origin.model_name;
        }

        holder.brand.setText(showName);
        // The price goes through yuan2wy directly and gets the 万元 suffix.
        holder.price.setText(StringUtils.yuan2wy(origin.price) + "万元");


        topView.setOnClickListener(new View.OnClickListener() {
            // The car header consumes taps with an empty handler, so they do nothing.
            @Override
            public void onClick(View v) {
            }
        });

        // The avatar opens the owner's shop page, passing the isSelf flag worked out at bind time.
        fd_touxiang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(user.tel)) {
                    if (HisDianpuActivity.instance != null) {
                        HisDianpuActivity.instance.finish();
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, HisDianpuActivity.class);
                    if (isSelf) {
                        intent.putExtra("isSelf", true);
                    }
                    intent.putExtra("his_tel", user.tel);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "该用户还未拥有店铺", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The buy button opens a chat about this car with its owner, passing the origin along. Own
        // listings are refused with a toast.
        holder.item_main_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "item_main_buy");
            	if(isSelf){
                	Toast.makeText(context, "自己的车源不能咨询", Toast.LENGTH_SHORT).show();
                }else{
                	// Without a user the tap does nothing beyond the analytics event.
                	if (user != null) {
                		NavigationHelper.gotoChatWithCarOrigins(context, user.chat_name, user.name, user.tel, user.head_pic, origin, false);// 车源页面跳转
                	}
                }
            }
        });
        // The resale button starts a repost of this origin, with ResourceType.ORIGIN in place of
        // the demand type.
        holder.item_main_daimai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "item_main_daimai");
                if(isSelf){
                	Toast.makeText(context, "自己的急求或车源不能转发", Toast.LENGTH_SHORT).show();
                }else{
                	// Passes the origin id, so the operate page acts on this listing.
                	NavigationHelper.gotoOperatePage(context, origin.id, OperationType.RE_PUBLISH, ResourceType.ORIGIN);// 进行车源转发
                }
            }
        });
        // 上面的点赞
        holder.main_image_dianzan.setOnClickListener(new View.OnClickListener() {

            // The upper praise button, which logs no analytics event. It toggles with the same
            // delete-or-post rule as request rows.
            @Override
            public void onClick(final View v) {
                // A non-empty praise id means this user already praised the car, so the tap
                // removes it.
                if (!TextUtils.isEmpty(origin.praise_id)) {
                    System.out.println(APIURL.getDelete_DianZan(origin.praise_id));
                    APIRequest.delete(APIURL.getDelete_DianZan(origin.praise_id),
                            new APIRequestListener(context) {
                                @Override
                                public void onSuccess(APIResult result) {
                                    Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
                                    origin.setPraise_id(null);
                                    statistics.setPraise(statistics.praise - 1);
                                    // The count text and check change only while the holder still
                                    // shows this origin; both praise controls update the same
                                    // count view.
                                    if (holder.origin == origin) {
                                        holder.main_car_zan.setText(statistics.praise+ "");
                                        holder.main_image_dianzan.setChecked(false);
                                    }
                                }

                                @Override
                                public void onGetDataFailed(String msg, int code) {
                                    // Restores the check that the RadioButton tap may have left
                                    // wrong, because the praise is still recorded.
                                    if (holder.origin == origin)
                                        holder.main_image_dianzan.setChecked(true);
                                }
                            });
                } else {

                    JSONObject param = new JSONObject();
                    try {
                        param.put("resource_id", origin.id);
                        // Category 1 marks the praised resource as a car listing, matching the
                        // feed's category numbering.
                        param.put("resource_category", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    APIRequest.post(param.toString(), APIURL.DianZan, new APIRequestListener(context) {
                        @Override
                        public void onSuccess(APIResult result) {
                            String data = result.data;
                            origin.setPraise_id(data);
                            Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                            statistics.setPraise(statistics.praise + 1);
                            if (holder.origin == origin) {
                                holder.main_image_dianzan.setChecked(true);
                                holder.main_car_zan.setText(statistics.praise + "");
                            }
                        }

                        @Override
                        public void onGetDataFailed(String msg, int code) {
                            if (holder.origin == origin)
                                holder.main_image_dianzan.setChecked(false);
                        }
                    });
                }
            }
        });
        // 下面的点赞
        holder.main_relativelayout_dianzan.setOnClickListener(new View.OnClickListener() {

            // The lower praise area, which logs an analytics event first and then uses the same
            // toggle as the upper button.
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "main_relativelayout_dianzan");
                // 如果已经点过赞不能够更改，除非删除这点赞
                if (!TextUtils.isEmpty(origin.praise_id)) {
                    System.out.println(APIURL.getDelete_DianZan(origin.praise_id));
                    APIRequest.delete(APIURL.getDelete_DianZan(origin.praise_id),
                            new APIRequestListener(context) {
                                @Override
                                public void onSuccess(APIResult result) {
                                    Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
                                    origin.setPraise_id(null);
                                    statistics.setPraise(statistics.praise - 1);
                                    if (holder.origin == origin) {
                                        holder.main_car_zan.setText(statistics.praise + "");
                                        holder.main_image_dianzan.setChecked(false);
                                    }
                                }

                                @Override
                                public void onGetDataFailed(String msg, int code) {
                                    if (holder.origin == origin)
                                        holder.main_image_dianzan.setChecked(true);
                                }
                            });
                } else {

                    JSONObject param = new JSONObject();
                    try {
                        param.put("resource_id", origin.id);
                        param.put("resource_category", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    APIRequest.post(param.toString(), APIURL.DianZan, new APIRequestListener(context) {
                        @Override
                        public void onSuccess(APIResult result) {
                            String data = result.data;
                            origin.setPraise_id(data);
                            Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                            statistics.setPraise(statistics.praise + 1);
                            if (holder.origin == origin) {
                                holder.main_image_dianzan.setChecked(true);
                                holder.main_car_zan.setText(statistics.praise+ "");
                            }
                        }

                        @Override
                        public void onGetDataFailed(String msg, int code) {
                            if (holder.origin == origin)
                                holder.main_image_dianzan.setChecked(false);
                        }
                    });
                }
            }
        });
        // 评论界面跳转
        holder.pinglun_shouye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "pinglun_shouye");
                // Opens the car details with the comment flags set, using the id of the origin
                // inside the captured MainOrigin.
                NavigationHelper.gotoCarDetails(context, mainOrigin.origin.id, false, false, true, true);
            }
        });
    }

    /**
     * 展示车源详细图像
     * @param thumbernailPath
     * @param iv
     * @return
     */
    private boolean showImageView(String thumbernailPath, ImageView iv) {
        // Looks up an already cached bitmap by its thumbnail path. A hit sets it and makes the
        // view clickable; a miss shows the car_source placeholder.
        Bitmap bitmap = ImageCache.getInstance().get(thumbernailPath);
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
            iv.setClickable(true);
        } else {
            iv.setImageResource(R.drawable.car_source);
        }
        // Returns true whether or not the cache had the bitmap.
        return true;
    }
}
