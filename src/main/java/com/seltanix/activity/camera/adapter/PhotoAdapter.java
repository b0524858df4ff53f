/*
 * Adapter that shows one tile per CameraStatus entry, giving each tile the entry's name, its
 * default bitmap when one is set, and a red marker when the entry is checked.
 */
package com.seltanix.activity.camera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.CameraStatus;
import com.seltanix.common.utils.BitmapUtil;

import java.util.List;

public class PhotoAdapter extends BaseAdapter {

    private Context context;
    private int COUNT = 9;
    private List<String> name;
    private List<Bitmap> itemBitmap;
    private LayoutInflater layoutInflater;
    /**
     * Backing list; its size is the item count, so it must be non-null whenever the adapter is
     * queried.
     */
    private List<CameraStatus> cameraStatus;

    public PhotoAdapter(Context context,List<CameraStatus> cameraStatus) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

        // An OutOfMemoryError while decoding is caught and ignored, which leaves bmp null.
        try {
            bmp = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.left_hover);
        } catch (OutOfMemoryError e) {
        }
        this.cameraStatus = cameraStatus;
    }

    @Override
    public int getCount() {
        return cameraStatus.size();
    }

    @Override
    public Object getItem(int arg0) {
        // No item object or stable id is exposed: callers get null here and 0 from getItemId.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }
    private Bitmap bmp;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new tile is inflated on every call and convertView is never reused, so each call pays
        // the full inflation cost.
        View view = layoutInflater.inflate(R.layout.addimage, null);

        ImageView view1 = (ImageView) view.findViewById(R.id.addcar);
        TextView tvName = (TextView) view.findViewById(R.id.fangxiang);
        ImageView red= (ImageView) view.findViewById(R.id.addcar_red);
        tvName.setText(cameraStatus.get(position).getName());

        if (cameraStatus!=null&&cameraStatus.get(position).getDefalut()!=null){
            Bitmap bitmap = cameraStatus.get(position).getDefalut();
            view1.setImageDrawable(BitmapUtil.convertBitmap2Drawable(bitmap));
        }

        // Checked state drives only the red marker, which is shown when isCheaked() is true and
        // removed from layout (GONE) otherwise.
        if(cameraStatus.get(position).isCheaked()){
            red.setVisibility(View.VISIBLE);
        } else{
            red.setVisibility(View.GONE);
        }

        return view;
    }

}
