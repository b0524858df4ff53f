/*
 * Binds a list of OneQiuGou entries, each holding a demand, its statistics and an optional owner,
 * into rows of an AdapterView. getView fills a ViewHolder through initQiuGouView and then
 * handleQiugou, which sets every text, badge and button. A row with the isseach flag and another
 * user as owner gets call and chat buttons. Every other row gets management controls: delete, or a
 * popup to edit, delete or finish. Actions go through NavigationHelper, one shared MyDialog, a
 * CarManagerPopupWindows and APIRequest calls. Their callbacks change the shared list or Demand
 * objects and then call notifyDataSetChanged to redraw.
 */
package com.seltanix.activity.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.dianpu.UserFlagViewMgr;
import com.seltanix.activity.home.MatchCarActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.Demand;
import com.seltanix.common.entity.OneQiuGou;
import com.seltanix.common.entity.Statistics;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.CarManagerPopupWindows;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.WeiDianOptionPopupWindow;
import com.seltanix.view.widget.imagecachev2.GlideUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 供求列表适配器
 *
 */
public class MatchJiQiuAdapter extends BaseAdapter {

    /**
     * The list reference is shared with the caller. deleteQiugou removes from it in place and
     * setFinishQiugou changes its Demand objects, so the holder of the list sees both changes.
     */
    private List<OneQiuGou> demands;

    private Activity context;

    private WeiDianOptionPopupWindow callPopupWindow;

    private CarManagerPopupWindows weiDianOptionPopupWindow;

    /**
     * One dialog, built in the constructor, serves every delete confirmation, from the row button
     * and from the popup. Each opening sets the message, buttons and listeners again for the row
     * being acted on.
     */
    private MyDialog myDialog;

    private CarManagerPopupWindows newpopuwind;

    private boolean mIsSelf = false;

    /**
     * Passed to the management popup and used as its anchor. The popup is shown at this view's
     * bottom center.
     */
    private View linearLayout;

    /**
     * Recomputed each time the management popup opens: true for demand status 2 or 3. It is passed
     * to the popup's constructor.
     */
    private boolean isFinish = false;
    /**
     * When true, rows owned by another user show call and chat buttons instead of management
     * controls.
     */
    private boolean isseach;

    public MatchJiQiuAdapter(List<OneQiuGou> demands, Activity context, View linearLayout, boolean isseach) {
        this.demands = demands;
        this.context = context;
        this.linearLayout = linearLayout;

        myDialog = new MyDialog(context);
        this.isseach = isseach;
    }

    /**
     * Only the reference is replaced and no redraw happens here, so the caller has to call
     * notifyDataSetChanged afterwards.
     */
    public void setDemand(List<OneQiuGou> demands) {
        this.demands = demands;
    }

    @Override
    public int getCount() {
        return demands.size();
    }

