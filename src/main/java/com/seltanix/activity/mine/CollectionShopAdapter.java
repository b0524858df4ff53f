/*
 * RecyclerView adapter that shows one row per MainOrigin in a caller-supplied list: a round head
 * image, the user's name or phone number, and a row of user flags. onCreateViewHolder inflates the
 * row and attaches one click listener to it. onBindViewHolder fills the row's widgets and stores
 * the item as the row's tag. A click passes the row view on to the RecyclerItemClickListener,
 * which reads the item back from that tag. The list is held by reference, so the owner changes it
 * and then calls notifyDataSetChanged.
 */
package com.seltanix.activity.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.dianpu.RecyclerItemClickListener;
import com.seltanix.activity.dianpu.UserFlagViewMgr;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.view.widget.imagecachev2.GlideUtil;

import java.util.List;

public class CollectionShopAdapter extends RecyclerView.Adapter<CollectionShopAdapter.ViewHolder> {

    private static final String TAG = CollectionShopAdapter.class.getSimpleName();

    private Context context;
    /**
     * Raw, untyped list kept by reference, not copied; each element is cast to MainOrigin when its
     * row is bound.
     */
    private List mListData;

    private RecyclerItemClickListener itemClickListener;

    public CollectionShopAdapter(Context context, List mListData, RecyclerItemClickListener itemClickListener) {
        this.context = context;
        this.mListData = mListData;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public CollectionShopAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row take layout params from the
        // RecyclerView without being added to it; the RecyclerView adds it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.collect_shop_list_item, viewGroup, false);

        // Set once per created view rather than per bind. This works because the item is read from
        // the view's tag, which onBindViewHolder replaces each time the row is recycled.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v);
            }
        });

        return new CollectionShopAdapter.ViewHolder(view);
    }

    /**
     * 根据数据的索引设置item的值，并把数据设为item的tag供点击时使用
     *
     * @param viewHolder ViewHolder类引用
     * @param i          数据索引
     */
    @Override
    public void onBindViewHolder(CollectionShopAdapter.ViewHolder viewHolder, int i) {
        try {
            // A non-MainOrigin element or a null user throws here or below; the catch only logs,
            // so that row keeps whatever a recycled view last showed.
            MainOrigin mainOrigin = (MainOrigin) mListData.get(i);
            viewHolder.itemView.setTag(mainOrigin);

            GlideUtil.showCircleHeadImg(context, mainOrigin.user.head_pic, viewHolder.mShopItemHeaderIv, 10);
            // TextUtils.isEmpty is true for both null and "", so either case falls back to the
            // phone number.
            if (TextUtils.isEmpty(mainOrigin.user.name)) {
                viewHolder.mShopItemChehangNameTv.setText(mainOrigin.user.tel);
            } else {
                viewHolder.mShopItemChehangNameTv.setText(mainOrigin.user.name);
            }
            // The manager is built only for its effect on the flag layout; the instance is not
            // kept.
            new UserFlagViewMgr(viewHolder.mUserFlagLl, mainOrigin.user);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * 获取item的总数
     *
     * @return item的总数
     */
    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return mListData == null ? 0 : mListData.size();
    }


    /**
     * 持有item中各控件的ViewHolder类
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hides the base class's itemView field but refers to the same view; onBindViewHolder
         * reads it to set the tag.
         */
        private View itemView;

        ViewHolder(View view) {
            super(view);
            itemView = view;
            // Must follow super(view); this fills the @Bind fields below through the generated
            // ViewBinder.
            ButterKnife.bind(this, view);
        }

        @Bind(R.id.shop_item_header_iv)
        ImageView mShopItemHeaderIv;
        @Bind(R.id.shop_item_chehang_name_tv)
        TextView mShopItemChehangNameTv;
        @Bind(R.id.shiming_tv)
        TextView mShimingTv;
        @Bind(R.id.danbao_tv)
        TextView mDanbaoTv;
        @Bind(R.id.chehang_tv)
        TextView mChehangTv;
        @Bind(R.id.user_flag_ll)
        LinearLayout mUserFlagLl;
    }
}
