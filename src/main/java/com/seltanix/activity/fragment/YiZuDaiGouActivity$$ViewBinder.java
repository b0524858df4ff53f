/*
 * Binds the activity's eight annotated views and routes clicks on six of them to the activity's
 * onClick. bind looks each id up in the source through the Finder, casts it into the matching
 * field on the target and, where a click handler is declared, attaches a listener that forwards
 * the clicked view to target.onClick. unbind clears the same eight fields so the activity stops
 * holding view references once binding is released.
 */
package com.seltanix.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seltanix.R;

public class YiZuDaiGouActivity$$ViewBinder<T extends YiZuDaiGouActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception when the id is absent from the source; the
    // description string names the field and method for that error message.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_rl, "field 'mSearchRl' and method 'onClick'");
    target.mSearchRl = finder.castView(view, R.id.search_rl, "field 'mSearchRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onClick'");
    target.mIvShare = finder.castView(view, R.id.iv_share, "field 'mIvShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.earn_rl, "field 'mEarnRl' and method 'onClick'");
    target.mEarnRl = finder.castView(view, R.id.earn_rl, "field 'mEarnRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.haibao_rl, "field 'mHaibaoRl' and method 'onClick'");
    target.mHaibaoRl = finder.castView(view, R.id.haibao_rl, "field 'mHaibaoRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // This container gets no listener; the activity passes it to the share poster helper.
    view = finder.findRequiredView(source, R.id.yzdg_ll, "field 'mYzdgLl'");
    target.mYzdgLl = finder.castView(view, R.id.yzdg_ll, "field 'mYzdgLl'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch' and method 'onClick'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.empty_rl, "field 'mEmptyRl'");
    target.mEmptyRl = finder.castView(view, R.id.empty_rl, "field 'mEmptyRl'");
  }

  /**
   * Nulls every field set in bind; listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mSearchRl = null;
    target.mIvShare = null;
    target.mEarnRl = null;
    target.mHaibaoRl = null;
    target.mYzdgLl = null;
    target.mEtSearch = null;
    target.mEmptyRl = null;
  }
}
