/*
 * Binds a list of purchase-request entries, each holding a demand, its statistics and an optional
 * user, into list rows, and wires each row's buttons. getView reuses or inflates a row, looks up
 * every child view into the holder through initQiuGouView, then handleQiugou fills texts and
 * visibility from the entry and attaches click listeners that capture that row's position and
 * objects. Row actions either navigate through NavigationHelper or send an API request. Those
 * callbacks change the shared demands list or a Demand in place and call notifyDataSetChanged so
 * the rows bind again. A row gets a contact layout (phone and chat) in search mode when its user's
 * phone differs from the logged-in user's, and an owner layout (manage or delete, plus matches)
 * otherwise.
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
import com.seltanix.view.widget.imagecachev2.GlideUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.List;

public class MyQiugouAdapter extends BaseAdapter {
    /**
     * Shared backing list read by getCount, getItem, getView and the action callbacks;
     * deleteQiugou removes entries from it, so the caller's list reference changes too.
     */
    private List<OneQiuGou> demands;// 求购数据源
    /**
     * Activity used for inflation, toasts, navigation and the dialog, and checked with isFinishing
     * before a dialog is shown.
     */
    private Activity context;
    /**
     * Holds the most recent management popup so its own click handler can dismiss it; a new one
     * replaces it on every manage click.
     */
    private CarManagerPopupWindows weiDianOptionPopupWindow;
    private CarManagerPopupWindows newpopuwind;
    /**
     * Anchor view handed to the popup and used by showAtLocation to find the window it appears in.
     */
    private View linearLayout;
    /**
     * A single dialog shared by all rows; each delete prompt registers its listeners again, so the
     * confirm button acts on the row that opened it last.
     */
    private MyDialog myDialog;
    /**
     * Search-mode flag; together with a foreign row user it selects the contact layout instead of
     * the owner layout.
     */
    private boolean isseach;
    /**
     * Rewritten on every bind: true when the row has no user and shows the logged-in user's own
     * profile. The avatar click listener decides from the row's own user instead.
     */
    private boolean mIsSelf = false;

    /**
     * Recomputed on each manage click from the chosen entry's status (2 or 3 counts as closed) and
     * passed to the popup.
     */
    private boolean isFinish = false;

    /**
     * Only the five-argument constructor sets this; the four-argument one leaves it false.
     */
    private boolean isFromJiQiu = false;

    /**
     * Keeps the given list by reference and builds the shared dialog bound to this activity.
     */
    public MyQiugouAdapter(List<OneQiuGou> demands1, Activity context, View linearLayout, boolean isseach) {
        this.demands = demands1;
        this.context = context;
        this.linearLayout = linearLayout;
        myDialog = new MyDialog(context);
        this.isseach = isseach;
    }

    public MyQiugouAdapter(List<OneQiuGou> demand, Activity context, View linearLayout, boolean isseach, boolean isFromCityJiQiu) {
        this.demands = demand;
        this.context = context;
        this.linearLayout = linearLayout;
        myDialog = new MyDialog(context);
        this.isseach = isseach;
        this.isFromJiQiu = isFromCityJiQiu;
    }

    /**
     * Swaps the backing list without refreshing; the caller must call notifyDataSetChanged for
     * rows to change.
     */
    public void setDemand(List<OneQiuGou> demands1) {
        this.demands = demands1;
    }

    @Override
    public int getCount() {
        // The list must not be null, since every bind and count reads it directly.
        return demands.size();
    }

    @Override
    public Object getItem(int position) {
        return demands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows expose no stable ids; every position reports 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Standard holder pattern: a fresh row stores its holder as the tag, a recycled row reads
        // it back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_new_qiugou, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Demand demand = demands.get(position).demand;

        final Statistics qiugoustatistics = demands.get(position).statistics;
        final User user = demands.get(position).user;

        // Views are looked up again on every bind, even for recycled rows, so the holder always
        // matches this view; handleQiugou relies on those fields, so this call must come first.
        initQiuGouView(holder, convertView);
        handleQiugou(holder, demand, qiugoustatistics, position, user, convertView);

        return convertView;
    }

    // 绑定求购条目的控件
    private void initQiuGouView(ViewHolder holder, View view) {
        holder.iv_used = (ImageView) view.findViewById(R.id.iv_used);//置灰标记

        holder.shiming_tv = (TextView) view.findViewById(R.id.shiming_tv);//实名认证
        holder.danbao_tv = (TextView) view.findViewById(R.id.danbao_tv);//担保交易
        holder.chehang_tv = (TextView) view.findViewById(R.id.chehang_tv);//车行认证

        // The share, manage and chat buttons use ids that differ only by case: tv_Left for
        // sharing, tv_Right for manage or phone, tv_right for chat.
        holder.tv_share = (TextView) view.findViewById(R.id.tv_Left);//转发文字

        holder.maizhu = (TextView) view.findViewById(R.id.tv_qiugou_match);//卖主
        holder.rll_maizhu = (RelativeLayout) view.findViewById(R.id.rll_maizhu);
        holder.mUnread = (ImageView) view.findViewById(R.id.iv_unreadcar);//匹配的原点
        holder.item_qiugou_brand = (TextView) view.findViewById(R.id.item_qiugou_brand);//车型品牌
        holder.item_qiugou_price = (TextView) view.findViewById(R.id.item_qiugou_price);//车型价格
        holder.item_qiugou_age = (TextView) view.findViewById(R.id.item_qiugou_age);//车龄
        holder.shengyiquan_remarks = (TextView) view.findViewById(R.id.shengyiquan_remarks);//备注

        holder.mycar_options = (TextView) view.findViewById(R.id.tv_Right);//管理
        holder.cus_touxiang = (ImageView) view.findViewById(R.id.cus_touxiang);//商家头像
        holder.tv_common_name = (TextView) view.findViewById(R.id.tv_custmoer_name);//客户昵称
        holder.tv_common_time = (TextView) view.findViewById(R.id.tv_custmoer_time);//更新时间
        holder.item_qiugou_mile = (TextView) view.findViewById(R.id.item_qiugou_mile);//颜色
        holder.item_qiugou_emission_name = (TextView) view.findViewById(R.id.item_qiugou_emission_name);//排量

        holder.bottomSpace = (RelativeLayout) view.findViewById(R.id.bottom_space);//最下方间隔
        holder.chat_tv = (TextView) view.findViewById(R.id.tv_right);
    }

    // 处理求购数据
    private void handleQiugou(ViewHolder holder, final Demand demand, Statistics statistics, final int position, final User user, final View view) {
        // The bottom spacer shows only on the last row of a list with at least three rows; with
        // size 3, position 2 shows it, while with size 2 the last position 1 fails the second
        // test.
        if (position == demands.size() - 1 && position >= 2) {
            holder.bottomSpace.setVisibility(View.VISIBLE);
        } else {
            holder.bottomSpace.setVisibility(View.GONE);
        }

        // A null user marks the logged-in user's own demand, so the header shows the profile from
        // AuthManager instead of row data.
        if (user == null) {
            UserInfo userInfo = AuthManager.instance.getUserInfo();
            GlideUtil.showCircleHeadImg(context, userInfo.head_pic, holder.cus_touxiang, 12);

            // Level 1 or 2 shows the real-name badge and 0 hides it; any other value leaves the
            // badge as the recycled view last had it.
            if (userInfo.identify_lever == 1 || userInfo.identify_lever == 2) {
                holder.shiming_tv.setVisibility(View.VISIBLE);
            } else if (userInfo.identify_lever == 0) {
                holder.shiming_tv.setVisibility(View.GONE);
            }

            // The guarantee badge appears only for level 2, so level 1 shows the real-name badge
            // alone.
            if (userInfo.identify_lever == 2) {
                holder.danbao_tv.setVisibility(View.VISIBLE);
            } else {
                holder.danbao_tv.setVisibility(View.GONE);
            }

            // An empty name falls back to the phone number as the display label.
            holder.tv_common_name.setText(TextUtils.isEmpty(userInfo.name) ? userInfo.tel : userInfo.name);
            mIsSelf = true;
        } else {
            mIsSelf = false;
            GlideUtil.showCircleHeadImg(context, user.head_pic, holder.cus_touxiang, 12);
            holder.tv_common_name.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);

            if (user.identify_lever == 1 || user.identify_lever == 2) {
                holder.shiming_tv.setVisibility(View.VISIBLE);
            } else if (user.identify_lever == 0) {
                holder.shiming_tv.setVisibility(View.GONE);
            }

            if (user.identify_lever == 2) {
                holder.danbao_tv.setVisibility(View.VISIBLE);
            } else {
                holder.danbao_tv.setVisibility(View.GONE);
            }
        }

        holder.tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareQiugou(view, demand);
            }
        });
        // Avatar click opens the viewer's own store by their phone when the row has no user,
        // otherwise that user's store by the user's phone.
        holder.cus_touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    UserInfo userInfo = AuthManager.instance.getUserInfo();
                    NavigationHelper.gotoMyStore(context, userInfo.tel);
                } else {
                    NavigationHelper.gotoHisStore(context, (user != null ? user.tel : null), false);
                }
            }
        });

        // The unread dot needs both pending unreads and an open demand; statuses 2 and 3 always
        // hide it.
        if (demand.unreads > 0 && (demand.status != 2 && demand.status != 3)) {
            holder.mUnread.setVisibility(View.VISIBLE);
        } else {
            holder.mUnread.setVisibility(View.GONE);
        }

        holder.tv_common_time.setText(demand.updated_at);

        // Prices arrive as strings in yuan; a non-empty value must parse as a long or Long.valueOf
        // throws, and yuan2wy converts it for display.
        String priceMin = "";
        String priceMax = "";
        if (!TextUtils.isEmpty(demand.price_min)) {
            priceMin = priceMin + StringUtils.yuan2wy(Long.valueOf(demand.price_min));
        }

        if (!TextUtils.isEmpty(demand.price_max)) {
            priceMax = priceMax + StringUtils.yuan2wy(Long.valueOf(demand.price_max));
        }

        if (!TextUtils.isEmpty(demand.brand_name) || !TextUtils.isEmpty(demand.series_name)) {
            // A missing brand or series becomes an empty part, so brand "X" with no series renders
            // as the prefix plus "X "; both missing gives the unrestricted-model label.
            holder.item_qiugou_brand.setText("急求:" + (TextUtils.isEmpty(demand.brand_name) ? "" : demand.brand_name) + " " + (TextUtils.isEmpty(demand.series_name) ? "" : demand.series_name));
        } else {
            holder.item_qiugou_brand.setText("急求:不限车型");
        }
        // The four branches cover each empty/non-empty pair: only a max gives "max万以下", both give
        // "min-max万元", only a min gives "min万以上", neither gives "不限".
        if (TextUtils.isEmpty(priceMin) && !TextUtils.isEmpty(priceMax)) {
            holder.item_qiugou_price.setText(priceMax + "万以下");
        } else if (!TextUtils.isEmpty(priceMin) && !TextUtils.isEmpty(priceMax)) {
            holder.item_qiugou_price.setText(priceMin + "-" + priceMax + "万元");
        } else if (!TextUtils.isEmpty(priceMin) && TextUtils.isEmpty(priceMax)) {
            holder.item_qiugou_price.setText(priceMin + "万以上");
        } else if (TextUtils.isEmpty(priceMin) && TextUtils.isEmpty(priceMax)) {
            holder.item_qiugou_price.setText("不限");
        }

        // Age uses the raw strings: min "" and max "5" gives "5年以下", min "1" and max "3" gives
        // "1-3年内", both empty gives the unrestricted-age label.
        if (TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
            holder.item_qiugou_age.setText(demand.age_max + "年以下");
        } else if (!TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
            holder.item_qiugou_age.setText(demand.age_min + "年以上");
        } else if (!TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
            holder.item_qiugou_age.setText(demand.age_min + "-" + demand.age_max + "年内");
        } else if (TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
            holder.item_qiugou_age.setText("不限车龄");
        }

        // Despite its name, this field shows the demand's color and hides when no color is set.
        if (TextUtils.isEmpty(demand.color_name)) {
            holder.item_qiugou_mile.setVisibility(View.GONE);
        } else {
            holder.item_qiugou_mile.setVisibility(View.VISIBLE);
            holder.item_qiugou_mile.setText(demand.color_name);
        }

        // Status 2 overlays the finished image, status 3 the used image, and any other status
        // hides the overlay.
        if (demand.status == 2) {
            holder.iv_used.setVisibility(View.VISIBLE);
            holder.iv_used.setImageResource(R.drawable.finished_qiugou);
        } else if (demand.status == 3) {
            holder.iv_used.setVisibility(View.VISIBLE);
            holder.iv_used.setImageResource(R.drawable.used_qiugou);
        } else {
            holder.iv_used.setVisibility(View.GONE);

        }

        if (TextUtils.isEmpty(demand.emission_name)) {
            holder.item_qiugou_emission_name.setVisibility(View.GONE);
        } else {
            holder.item_qiugou_emission_name.setVisibility(View.VISIBLE);
            holder.item_qiugou_emission_name.setText(demand.emission_name);
        }

        // The row user's tel must be non-null here, since equals is called on it; a match with the
        // viewer's tel falls to the owner layout.
        if (isseach && user != null && !user.tel.equals(AuthManager.instance.getUserInfo().tel)) {
            holder.rll_maizhu.setVisibility(View.GONE);
            holder.mycar_options.setText("电话");
            holder.chat_tv.setText("聊天");
            holder.chat_tv.setVisibility(View.VISIBLE);
            // A closed demand (2 or 3) disables phone and chat and greys them; an open one enables
            // both in red, resetting whatever a recycled row carried.
            if (demand.status == 2 || demand.status == 3) {
                holder.mycar_options.setEnabled(false);
                holder.mycar_options.setTextColor(context.getResources().getColor(R.color.heise));
                holder.mycar_options.setBackgroundResource(R.drawable.maijia_bg);

                holder.chat_tv.setEnabled(false);
                holder.chat_tv.setTextColor(context.getResources().getColor(R.color.heise));
                holder.chat_tv.setBackgroundResource(R.drawable.maijia_bg);

            } else {
                holder.mycar_options.setEnabled(true);
                holder.mycar_options.setTextColor(context.getResources().getColor(R.color.qiugou_red));
                holder.mycar_options.setBackgroundResource(R.drawable.maizhu_bg);

                holder.chat_tv.setEnabled(true);
                holder.chat_tv.setTextColor(context.getResources().getColor(R.color.qiugou_red));
                holder.chat_tv.setBackgroundResource(R.drawable.maizhu_bg);
            }
            holder.chat_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chat opens with the captured user's chat name, display name, avatar and
                    // phone.
                    NavigationHelper.gotoChatWithOthers(context, user.chat_name, user.name, user.head_pic, user.tel);
                }
            });

            holder.mycar_options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The call starts only when the user has a phone number; otherwise the tap
                    // does nothing.
                    if (!TextUtils.isEmpty(user.tel)) {
                        NavigationHelper.makecall(context, user.tel);
                    }
                }
            });

        } else {
            // The owner layout resets the manage button's style and enables it, because a recycled
            // row may still carry the contact layout's state.
            holder.mycar_options.setTextColor(context.getResources().getColor(R.color.heise));
            holder.mycar_options.setBackgroundResource(R.drawable.maijia_bg);
            holder.mycar_options.setEnabled(true);

            holder.chat_tv.setVisibility(View.GONE);

            // A closed demand offers direct deletion with confirmation; an open one opens the
            // management popup instead.
            if (demand.status == 2 || demand.status == 3) {
                holder.mycar_options.setText("删除");
                holder.mycar_options.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is shown only while the activity is not finishing.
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
                                    // Deletes the entry at the position captured when this row was
                                    // bound, then closes the dialog without waiting for the
                                    // server.
                                    deleteQiugou(position);
                                    myDialog.dismiss();
                                }
                            });
                        }
                    }

                });
            } else {
                holder.mycar_options.setText("管理");
                holder.mycar_options.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMyQiuGouOptionsPopup(position);
                    }
                });
            }

            holder.rll_maizhu.setVisibility(View.VISIBLE);

            // "20+" always counts as having matches; any other value must parse as an integer, so
            // "0" hides the label and "3" shows "3个新匹配".
            if (!statistics.matchesStr.equals("20+") && Integer.parseInt(statistics.matchesStr) == 0) {
                holder.maizhu.setVisibility(View.GONE);
            } else {
                holder.maizhu.setVisibility(View.VISIBLE);
                holder.maizhu.setText(statistics.matchesStr + "个新匹配");
            }

            // Closed demands drop the click listener and grey the matches label, so a recycled row
            // cannot keep an old handler.
            if (demand.status == 2 || demand.status == 3) {
                holder.maizhu.setOnClickListener(null);
                holder.maizhu.setTextColor(context.getResources().getColor(R.color.heise));
                holder.maizhu.setBackgroundResource(R.drawable.maijia_bg);
            } else {
                holder.maizhu.setTextColor(context.getResources().getColor(R.color.qiugou_red));
                holder.maizhu.setBackgroundResource(R.drawable.maizhu_bg);

                holder.maizhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        MobclickAgent.onEvent(context, "maizhu");// 埋点

                        // The decision uses the numeric matches field, separate from the display
                        // string; zero shows a toast, otherwise MatchCarActivity opens with the
                        // demand id.
                        if (Integer.valueOf(statistics.matches) == 0) {
                            Toast.makeText(context, "没有匹配的车辆", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(context, MatchCarActivity.class);
                            intent.putExtra("demandId", demand.id);
                            // NEW_TASK lets the intent start from this context as passed,
                            // independent of the current task stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }

                        // Unreads are cleared locally whether or not any match existed, and the
                        // rebind this triggers hides the unread dot.
                        if (demand.unreads > 0) {
                            demand.unreads = 0;
                            notifyDataSetChanged();
                        }
                    }
                });
            }

        }

        // Remarks show with a prefix only when present; otherwise the view is hidden so recycled
        // text does not linger.
        if (!TextUtils.isEmpty(demand.remarks)) {
            holder.shengyiquan_remarks.setVisibility(View.VISIBLE);
            holder.shengyiquan_remarks.setText("要求:" + demand.remarks);
        } else {
            holder.shengyiquan_remarks.setVisibility(View.GONE);
        }


    }

    // 管理按钮弹窗
    protected void showMyQiuGouOptionsPopup(final int position) {
        // The entry is read when the popup is requested, so it reflects the list at click time
        // rather than at bind time.
        OneQiuGou oneQiuGou = (OneQiuGou) getItem(position);
        final String id = oneQiuGou.demand.id;
        isFinish = oneQiuGou.demand.status == 2 || oneQiuGou.demand.status == 3;
        // Each choice dismisses the popup before acting: the first item edits, the second asks to
        // confirm deletion, the third takes the demand offline.
        weiDianOptionPopupWindow = new CarManagerPopupWindows(context, linearLayout, false, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weiDianOptionPopupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.lly_popu_1://编辑
                        editQiuGou(id);
                        break;
                    case R.id.lly_popu_2://删除
                        // Same confirm flow as the closed-row delete button, reusing the shared
                        // dialog and the captured position.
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
                    case R.id.lly_popu_3://下线
                        // Goes offline on the Demand object read when the popup opened; the server
                        // call updates that same object.
                        setFinishQiugou(oneQiuGou.demand);
                        break;
                }
            }
        }, isFinish);
        // The popup sits at the bottom center of the window that holds the anchor view.
        weiDianOptionPopupWindow.showAtLocation(linearLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    protected void editQiuGou(String id) {
        // Editing opens the shared operate page in edit mode for a demand resource with this id.
        NavigationHelper.gotoOperatePage(context, id, OperationType.EDIT, ResourceType.DEMAND);
    }

    /**
     * Removes the entry found at the position captured when the row was bound, and only after the server
     * confirms. A failure keeps the list as it is and shows the server message.
     */
    protected void deleteQiugou(final int position) {
        // The entry is resolved when the request starts and removed by object in onSuccess, so if
        // positions shift while the request runs, the removal still hits this entry.
        final OneQiuGou oneQiuGou = demands.get(position);
        final String id = oneQiuGou.demand.id;
        APIRequest.delete(APIURL.getDeleteQiuGouUrl(id), new APIRequestListener(context) {

            @Override
            public void onSuccess(APIResult result) {
                demands.remove(oneQiuGou);
                // The list shrinks before the refresh, so getCount already reflects the removal
                // when rows bind again.
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(context, "删除失败:" + msg, Toast.LENGTH_SHORT).show();
                // On failure the list stays as it was; the refresh only rebinds the current rows.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Share callbacks report the outcome with a toast naming the platform; errors also log the
     * throwable's message when one is present.
     */
    protected UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    private void ShareQiugou(View view, Demand demand) {
        // Sharing passes the row view and the demand with the shared listener; the two false flags
        // are forwarded as given.
        NavigationHelper.gotoShareDemand(context, demand, view, false, false, umShareListener);
    }

    private void setFinishQiugou(final Demand demand) {
        // A PUT with no body to the offline URL plus the id; on success the status becomes 2
        // locally, and the rebind shows the finished image, hides the unread dot and switches the
        // button to delete.
        APIRequest.put(null, APIURL.OFFLINE_QIUGOU + demand.id, new APIRequestListener(context) {
            @Override
            public void onSuccess(APIResult result) {
                demand.status = 2;
                notifyDataSetChanged();
            }

            @Override
            public void onGetDataFailed(final String msg, int code) {
                // Failure skips the toast once the activity is gone or finishing, and posts it on
                // the UI thread otherwise.
                if (context == null || context.isFinishing()) return;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Per-row view references, assigned again on every bind by initQiuGouView and read by
     * handleQiugou.
     */
    static class ViewHolder {
        TextView item_car_failure;
        TextView item_car_detail_sys;
        TextView chehang_tv; // 车行认证
        TextView item_qiugou_price; // 车价
        TextView item_qiugou_age; // 车龄
        TextView item_qiugou_mile;    // 颜色
        TextView item_qiugou_emission_name;    // 排量
        TextView shiming_tv;  // 实名认证
        TextView danbao_tv; // 担保交易
        TextView shengyiquan_remarks;
        TextView mycar_options;

        TextView tv_share;
        TextView maizhu;
        TextView chat_tv;
        RelativeLayout rll_maizhu;

        ImageView cus_touxiang;
        TextView tv_common_name;
        TextView tv_common_time;
        ImageView mUnread;
        TextView item_qiugou_brand;

        RelativeLayout bottomSpace;

        ImageView iv_used; // 置灰

    }
}
