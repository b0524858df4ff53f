// Stands in for TagFlowLayout (com.zhy.view.flowlayout), which Maven Central does not serve: a
// FlowLayout filled from a TagAdapter whose tags are tapped to select or unselect them.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private final Set<Integer> selected = new HashSet<>();

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        onChanged();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /** Positions of the tags now selected. */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    /** Rebuilds the tags from the adapter's current data; the selection is cleared. */
    @SuppressWarnings("unchecked")
    public void onChanged() {
        removeAllViews();
        selected.clear();
        if (adapter == null) {
            return;
        }
        int margin = (int) (5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            if (tag.getLayoutParams() == null) {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
                tag.setLayoutParams(lp);
            }
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap toggles the tag, and any number of tags can be selected at once.
                    // The library's TagFlowLayout caps the selection at its max_select setting,
                    // and this stub has no such setting.
                    setTagSelected(tag, position, !selected.contains(position));
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
    }

    private void setTagSelected(View tag, int position, boolean select) {
        if (select) {
            selected.add(position);
        } else {
            selected.remove(position);
        }
        if (tag instanceof Checkable) {
            ((Checkable) tag).setChecked(select);
        } else {
            tag.setSelected(select);
        }
    }
}
