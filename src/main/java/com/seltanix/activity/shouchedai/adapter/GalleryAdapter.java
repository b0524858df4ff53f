/*
 * Shows a horizontal gallery of uploaded images in a RecyclerView, each labelled with a prefix
 * plus a one-based number, with an optional header view in the first slot. When a header is set,
 * getItemViewType, getItemCount and getRealPosition all shift by one so list positions map back to
 * data indexes. onBindViewHolder loads each image from a local path or a remote link and wires
 * taps to the registered listener with the data index.
 */
package com.seltanix.activity.shouchedai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.CusloanUploadImageItem;
import com.seltanix.view.widget.imagecachev2.GlideUtil;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    private static final int TYPE_HEADER = 0;  //说明是带有Header的
    private static final int TYPE_NORMAL = 1;
    private View mHeaderView;
    private OnItemClickListener onItemClickListener;
    private Context context;
    private List<CusloanUploadImageItem> mDatas;
    private LayoutInflater mInflater;
    private String namePrefix;

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.onItemClickListener = mOnItemClickLitener;
    }

    /**
     * Announces one inserted item at position 0 so the RecyclerView adds the header slot without a
     * full refresh; setting a header a second time still reports an insertion.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    public GalleryAdapter(Context context, List<CusloanUploadImageItem> datats, String namePrefix) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        this.namePrefix = namePrefix;
    }

    @Override
    public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header view is handed over as is rather than inflated, so only one header instance
        // exists.
        if (mHeaderView != null && viewType == TYPE_HEADER) return new ViewHolder(mHeaderView);
        View view = mInflater.inflate(R.layout.shouxin_changdi_img_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GalleryAdapter.ViewHolder holder, int position) {
        // The header slot has no data item and is left untouched.
        if (getItemViewType(position) == TYPE_HEADER)
            return;
        // The data index is taken from the holder's layout position; e.g. with a header, layout
        // position 3 gives index 2 and the label prefix plus 3.
        final int pos = getRealPosition(holder);
        CusloanUploadImageItem data = mDatas.get(pos);
        if (data != null) {
            // A local file path takes priority over the remote image link; if both are empty, the
            // image view is left as it was.
            if (!TextUtils.isEmpty(data.filePath)) {
                GlideUtil.showCarImage(context, data.filePath, holder.mImg);
            } else if (!TextUtils.isEmpty(data.image_link)) {
                GlideUtil.showCarImage(context, data.image_link, holder.mImg);
            }
            holder.mTxt.setText(namePrefix + (pos + 1));
            if (onItemClickListener != null) {
                holder.mImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // pos is captured when the row is bound, so the listener gets the data
                        // index as it stood at that bind.
                        onItemClickListener.onItemClick(v, pos);
                    }
                });
            }
        }
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // The header adds one slot beyond the data items.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    /**
     * Not static, so the constructor can compare against the adapter's mHeaderView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            // The header layout has no gallery image or caption, so its holder keeps both fields
            // null.
            if (itemView == mHeaderView) return;
            mImg = (ImageView) itemView.findViewById(R.id.shouxin_changdi_img1);
            mTxt = (TextView) itemView.findViewById(R.id.shouxin_changdi_tv1);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
