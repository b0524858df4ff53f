/*
 * Shows a grid of image thumbnails together with each image's upload progress. smallPaths sets the
 * order of the cells, and its strings are the keys of dataMap. Each key's UploadImageEntity holds
 * the uploadState that decides whether the progress bar or the retry text is visible. Callers swap
 * in new data with setData and register a RedoListener, which receives the thumbnail path when the
 * retry text of a failed upload is tapped.
 */
package com.seltanix.activity.cusloan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.seltanix.R;
import com.seltanix.common.entity.UploadImageEntity;

import java.util.HashMap;
import java.util.List;

public class MoreImgGridAdapter extends BaseAdapter {

    private HashMap<String, UploadImageEntity> dataMap;

    private Context context;

    private RedoListener redoListener;

    private List<String> smallPaths;

    private boolean isEditable;

    public MoreImgGridAdapter(Context context, List<String> smallPaths, HashMap uploadImgHashMap, boolean isEditable) {

        this.isEditable = isEditable;
        this.context = context;
        this.dataMap = uploadImgHashMap;
        this.smallPaths = smallPaths;
    }

    /**
     * Replaces only the two references and does not redraw. The grid shows the new data only after
     * notifyDataSetChanged is called.
     */
    public void setData(HashMap uploadImgHashMap, List<String> small) {
        this.dataMap = uploadImgHashMap;
        this.smallPaths = small;
    }

    public void setRedoListener(RedoListener redoListener) {
        this.redoListener = redoListener;
    }

    @Override
    public int getCount() {

        // The count comes from the map size, while getItem and getView read positions from
        // smallPaths. The two must therefore hold the same set of paths.
        return (dataMap == null)  ? 0 : dataMap.size();
    }

    @Override
    public Object getItem(int position) {
        return dataMap.get(smallPaths.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewholder;

        // A new cell is inflated and its holder stored as the tag. A recycled cell reuses the
        // holder kept in that tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cusloan_image, null);
            viewholder = new ViewHolder(convertView);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder)convertView.getTag();
        }

        final String smallPath = smallPaths.get(position);
        // Glide shows the car_source drawable until the thumbnail at smallPath has loaded.
        Glide.with(context).load(smallPath).placeholder(R.drawable.car_source).into(viewholder.imageView);
        final UploadImageEntity uploadImageEntity = dataMap.get(smallPath);

        // 0 and 1: uploading, 2: done, 3: failed (offers a retry)
        if (uploadImageEntity.uploadState == 0) {

            viewholder.progressBar.setVisibility(View.VISIBLE);
            viewholder.redoTv.setVisibility(View.GONE);

        } else if (uploadImageEntity.uploadState == 1) {

            viewholder.progressBar.setVisibility(View.VISIBLE);
            viewholder.redoTv.setVisibility(View.GONE);

        } else if (uploadImageEntity.uploadState == 2) {

            viewholder.progressBar.setVisibility(View.GONE);
            viewholder.redoTv.setVisibility(View.GONE);

        } else if (uploadImageEntity.uploadState == 3) {

            viewholder.progressBar.setVisibility(View.GONE);
            viewholder.redoTv.setVisibility(View.VISIBLE);

            // The listener is set only in state 3. A recycled cell keeps its old listener, but the
            // other states hide the retry text, so it cannot be tapped there.
            viewholder.redoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    redoListener.onReUpload(smallPath);
                }
            });

        }

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.item_image)
        ImageView imageView;

        @Bind(R.id.item_progressBar)
        ProgressBar progressBar;

        @Bind(R.id.item_redo)
        TextView redoTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
