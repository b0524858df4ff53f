/*
 * Connects AdjustEduActivity's layout to its fields when ButterKnife.bind runs on it: bind looks
 * up each view by id in the source, casts it to the field's declared type and stores it on the
 * target. It also wires the cancel and confirm views to the activity's single onClick. unbind
 * clears the same eleven fields, so the activity stops referencing its views once
 * ButterKnife.unbind is called in onDestroy.
 */
package com.seltanix.activity.shouchedai.mgr;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class AdjustEduActivity$$ViewBinder<T extends AdjustEduActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local variable is reused for every lookup; each view is stored on the target before
        // the next lookup replaces it.
        View view;
        // findRequiredView fails when the id is absent from the layout, and the quoted description
        // names the field in that error; castView reuses the description if the view's type does
        // not match the field.
        view = finder.findRequiredView(source, R.id.apply_title, "field 'applyTitle'");
        target.applyTitle = finder.castView(view, R.id.apply_title, "field 'applyTitle'");
        view = finder.findRequiredView(source, R.id.apply_person_tv, "field 'applyPersonTv'");
        target.applyPersonTv = finder.castView(view, R.id.apply_person_tv, "field 'applyPersonTv'");
        view = finder.findRequiredView(source, R.id.apply_people_container, "field 'applyPeopleContainer'");
        target.applyPeopleContainer = finder.castView(view, R.id.apply_people_container, "field 'applyPeopleContainer'");
        view = finder.findRequiredView(source, R.id.apply_edu_tv, "field 'applyEduTv'");
        target.applyEduTv = finder.castView(view, R.id.apply_edu_tv, "field 'applyEduTv'");
        view = finder.findRequiredView(source, R.id.apply_edu_container, "field 'applyEduContainer'");
        target.applyEduContainer = finder.castView(view, R.id.apply_edu_container, "field 'applyEduContainer'");
        view = finder.findRequiredView(source, R.id.rest_edu_tv, "field 'restEduTv'");
        target.restEduTv = finder.castView(view, R.id.rest_edu_tv, "field 'restEduTv'");
        view = finder.findRequiredView(source, R.id.rest_edu_container, "field 'restEduContainer'");
        target.restEduContainer = finder.castView(view, R.id.rest_edu_container, "field 'restEduContainer'");
        view = finder.findRequiredView(source, R.id.adjust_edu_edit, "field 'adjustEduEdit'");
        target.adjustEduEdit = finder.castView(view, R.id.adjust_edu_edit, "field 'adjustEduEdit'");
        // This description also names the onClick method, so a missing view is reported against
        // both the field and the click binding.
        view = finder.findRequiredView(source, R.id.edu_bottom_cancel, "field 'eduBottomCancel' and method 'onClick'");
        target.eduBottomCancel = finder.castView(view, R.id.edu_bottom_cancel, "field 'eduBottomCancel'");
        // The debouncing listener drops a second click that arrives before the first one has been
        // handled; target is final so the anonymous listener can capture it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both buttons forward to the same onClick, which tells them apart by view id.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.edu_bottom_sure, "field 'eduBottomSure' and method 'onClick'");
        target.eduBottomSure = finder.castView(view, R.id.edu_bottom_sure, "field 'eduBottomSure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.adjust_bottom_operate, "field 'adjustBottomOperate'");
        target.adjustBottomOperate = finder.castView(view, R.id.adjust_bottom_operate, "field 'adjustBottomOperate'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; click listeners set in bind stay attached to the views.
        target.applyTitle = null;
        target.applyPersonTv = null;
        target.applyPeopleContainer = null;
        target.applyEduTv = null;
        target.applyEduContainer = null;
        target.restEduTv = null;
        target.restEduContainer = null;
        target.adjustEduEdit = null;
        target.eduBottomCancel = null;
        target.eduBottomSure = null;
        target.adjustBottomOperate = null;
    }
}
