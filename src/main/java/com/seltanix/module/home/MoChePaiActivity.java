/*
 * Lets the user cover part of a photo by dragging a finger over it, painting translucent white
 * rectangles onto an editable copy, and then save the result as a JPEG. processLogic builds the
 * paint, takes the image path from the picPath intent extra and calls loadPic. loadPic decodes a
 * downsampled bitmap, scales it to the screen width and a computed height kept in width_comm, and
 * creates copyBitmap with a canvas over it, and the touch listener draws on that canvas. pic_edit
 * rebuilds the copy from the untouched srcBitmap. pic_save hands copyBitmap to a worker thread
 * whose result reaches messageHandler, which shows a toast and closes the screen.
 */
package com.seltanix.module.home;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.FileUtil;
import com.seltanix.module.communicate.utils.CommonUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 抹车牌功能
 */
public class MoChePaiActivity extends BaseActivity {

    /**
     * 初始值画笔的粗细
     */
    private int size = 38;

    private ImageView mochepai_iv;
    private TextView pic_edit, pic_save;

    private Paint paint;
    private Canvas canvas;
    String picPath;
    String fileName;
    private Path mPath;
    /**
     * Editable copy that the canvas paints on; it is what the ImageView shows and what gets saved.
     */
    private Bitmap copyBitmap;
    /**
     * Scaled image with no paint on it, kept so pic_edit can restore the picture without decoding
     * the file again.
     */
    private Bitmap srcBitmap;
    protected static final int MO_CHE_PAI = 6;
    /**
     * Set on every touch down and cleared by pic_edit; saving does nothing while it is false, so
     * an untouched image is not written.
     */
    private boolean flag = false;
    private int srcScal;
    private int copyScal;
    /**
     * Written on the worker thread by saveFileRunnable and read on the main thread by
     * messageHandler.
     */
    private String message;
    protected static final int SAVESUCCESS = 0;
    /**
     * Folder for saved images directly under the external storage root; saveFile creates it with
     * mkdir, which makes only this one level.
     */
    private static final String MOCHEPAI_PATH = Environment.getExternalStorageDirectory() + "/cjj_chepai/";
    protected static final int GETBITMAPFIALED = 3;
    /**
     * A move shorter than this many pixels on both axes neither extends the path nor advances preX
     * and preY.
     */
    private static final int MIN_MOVE_DIS = 5;
    /**
     * Last recorded touch point; it is also the top-left corner of each rectangle drawn in the
     * touch listener.
     */
    private float preX;
    private float preY;
    /**
     * Pixel height that loadPic gives to srcBitmap, copyBitmap and the ImageView, whose width is
     * the screen width.
     */
    private int width_comm;

