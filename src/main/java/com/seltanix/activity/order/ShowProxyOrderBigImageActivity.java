package com.seltanix.activity.order;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.seltanix.view.widget.imagecachev2.UILAgent;

/**
 * 查看大图: shows the picture at the "imgPath" extra (an order's receipt or material) over the
 * whole screen; a tap closes it.
 */
public class ShowProxyOrderBigImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        UILAgent.showImage(getIntent().getStringExtra("imgPath"), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
