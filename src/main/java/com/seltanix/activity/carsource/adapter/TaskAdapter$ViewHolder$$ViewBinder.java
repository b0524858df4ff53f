/*
 * Binds the ten view fields of TaskAdapter.ViewHolder to the child views of an inflated task row,
 * and clears them again. ButterKnife.bind(this, view) in the holder's constructor leads to bind.
 * For each field, bind finds the child by resource id with findRequiredView and casts it to the
 * field's type with castView. unbind sets the same ten fields to null, so a holder's views are
 * usable only between the two calls.
 */
package com.seltanix.activity.carsource.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.seltanix.R;

/**
 * T is bounded by TaskAdapter.ViewHolder, and this class is in the same package, so it can write
 * the holder's package-private fields directly.
 */
public class TaskAdapter$ViewHolder$$ViewBinder<T extends TaskAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * source is the row root given to ButterKnife.bind. Each lookup/cast pair throws if the id is
     * missing or the view has another type, and the quoted field name goes into that error
     * message, so no field is left silently null.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.task_iv, "field 'mTaskIv'");
        target.mTaskIv = finder.castView(view, R.id.task_iv, "field 'mTaskIv'");
        view = finder.findRequiredView(source, R.id.tv_task_title1, "field 'mTvTaskTitle1'");
        target.mTvTaskTitle1 = finder.castView(view, R.id.tv_task_title1, "field 'mTvTaskTitle1'");
        view = finder.findRequiredView(source, R.id.tv_task_title2, "field 'mTvTaskTitle2'");
        target.mTvTaskTitle2 = finder.castView(view, R.id.tv_task_title2, "field 'mTvTaskTitle2'");
        view = finder.findRequiredView(source, R.id.tv_score, "field 'mTvScore'");
        target.mTvScore = finder.castView(view, R.id.tv_score, "field 'mTvScore'");
        view = finder.findRequiredView(source, R.id.tv_times, "field 'mTvTimes'");
        target.mTvTimes = finder.castView(view, R.id.tv_times, "field 'mTvTimes'");
        view = finder.findRequiredView(source, R.id.tv_task_week, "field 'mTvTaskWeek'");
        target.mTvTaskWeek = finder.castView(view, R.id.tv_task_week, "field 'mTvTaskWeek'");
        view = finder.findRequiredView(source, R.id.tv_task_hot, "field 'mTvTaskHot'");
        target.mTvTaskHot = finder.castView(view, R.id.tv_task_hot, "field 'mTvTaskHot'");
        view = finder.findRequiredView(source, R.id.tv_todo, "field 'mTvTodo'");
        target.mTvTodo = finder.castView(view, R.id.tv_todo, "field 'mTvTodo'");
        view = finder.findRequiredView(source, R.id.ll_tag, "field 'mLlTag'");
        target.mLlTag = finder.castView(view, R.id.ll_tag, "field 'mLlTag'");
        view = finder.findRequiredView(source, R.id.rl_height, "field 'mRlHeight'");
        target.mRlHeight = finder.castView(view, R.id.rl_height, "field 'mRlHeight'");
    }

    /**
     * Clears exactly the fields bind filled and does not touch the views themselves.
     */
    @Override public void unbind(T target) {
        target.mTaskIv = null;
        target.mTvTaskTitle1 = null;
        target.mTvTaskTitle2 = null;
        target.mTvScore = null;
        target.mTvTimes = null;
        target.mTvTaskWeek = null;
        target.mTvTaskHot = null;
        target.mTvTodo = null;
        target.mLlTag = null;
        target.mRlHeight = null;
    }
}
