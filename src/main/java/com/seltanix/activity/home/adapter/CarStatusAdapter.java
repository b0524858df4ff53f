/*
 * Turns a list of MainOrigin car listings into list rows and wires every action a row offers:
 * share, manage, edit, delete, mark as sold, payment, buyer matches and external-site sync.
 * getView inflates a row or reuses one, then setCarMsg fills in the seller and car data. It picks
 * the button texts and click handlers from origin.status. Row actions call back into the adapter,
 * which either opens screens through NavigationHelper or sends APIRequest calls. Those callbacks
 * change the shared datas list or its Origin objects and then call notifyDataSetChanged, so the
 * rows are rebuilt from the new model. One MyDialog instance serves every confirmation and
 * message, so each use rewrites its text, buttons and listeners before showing it.
 */
package com.seltanix.activity.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.home.MatchQiuGouAcitvity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.home.carmgr.MineCarStatusActivity;
import com.seltanix.activity.wallet.PosShouKuanMdActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.Origin.Channel;
import com.seltanix.common.entity.SyscEntity;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.CarManagerPopupWindows;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.MyDialog.DialogEditListener;
import com.seltanix.view.widget.MyDialog.DialogSureListener;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车源
 */
public class CarStatusAdapter extends BaseAdapter
{
    /**
     * Backing list read by getCount, getItem and getView and changed by the delete, sold and sync
     * callbacks; it must not be null, since getCount calls size on it directly.
     */
    private List<MainOrigin> datas;
    private Activity         context;
    /**
     * Single dialog shared by delete confirmation, sync prompts and failure messages; every caller
     * sets the message, button names and listeners again, so a later use replaces the handlers of
     * an earlier one.
     */
    private MyDialog         myDialog;
    private Gson             gson;
    /**
     * Anchor view: the manage popup is shown at its bottom, and it is passed to the share screen.
     */
    private View             mRll_carstatus;
    /**
     * When true, the two-button footer is hidden on every row and the match-section header logic
     * in setCarMsg runs.
     */
    private boolean          isMacth        = false;
    /**
     * Kept in a field so that the popup's own click listener can dismiss it; each manage tap
     * replaces it with a newly built popup.
     */
    private CarManagerPopupWindows carManagerPopu;

    public CarStatusAdapter(List<MainOrigin> data, Activity context,
                            View mRll_carstatus, boolean isMacth)
    {
        super();
        // The list is stored by reference, so later changes the caller makes to the same list
        // appear after refresh.
        this.datas = data;
        this.context = context;
        this.myDialog = new MyDialog(context);
        // One Gson instance serializes every sync request body.
        this.gson = new Gson();
        this.mRll_carstatus = mRll_carstatus;
        this.isMacth = isMacth;

    }

    public void setData(List<MainOrigin> data)
    {
        // Only swaps the reference; rows stay stale until refresh or notifyDataSetChanged is
        // called.
        this.datas = data;
    }

    public void refresh()
    {
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return datas.size();
    }

    @Override
    public Object getItem(int position)
    {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as its tag; a new row is inflated with no
        // parent and tagged with a fresh holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_seach_car,
                    null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Views are looked up again on every call, even for recycled rows, so the holder works as
        // a per-row container rather than a cache of lookups.
        holder.mUnread = (ImageView) convertView
                .findViewById(R.id.iv_unreadcar);
        holder.mHeadPic = (ImageView) convertView
                .findViewById(R.id.fd_touxiang);
        holder.mCar_cover_yishou = (ImageView) convertView
                .findViewById(R.id.car_cover_yishou);
        holder.mCarPic = (ImageView) convertView.findViewById(R.id.car_cover_img);
        holder.mBrandName = (TextView) convertView
                .findViewById(R.id.tv_newseach_brandname);
        holder.mMiles = (TextView) convertView
                .findViewById(R.id.tv_newseach_miles);
        holder.mRegist = (TextView) convertView
                .findViewById(R.id.tv_newseach_registime);
        holder.mCity = (TextView) convertView
                .findViewById(R.id.tv_newseach_city);
        holder.mPrice = (TextView) convertView
                .findViewById(R.id.tv_newseach_price);
        holder.mTiem = (TextView) convertView .findViewById(R.id.tv_common_time);
        holder.mName = (TextView) convertView .findViewById(R.id.tv_common_name);
        holder.mFoot = convertView.findViewById(R.id.layout_two_btn);

        holder.rll_maizhu = (RelativeLayout) convertView.findViewById(R.id.rll_maizhu);
        holder.item_car_detail_sys = (TextView) convertView.findViewById(R.id.tv_Left);
        holder.mycar_options = (TextView) convertView.findViewById(R.id.tv_Right);

        holder.maizhu = (TextView) convertView.findViewById(R.id.tv_qiugou_match);
        holder.tv_common_time = (TextView) convertView.findViewById(R.id.tv_common_time);
        holder.iv_piche = (ImageView) convertView.findViewById(R.id.iv_piche);
        holder.iv_shiming = (ImageView) convertView.findViewById(R.id.iv_shiming);
        holder.iv_baozheng = (ImageView) convertView.findViewById(R.id.iv_baozheng);
        // The footer is first made visible and then settled by isMacth below, so a recycled row
        // never keeps the footer state of a row bound earlier.
        holder.mFoot.setVisibility(View.VISIBLE);
        holder.match_title_top = convertView.findViewById(R.id.item_match);

        holder.tv_right = (TextView) convertView.findViewById(R.id.tv_right);
        // tv_right is forced visible on every bind because each status branch reuses it for either
        // share or edit.
        holder.tv_right.setVisibility(View.VISIBLE);


        // position must lie within datas; the item is passed on with its position so click
        // handlers can find it again.
        final MainOrigin data = datas.get(position);

        if (isMacth) {
            holder.mFoot.setVisibility(View.GONE);
        } else {
            holder.mFoot.setVisibility(View.VISIBLE);
        }

        setCarMsg(holder, data, position);
        return convertView;
    }

