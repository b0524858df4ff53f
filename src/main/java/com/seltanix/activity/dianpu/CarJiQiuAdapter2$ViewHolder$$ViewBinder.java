/*
 * Binds the row views of CarJiQiuAdapter2.ViewHolder to their layout ids and releases them again.
 * ButterKnife.bind in the holder's constructor reaches bind, which for each of fourteen ids looks
 * the view up in source, casts it to the field's declared type and stores it on the target. unbind
 * sets those same fields back to null. Every lookup is required, so the row layout must contain
 * each id before a holder can be built.
 */
package com.seltanix.activity.dianpu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;

/**
 * The type parameter lets the one binder serve the holder class or any subclass of it, called
 * through the bind/unbind pair of ButterKnife.ViewBinder.
 */
public class CarJiQiuAdapter2$ViewHolder$$ViewBinder<T extends CarJiQiuAdapter2.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and it holds the raw View only until castView
        // narrows it to the field type.
        View view;
        // findRequiredView throws when the id is absent from source, and the quoted field name is
        // only text for that error. castView then throws if the found view is not of the field's
        // type, for example if item_jiqiu_status_iv were not an ImageView.
        view = finder.findRequiredView(source, R.id.item_jiqiu_status_iv, "field 'mItemJiqiuShixiaoIv'");
        target.mItemJiqiuShixiaoIv = finder.castView(view, R.id.item_jiqiu_status_iv, "field 'mItemJiqiuShixiaoIv'");
        view = finder.findRequiredView(source, R.id.item_jiqiu_brand, "field 'mItemJiqiuBrand'");
        target.mItemJiqiuBrand = finder.castView(view, R.id.item_jiqiu_brand, "field 'mItemJiqiuBrand'");
        view = finder.findRequiredView(source, R.id.user_flag_ll, "field 'mUserFlagLl'");
        target.mUserFlagLl = finder.castView(view, R.id.user_flag_ll, "field 'mUserFlagLl'");
        view = finder.findRequiredView(source, R.id.item_jiqiu_price, "field 'mItemJiqiuPrice'");
        target.mItemJiqiuPrice = finder.castView(view, R.id.item_jiqiu_price, "field 'mItemJiqiuPrice'");
        view = finder.findRequiredView(source, R.id.item_jiqiu_age, "field 'mItemJiqiuAge'");
        target.mItemJiqiuAge = finder.castView(view, R.id.item_jiqiu_age, "field 'mItemJiqiuAge'");
        view = finder.findRequiredView(source, R.id.item_jiqiu_guobiao, "field 'mItemJiqiuGuobiao'");
        target.mItemJiqiuGuobiao = finder.castView(view, R.id.item_jiqiu_guobiao, "field 'mItemJiqiuGuobiao'");
        view = finder.findRequiredView(source, R.id.item_jiqiu_city, "field 'mItemJiqiuCity'");
        target.mItemJiqiuCity = finder.castView(view, R.id.item_jiqiu_city, "field 'mItemJiqiuCity'");
        view = finder.findRequiredView(source, R.id.item_jiqiu_time, "field 'mItemJiqiuTime'");
        target.mItemJiqiuTime = finder.castView(view, R.id.item_jiqiu_time, "field 'mItemJiqiuTime'");
        view = finder.findRequiredView(source, R.id.item_jiqiu_status, "field 'mItemJiqiuStatus'");
        target.mItemJiqiuStatus = finder.castView(view, R.id.item_jiqiu_status, "field 'mItemJiqiuStatus'");
        view = finder.findRequiredView(source, R.id.item_jiqiu_match_count_tv, "field 'mItemJiqiuMatchCountTv'");
        target.mItemJiqiuMatchCountTv = finder.castView(view, R.id.item_jiqiu_match_count_tv, "field 'mItemJiqiuMatchCountTv'");
        view = finder.findRequiredView(source, R.id.item_jiqiu_match_unread_iv, "field 'mItemJiqiuMatchUnreadIv'");
        target.mItemJiqiuMatchUnreadIv = finder.castView(view, R.id.item_jiqiu_match_unread_iv, "field 'mItemJiqiuMatchUnreadIv'");
        view = finder.findRequiredView(source, R.id.item_jiqiu_match_rl, "field 'mItemJiqiuMatchRl'");
        target.mItemJiqiuMatchRl = finder.castView(view, R.id.item_jiqiu_match_rl, "field 'mItemJiqiuMatchRl'");
        view = finder.findRequiredView(source, R.id.item_jiqiu_mine_manager_tv, "field 'mItemJiqiuMineManagerTv'");
        target.mItemJiqiuMineManagerTv = finder.castView(view, R.id.item_jiqiu_mine_manager_tv, "field 'mItemJiqiuMineManagerTv'");
        // The bottom section is stored as a plain View, so no cast is needed and any view type
        // under that id is accepted.
        view = finder.findRequiredView(source, R.id.car_jiqiu_list_item_bottom_mine, "field 'bottomMineView'");
        target.bottomMineView = view;
    }

    @Override
    public void unbind(T target) {
        // Clearing each reference stops the holder pointing at its views; the fields must be bound
        // again before later use, or reads return null.
        target.mItemJiqiuShixiaoIv = null;
        target.mItemJiqiuBrand = null;
        target.mUserFlagLl = null;
        target.mItemJiqiuPrice = null;
        target.mItemJiqiuAge = null;
        target.mItemJiqiuGuobiao = null;
        target.mItemJiqiuCity = null;
        target.mItemJiqiuTime = null;
        target.mItemJiqiuStatus = null;
        target.mItemJiqiuMatchCountTv = null;
        target.mItemJiqiuMatchUnreadIv = null;
        target.mItemJiqiuMatchRl = null;
        target.mItemJiqiuMineManagerTv = null;
        target.bottomMineView = null;
    }
}