    @Override
    public Object getItem(int position) {
        return demands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row is inflated and tagged with a fresh holder; a recycled row reuses the holder
        // from its tag. The demand, statistics and user parts of the entry are all read by
        // position.
        ViewHolder viewHolder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_new_qiugou, null);
            viewHolder = new ViewHolder();
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final Demand demand = demands.get(position).demand;
        final Statistics statistics = demands.get(position).statistics;
        final User user = demands.get(position).user;
        // Runs on every bind, not only after inflating, so holder fields are looked up again each
        // time. It has to come before handleQiugou, which reads those fields.
        initQiuGouView(viewHolder, view);
        handleQiugou(viewHolder, demand, statistics, position, user, view);
        return view;
    }

    private void initQiuGouView(ViewHolder viewHolder, View view) {
        viewHolder.iv_used = (ImageView) view.findViewById(R.id.iv_used);
        viewHolder.shiming_tv = (TextView) view.findViewById(R.id.shiming_tv);
        viewHolder.danbao_tv = (TextView) view.findViewById(R.id.danbao_tv);
        viewHolder.chehang_tv = (TextView) view.findViewById(R.id.chehang_tv);
        viewHolder.userFlagView = view.findViewById(R.id.user_flag_ll);
        // tv_Left maps to tv_share, tv_Right to mycar_options and tv_right to chat_tv. The last
        // two ids differ only in letter case.
        viewHolder.tv_share = (TextView) view.findViewById(R.id.tv_Left);
        viewHolder.maizhu = (TextView) view.findViewById(R.id.tv_qiugou_match);
        viewHolder.rll_maizhu = (RelativeLayout) view.findViewById(R.id.rll_maizhu);
        viewHolder.mUnread = (ImageView) view.findViewById(R.id.iv_unreadcar);
        viewHolder.item_qiugou_brand = (TextView) view.findViewById(R.id.item_qiugou_brand);
        viewHolder.item_qiugou_price = (TextView) view.findViewById(R.id.item_qiugou_price);
        viewHolder.item_qiugou_age = (TextView) view.findViewById(R.id.item_qiugou_age);
        viewHolder.shengyiquan_remarks = (TextView) view.findViewById(R.id.shengyiquan_remarks);
        viewHolder.mycar_options = (TextView) view.findViewById(R.id.tv_Right);
        viewHolder.cus_touxiang = (ImageView) view.findViewById(R.id.cus_touxiang);
        viewHolder.tv_common_name = (TextView) view.findViewById(R.id.tv_custmoer_name);
        viewHolder.tv_common_time = (TextView) view.findViewById(R.id.tv_custmoer_time);
        viewHolder.item_qiugou_mile = (TextView) view.findViewById(R.id.item_qiugou_mile);
        viewHolder.item_qiugou_emission_name = (TextView) view.findViewById(R.id.item_qiugou_emission_name);
        viewHolder.bottomSpace = (RelativeLayout) view.findViewById(R.id.bottom_space);
        viewHolder.chat_tv = (TextView) view.findViewById(R.id.tv_right);
    }

    static class ViewHolder {
        TextView tv_common_time, tv_common_name, item_qiugou_brand, item_qiugou_price, item_qiugou_age,
                item_qiugou_mile, item_qiugou_emission_name, shengyiquan_remarks, maizhu,mycar_options,shiming_tv,danbao_tv,chehang_tv,tv_share,chat_tv;
        ImageView cus_touxiang, mUnread,iv_used;
        RelativeLayout rll_maizhu, bottomSpace;
        TextView item_car_failure, item_car_detail_sys;
        View userFlagView;
    }

    /**
     * 供求数据处理。
     *
     * @param viewHolder
     * @param demand
     * @param statistics
     * @param pos
     * @param user
     * @param view
     */
    private void handleQiugou(ViewHolder viewHolder, final Demand demand,
                              final Statistics statistics, final int pos, final User user, View view) {
        // A null user marks the row as the signed-in user's own demand, so avatar, badges and name
        // come from AuthManager instead of the entry.
        if (user == null) {
            UserInfo userInfo = AuthManager.instance.getUserInfo();
            GlideUtil.showCircleHeadImg(context, userInfo.head_pic, viewHolder.cus_touxiang, 12);
            // Level 1 or 2 shows the shiming badge and level 2 alone shows danbao. For example,
            // level 1 gives shiming visible and danbao gone.
            if (userInfo.identify_lever == 1||userInfo.identify_lever == 2) {
                viewHolder.shiming_tv.setVisibility(View.VISIBLE);
            }else if (userInfo.identify_lever == 0){
                viewHolder.shiming_tv.setVisibility(View.GONE);
            }
            if (userInfo.identify_lever == 2) {
                viewHolder.danbao_tv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.danbao_tv.setVisibility(View.GONE);
            }
            // The dealership badge needs a non-null identity whose state is 1 or 2.
            if (userInfo.dealershipIdentity!= null && (userInfo.dealershipIdentity.state == 1||userInfo.dealershipIdentity.state == 2)) {
                viewHolder.chehang_tv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.chehang_tv.setVisibility(View.GONE);
            }
            // An empty name falls back to the phone number.
            viewHolder.tv_common_name
                    .setText(TextUtils.isEmpty(userInfo.name) ? userInfo.tel
                            : userInfo.name);

            mIsSelf = true;

        } else {
            mIsSelf = false;
            GlideUtil.showCircleHeadImg(context, user.head_pic, viewHolder.cus_touxiang, 12);
            viewHolder.tv_common_name.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);
            // Badges for another user's row are handed to UserFlagViewMgr along with the flag
            // container.
            new UserFlagViewMgr(viewHolder.userFlagView, user);
        }
        // The share control is hidden on every row.
        viewHolder.tv_share.setVisibility(View.GONE);
        // 头像
        viewHolder.cus_touxiang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping your own avatar opens your store by your tel. Tapping another owner's
                // avatar opens that owner's store with the flag false.
                if (user == null) {
                    UserInfo userInfo = AuthManager.instance.getUserInfo();

                    //点击自己头像，我的店铺
                    NavigationHelper.gotoMyStore(context, userInfo.tel);
                } else {
                    Activity act = context;

                    //其他类型的店铺
                    NavigationHelper.gotoHisStore(act, user != null ? user.tel : null, false);
                }
            }
        });
        // The unread dot needs unreads above 0 and a status other than 2 or 3; for example,
        // unreads 3 with status 2 stays hidden. Every branch sets visibility, so a recycled row
        // never keeps an old dot.
        if (demand.unreads > 0) {
            if (demand.status!=2&&demand.status!=3){
                viewHolder.mUnread.setVisibility(View.VISIBLE);
            }else {
                viewHolder.mUnread.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mUnread.setVisibility(View.GONE);
        }

        viewHolder.tv_common_time.setText(demand.updated_at);
        // Empty price strings stay empty. A non-empty one goes through Long.valueOf, which throws
        // NumberFormatException on non-numeric text, and is then converted by yuan2wy.
        String str_0 = "", str_1 = "";
        if (TextUtils.isEmpty(demand.price_min)) {
            str_0 = "";
        } else {
            str_0 = str_0 + StringUtils.yuan2wy(Long.valueOf(demand.price_min));
        }
        if (TextUtils.isEmpty(demand.price_max)) {
            str_1 = "";
        } else {
            str_1 = str_1 + StringUtils.yuan2wy(Long.valueOf(demand.price_max));
        }
        // If both names are empty, the no-limit label is used. Otherwise a missing part becomes
        // empty and a space separates the two, so a brand alone ends with a trailing space.
        if (TextUtils.isEmpty(demand.brand_name) && TextUtils.isEmpty(demand.series_name)) {
            viewHolder.item_qiugou_brand.setText("急求:不限车型");
        } else {
            viewHolder.item_qiugou_brand.setText("急求:"
                    + (TextUtils.isEmpty(demand.brand_name) ? "" : demand.brand_name) + " "
                    + (TextUtils.isEmpty(demand.series_name) ? "" : demand.series_name));
        }

        // 价格拼接处理
        if (TextUtils.isEmpty(str_0) && !TextUtils.isEmpty(str_1)) {
            viewHolder.item_qiugou_price.setText(str_1 + "万以下");
        } else if (!TextUtils.isEmpty(str_0) && !TextUtils.isEmpty(str_1)) {
            viewHolder.item_qiugou_price.setText(str_0 + "-" + str_1 + "万元");
        } else if (!TextUtils.isEmpty(str_0) && TextUtils.isEmpty(str_1)) {
            viewHolder.item_qiugou_price.setText(str_0 + "万以上");
        } else if (TextUtils.isEmpty(str_0) && TextUtils.isEmpty(str_1)) {
            viewHolder.item_qiugou_price.setText("不限");
        }

        // 显示车龄 处理
        if (TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
            viewHolder.item_qiugou_age.setText(demand.age_max + "年以下");
        } else if (!TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
            viewHolder.item_qiugou_age.setText(demand.age_min + "年以上");
        } else if (!TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
            viewHolder.item_qiugou_age.setText(demand.age_min + "-" + demand.age_max + "年内");
        } else if (TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
            viewHolder.item_qiugou_age.setText("不限车龄");
        }

        // The color name is shown in the item_qiugou_mile view, which is hidden when there is no
        // color.
        if (TextUtils.isEmpty(demand.color_name)) {
            viewHolder.item_qiugou_mile.setVisibility(View.GONE);
        } else {
            viewHolder.item_qiugou_mile.setVisibility(View.VISIBLE);
            viewHolder.item_qiugou_mile.setText(demand.color_name);
        }

        //statue为2或3的求购
        if (demand.status == 2) {
            viewHolder.iv_used.setVisibility(View.VISIBLE);
            viewHolder.iv_used.setImageResource(R.drawable.finished_qiugou);
            view.setBackgroundResource(R.drawable.qiugou_abaod);
        } else if (demand.status == 3) {
            viewHolder.iv_used.setVisibility(View.VISIBLE);
            viewHolder.iv_used.setImageResource(R.drawable.used_qiugou);
            view.setBackgroundResource(R.drawable.qiugou_abaod);
        } else {
            viewHolder.iv_used.setVisibility(View.GONE);
            view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        //排放标准的显示
        if (TextUtils.isEmpty(demand.emission_name)) {
            viewHolder.item_qiugou_emission_name.setVisibility(View.GONE);
        } else {
            viewHolder.item_qiugou_emission_name.setVisibility(View.VISIBLE);
            viewHolder.item_qiugou_emission_name.setText(demand.emission_name);
        }
        //买主列表的时候
        if (isseach && (user!=null&&!user.tel.equals(AuthManager.instance.getUserInfo().tel))) {
            viewHolder.rll_maizhu.setVisibility(View.GONE);
            viewHolder.mycar_options.setText("电话");
            viewHolder.chat_tv.setVisibility(View.VISIBLE);
            viewHolder.chat_tv.setText("聊天");
            // A closed demand disables and greys call and chat. An open one enables them again,
            // which a recycled row that was showing a closed demand needs.
            if (demand.status == 2 || demand.status == 3) {
                viewHolder.mycar_options.setEnabled(false);
                viewHolder.mycar_options.setTextColor(context.getResources().getColor(R.color.heise));
                viewHolder.mycar_options.setBackgroundResource(R.drawable.maijia_bg);
                viewHolder.chat_tv.setEnabled(false);
                viewHolder.chat_tv.setTextColor(context.getResources().getColor(R.color.heise));
                viewHolder.chat_tv.setBackgroundResource(R.drawable.maijia_bg);
            } else {
                viewHolder.mycar_options.setEnabled(true);
                viewHolder.mycar_options.setTextColor(context.getResources().getColor(R.color.qiugou_red));
                viewHolder.mycar_options.setBackgroundResource(R.drawable.maizhu_bg);
                viewHolder.chat_tv.setEnabled(true);
                viewHolder.chat_tv.setTextColor(context.getResources().getColor(R.color.qiugou_red));
                viewHolder.chat_tv.setBackgroundResource(R.drawable.maizhu_bg);
            }
            // The chat screen receives the owner's chat_name, name, head_pic and tel.
            viewHolder.chat_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.gotoChatWithOthers(
                            context,
                            user.chat_name,
                            user.name,
                            user.head_pic,
                            user.tel);
                }
            });
            viewHolder.mycar_options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.makecall(context, user.tel);
                }
            });
        } else {//我的求购的时候
            // In management mode chat is hidden, and the options button is re-enabled with grey
            // styling before its label is chosen.
            viewHolder.chat_tv.setVisibility(View.GONE);
            viewHolder.mycar_options.setEnabled(true);
            viewHolder.mycar_options.setTextColor(context.getResources().getColor(R.color.heise));
            viewHolder.mycar_options.setBackgroundResource(R.drawable.maijia_bg);
            // A closed demand's button deletes after confirmation. An open demand's button opens
            // the management popup.
            if (demand.status == 2 || demand.status == 3) {
                viewHolder.mycar_options.setText("删除");
                viewHolder.mycar_options.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        {
                            //提示是否删除
                            if (!context.isFinishing()) {
                                myDialog.toShow();
                                myDialog.setMessage("是否删除?");
                                myDialog.setButtonName("取消", "确定");
                                myDialog.showTwoBtn();

                                myDialog.onEdit(new MyDialog.DialogEditListener() {
                                    @Override
                                    public void onEitdClick(View v) {
                                        myDialog.dismiss();
                                    }
                                });

                                myDialog.OnSure(new MyDialog.DialogSureListener() {

                                    @Override
                                    public void OnSureClick(View v) {
                                        deleteQiugou(pos);
                                        myDialog.dismiss();
                                    }
                                });

                            }
                        }
                    }
                });
            } else {
                viewHolder.mycar_options.setText("管理");
                viewHolder.mycar_options.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMyQiuGouOptionsPopup(pos);
                    }
                });
            }

            viewHolder.rll_maizhu.setVisibility(View.VISIBLE);
            // "20+" is tested first, so the || short-circuit keeps parseInt from seeing it. Any
            // other value must be numeric. For example, "0" hides the label and "7" shows "7个新匹配".
            if (statistics.matchesStr.equals("20+") || Integer.parseInt(statistics.matchesStr) != 0) {
                viewHolder.maizhu.setVisibility(View.VISIBLE);
                viewHolder.maizhu.setText(statistics.matchesStr + "个新匹配");
            } else {
                viewHolder.maizhu.setVisibility(View.GONE);
            }

            // For a closed demand the click listener is cleared and the label greyed, so tapping
            // it does nothing. An open demand gets red styling and a handler.
            if (demand.status == 2 || demand.status == 3) {
                viewHolder.maizhu.setOnClickListener(null);
                viewHolder.maizhu.setTextColor(context.getResources().getColor(R.color.heise));
                viewHolder.maizhu.setBackgroundResource(R.drawable.maijia_bg);
            } else {
                viewHolder.maizhu.setTextColor(context.getResources().getColor(R.color.qiugou_red));
                viewHolder.maizhu.setBackgroundResource(R.drawable.maizhu_bg);
                viewHolder.maizhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap records the analytics event "maizhu" before acting.
                        MobclickAgent.onEvent(context, "maizhu");
                        // The choice uses statistics.matches, not matchesStr. Zero shows a toast;
                        // otherwise MatchCarActivity starts with the demand id in a new task.
                        if (Integer.valueOf(statistics.matches) == 0) {
                            Toast.makeText(context, "没有匹配的车辆", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(context, MatchCarActivity.class);
                            intent.putExtra("demandId", demand.id);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        // Clearing unreads on the shared Demand and redrawing hides this row's
                        // unread dot on the next bind. The clear runs whether or not the match
                        // screen opened.
                        if (demand.unreads > 0) {
                            demand.unreads = 0;
                            MatchJiQiuAdapter.this.notifyDataSetChanged();
                        }

                    }
                });
            }

        }


        // Non-empty remarks are shown after the 要求: prefix; empty remarks hide the view.
        if (!TextUtils.isEmpty(demand.remarks)) {
            viewHolder.shengyiquan_remarks.setVisibility(View.VISIBLE);
            viewHolder.shengyiquan_remarks.setText("要求:" + demand.remarks);
        } else {
            viewHolder.shengyiquan_remarks.setVisibility(View.GONE);
        }

    }

    /**
     * 管理求购
     *
     * @param position
     */
    protected void showMyQiuGouOptionsPopup(final int position) {
        // The entry and its id are looked up once here and captured by the popup's handlers.
        final OneQiuGou qiuGou = (OneQiuGou) getItem(position);
        final String id = qiuGou.demand.id;
        isFinish = qiuGou.demand.status == 2 || qiuGou.demand.status == 3;
        // A new popup is built on each call and stored in the field. The click handler dismisses
        // through that field before acting on the chosen item.
        weiDianOptionPopupWindow = new CarManagerPopupWindows(context, linearLayout,
                false, false, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                weiDianOptionPopupWindow.dismiss();
                // Item 1 edits, item 2 deletes through the same confirmation flow as the row
                // button, and item 3 marks the demand finished. Other ids do nothing beyond
                // dismissing.
                switch (view.getId()) {
                    case R.id.lly_popu_1: // 编辑
                        editQiuGou(id);
                        break;
                    case R.id.lly_popu_2: //删除

                        if (!context.isFinishing()) {
                            myDialog.toShow();
                            myDialog.setMessage("是否删除?");
                            myDialog.setButtonName("取消", "确定");
                            myDialog.showTwoBtn();
                            myDialog.onEdit(new MyDialog.DialogEditListener() {
                                @Override
                                public void onEitdClick(View v) {
                                    myDialog.dismiss();
                                }
                            });

                            myDialog.OnSure(new MyDialog.DialogSureListener() {

                                @Override
                                public void OnSureClick(View v) {
                                    deleteQiugou(position);
                                    myDialog.dismiss();
                                }
                            });
                        }
                        break;
                    case R.id.lly_popu_3: //完成
                        setFinishQiugou(qiuGou.demand);
                        break;
                    default:
                        break;
                }
            }
        }, isFinish);

        weiDianOptionPopupWindow.showAtLocation(linearLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    protected void editQiuGou(String id) {
        // Opens the shared operate page in edit mode for a DEMAND resource with this id.
        NavigationHelper.gotoOperatePage(context, id, OperationType.EDIT, ResourceType.DEMAND);
    }

    /**
     * On success the item looked up at this index is removed from the shared list. The index is the one
     * captured at bind time. On failure a toast is shown and the list is redrawn without changes.
     */
    protected void deleteQiugou(final int position) {

        // The entry object is resolved before the request, and onSuccess removes that object
        // rather than an index. So if the list shifts while the request is in flight, it still
        // targets the same entry.
        final OneQiuGou qiuGou = demands.get(position);
        final String id = qiuGou.demand.id;
        APIRequest.delete(APIURL.getDeleteQiuGouUrl(id), new APIRequestListener(context) {

            @Override
            public void onSuccess(APIResult result) {
                demands.remove(qiuGou);

                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
                Toast.makeText(context, "删除失败:" + msg, Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 我的求购 将已找到的求购的状态改为完成 2
     *
     * @param demand
     */
    private void setFinishQiugou(final Demand demand) {
        // Sends a PUT with a null body to OFFLINE_QIUGOU followed by the demand id.
        APIRequest.put(null, APIURL.OFFLINE_QIUGOU + demand.id, new APIRequestListener(
                context) {

            @Override
            public void onSuccess(APIResult result) {
                // The status is set to 2 on the shared Demand. On redraw the row shows the
                // finished image, disables its contact buttons and turns its options button into
                // delete.
                demand.status = 2;
                notifyDataSetChanged();
            }

            @Override
            public void onGetDataFailed(final String msg, final int errorCode) {
                // The failure message is posted to the UI thread, and only while the activity
                // exists and is not finishing.
                if (context != null && !context.isFinishing()) {
                    context.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            }
        });

    }
}
