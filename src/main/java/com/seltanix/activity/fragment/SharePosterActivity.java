/*
 * Poster sharing screen. It fills the poster from intent extras: a QR bitmap, a phone number, an
 * address, a poster image link and a colour flag. Below the poster sits a three-cell action grid.
 * Any tap on the grid first crops the poster area out of a window screenshot and saves it as a PNG
 * on external storage. Cells 0 and 1 send that file to an external app's chat or timeline share
 * screen and report a share count. Cell 2 only confirms the save. mPosition names the saved file,
 * and mId identifies the poster on the server.
 */
package com.seltanix.activity.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.MyGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SharePosterActivity extends BaseActivity {

    private static final String TAG = "SharePosterActivity";
    @Bind(R.id.poster_rl)
    RelativeLayout mPosterRl;
    @Bind(R.id.gv_shared)
    MyGridView mGvShared;
    @Bind(R.id.btn_shared_cancel)
    Button mBtnSharedCancel;
    @Bind(R.id.iv_code)
    ImageView mIvCode;
    @Bind(R.id.iv_poster)
    ImageView mIvPoster;
    @Bind(R.id.tv_tel)
    TextView mTvTel;
    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.address)
    TextView mAddress;
    @Bind(R.id.tip)
    TextView mTip;
    @Bind(R.id.pb)
    ProgressBar mPb;

    /**
     * Parallel to icons: index i of both arrays describes grid cell i, and onItemClick switches on
     * that same index.
     */
    private String[] names = {"微信好友", "朋友圈", "保存至手机"};
    private int[] icons = {R.drawable.weixin_selecter, R.drawable.wxpengyou_selecter, R.drawable.save_sd};
    /**
     * The QR bitmap taken from the intent, shown in mIvCode.
     */
    private Bitmap mBitmap;
    /**
     * Server id of the poster, appended to the share-count URL; it is 0 when the extra is missing.
     */
    private int mId;

    /**
     * Used only as part of the saved file name, so posters with equal positions overwrite the same
     * file.
     */
    private int mPosition;

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.shared_poster);
    }

    @Override
    protected void processLogic() {
        // The QR bitmap arrives as a Parcelable inside the intent itself.
        mBitmap = getIntent().getParcelableExtra("bitmap");
        String tel = getIntent().getStringExtra("tel");
        String addr = getIntent().getStringExtra("addr");
        String link = getIntent().getStringExtra("link");
        // When the extra is missing, string concatenation shows the text "null" after the label.
        mTvTel.setText("看车电话：" + tel);
        mTvAddress.setText(addr);
        Glide.with(this).load(link).into(mIvPoster);
        mIvCode.setImageBitmap(mBitmap);

        mPosition = getIntent().getIntExtra("position", 0);
        mId = getIntent().getIntExtra("id", 0);

        // Only the value 1 switches the four texts to dark grey; a missing extra reads as 0 and
        // keeps the layout colours.
        if (getIntent().getIntExtra("color_status", 0) == 1) {
            mTvTel.setTextColor(Color.parseColor("#333333"));
            mTvAddress.setTextColor(Color.parseColor("#333333"));
            mAddress.setTextColor(Color.parseColor("#333333"));
            mTip.setTextColor(Color.parseColor("#333333"));
        }

        ShareAdapter adapter = new ShareAdapter();
        mGvShared.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        mGvShared.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //保存图片
                String path = saveImage(SharePosterActivity.this, mPosterRl, mPosition);
                // A null path means cropping or writing failed; the screen stays open so the user
                // can retry.
                if (path == null) {
                    showBaseToast("保存失败！");
                    return;
                }

                // Cases 0 and 1 share the saved file; case 2 needs no further step because the
                // file is already written.
                switch (position) {
                    case 0:
                        shareWeChat(path, true);
                        shareCount();
                        break;
                    case 1:
                        shareWeChat(path, false);
                        shareCount();
                        break;
                    case 2:
                        showBaseToast("保存成功！");
                        break;
                }
                // The screen closes after any successful save, even before the share-count request
                // answers.
                finish();
            }
        });
    }

    /**
     * Shows a progress dialog, then calls the poster count endpoint and closes the dialog on
     * either success or failure.
     */
    private void shareCount() {
        showProgressDialog("正在生成海报。。。");
        // The id is appended directly to the URL; for example, mId 7 requests POSTER_COUNT
        // followed by "7".
        APIRequest.get(APIURL.POSTER_COUNT + mId, new APIRequestListener(SharePosterActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                Log.e(TAG, "onSuccess: code = " + result.code);
                closeProgressDialog();
            }

            @Override
            public void onGetDataFailed(String s, int i) {
                closeProgressDialog();
            }
        });

    }


    private void shareWeChat(String path, boolean isFriend) {
        Uri uriToImage = Uri.fromFile(new File(path));
        Intent shareIntent = new Intent();
        ComponentName comp;
        // true targets the external app's chat share screen, and false targets its timeline share
        // screen.
        if (isFriend) {
            comp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI");
        } else {
            comp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        }
        shareIntent.setComponent(comp);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
        shareIntent.setType("image/png");
        // The explicit component is still wrapped in a chooser titled "分享图片".
        startActivity(Intent.createChooser(shareIntent, "分享图片"));
    }

    private class ShareAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Three cells, from names; icons must hold at least as many entries, or getView goes
            // out of range.
            return names.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // Inflated with the application context and no parent; reused rows skip inflation
                // and only get their text and icon reset.
                view = View.inflate(mContext.getApplicationContext(), R.layout.item_share, null);
            }
            ImageView iv = (ImageView) view.findViewById(R.id.iv_homeitem_icon);
            TextView tv = (TextView) view.findViewById(R.id.tv_homeitem_name);
            tv.setText(names[position]);
            iv.setImageResource(icons[position]);
            // The font is applied on every call, so recycled rows keep the custom font.
            FontsManager.changeTextViewFonts(tv, mContext);
            return view;
        }

        @Override
        public Object getItem(int position) {
            // The click listener works from the position alone, so getItem and getItemId are never
            // needed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the fields again after the base class's onCreate has run.
        ButterKnife.bind(this);

    }

    /**
     * Closes the screen without saving or sharing; the binder class routes cancel-button clicks
     * here.
     */
    @OnClick(R.id.btn_shared_cancel)
    public void onClick() {
        finish();
    }


    //分享为图片

    /**
     * 1.分享截图
     *
     * @param activity activity对象
     * @param v        当前视图对象
     * @param position 海报位置，用于文件名
     * @return 图片路径
     */
    public String saveImage(Activity activity, View v, int position) {

        //确定SD卡路径
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "cjj_poster" + position + ".png";

        //全屏截取
        View view = activity.getWindow().getDecorView();
        //直接加载已经生成的绘图缓存位图 this.getDrawingCache()
        view.setDrawingCacheEnabled(true);// 开启绘图缓存
        // The cache holds the whole window content, including areas outside the poster view.
        view.buildDrawingCache();       //  如果绘图缓存无法，强制构建绘图缓存
        Bitmap bitmap = view.getDrawingCache();

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // Crop origin is v's position on screen, which matches decor-view pixels when the window
        // starts at the screen's top-left corner.
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        //截图生成压缩
        try {
            //Bitmap.createBitmap(bitmap,x,y,width,height).
            bitmap = Bitmap.createBitmap(bitmap, location[0], location[1], v.getWidth(), v.getHeight());
            //分享的图片路径
            FileOutputStream fout = new FileOutputStream(path);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "生成预览图片失败：" + e);
            // Returns null when the output file cannot be opened or written.
            return null;
        } catch (IllegalArgumentException e) {
            // Bitmap.createBitmap throws this when the view has zero size or the crop runs past
            // the screenshot's edges.
            Log.e(TAG, "width is <= 0, or height is <= 0");
            return null;
        } finally {
            // Runs on success and on both failure returns, so the cache is always released.
            view.destroyDrawingCache();
        }

        // The returned path is the file name built from position, e.g. position 2 gives
        // cjj_poster2.png in the external storage root.
        return path;
    }
}
