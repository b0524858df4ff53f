/*
 * Runs a barcode scan screen for checking tickets, with a torch toggle and a manual search by an
 * 11-digit phone number. A CaptureManager built in onCreate around the scanner view drives
 * decoding. The activity forwards pause, resume, destroy and state saving to it. The torch icon
 * follows the scanner's torch callbacks. A valid number replaces this screen with
 * FangPiaoActivity, passing "tel:<number>" as its result string.
 */
package com.seltanix.activity.tool;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class SaomaActivity extends BaseMVPActivity implements DecoratedBarcodeView.TorchListener {


    @Bind(R.id.saoma_light_iv)
    ImageView mSaomaLightIv;
    @Bind(R.id.dbv_custom)
    DecoratedBarcodeView mDbvCustom;
    @Bind(R.id.saoma_search_edit)
    EditText mSaomaSearchEdit;
    @Bind(R.id.saoma_search_tv)
    TextView mSaomaSearchTv;

    private boolean isLightOn = false;

    private CaptureManager captureManager;

    /**
     * Layout, view binding and the title are set up in onCreate instead.
     */
    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both save overloads hand the bundle to the capture manager, which reads it back in
        // initializeFromIntent when the activity is recreated.
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first; only keys it does not consume reach the default
        // handling.
        return mDbvCustom.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saoma);
        ButterKnife.bind(this);
        setTitleBarView(false, "扫码验票", null, null);

        captureManager = new CaptureManager(this, mDbvCustom);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        // decode starts scanning. The status text is then cleared, and this activity is registered
        // so torch changes reach onTorchOn and onTorchOff.
        captureManager.decode();

        mDbvCustom.setStatusText("");
        mDbvCustom.setTorchListener(this);

    }

    @OnClick({ R.id.saoma_search_tv, R.id.saoma_light_iv })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.saoma_light_iv:
                // isLightOn changes only in the torch callbacks, so the flag and the icon follow
                // the torch's reported state rather than the tap.
                if (isLightOn) {
                    mDbvCustom.setTorchOff();
                } else {
                    mDbvCustom.setTorchOn();
                }
                break;
            case R.id.saoma_search_tv:
                // Only the trimmed length is checked: " 12345678901 " passes, while ten digits
                // show the prompt.
                if (mSaomaSearchEdit.getText().toString().trim().length() != 11) {
                    showBaseToast("请输入11位手机号");
                } else {
                    searchByTel();
                }
                break;
        }
    }

    public void searchByTel() {
        String tel = mSaomaSearchEdit.getText().toString().trim();
        String result = "tel:" + tel;
        Intent toFangPiaoActivity = new Intent(this, FangPiaoActivity.class);
        toFangPiaoActivity.putExtra("result", result);
        // The scanner screen is finished, so going back from the ticket screen skips it.
        finish();
        startActivity(toFangPiaoActivity);
    }

    @Override
    public void onTorchOn() {
        isLightOn = true;
        mSaomaLightIv.setImageResource(R.drawable.light_on);
    }

    @Override
    public void onTorchOff() {
        isLightOn = false;
        mSaomaLightIv.setImageResource(R.drawable.light_off);
    }
}
