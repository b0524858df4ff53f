/*
 * RecyclerView adapter for a photo grid: one cell per small image path, plus a trailing add cell
 * while there are fewer than nine paths. Cell taps go to the DragPhotoOperation listener, which
 * adds, deletes, opens or retries a photo. dataMap, keyed by small path, gives each photo's upload
 * state, which picks between a progress bar and a retry label. setData only swaps the two
 * references, so the caller has to notify the adapter before the grid redraws.
 */
package com.seltanix.activity.carsource.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.UploadImageEntity;
import com.seltanix.view.widget.imagecachev2.GlideUtil;

import java.util.HashMap;
import java.util.List;

public class DragPhotoAdapter extends RecyclerView.Adapter<DragPhotoAdapter.ViewHolder> {

    private Context context;

    /**
     * Every path in smallPaths needs an entry here, since binding reads uploadState from it
     * without a null check.
     */
    public HashMap<String, UploadImageEntity> dataMap;
    public List<String> smallPaths;

    private DragPhotoOperation operationListener;

    public DragPhotoAdapter(Context context, List<String> smallPaths,
                            HashMap dataMap, DragPhotoOperation operationListener) {
        this.context = context;
        this.dataMap = dataMap;
        this.smallPaths = smallPaths;
        this.operationListener = operationListener;
    }

    public void setData(HashMap dataMap, List<String> smallPaths) {
        this.dataMap = dataMap;
        this.smallPaths = smallPaths;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.activity_photo_edit_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The first cell carries the cover label, whether it holds a photo or the add cell.
        if (position == 0) {
            holder.coverTv.setVisibility(View.VISIBLE);
        } else {
            holder.coverTv.setVisibility(View.GONE);
        }

        // The add cell sits at index size. Holders are recycled, so it clears the image and hides
        // the close, progress and retry views a photo cell may have shown.
        if (position == smallPaths.size()) {
            holder.closeIv.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.redoTv.setVisibility(View.GONE);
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
            final String smallPath = smallPaths.get(position);

            GlideUtil.showCarImage(context, smallPath, holder.carIv);
            holder.closeIv.setVisibility(View.VISIBLE);
            // Listeners capture the position from bind time, so they point at the right photo only
            // until the adapter is rebound after a change.
            holder.closeIv.setTag(position);
            holder.closeIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (operationListener != null) {
                        operationListener.doDelImg(position);
                    }
                }
            });
            holder.carIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (operationListener != null) {
                        operationListener.onItemClick(position);
                    }
                }
            });

            UploadImageEntity uploadImageEntity = dataMap.get(smallPath);
            // State 0 shows the same progress bar as state 1; any other value leaves the progress
            // and retry views as the recycled holder had them.
            if (uploadImageEntity.uploadState == 0) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.redoTv.setVisibility(View.GONE);
            } else if (uploadImageEntity.uploadState == 1) {
                // uploading
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.redoTv.setVisibility(View.GONE);
            } else if (uploadImageEntity.uploadState == 2) {
                // success
                holder.progressBar.setVisibility(View.GONE);
                holder.redoTv.setVisibility(View.GONE);
            } else if (uploadImageEntity.uploadState == 3) {
                // fail
                holder.progressBar.setVisibility(View.GONE);
                holder.redoTv.setVisibility(View.VISIBLE);
                holder.redoTv
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                operationListener.reLoadImg(smallPath, position);
                            }
                        });
            }
        }
    }

    @Override
    public int getItemCount() {
        // E.g. 3 paths give 4 cells with the add cell last, 9 paths give exactly 9 cells with no
        // add cell.
        return smallPaths.size() >= 9 ? smallPaths.size() : smallPaths.size() + 1;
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