    @Override
    protected void findViewById() {
        System.out.println("屏幕密度"+screenInfo.getDensity());
        // Brush size follows screen density: above 2.0 it is 58, below 2.0 it is 28, and exactly
        // 2.0 keeps the initial 38.
        if (screenInfo.getDensity()>2.0){
            size = 58;
        }else if (screenInfo.getDensity()<2.0){
            size = 28;
        }
        mochepai_iv = (ImageView) findViewById(R.id.mochepai_iv);
        // The view starts at full screen size; loadPic later sets its height to width_comm.
        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) mochepai_iv.getLayoutParams();
        parms.width = screenInfo.getWidth();
        parms.height = screenInfo.getHeight();
        mochepai_iv.setLayoutParams(parms);
        pic_edit = (TextView) findViewById(R.id.pic_edit);
        pic_save = (TextView) findViewById(R.id.pic_save);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_mo_che_pai);
        setTitleBarView(false, "车牌涂抹", null, null);
    }

    /**
     * 选择图库的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No data means the picker was dismissed, so the screen closes.
        if (data == null) {
            finish();
        } else {
            //获取图片的路径
            Uri photoUri = data.getData();
            if (photoUri == null) {
                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG)
                        .show();
            } else {
                // The picked URI is turned into a file path through the MediaStore DATA column,
                // because loadPic decodes from a path.
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = managedQuery(photoUri, projection, null, null, null);
                // If the query returns no cursor, picPath keeps its earlier value and that image
                // is loaded again.
                if (cursor != null) {
                    int columnIndex = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    picPath = cursor.getString(columnIndex);
                    try {
                        // On API 14 and later the activity manages the cursor from managedQuery,
                        // so it is closed here only on older versions.
                        if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                        System.out.println("异常");
                    }
                }
                loadPic(picPath);
            }

        }
    }

    @Override
    protected void processLogic() {
        // drawRect fills with this paint's white colour at the alpha set in each touch phase;
        // loadPic replaces it with a Paint configured the same way.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStrokeWidth(50.0f);

        paint.setShader(new Shader());
        paint.setStrikeThruText(true);
        paint.setSubpixelText(true);

        paint.setTextSize(40);
        paint.setColor(Color.WHITE);
        mPath = new Path();
        picPath = getIntent().getStringExtra("picPath");
        // Without a path there is nothing to edit, so the screen closes.
        if (picPath != null) {
            loadPic(picPath);
        } else {
            Toast.makeText(mContext, "图片资源不存在", Toast.LENGTH_SHORT).show();
            finish();
        }
        mochepai_iv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();

                // Down starts a stroke at alpha 90, each long enough move curves the path toward
                // the midpoint, and up raises alpha to 100.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        flag = true;
                        paint.setAlpha(90);
                        mPath.reset();
                        mPath.moveTo(x, y);
                        preX = x;
                        preY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = Math.abs(x - preX);

                        float dy = Math.abs(y - preY);
                        // Example: from (100, 200), a move to (103, 206) passes because dy is 6,
                        // and the path curves toward (101.5, 203).
                        if (dx >= MIN_MOVE_DIS || dy >= MIN_MOVE_DIS) {
                            mPath.quadTo(preX, preY, (x + preX) / 2, (y + preY) / 2);
                            preX = x;
                            preY = y;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        paint.setAlpha(100);
                        break;
                }
                // Runs after every event. When the move passed the threshold, preX and preY equal
                // the touch, giving a size-by-size square, e.g. (103, 206) to (141, 244) with size
                // 38. A shorter move keeps the older corner, so the rectangle stretches from it to
                // the new touch plus size.
                canvas.drawRect(preX, preY, x + size, y + size, paint);
                // The ImageView shows copyBitmap, so it must be invalidated for the new paint to
                // appear.
                mochepai_iv.invalidate();

                return true;
            }
        });
    }

    /**
     * 加载图片
     *
     * @param path
     */
    private void loadPic(String path) {

        if (paint != null) {
            paint = null;
        }
        // Each loaded image gets a new paint with the same settings as in processLogic.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStrokeWidth(50.0f);
        paint.setShader(new Shader());
        paint.setStrikeThruText(true);
        paint.setSubpixelText(true);
        paint.setTextSize(40);
        paint.setColor(Color.WHITE);
        // The save name is fixed when the image loads, from the current time in milliseconds.
        fileName = "seltanix" + System.currentTimeMillis() + ".jpg";

        //1.获取图片的实际大小，避免OOM
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first decode fills only outWidth and outHeight, so the full image is not loaded
        // just to measure it.
        opts.inJustDecodeBounds = true;//只读取图片尺寸
        try {
            //path是图片路径
            BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }

        //获取实际的图片宽高
        int actualWidth = opts.outWidth;
        int actualHeight = opts.outHeight;

        System.out.println("图片宽 :" + actualWidth);
        System.out.println("图片高 :" + actualHeight);

        System.out.println("屏幕的宽：" + screenInfo.getWidth());
        System.out.println("屏幕的高：" + screenInfo.getHeight());
        srcScal = (actualWidth / actualWidth);


        double scaleX = actualWidth * 1.0 / screenInfo.getWidth();
        double scaleY = actualHeight * 1.0 / screenInfo.getHeight();
        int size = 1;
        // The sample size is the larger image-to-screen ratio, rounded, when that ratio is at
        // least 1, and 1 otherwise. Example: a 3000 x 4000 image on a 1080 x 1920 screen gives
        // scaleX 2.78 and scaleY 2.08, so size is 3.
        if (scaleX >= scaleY && scaleX >= 1) {

            System.out.println("按宽比例缩放scaleX" + scaleX);
            size = (int) Math.round(scaleX);
        } else if (scaleY >= scaleX && scaleY >= 1) {
            System.out.println("按高比例缩放");
            size = (int) Math.round(scaleY);
        }
        System.out.println("缩放比例：" + size);

        opts.inJustDecodeBounds = false;
        opts.inSampleSize = size;
        try {
            srcBitmap = BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }
        // A decode that returns null leaves nothing to edit, so the screen closes before any
        // canvas is built.
        if (srcBitmap == null) {
            Toast.makeText(mContext, "图片资源不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }


        //计算显示图片的高度
        if (size == scaleX) {
            if (srcBitmap.getHeight() - (screenInfo.getHeight() - CommonUtil.dip2px(mContext, 114)) > 0) {
                width_comm = screenInfo.getHeight() - CommonUtil.dip2px(mContext, 114);
            } else {
                width_comm = srcBitmap.getHeight();
            }
            if (width_comm > srcBitmap.getHeight()) {
                System.out.println("width_comm is taller than the bitmap");
                if (size == Math.round(scaleX)) {
                    System.out.println("width_comm set to the bitmap height");
                    width_comm = srcBitmap.getHeight();
                }
            } else if (width_comm > screenInfo.getHeight() - CommonUtil.dip2px(mContext, 114)) {
                System.out.println("width_comm capped at the screen height less 114dp");
                width_comm = screenInfo.getHeight() - CommonUtil.dip2px(mContext, 114);
            }
        } else if (size == 1) {
            // Reached when size is 1, so the bitmap keeps its full height. The height then keeps
            // the image's aspect ratio at screen width: an 800 x 600 image on a 1080-pixel-wide
            // screen gives 600 * 1080 / 800 = 810, which is then capped at the screen height less
            // 114 dp.
            width_comm = srcBitmap.getHeight() * screenInfo.getWidth() / actualWidth;
            if (width_comm > screenInfo.getHeight() - CommonUtil.dip2px(mContext, 114)) {
                System.out.println("width_comm capped at the screen height less 114dp");
                width_comm = screenInfo.getHeight() - CommonUtil.dip2px(mContext, 114);
            }
        } else {
            // Otherwise the height starts at the screen height less 114 dp. It drops to the
            // decoded bitmap's height when the bitmap is shorter and size equals the rounded width
            // ratio.
            width_comm = screenInfo.getHeight() - CommonUtil.dip2px(mContext, 114);
            if (width_comm > srcBitmap.getHeight()) {
                System.out.println("width_comm is taller than the bitmap");
                if (size == Math.round(scaleX)) {
                    System.out.println("width_comm set to the bitmap height");
                    width_comm = srcBitmap.getHeight();
                }
            } else if (width_comm > screenInfo.getHeight() - CommonUtil.dip2px(mContext, 114)) {
                System.out.println("width_comm capped at the screen height less 114dp");
                width_comm = screenInfo.getHeight() - CommonUtil.dip2px(mContext, 114);
            }
        }
        System.out.println("压缩后的图片宽" + srcBitmap.getWidth());
        System.out.println("压缩后的图片高" + srcBitmap.getHeight());
        System.out.println("中间的高度" + (screenInfo.getHeight() - CommonUtil.dip2px(mContext, 114)));
        System.out.println("width_comm==" + width_comm);
        // srcBitmap is resized to the screen width by width_comm, the same size given below to
        // copyBitmap and the ImageView layout; the aspect ratio can change here.
        srcBitmap = Bitmap.createScaledBitmap(srcBitmap, screenInfo.getWidth(), width_comm, true);
        mochepai_iv.setImageBitmap(srcBitmap);
        // 创建空位图
        copyBitmap = Bitmap.createBitmap(screenInfo.getWidth(), width_comm, srcBitmap.getConfig());

        canvas = new Canvas(copyBitmap);// 创建画布
        canvas.drawBitmap(srcBitmap, new Matrix(), paint);// 画上图片。


        RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) mochepai_iv.getLayoutParams();
        parms.height = width_comm;
        parms.width = screenInfo.getWidth();
        mochepai_iv.setLayoutParams(parms);
        mochepai_iv.setImageBitmap(copyBitmap);

    }

    @Override
    protected void setListener() {
        /**
         * 重新编辑
         */
        pic_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Discards all strokes: a new copy is rebuilt from srcBitmap, and saving stays
                // blocked until the next touch.
                flag = false;
                paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
                paint.setStrokeWidth(50.0f);

                paint.setShader(new Shader());
                paint.setStrikeThruText(true);
                paint.setSubpixelText(true);

                paint.setTextSize(40);
                paint.setColor(Color.WHITE);
                copyBitmap = Bitmap.createBitmap(screenInfo.getWidth(), width_comm, srcBitmap.getConfig());
                canvas = new Canvas(copyBitmap);// 创建画布
                canvas.drawBitmap(srcBitmap, new Matrix(), paint);// 画上图片。
                mochepai_iv.setImageBitmap(copyBitmap);
            }
        });

        /**
         * 保存图片
         */
        pic_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no touch since loading or the last reset, the click does nothing.
                if (flag) {
                    if (copyBitmap != null) {
                        // Compressing and writing run off the main thread; the result comes back
                        // through messageHandler.
                        new Thread(saveFileRunnable).start();
                    } else {
                        Toast.makeText(MoChePaiActivity.this, "图片下载失败,请稍候再试试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * 保存图片
     */
    private Runnable saveFileRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                saveFile(copyBitmap, fileName);
                message = "图片保存成功！";
            } catch (IOException e) {
                message = "图片保存失败！";
                e.printStackTrace();
            }
            // The same SAVESUCCESS code is sent for success and for failure; only message differs.
            Message msg = Message.obtain();
            msg.what = SAVESUCCESS;
            messageHandler.sendMessage(msg);
        }
    };

    /**
     * 显示保存结果
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that built the activity,
            // the main thread, so the toast runs there and the screen closes after either result.
            if (msg.what == SAVESUCCESS) {
                Toast.makeText(MoChePaiActivity.this, message,
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    /**
     * Writes bm as a JPEG at quality 80 under MOCHEPAI_PATH and has FileUtil.scanPhoto register
     * it. Any failure, missing storage included, reaches the caller as an IOException, so
     * saveFileRunnable can report it.
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        /** 保存文件 */
        if (CommonUtils.isExitsSdcard() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dirFile = new File(MOCHEPAI_PATH);
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }

            try {
                File myCaptureFile = new File(MOCHEPAI_PATH + fileName);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                try {
                    bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.flush();
                } finally {
                    // close runs even if compress or flush throws, so the file handle is released.
                    bos.close();
                }
                FileUtil.scanPhoto(getApplicationContext(),MOCHEPAI_PATH + fileName);
                System.out.println("MOCHEPAI_PATH + fileName" + MOCHEPAI_PATH + fileName);
            } catch (Exception e) {
                e.printStackTrace();
                // Every exception from the write is wrapped, so the caller sees a single
                // IOException type.
                throw new IOException(e);
            }
        } else {
            // saveFile runs on the worker thread, so the toast is posted to the UI thread before
            // throwing.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，不能拍照", Toast.LENGTH_SHORT)
                            .show();
                }
            });
            throw new IOException("external storage unavailable");
        }
    }


    @Override
    protected void onDestroy() {

        // Both bitmaps are recycled to free their pixel memory once the screen is destroyed.
        if (srcBitmap != null) {
            srcBitmap.recycle();
        }

        if (copyBitmap != null) {
            copyBitmap.recycle();
        }
        super.onDestroy();
    }


}
