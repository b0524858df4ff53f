/*
 * One RecyclerView adapter backs several list screens, with positions running header (0 or 1),
 * then the data rows, then a footer (0 or 1) while showFooter is in effect. Subclasses only fill a
 * row's image and two texts through bind; this class wires the clicks and the horizontal slide
 * that reveals a delete button. At most one row is tracked as open in openMenu, and tapping any
 * row's content while a row is open closes it instead of reporting a click. removeData takes the
 * same adapter positions the listener reports.
 */
package com.seltanix.activity.socializing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.socializing.DensityTool;

import java.util.List;

/**
 * 商学院列表的公共适配器：可选的头部和底部，每行一张图、标题和副标题；
 * 可删除时行向左滑出“删除”按钮。回调里的 position 是适配器位置（含头部）。
 * 构造时传入的 Context 须实现 IonSlidingViewClickListener。
 */
public abstract class SlidingAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both callbacks get adapter positions, which count the header; with a header set, data index
     * is position minus 1.
     */
    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);

        void onDeleteBtnCilck(View view, int position);
    }

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_FOOTER = 3;

    protected final Context context;
    private final List<T> list;
    private final boolean canDelete;
    private final IonSlidingViewClickListener listener;
    private View header;
    private View footer;
    /**
     * footerShown, not footer being non-null, decides whether the footer takes a position;
     * setFootView alone adds nothing.
     */
    private boolean footerShown;
    // 当前滑开的行
    private HorizontalScrollView openMenu;

    SlidingAdapter(Context context, List<T> list, boolean canDelete) {
        this.context = context;
        this.list = list;
        this.canDelete = canDelete;
        // The Context must implement the listener interface, or this cast throws
        // ClassCastException while the adapter is being built.
        this.listener = (IonSlidingViewClickListener) context;
    }

    /** 把一条数据填进一行 */
    protected abstract void bind(T item, ImageView image, TextView title, TextView subtitle);

    /**
     * A new header shifts every data position by one, hence the full refresh.
     */
    public void setHeaderView(View header) {
        this.header = fullWidth(header);
        notifyDataSetChanged();
    }

    /**
     * No refresh here; the footer appears on the next showFooter call.
     */
    public void setFootView(View footer) {
        this.footer = fullWidth(footer);
    }

    public void showFooter() {
        // Without a footer view this does nothing, and repeated calls skip the redundant full
        // refresh.
        if (footer != null && !footerShown) {
            footerShown = true;
            notifyDataSetChanged();
        }
    }

    public void hideFooter() {
        if (footerShown) {
            footerShown = false;
            notifyDataSetChanged();
        }
    }

    public boolean menuIsOpen() {
        return openMenu != null;
    }

    public void closeMenu() {
        if (openMenu != null) {
            // openMenu is cleared at once, so the next tap counts as a click even while the row is
            // still animating closed.
            openMenu.smoothScrollTo(0, 0);
            openMenu = null;
        }
    }

    public void removeData(int position) {
        // Removes from the caller's own list, which the adapter keeps by reference: with a header,
        // position 3 removes list element 2.
        list.remove(position - headerCount());
        notifyItemRemoved(position);
    }

    private int headerCount() {
        return header == null ? 0 : 1;
    }

    private static View fullWidth(View view) {
        // RecyclerView children need RecyclerView.LayoutParams; MATCH_PARENT makes header and
        // footer span the list's width.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public int getItemCount() {
        // With a header, 5 items and the footer shown this is 1 + 5 + 1 = 7.
        return headerCount() + list.size() + (footerShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With a header and 5 items, position 0 is the header, 1 to 5 are items and 6 is the
        // footer.
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        return position < headerCount() + list.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the views given to setHeaderView and setFootView; only
        // item rows are inflated.
        if (viewType == TYPE_HEADER) {
            return new Holder(header);
        }
        if (viewType == TYPE_FOOTER) {
            return new Holder(footer);
        }
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_sliding_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header and footer have nothing to bind.
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        final Holder holder = (Holder) viewHolder;
        bind(list.get(position - headerCount()), holder.image, holder.title, holder.subtitle);
        // 内容占满一屏，删除按钮在屏幕外，滑动才露出
        holder.content.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;
        // The delete button gets 80 passed through DensityTool.dp2px; the touch handler later
        // reads this width back as the full slide distance.
        holder.delete.getLayoutParams().width = DensityTool.dp2px(context, 80);
        // With deletion off the button is GONE, so the row has nothing to slide onto.
        holder.delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        // A recycled holder may have been scrolled open, so every bind starts the row closed.
        holder.sliding.scrollTo(0, 0);

        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on any row while some row is open only closes that row; no click is
                // reported.
                if (menuIsOpen()) {
                    closeMenu();
                } else {
                    // getAdapterPosition is read at click time, so it reflects removals and
                    // inserts made since binding.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first clears openMenu before the listener may remove this row.
                closeMenu();
                listener.onDeleteBtnCilck(v, holder.getAdapterPosition());
            }
        });
        holder.sliding.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                // Only the end of a gesture is handled; returning false for down and move lets the
                // HorizontalScrollView follow the finger.
                if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                    return false;
                }
                // 滑过删除按钮一半宽度就整个滑开，否则弹回
                int width = holder.delete.getWidth();
                // If the button measures 200 px, a release at scrollX 100 or more opens the row
                // fully to 200, while 99 snaps it back to 0.
                if (canDelete && holder.sliding.getScrollX() >= width / 2) {
                    // Keeps one row open at a time: a different open row is closed before this one
                    // is recorded.
                    if (openMenu != null && openMenu != holder.sliding) {
                        closeMenu();
                    }
                    holder.sliding.smoothScrollTo(width, 0);
                    openMenu = holder.sliding;
                } else {
                    holder.sliding.smoothScrollTo(0, 0);
                    // Clears openMenu only when it is this row, so snapping back another row
                    // leaves the open one tracked.
                    if (openMenu == holder.sliding) {
                        openMenu = null;
                    }
                }
                // Consuming the release keeps the scroll view from handling it itself, so
                // smoothScrollTo is the only movement.
                return true;
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        HorizontalScrollView sliding;
        View content;
        ImageView image;
        TextView title;
        TextView subtitle;
        TextView delete;

        Holder(View view) {
            super(view);
            // For header and footer views these lookups find nothing unless those views carry the
            // same ids; such holders are never bound.
            sliding = (HorizontalScrollView) view.findViewById(R.id.item_sliding_view);
            content = view.findViewById(R.id.item_content);
            image = (ImageView) view.findViewById(R.id.item_image);
            title = (TextView) view.findViewById(R.id.item_title);
            subtitle = (TextView) view.findViewById(R.id.item_subtitle);
            delete = (TextView) view.findViewById(R.id.item_delete);
        }
    }
}
