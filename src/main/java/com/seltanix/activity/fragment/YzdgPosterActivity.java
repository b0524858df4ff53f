/*
 * Shows the poster templates passed in the starting Intent as a grid and opens SharePosterActivity
 * for the one tapped. processLogic splits the serialized poster list into three lists kept in the
 * same index order. It then downloads the head_pic image on a background thread, builds the shared
 * code bitmap from it through ZXingUtils, and only after that sets the grid's adapter on the UI
 * thread. The adapter draws each template with its image, the code bitmap, the phone and the
 * address, and picks text colors by font_color. The click handler reads the same lists at the
 * tapped position, so they must stay aligned with the adapter's order.
 */
package com.seltanix.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.tool.ZXingUtils;
import com.seltanix.common.constants.APIURL;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享海报选择页
 */

public class YzdgPosterActivity extends BaseActivity {

    @Bind(R.id.gv_poster)
    GridView mGvPoster;
    @Bind(R.id.poster_ll)
    LinearLayout mPosterLl;
    /**
     * Poster image links, one per template; the adapter draws them and the click handler reads
     * them by position.
     */
    private List<String> mDatas = new ArrayList<>();
    /**
     * Template ids, in the same order as mDatas.
     */
    private List<Integer> mPosterIdList = new ArrayList<>();
    private List<PosterInfo> mPosterDatas;
    /**
     * Each template's font_color, in the same order as mDatas; the value 1 selects dark text in
     * the grid.
     */
    private List<Integer> mColorStatus = new ArrayList<>();
    /**
     * Written on a worker thread and read on the UI thread when the adapter is set and when an
     * item is clicked; it stays null until ZXingUtils returns a bitmap.
     */
    private Bitmap mBitmap;
    private String mTel;
    private String mAddr;
    private static final String TAG = "YzdgPosterActivity";


    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void loadViewLayout() {

        setContentView(R.layout.activity_poster);
        setTitleBarView(false, "海报定制", "", null);
    }