    /**
     * Fills one row in three steps: the seller header, then the car fields from origin, then the
     * buttons chosen by origin.status. Rows are recycled, so each status branch sets the
     * visibility of the sold cover, the buyer row and the sync button itself instead of relying on
     * layout defaults.
     */
    public void setCarMsg(final ViewHolder holder, final MainOrigin data, final int position) {
        final Origin origin = data.origin;
        final User user = data.user;
        // The logged-in user's picture and name fill the header first. If data.user has a head
        // picture, they are overwritten below, so the logged-in user only shows when the listing
        // has no usable seller.
        final UserInfo userInfo = AuthManager.instance.getUserInfo();
        if (userInfo != null) {
            UILAgent.showImage(userInfo.head_pic, holder.mHeadPic);
            // An empty name falls back to the phone number.
            holder.mName.setText(TextUtils.isEmpty(userInfo.name) ? userInfo.tel : userInfo.name);
            holder.mHeadPic.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    NavigationHelper.gotoMyStore(context, userInfo.tel);
                }
            });
        }

        // The manage button's background and text colour are reset on every bind, before the
        // status branches set its text.
        holder.mycar_options.setBackgroundResource(R.drawable.maijia_bg);
        holder.mycar_options.setTextColor(context.getResources().getColor(R.color.heise));

        // The seller header needs both a user and a head_pic; without a picture, the logged-in
        // user's header set above stays.
        if (user != null && user.head_pic != null) {
            UILAgent.showImage(user.head_pic, holder.mHeadPic);
            holder.mName.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);
            // identify_lever 1 or 2 shows the iv_shiming badge and 0 hides it; any other value
            // leaves the badge as the recycled row had it. Only level 2 also shows iv_baozheng.
            if (user.identify_lever == 1 || user.identify_lever == 2) {
                holder.iv_shiming.setVisibility(View.VISIBLE);
            } else {
                if (user.identify_lever == 0) {
                    holder.iv_shiming.setVisibility(View.GONE);
                }
            }
            if (user.identify_lever == 2) {
                holder.iv_baozheng.setVisibility(View.VISIBLE);
            } else {
                holder.iv_baozheng.setVisibility(View.GONE);
            }
            holder.mHeadPic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A seller tel equal to the logged-in tel opens the user's own store, any
                    // other tel opens that seller's store, and a missing tel falls back to the
                    // logged-in user's store.
                    if (user.tel != null) {
                        if (user.tel.equals(AuthManager.instance.getUserInfo().tel)) {
                            NavigationHelper.gotoMyStore(context, user.tel);
                        } else {
                            NavigationHelper.gotoHisStore(context, user.tel, false);
                        }
                    } else {
                        NavigationHelper.gotoMyStore(context, userInfo != null ? userInfo.tel : null);
                    }
                }
            });
        }


        if (origin != null) {

            // An empty city shows 全国 instead.
            holder.mCity.setText(TextUtils.isEmpty(origin.city_name) ? "全国" : origin.city_name);
            // model_name wins when present; otherwise brand and series are joined by a space, and
            // each empty part becomes blank. Example: empty model, brand X and series Y give "X
            // Y"; all three empty give a single space.
            String showName = TextUtils.isEmpty(origin.model_name) ? ((TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name) + " " + (TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name)) : origin.model_name;
            holder.mBrandName.setText(showName);

            // Mileage goes through StringUtils.mi2gl and gets the 万公里/ suffix.
            holder.mMiles.setText(TextUtils.isEmpty(origin.miles + "") ? "未知/" : StringUtils.mi2gl(origin.miles) + "万公里/");
            // Registration date is shown through StringUtils.formatDate_Year.
            holder.mRegist.setText(StringUtils.formatDate_Year(origin.regist_date));

            holder.mTiem.setText(origin.updated_at);
            // In match mode, a header is shown above a row whose scope is "2" when it starts the
            // list or follows a row with a null scope. Example: position 0 with scope "2" shows
            // the header; position 3 with scope "2" shows it only if position 2 has a null scope,
            // so consecutive "2" rows show it once.
            if (isMacth) {
                if (position == 0) {
                    if (origin.scope != null && origin.scope.equals("2")) {
                        holder.match_title_top.setVisibility(View.VISIBLE);
                    } else {
                        holder.match_title_top.setVisibility(View.GONE);
                    }
                } else {
                    if (origin.scope != null && origin.scope.equals("2")) {
                        // Reads the previous row's origin, which must be non-null here.
                        if (datas.get(position - 1).origin.scope == null) {
                            holder.match_title_top.setVisibility(View.VISIBLE);
                        } else {
                            holder.match_title_top.setVisibility(View.GONE);
                        }

                    } else {
                        holder.match_title_top.setVisibility(View.GONE);
                    }
                }
            }

            // A dispatchable car with a non-zero batch_price shows batch_price and the iv_piche
            // mark; every other case shows price and hides the mark. Example: dispatchable 1 with
            // batch_price 0 falls back to price. gathering applies the same rule.
            if (origin.dispatchable == 1) {
                if (origin.batch_price != 0) {
                    holder.mPrice.setText("￥" + StringUtils.yuan2wy(origin.batch_price) + "万元");
                    holder.iv_piche.setVisibility(View.VISIBLE);
                } else {
                    holder.mPrice.setText("￥" + StringUtils.yuan2wy(origin.price) + "万元");
                    holder.iv_piche.setVisibility(View.GONE);
                }
            } else {
                holder.mPrice.setText("￥" + StringUtils.yuan2wy(origin.price) + "万元");
                holder.iv_piche.setVisibility(View.GONE);
            }

            // Only the first image is shown; with no images, the ImageView keeps whatever the
            // recycled row had loaded.
            if (origin.images != null && origin.images.size() != 0) {
                UILAgent.showCarImage(origin.images.get(0), holder.mCarPic);
            }
            holder.tv_common_time.setText(origin.updated_at);

        }

        // 设置消没消息
        holder.mUnread.setVisibility(View.GONE);

        // 上架状态
        if (origin.status == 1) {
            // Listed car: the right button shares and the left button opens the manage popup.
            holder.tv_right.setText("分享");
            holder.mycar_options.setText("管理");
            //分享
            holder.tv_right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 分享
                    setShareCar(origin, mRll_carstatus);
                }
            });

            //管理
            holder.mycar_options.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMyCarOptionsPopup(position, holder);
                }
            });

            // The sold cover is removed, since a listed car is not sold.
            holder.mCar_cover_yishou.setVisibility(View.GONE);

            // The unread dot appears only for a car with no root_origin_id, channel_id 1 and a
            // positive unreads count.
            if (origin.root_origin_id == null && origin.channel_id == 1) {
                if (origin.unreads > 0) {
                    holder.mUnread.setVisibility(View.VISIBLE);
                } else {
                    holder.mUnread.setVisibility(View.GONE);
                }
            } else {
                holder.item_car_detail_sys.setVisibility(View.GONE);
            }

            // The buyer row starts visible and is then turned into either a root-listing link or a
            // match counter.
            holder.rll_maizhu.setVisibility(View.VISIBLE);
            // A car copied from another listing links to the root listing's details instead of
            // showing buyer matches or sync.
            if (origin.root_origin_id != null) {
                holder.item_car_detail_sys.setVisibility(View.GONE);
                holder.maizhu.setText("原车链接 ");
                holder.maizhu.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        NavigationHelper.gotoCarDetails(context, origin.root_origin_id, false, false, true, false);
                    }
                });
            } else {
                holder.item_car_detail_sys.setVisibility(View.GONE);
                // matches must be null, "20+" or an integer string, because any other text makes
                // parseInt throw. Example: "5" shows "5个新买主 ", "20+" shows "20+个新买主 ", and "0"
                // hides the whole buyer row.
                if (data.statistics.matches == null || data.statistics.matches.equals("20+") || Integer.parseInt(data.statistics.matches) != 0) {
                    holder.rll_maizhu.setVisibility(View.VISIBLE);
                    holder.maizhu.setText(data.statistics.matches + "个新买主 ");
                    holder.maizhu.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // 买主
                            MobclickAgent.onEvent(context, "maizhu");
                            // Same zero test as above; a zero count shows a toast instead of
                            // opening the match list.
                            if (data.statistics.matches != null && !data.statistics.matches.equals("20+")
                                    && Integer.valueOf(data.statistics.matches) == 0) {
                                Toast.makeText(context, "没有匹配的急求", Toast.LENGTH_SHORT).show();
                            } else {
                                // The match list screen receives the listing id under originId.
                                Intent intent = new Intent(context, MatchQiuGouAcitvity.class);
                                intent.putExtra("originId", origin.id);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                            //设置消没消息
                            if (origin.unreads > 0) {
                                origin.unreads = 0;
                                notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    holder.rll_maizhu.setVisibility(View.GONE);
                }
                // setSysWeb sets the sync button's text, colours and click handler from
                // origin.sync_status.
                setSysWeb(holder.item_car_detail_sys, origin, position);
            }


        } else if (origin.status == 2) {

            // 已售车源
            holder.tv_right.setText("分享");
            // Sold car: sharing stays available, and the left button deletes after a confirmation.
            holder.mycar_options.setText("删除");
            holder.tv_right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setShareCar(origin, mRll_carstatus);
                }
            });

            holder.mycar_options.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCar(position);
                }
            });

            // The sold cover is shown and sync is hidden. The buyer row is first made invisible,
            // then becomes visible only for a copied listing and is otherwise removed.
            holder.mCar_cover_yishou.setVisibility(View.VISIBLE);
            holder.item_car_detail_sys.setVisibility(View.GONE);
            holder.rll_maizhu.setVisibility(View.INVISIBLE);

            if (origin.root_origin_id != null) {
                holder.rll_maizhu.setVisibility(View.VISIBLE);
                holder.item_car_detail_sys.setVisibility(View.GONE);
                holder.maizhu.setText("原车链接 ");
                holder.maizhu.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        NavigationHelper.gotoCarDetails(context, origin.root_origin_id, false, false, true, false);
                    }
                });
            } else {

                holder.rll_maizhu.setVisibility(View.GONE);

            }

        } else if (origin.status == 3) {

            // 审核中
            holder.tv_right.setText("修改");
            // Under review: the right button edits and the left button deletes.
            holder.mycar_options.setText("删除");
            holder.tv_right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    editCar(origin.id, origin.status);
                }
            });

            holder.mycar_options.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCar(position);
                }
            });

            holder.mCar_cover_yishou.setVisibility(View.GONE);
            // The buyer row is shown for the root link or a non-zero match count and removed for a
            // zero count.
            holder.rll_maizhu.setVisibility(View.VISIBLE);
            holder.item_car_detail_sys.setVisibility(View.GONE);
            if (origin.root_origin_id != null) {
                holder.item_car_detail_sys.setVisibility(View.GONE);
                holder.maizhu.setText("原车链接 ");
                holder.maizhu.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        NavigationHelper.gotoCarDetails(context, origin.root_origin_id, false, false, true, false);
                    }
                });
            } else {
                // Same matches rule as the listed branch, but a tap here always opens the match
                // list, with no zero check and no unread reset.
                if (data.statistics.matches == null || data.statistics.matches.equals("20+") || Integer.parseInt(data.statistics.matches) != 0) {
                    holder.rll_maizhu.setVisibility(View.VISIBLE);
                    holder.maizhu.setText(data.statistics.matches + "个新买主 ");
                    holder.maizhu.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // 买主
                            MobclickAgent.onEvent(context, "maizhu");
                            Intent intent = new Intent(context, MatchQiuGouAcitvity.class);
                            intent.putExtra("originId", origin.id);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
                } else {

                    holder.rll_maizhu.setVisibility(View.GONE);

                }

            }

        } else if (origin.status == 4) {

            // 失败原因
            holder.tv_right.setText("修改");
            // Review failed: edit and delete, and for a non-copied listing the buyer row becomes a
            // link that shows the failure reason.
            holder.mycar_options.setText("删除");
            //修改
            holder.tv_right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    editCar(origin.id, origin.status);
                }
            });
            //删除
            holder.mycar_options.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCar(position);
                }
            });

            holder.mCar_cover_yishou.setVisibility(View.GONE);
            holder.rll_maizhu.setVisibility(View.VISIBLE);
            holder.item_car_detail_sys.setVisibility(View.GONE);

            if (origin.root_origin_id != null) {
                holder.item_car_detail_sys.setVisibility(View.GONE);
                holder.maizhu.setText("原车链接 ");
                holder.maizhu.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        NavigationHelper.gotoCarDetails(context,
                                origin.root_origin_id, false, false, true, false);
                    }
                });

            } else {
                holder.maizhu.setText("失败原因 ");
                // An empty audit_detail falls back to a fixed message. The text is captured at
                // bind time, so a later change to audit_detail only shows after the next redraw.
                final String failure = TextUtils.isEmpty(origin.audit_detail) ? "审核失败了！" : origin.audit_detail;
                holder.maizhu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single-button dialog whose confirm action just dismisses it.
                        myDialog.toShow();
                        myDialog.setTitle("审核失败原因");
                        myDialog.setMessage(failure);
                        myDialog.setSureName("确定");
                        myDialog.showRightBtn();

                        myDialog.OnSure(new DialogSureListener() {

                            @Override
                            public void OnSureClick(View v)
                            {
                                myDialog.dismiss();
                            }
                        });
                    }
                });
            }

        } else if (origin.status == 5 || origin.status == 6) {
            // 原车已售
            holder.tv_right.setText("分享");
            // Statuses 5 and 6 keep share and manage, like a listed car.
            holder.mycar_options.setText("管理");
            //分享
            holder.tv_right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 分享
                    setShareCar(origin, mRll_carstatus);
                }
            });

            //管理
            holder.mycar_options.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMyCarOptionsPopup(position, holder);
                }
            });

            holder.rll_maizhu.setVisibility(View.VISIBLE);
            holder.item_car_detail_sys.setVisibility(View.GONE);



            // 只有在我的车源界面才显示原车已售标记
            if (context instanceof MineCarStatusActivity) {
                // In this host the cover uses the yuanche_yishou drawable; in any other Activity
                // it stays hidden.
                holder.mCar_cover_yishou.setVisibility(View.VISIBLE);
                holder.mCar_cover_yishou.setBackgroundResource(R.drawable.yuanche_yishou);
            } else {
                holder.mCar_cover_yishou.setVisibility(View.GONE);
            }

            // For a copied listing, the link only shows a 原车已售 toast instead of opening the root
            // listing.
            if (origin.root_origin_id != null) {
                holder.item_car_detail_sys.setVisibility(View.GONE);
                holder.maizhu.setText("原车链接 ");
                holder.maizhu.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Toast.makeText(context, "原车已售", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } else if (origin.status == 7) {

            // Status 7: edit and delete are offered, and the buyer row is removed.
            holder.tv_right.setText("修改");
            holder.mycar_options.setText("删除");
            //修改
            holder.tv_right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    editCar(origin.id, origin.status);
                }
            });
            //删除
            holder.mycar_options.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCar(position);
                }
            });

            holder.mCar_cover_yishou.setVisibility(View.GONE);
            holder.rll_maizhu.setVisibility(View.VISIBLE);
            holder.item_car_detail_sys.setVisibility(View.GONE);

            //已隐藏
            holder.rll_maizhu.setVisibility(View.GONE);

        }

    }

    // 设置同步
    public void setSysWeb(TextView tvSys, Origin origin, int position) {
        // Every channel in sync_status overwrites the text, colours and listener, so the last
        // entry decides the final look. Example: statuses [0, 2] end with the failure text and a
        // listener that opens the failure dialog. An empty list runs no iteration and leaves the
        // view unchanged; a null list gives the unsynced look with status 0.
        ClickSys clickSys = null;
        List<Channel> mSysStatus = origin.sync_status;
        if (mSysStatus != null) {
            for (int i = 0; i < mSysStatus.size(); i++) {
                Channel oneChannel = mSysStatus.get(i);
                // The status is copied into the listener, so a click acts on the state the row
                // showed when it was bound.
                int wdsycstatus = oneChannel.syncStatus;// 网电同步的状态
                // 0 (not synced) is enabled with the default button background. 1 (syncing) and 3
                // (synced) get a white background. 2 (failed) is enabled with a grey drawable and
                // white text.
                if (oneChannel.syncStatus == 0) {
                    tvSys.setText(context.getResources().getString(R.string.sysc));
                    tvSys.setEnabled(true);
                    tvSys.setBackgroundResource(R.drawable.maijia_bg);
                    tvSys.setTextColor(context.getResources().getColor(R.color.heise));
                } else if (oneChannel.syncStatus == 1) {
                    tvSys.setText(context.getResources().getString(R.string.syscing));
                    tvSys.setTextColor(context.getResources().getColor(R.color.heise));
                    tvSys.setBackgroundColor(context.getResources().getColor(R.color.white));
                } else if (oneChannel.syncStatus == 3) {
                    tvSys.setText(context.getResources().getString(R.string.sysced));
                    tvSys.setTextColor(context.getResources().getColor(R.color.heise));
                    tvSys.setBackgroundColor(context.getResources().getColor(R.color.white));
                } else if (oneChannel.syncStatus == 2) {
                    tvSys.setEnabled(true);
                    tvSys.setText(context.getResources().getString(R.string.syscfailure));
                    tvSys.setBackgroundResource(R.drawable.sync_huise);
                    tvSys.setTextColor(context.getResources().getColor(R.color.white));
                }

                // A new listener is built for each channel; only the one from the last iteration
                // stays attached.
                clickSys = new ClickSys();
                clickSys.setPosition(position);
                clickSys.setStatus(wdsycstatus);
                clickSys.setTvSys(tvSys);
                clickSys.setOrigin(origin);
                tvSys.setOnClickListener(clickSys);
            }
        } else {
            // No sync data means the car is treated as never synced: default look, enabled, status
            // 0.
            tvSys.setText(context.getResources().getString(R.string.sysc));
            tvSys.setBackgroundResource(R.drawable.maijia_bg);
            tvSys.setTextColor(context.getResources().getColor(R.color.heise));
            clickSys = new ClickSys();
            clickSys.setPosition(position);
            clickSys.setTvSys(tvSys);
            clickSys.setStatus(0);
            clickSys.setOrigin(origin);
            tvSys.setEnabled(true);
            tvSys.setOnClickListener(clickSys);
        }
    }

    // 点击同步 或者 查看 同步 的 状态
    class ClickSys implements OnClickListener
    {
        /**
         * Selects the click action: 0 prompts and then syncs, 1 and 3 disable the button, and 2
         * shows the failure dialog; any other value does nothing.
         */
        private int        status;
        private TextView   tvSys;
        private Origin     origin;
        /**
         * Request body, built on the first sync and reused by later retries through this same
         * listener.
         */
        private SyscEntity syscEntity;
        /**
         * Adapter position captured at bind time; the sync callbacks use it to find the Origin to
         * update.
         */
        private int        position;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public TextView getTvSys() {
            return tvSys;
        }

        public void setTvSys(TextView tvSys) {
            this.tvSys = tvSys;
        }

        public Origin getOrigin() {
            return origin;
        }

        public void setOrigin(Origin origin) {
            this.origin = origin;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (status) {
            case 0:
                // 未同步
                tvSys.setEnabled(true);
                // Two-button dialog: cancel only dismisses, and confirm starts sync before
                // dismissing.
                myDialog.toShow();
                myDialog.setMessage("是否同步外部网站");
                myDialog.setButtonName("取消", "确定");
                myDialog.showTwoBtn();
                myDialog.onEdit(new DialogEditListener() {

                    @Override
                    public void onEitdClick(View v)
                    {
                        myDialog.dismiss();
                    }
                });

                myDialog.OnSure(new DialogSureListener() {

                    @Override
                    public void OnSureClick(View v)
                    {
                        sync();
                        myDialog.dismiss();
                    }
                });

                break;
            case 1:
                // 同步中
                tvSys.setEnabled(false);
                break;
            case 3:
                // 已同步
                tvSys.setEnabled(false);
                break;
            case 2:
                // 同步失败
                tvSys.setEnabled(true);
                showFailureDialog(origin);
                break;
            default:
                break;
            }
        }

        // 同步
        public void sync() {
            if (syscEntity == null) {
                syscEntity = new SyscEntity();
            }
            List<String> channelList = new ArrayList<String>();
            // The channel list always holds the single value "5".
            channelList.add("5");
            syscEntity.setOriginId(origin.id);
            syscEntity.setChannelList(channelList);
            // Posts the JSON body to CarOriginSync. Both callbacks update the TextView and the
            // model, so the new state survives the redraw.
            APIRequest.post(gson.toJson(syscEntity), APIURL.CarOriginSync,
                    new APIRequestListener(context) {

                        @Override
                        public void onSuccess(APIResult result)
                        {
                            tvSys.setText(context.getResources().getString(
                                    R.string.syscing));
                            tvSys.setBackgroundColor(context.getResources()
                                    .getColor(R.color.white));
                            tvSys.setTextColor(context.getResources().getColor(
                                    R.color.heise));
                            // The item is found by the stored position, so that position must
                            // still point to this car when the response arrives. The first channel
                            // is set to 1, or a one-entry list is created if there are no
                            // channels. notifyDataSetChanged then rebinds the row through
                            // setSysWeb, which reads status 1 and installs a listener that
                            // disables the button.
                            MainOrigin carInfo = datas.get(position);
                            Origin origin = carInfo.origin;
                            if (origin.sync_status != null && origin.sync_status.size() > 0) {
                                origin.sync_status.get(0).syncStatus = 1;
                            } else {
                                List<Channel> syn = new ArrayList<Channel>();
                                Channel ch = new Channel();
                                ch.syncStatus = 1;
                                syn.add(ch);
                                origin.sync_status = syn;
                            }

                            notifyDataSetChanged();
                        }

                        @Override
                        public void onGetDataFailed(String error, int code)
                        {
                            tvSys.setText(context.getResources().getString(
                                    R.string.syscfailure));
                            tvSys.setBackgroundResource(R.drawable.sync_huise);
                            tvSys.setTextColor(context.getResources().getColor(
                                    R.color.white));
                            // Failure mirrors success with status 2, so the next bind shows the
                            // failure look and a tap opens showFailureDialog.
                            MainOrigin carInfo = datas.get(position);
                            Origin origin = carInfo.origin;
                            if (origin.sync_status != null && origin.sync_status.size() > 0) {
                                origin.sync_status.get(0).syncStatus = 2;
                            } else {
                                List<Channel> syn = new ArrayList<Channel>();
                                Channel ch = new Channel();
                                ch.syncStatus = 2;
                                syn.add(ch);
                                origin.sync_status = syn;
                            }

                            notifyDataSetChanged();
                        }
                    });
        }

        // 同步失败
        public void showFailureDialog(final Origin origin) {
            String showMsg = null;
            // The message comes from the first channel only. A non-null sync_status must hold at
            // least one entry, because get(0) throws on an empty list. A null list or a null
            // message falls back to the fixed text.
            if (origin.sync_status != null) {
                Channel sync = origin.sync_status.get(0);
                showMsg = sync.message;
            }
            if (showMsg == null) {
                showMsg = "您的同步出现了一点小问题,请稍后重试!";
            }

            myDialog.toShow();
            myDialog.setMessage(showMsg);
            myDialog.setButtonName("编辑车源", "重新同步");
            myDialog.showTwoBtn();
            // The left button opens the edit page without dismissing the dialog. The right button
            // runs sync again with the same Origin and stored position, then dismisses.
            myDialog.onEdit(new DialogEditListener() {
                @Override
                public void onEitdClick(View v)
                {
                    editCar(origin.id, origin.status);
                }
            });
            myDialog.OnSure(new DialogSureListener() {
                @Override
                public void OnSureClick(View v)
                {
                    sync();
                    myDialog.dismiss();
                }
            });
        }

    }

    /**
     * Per-row view references set in getView and read by setCarMsg and gathering; each row View
     * keeps its holder as its tag.
     */
    class ViewHolder
    {
        public TextView  mBrandName;
        public TextView  mMiles;
        public TextView  mRegist;
        public TextView  mCity;
        public TextView  mPrice;
        public TextView  mTiem;
        public TextView  mName;
        public ImageView mUnread;
        public ImageView mCarPic;
        public View      mFoot;
        public RelativeLayout rll_maizhu;
        public TextView  item_car_detail_sys;
        public TextView  mycar_options;
        public TextView  maizhu;
        public TextView  tv_common_time;
        public ImageView iv_piche;
        public ImageView iv_shiming;
        public ImageView mHeadPic;
        public ImageView mCar_cover_yishou;
        View match_title_top;
        public ImageView iv_baozheng;

        TextView tv_right;

    }

    /**
     * Status 2 (sold) is refused with a toast; any other status opens the edit page for the
     * listing id. Called from the status branches, the manage popup and the sync failure dialog.
     */
    protected void editCar(String id ,int status) {
        if (status == 2) {
            Toast.makeText(context, "已售车不能修改", Toast.LENGTH_SHORT).show();
        }else {
            NavigationHelper.gotoOperatePage(context, id, OperationType.EDIT, ResourceType.ORIGIN);
        }
    }

    /**
     * Builds a new manage popup for the item at pos and shows it at the bottom centre of
     * mRll_carstatus. hasDelete is true only for status 2. Every action dismisses the popup first.
     * Then payment calls gathering, edit calls editCar, delete asks for confirmation and sold
     * calls setCarSold.
     */
    private void showMyCarOptionsPopup(final int pos, final ViewHolder holder) {
        final MainOrigin origins = (MainOrigin) getItem(pos);
        final String id = origins.origin.id;
        final int status = origins.origin.status;
        boolean hasDelete = (status == 2);
        carManagerPopu = new CarManagerPopupWindows(context, null, true, hasDelete, new OnClickListener() {
            @Override
            public void onClick(View view) {
                carManagerPopu.dismiss();
                switch (view.getId()) {
                    case R.id.lly_popu_1://收款
                        gathering(origins.origin, holder);
                        break;
                    case R.id.lly_popu_2://编辑
                        editCar(id, status);
                        break;
                    case R.id.lly_popu_3://删除
                        // The confirmation is skipped while the Activity is finishing, so no
                        // dialog opens on a closing window.
                        if (!context.isFinishing()) {
                            myDialog.toShow();
                            myDialog.setMessage("是否删除?");
                            myDialog.setButtonName("取消", "确定");
                            myDialog.showTwoBtn();
                            myDialog.onEdit(new DialogEditListener() {
                                @Override
                                public void onEitdClick(View v) {
                                    myDialog.dismiss();
                                }
                            });
                            myDialog.OnSure(new DialogSureListener() {
                                @Override
                                public void OnSureClick(View v) {
                                    // delete looks the item up again by pos, so pos must still
                                    // refer to this car.
                                    delete(pos);
                                    myDialog.dismiss();
                                }
                            });
                        }
                        break;
                    case R.id.lly_popu_4://卖出
                        setCarSold(origins);
                        break;
                }
            }
        }, false);

        // Shown bottom centre with no offset.
        carManagerPopu.showAtLocation(mRll_carstatus, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    //删除
    protected void delete(int position) {
        // The item is fetched first because its id is needed for the request URL.
        final MainOrigin origins = (MainOrigin) getItem(position);
        // The row is removed and the success toast shown only after the server confirms; on
        // failure the error is shown and the row stays.
        APIRequest.delete(APIURL.DeleteCar + origins.origin.id,
                new APIRequestListener(context) {
                    @Override
                    public void onSuccess(APIResult result) {
                        // Removes by object rather than by index, so the right row is removed even
                        // if earlier rows moved while the request was running.
                        datas.remove(origins);
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onGetDataFailed(String error, int code) {
                        // The server's error text is shown as is.
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 卖出
    public void setCarSold(final MainOrigin origins) {
        // Only a listed car (status 1) can be marked sold. It sends a PUT with no body to XIAJIA
        // plus the id, and on success sets the local status to 2, so the redraw takes the sold
        // branch. Statuses 3, 5 and 2 each get their own toast; every other status, including 4, 6
        // and 7, gets the toast in the last branch.
        if (origins.origin.status == 1) {//上架中可以卖出
            APIRequest.put(null, APIURL.XIAJIA + origins.origin.id, new APIRequestListener(context) {
                @Override
                public void onSuccess(APIResult result) {
                    origins.origin.status = 2;
                    notifyDataSetChanged();
                }
                @Override
                public void onGetDataFailed(String error, int code) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            });
        }else if(origins.origin.status == 3){
            Toast.makeText(context, "审核中不能操作", Toast.LENGTH_SHORT).show();
        }else if(origins.origin.status == 5){
            Toast.makeText(context, "原车已售不能操作", Toast.LENGTH_SHORT).show();
        }else if(origins.origin.status == 2){
            Toast.makeText(context, "已售不能操作", Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(context, "审核失败不能操作", Toast.LENGTH_SHORT).show();
        }
    }

    // 分享车源
    public void setShareCar(Origin origin , View view) {
        // Logs the base_shared analytics event before opening the share screen with the anchor
        // view.
        MobclickAgent.onEvent(context, "base_shared");
        NavigationHelper.gotoShareCar(context, origin, view, false, true);
    }

    //收款
    private void gathering(Origin origin, ViewHolder holder) {
        String price ="";
        // Uses the same price rule as the row. Example: dispatchable 1 with batch_price 0 uses
        // price.
        if (origin.dispatchable == 1) {
            if(origin.batch_price != 0){
                price = StringUtils.yuan2wy(origin.batch_price);
            }else{
                price = StringUtils.yuan2wy(origin.price);
            }
        } else {
            price = StringUtils.yuan2wy(origin.price);
        }

        Intent intent = new Intent(context, PosShouKuanMdActivity.class);
        intent.putExtra("originId", origin.id);
        intent.putExtra("payType", 7);
        intent.putExtra("pay_amount", origin.pay_amount);
        intent.putExtra("has_pay_amount", origin.has_pay_amount);
        // car_name is read from the row's brand TextView, so the holder must still be bound to
        // this car.
        intent.putExtra("car_name", holder.mBrandName.getText());
        intent.putExtra("car_price", price);

        List<String> images = origin.images;
        if(images!=null && images.size() > 0){
            intent.putExtra("car_url", images.get(0));
        }

        // Started for a result with request code 1001, so the outcome returns to the host
        // Activity's onActivityResult.
        context.startActivityForResult(intent, 1001);
    }

    /**
     * Delete confirmation opened from a row button; nothing is shown while the Activity is
     * finishing. Confirming calls delete, which removes the row only after the server reports
     * success.
     */
    private void deleteCar(final int position) {
        if (!context.isFinishing()) {
            myDialog.toShow();
            myDialog.setMessage("是否删除?");
            myDialog.setButtonName("取消", "确定");
            myDialog.showTwoBtn();
            myDialog.onEdit(new DialogEditListener() {
                @Override
                public void onEitdClick(View v) {
                    myDialog.dismiss();
                }
            });
            myDialog.OnSure(new DialogSureListener() {
                @Override
                public void OnSureClick(View v) {
                    delete(position);
                    myDialog.dismiss();
                }
            });
        }
    }
}
