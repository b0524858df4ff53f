/*
 * A RelativeLayout that wraps one zoomable TouchImageView filling its whole area, and loads a
 * picture into it from either a web address or a local file. Both constructors run init to add the
 * image view, so getImageView and setScaleType work on any instance.
 */
package com.seltanix.activity.cusloan.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.seltanix.R;
import com.seltanix.common.utils.SavePic;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.view.touchview.TouchImageView;
import com.seltanix.view.widget.MyDialog;

public class CusTouchImageView extends RelativeLayout{
    private Activity activity;
    private SavePic si;
    protected TouchImageView mImageView;

    private MyDialog myDialog;

    protected Context mContext;

    public CusTouchImageView(Context ctx) {
        super(ctx);
        mContext = ctx;
        // Only this constructor creates myDialog; an instance inflated from layout XML goes
        // through the two-argument constructor and leaves it null.
        myDialog = new MyDialog(mContext);
        init();
    }

    public CusTouchImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mContext = ctx;
        init();
    }

    public TouchImageView getImageView() {
        return mImageView;
    }

    protected void init() {
        mImageView = new TouchImageView(mContext);
        // -1 is MATCH_PARENT, so the image view takes the full width and height of this layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        mImageView.setLayoutParams(params);
        addView(mImageView);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        textLayoutParams.addRule(15);
        textLayoutParams.setMargins(30, 0, 30, 0);
    }

    public void setImagePath(String imagePath) {
        // Paths starting with http are loaded by Glide, which shows car_source until the bitmap
        // arrives. Anything else is treated as a file path and decoded at once on the calling
        // thread.
        if (StringUtils.isStartWithHttp(imagePath)) {
            Glide.with(getContext())
                    .load(imagePath)
                    .asBitmap()
                    .placeholder(R.drawable.car_source)
                    .into(mImageView);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            // decodeFile returns null for a missing or undecodable file, and the same car_source
            // picture is shown then.
            if (bitmap != null) {
                mImageView.setImageBitmap(bitmap);
            } else {
                mImageView.setImageResource(R.drawable.car_source);
            }
        }
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
    }
}