    @Override
    protected void processLogic() {
        final String head_pic = getIntent().getStringExtra("head_pic");
        mTel = getIntent().getStringExtra("tel");
        mAddr = getIntent().getStringExtra("addr");
        // The poster extra is cast without a check and then iterated, so the starting Intent must
        // supply a non-null list of PosterInfo.
        mPosterDatas = (List<PosterInfo>) getIntent().getSerializableExtra("poster");
        // A single pass copies each template's link, font_color and id, so index i names the same
        // template in all three lists; for example, the third template is mDatas.get(2),
        // mColorStatus.get(2) and mPosterIdList.get(2).
        for (int i = 0; i < mPosterDatas.size(); i++) {
            mDatas.add(mPosterDatas.get(i).link);
            mColorStatus.add(mPosterDatas.get(i).font_color);
            mPosterIdList.add(mPosterDatas.get(i).id);
        }
        // The download runs off the UI thread. If the head image cannot be loaded, logo is null,
        // nothing below runs, and the grid never gets an adapter.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap logo = getBitmap(head_pic);
                if (logo != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "run: logo = " + logo);
                            // The encoded text is the H5 list URL with the phone as its tel query
                            // parameter. Width and height both come from R.dimen.vode_size,
                            // converted from a pixel float to int.
                            mBitmap = ZXingUtils.createQRImage(APIURL.H5_YZDG_LIST + "?tel=" + mTel, (int) getResources().getDimension(R.dimen.vode_size), (int) getResources().getDimension(R.dimen.vode_size), logo);
                            // Views may only be touched on the UI thread, so the adapter is set
                            // there, and only if a bitmap came back.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mBitmap != null) {
                                        mGvPoster.setAdapter(new PosterAdapter(mContext, mDatas, mColorStatus, mBitmap, mTel, mAddr));
                                    }
                                }
                            });

                        }
                    }).start();
                }

            }
        }).start();
    }

    /**
     * Downloads and decodes an image from url. It returns null when the URL is malformed, when
     * connecting or reading throws IOException, or when BitmapFactory cannot decode the stream;
     * errors are only printed.
     */
    public Bitmap getBitmap(String url) {
        URL fileUrl = null;
        Bitmap bitmap = null;
        try {
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (fileUrl == null) {
            return null;
        }

        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) fileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        Log.e(TAG, "getBitmap:  = " + bitmap);
        return bitmap;
    }

    @Override
    protected void setListener() {
        // Passes the tapped template's data to SharePosterActivity. position indexes the three
        // aligned lists, and mBitmap travels in the Intent as a Parcelable extra.
        mGvPoster.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(YzdgPosterActivity.this, SharePosterActivity.class);
                intent.putExtra("bitmap", mBitmap);
                intent.putExtra("position", position);
                intent.putExtra("color_status", mColorStatus.get(position));
                intent.putExtra("tel", mTel);
                intent.putExtra("addr", mAddr);
                intent.putExtra("link", mDatas.get(position));
                intent.putExtra("id", mPosterIdList.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Grid adapter over the poster links; it keeps the lists, bitmap, phone and address it is
     * given and uses them for every cell.
     */
    public class PosterAdapter extends BaseAdapter {
        private Context context;
        private List<String> mDatas;
        private List<Integer> colorStatus;
        private Bitmap bitmap;
        private String tel;
        private String addr;

        public PosterAdapter(Context context, List<String> datas, List<Integer> colorStatus, Bitmap bitmap, String tel, String addr) {
            this.context = context;
            mDatas = datas;
            this.colorStatus = colorStatus;
            this.bitmap = bitmap;
            this.tel = tel;
            this.addr = addr;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated and given a ViewHolder as its tag only when no recycled view
            // is offered; otherwise the old holder is reused.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_poster, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled cell may still carry the dark color from an earlier template. For that
            // reason the else branch restores the layout's own colors saved in the holder instead
            // of leaving the text as it was.
            if (colorStatus.get(position) == 1) {
                holder.mTvTel.setTextColor(Color.parseColor("#333333"));
                holder.mTvAddress.setTextColor(Color.parseColor("#333333"));
                holder.mAddress.setTextColor(Color.parseColor("#333333"));
                holder.mTip.setTextColor(Color.parseColor("#333333"));
            } else {
                holder.mTvTel.setTextColor(holder.mTelColors);
                holder.mTvAddress.setTextColor(holder.mTvAddressColors);
                holder.mAddress.setTextColor(holder.mAddressColors);
                holder.mTip.setTextColor(holder.mTipColors);
            }
            holder.mIvCode.setImageBitmap(bitmap);
            // Glide loads the template image from its link into the cell asynchronously, replacing
            // whatever a recycled cell showed.
            Glide.with(mContext).load(mDatas.get(position)).into(holder.mIvPoster);
            // Only the phone and address text change per cell; mAddress and mTip keep the layout's
            // text and only take the chosen color.
            holder.mTvTel.setText("看车电话：" + tel);
            holder.mTvAddress.setText(addr);
            return convertView;
        }


        /**
         * Holds one cell's views together with their starting text colors.
         */
        class ViewHolder {
            @Bind(R.id.iv_poster)
            ImageView mIvPoster;
            @Bind(R.id.iv_code)
            ImageView mIvCode;
            @Bind(R.id.tv_tel)
            TextView mTvTel;
            @Bind(R.id.tv_address)
            TextView mTvAddress;
            @Bind(R.id.address)
            TextView mAddress;
            @Bind(R.id.tip)
            TextView mTip;
            ColorStateList mTelColors;
            ColorStateList mTvAddressColors;
            ColorStateList mAddressColors;
            ColorStateList mTipColors;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
                // The colors are read right after binding, before getView changes anything, so
                // they are the item_poster defaults used when font_color is not 1.
                mTelColors = mTvTel.getTextColors();
                mTvAddressColors = mTvAddress.getTextColors();
                mAddressColors = mAddress.getTextColors();
                mTipColors = mTip.getTextColors();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
