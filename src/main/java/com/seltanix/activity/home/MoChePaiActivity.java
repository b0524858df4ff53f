/*
 * Shows a picture in a MosaicView so the user can mark over it, then saves the result through the
 * view. The picture path comes from the "picPath" intent extra, or from a gallery Uri that
 * onActivityResult resolves to a file path, and either way it is handed to mvImage.setSrcPath. The
 * edit button resets the view and the finish button asks the view to save, closing the screen on
 * success. A private helper can also decode and downscale an image into srcBitmap and copyBitmap;
 * saveFile writes a bitmap as JPEG under MOCHEPAI_PATH, and a Runnable reports the outcome to the
 * main thread through messageHandler. Both bitmaps are recycled in onDestroy.
 */
package com.seltanix.activity.home;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.FileUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.view.ui.mosaic.MosaicView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MoChePaiActivity extends BaseActivity {

	private static final String TAG = MoChePaiActivity.class.getSimpleName();
	private Bitmap srcBitmap;// 原始图片bitmap
	private Canvas canvas;
	private Paint paint;
	/**
	 * Brush size defaults to 38 and is overridden in findViewById by screen density.
	 */
	private int size = 38;// 画笔大小

	private final static int MIN_MOVE_DIS = 4;
	
	private Path mPath;
	private float preX;
	private float preY;
	
    /**
     * Request code for the gallery pick; onActivityResult does not compare against it.
     */
    private static final int REQ_PICK_IMAGE = 1984;		//开启图库的请求码
    
    String picPath;	//原始图片地址
	
	private MosaicView mvImage;
	private TextView pic_edit;
	private TextView pic_save;

	
	/**
	 * Despite its name this holds the target height in pixels of the scaled bitmaps built in
	 * loadPic; their width is always the screen width.
	 */
	private int width_comm;

	private Bitmap copyBitmap;// 生成好的bitmap
	String fileName;// 生成的bitmap路径
	private String message;
	protected static final int SAVESUCCESS = 0;
	protected static final int GETBITMAPFIALED = 3;
	protected static final int MO_CHE_PAI = 6;
	/**
	 * Built once when the class loads, from the external storage root plus a fixed folder name.
	 */
	private static final String MOCHEPAI_PATH = Environment.getExternalStorageDirectory() + "/cjj_chepai/";

	@Override
	protected void findViewById() {
		
		// 根据屏幕密度设置画笔大小
		if (screenInfo.getDensity() > 2.0) {
			size = 58;
		} else if (screenInfo.getDensity() < 2.0) {
			size = 28;
		}
		mvImage = (MosaicView)findViewById(R.id.iv_content);
		pic_edit = (TextView) findViewById(R.id.pic_edit);
		pic_save = (TextView) findViewById(R.id.pic_save);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_mo_che_pai);
		setTitleBarView(false, "车牌涂抹", null, null);
	}

	@Override
	protected void setListener() {
		// 编辑按钮
		pic_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Calls clear() before setErase(false) on the view.
				mvImage.clear();
				mvImage.setErase(false);
			}
		});
		// 完成按钮
		pic_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When getFlag() is false the click does nothing; a non-null return from save()
				// counts as success and closes the screen, while null leaves it open for another
				// try.
				if(mvImage.getFlag()){
					String succssed = mvImage.save();
					if(succssed!=null){
						Toast.makeText(MoChePaiActivity.this, "图片保存成功", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(MoChePaiActivity.this,"图片保存失败,请稍候再试试", Toast.LENGTH_SHORT).show();
					}
					
				}
			}
		});

	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        	// requestCode and resultCode are not checked, so any result without data, such as
        	// backing out of the picker, closes this screen.
        	if(data == null){
        		finish();
        	}else{
        		Uri photoUri = data.getData(); 
        		if(photoUri == null){
        			Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show(); 
        		}else{
        			// Resolves the content Uri to a filesystem path through the DATA column,
        			// reading only the first row.
        			String[] projection = { MediaStore.Images.Media.DATA }; 
        			Cursor cursor = managedQuery(photoUri, projection, null, null, null); 
        			if(cursor != null){
        				int columnIndex = cursor.getColumnIndexOrThrow(projection[0]); 
        				cursor.moveToFirst(); 
        				picPath = cursor.getString(columnIndex);
        				try {
							if (Integer.parseInt(Build.VERSION.SDK) < 14) {
								cursor.close();
							}
						} catch (Exception e) {
							LogUtil.e(TAG, "error:" + e.getMessage());
						}
        			}
        			
        			if (cursor != null) {
        				cursor.close();
        			}
                    // If the query returned no cursor, picPath keeps its earlier value and that
                    // path is passed again.
                    mvImage.setSrcPath(picPath);
        		} 
        	}
    }

	@Override
	protected void processLogic() {

		// 设置参数
		paint = new Paint();
		paint.setStrokeWidth(50F);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setDither(true);
		mPath = new Path();
		
		// The extra is required; without it the user is told the image is missing and the screen
		// closes.
		picPath = getIntent().getStringExtra("picPath");
		if (picPath != null) {
			mvImage.setSrcPath(picPath);
		} else {
			Toast.makeText(mContext, "图片资源不存在", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Decodes the image at imagePath, downsampled to roughly fit the screen, scales it to screen
	 * width by width_comm height, and draws it onto a new copyBitmap through canvas.
	 */
	private void loadPic(final String imagePath) {
			if (paint != null) {
	            paint = null;
	        }
	        paint = new Paint();
	        paint.setStrokeWidth(50F);
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setStrokeCap(Paint.Cap.ROUND);
	        paint.setAntiAlias(true);
	        paint.setColor(Color.WHITE);
	        paint.setStrokeJoin(Paint.Join.ROUND);
	        paint.setDither(true);

	        // Timestamp-based JPEG name, later used by saveFileRunnable.
	        fileName = "seltanix" + System.currentTimeMillis() + ".jpg";
	        
	        Options opt = new Options();
	        
	        // First pass decodes only the bounds to read the image size without loading pixels.
	        opt.inJustDecodeBounds = true;
	        try {
	            BitmapFactory.decodeFile(imagePath, opt);
	        } catch (OutOfMemoryError e) {
	            e.printStackTrace();
	        }
	        
	        int imageWidth = opt.outWidth;
	        int imageHeight = opt.outHeight;

	        double rate_x = 1D; // 缩放比例
	        double rate_y = 1D;
	        int scale = 1;
	        
	        if (screenInfo != null) {
	            rate_x = imageWidth * 1D / screenInfo.getWidth(); // 按照图片的宽度计算缩放比例x
	            rate_y = imageHeight * 1D / screenInfo.getHeight(); // 按照图片的高度计算缩放比例y
	        }
	        // The larger ratio drives the sample size, e.g. a 3000x4000 image on a 1080x1920
	        // screen gives rate_x 2.78 and rate_y 2.08, so scale = round(2.78) = 3; when both
	        // ratios are below 1, scale stays 1.
	        if (rate_x >= rate_y && rate_x >= 1)// 以按照长的边为标准缩放
	        {
	            scale = (int) Math.round(rate_x);
	        } else if (rate_y >= rate_x && rate_y >= 1) {
	            scale = (int) Math.round(rate_y);
	        }
	        opt.inJustDecodeBounds = false;
	        opt.inSampleSize = scale;

	        try {
	            srcBitmap = BitmapFactory.decodeFile(imagePath, opt);
	        } catch (OutOfMemoryError e) {
	            e.printStackTrace();
	        }

	        // 以竖屏为主
	        if (scale == rate_x) { // 横向超出屏幕，缩小成与屏幕一样窄，竖向也缩小一些，但还是仍旧超出屏幕或者是屏幕的高度
	            // 竖屏的高度
	            if (screenInfo != null) {
	                // The height is capped at the screen height minus 114dp, otherwise the decoded
	                // height is kept.
	                if ((srcBitmap.getHeight() - (screenInfo.getHeight() - CommonUtil.dip2px(mContext, 114))) > 0) // 高超出
	                    width_comm = screenInfo.getHeight() - CommonUtil.dip2px(mContext, 114);
	                else
	                    width_comm = srcBitmap.getHeight();
	            }

	            if (width_comm > srcBitmap.getHeight()) {
	                if (scale == Math.round(rate_x))
	                    width_comm = srcBitmap.getHeight();
	            }
	            else {
	                if ((screenInfo != null) && (width_comm > (screenInfo.getHeight() - CommonUtil.dip2px(mContext, 114))))
	                {
	                    width_comm = screenInfo.getHeight()  - CommonUtil.dip2px(mContext, 114);
	                }
	            }
	        } else if (scale == 1) {// 未到达缩放级别，计算高度，避免显示时出现横向滚动

	            if (screenInfo != null) {
	                // Keeps the aspect ratio at screen width, e.g. a decoded 800x600 image on a
	                // 1080-wide screen gives 600 * 1080 / 800 = 810, then capped as above.
	                width_comm = srcBitmap.getHeight() * screenInfo.getWidth() / imageWidth;
	                if (width_comm > (screenInfo.getHeight()  - CommonUtil.dip2px(mContext, 114)))
	                {
	                    width_comm = screenInfo.getHeight()  - CommonUtil.dip2px(mContext, 114);
	                }
	            }
	        } else {// 超过缩放级别
	            // 竖屏的高度
	            if (screenInfo != null){
	                // Starts from the cap and falls back to the decoded height only when that is
	                // smaller and the width ratio set the scale.
	                width_comm = screenInfo.getHeight() - CommonUtil.dip2px(mContext, 114);
	            }
	            if (width_comm > srcBitmap.getHeight()) {
	                if (scale == Math.round(rate_x))
	                    width_comm = srcBitmap.getHeight();
	            } else {
	                if ((screenInfo != null) && (width_comm > (screenInfo.getHeight() - CommonUtil.dip2px(mContext, 114))))
	                    width_comm = screenInfo.getHeight() - CommonUtil.dip2px(mContext, 114);
	            }

	        }

	        if(screenInfo != null){
	            // Stretches the decoded bitmap to exactly screen width by width_comm.
	            srcBitmap = Bitmap.createScaledBitmap(srcBitmap, screenInfo.getWidth(),
	                    width_comm, true);
	        }


	        // copy并作为最终的bitmap
	        if (screenInfo != null)
	            copyBitmap = Bitmap.createBitmap(screenInfo.getWidth(), width_comm,
	                    srcBitmap.getConfig());

	        // copyBitmap is a blank bitmap of the same size and config; drawing srcBitmap with an
	        // identity matrix at the origin copies it pixel for pixel.
	        canvas = new Canvas(copyBitmap);
	        canvas.drawBitmap(srcBitmap, new Matrix(), paint);
	        if (screenInfo != null){
	        }
	    }

	/**
	 * Always sends SAVESUCCESS; the toast text in message tells success from failure.
	 */
	private Runnable saveFileRunnable = new Runnable() {

		@Override// 保存文件
		public void run() {
			try {
				saveFile(copyBitmap, fileName);
				message = "图片保存成功！";
			} catch (IOException e) {
				message = "图片保存失败！";
				e.printStackTrace();
			}
			Message msg = Message.obtain();// 发送消息到主线程
			msg.what = SAVESUCCESS;
			messageHandler.sendMessage(msg);
		}

	};

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may show a
	 * toast and finish the activity.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SAVESUCCESS) {
				Toast.makeText(MoChePaiActivity.this, message, Toast.LENGTH_SHORT).show();
				finish();
			}
		};
	};

	/*** 保存图片文件 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {

		// Writing happens only when the card is present and the state is "mounted"; otherwise only
		// a toast is shown.
		if (CommonUtils.isExitsSdcard() && Environment.getExternalStorageState().equals("mounted")) {
			
			File dirFile = new File(MOCHEPAI_PATH); // 目录文件
			if (!dirFile.exists()) {
				// mkdir creates only the last folder level.
				dirFile.mkdir();
			}
			try {
				File myCaptureFile = new File(MOCHEPAI_PATH + fileName);
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
				bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
				FileUtil.scanPhoto(getApplicationContext(), MOCHEPAI_PATH + fileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Posted to the UI thread because this method can run on a worker thread from
			// saveFileRunnable.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，不能拍照", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Bitmaps are recycled before super.onDestroy to release their pixel memory.
		if(srcBitmap!=null){
			srcBitmap.recycle();
		}
		if(copyBitmap!=null){
			copyBitmap.recycle();
		}
		super.onDestroy();
	}
}
