/*
 * Shows one page of small car photos in a RecyclerView. Page 1 holds up to six photos and page 2
 * up to three, with a trailing blank add cell while the page is below its limit. Clicks go to a
 * DragPhotoOperation listener: the add cell calls doAddImgs, and a photo reports its overall
 * index, offset by 6 on page 2 so both pages share one numbering. setData swaps the list and
 * rebinds every cell.
 */
package com.seltanix.activity.carsource.publishcar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.carsource.adapter.DragPhotoOperation;
import com.seltanix.view.widget.imagecachev2.GlideUtil;

import java.util.List;

public class PageAdapter extends RecyclerView.Adapter<PageAdapter.ViewHolder> {

    private Context context;
    /**
     * Read directly by getItemCount and onBindViewHolder; replacing it without setData leaves the
     * list stale until the next refresh.
     */
    public List<String> smallPaths;

    private int pageIndex;  // 1,第一页 2,第二页
    private DragPhotoOperation operationListener;

    public PageAdapter(Context context, List<String> smallPaths, int pageIndex) {
        this.context = context;
        this.smallPaths = smallPaths;
        this.pageIndex = pageIndex;
    }

    public void setOperationListener(DragPhotoOperation operationListener) {
        this.operationListener = operationListener;
    }

    public void setData(List<String> smallPaths) {
        this.smallPaths = smallPaths;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's layout parameters are not resolved against
        // the RecyclerView.
        View view = View.inflate(context, R.layout.activity_photo_edit_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The cover label appears only on the first cell of page 1.
        if (position == 0 && pageIndex == 1) {
            holder.coverTv.setVisibility(View.VISIBLE);
        } else {
            holder.coverTv.setVisibility(View.GONE);
        }

        // Reset on every bind because recycled holders may still show these from an earlier item.
        holder.closeIv.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.redoTv.setVisibility(View.GONE);

        // A position equal to the list size is the extra add cell, which exists only when
        // getItemCount added it.
        if (position == smallPaths.size()) {
            // 添加小图
            holder.carIv.setImageDrawable(null);
            holder.carIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationListener != null) {
                        operationListener.doAddImgs();
                    }
                }
            });
        } else {
            String smallPath = smallPaths.get(position);
            GlideUtil.showCarImage(context, smallPath, holder.carIv);
            holder.carIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationListener != null) {
                        if (pageIndex == 1) {
                            operationListener.onItemClick(position);  // 点击第一页图片
                        } else {
                            // For example, position 1 on page 2 reports 7.
                            operationListener.onItemClick(position + 6);  // 点击第二页图片
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // For example, page 1 with 4 photos has 5 cells, while with 6 photos it has 6 and no add
        // cell.
        if (pageIndex == 1 && smallPaths.size() < 6) {
            return smallPaths.size() + 1;
        } else if (pageIndex == 2 && smallPaths.size() < 3) {
            return smallPaths.size() + 1;
        } else {
            return smallPaths.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView carIv;
        TextView coverTv;
        ImageView closeIv;
        ProgressBar progressBar;
        TextView redoTv;

        public ViewHolder(View itemView) {
            super(itemView);
            carIv = (ImageView) itemView.findViewById(R.id.car_iv);
            coverTv = (TextView) itemView.findViewById(R.id.cover_tv);
            closeIv = (ImageView) itemView.findViewById(R.id.close_iv);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            redoTv = (TextView) itemView.findViewById(R.id.redo_tv);
        }
    }

}
