package com.seltanix.activity.pics;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.seltanix.R;

/**
 * Shows one of the picked pictures: the one at index "ID" of Bimp.bmp (the first when absent).
 * Opened with "isFromDaiban", it offers 删除, which answers RESULT_DEL_ZHENGJIAN to the caller.
 */
public class PhotoActivity extends Activity {

    public static final int RESULT_DEL_ZHENGJIAN = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ((ImageView) findViewById(R.id.photo_iv)).setImageBitmap(Bimp.bmp.get(getIntent().getIntExtra("ID", 0)));
        findViewById(R.id.photo_bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View delete = findViewById(R.id.photo_bt_del);
        if (getIntent().getBooleanExtra("isFromDaiban", false)) {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_DEL_ZHENGJIAN);
                    finish();
                }
            });
        }
    }
}
