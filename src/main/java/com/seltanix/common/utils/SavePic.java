/*
 * Downloads an image from the path set with setmDownloadPicPath, saves it as a JPEG under the
 * seltanix folder on external storage and reports the outcome with toasts. savePic shows a
 * progress dialog and starts a thread that fetches and decodes the image, then posts GETBITMAP or
 * GETBITMAPFIALED to messageHandler. The handler dismisses the dialog and, for a bitmap, starts a
 * second thread running saveFileRunnable. That thread writes the file and posts SAVESUCCESS with
 * the result text in message. The path must be set before savePic is called.
 */
package com.seltanix.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.communicate.utils.CommonUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SavePic {
	/**
	 * Set on the handler's thread and then read by saveFileRunnable on a worker thread.
	 */
	private Bitmap myqrcode;
	protected static final int GETHEADBITMAP = 1;
	protected static final int GETBITMAP = 0;
	protected static final int GETBITMAPFIALED = 3;
	protected static final int SAVESUCCESS = 2;
	private Activity mActivity;
	private ProgressDialog myDialog =null;
	private String message;
	private String mDownloadPicPath;
	public SavePic(Activity mActivity) {
		this.mActivity = mActivity;
	}
	
	
	
	public String getmDownloadPicPath() {
		return mDownloadPicPath;
	}

	public void setmDownloadPicPath(String mDownloadPicPath) {
		this.mDownloadPicPath = mDownloadPicPath;
	}
	/**
	 * Posts SAVESUCCESS whether or not the write worked. message carries either the save folder or
	 * the failure text, and the handler just shows it.
	 */
	private Runnable saveFileRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// A millisecond timestamp name means saves started in different milliseconds do
				// not overwrite each other.
				String filename = System.currentTimeMillis() + ".jpg";
				saveFile(myqrcode, filename);
				message = "图片已保存在" + mSavePath;
			} catch (IOException e) {
				message = "图片保存失败！";
				e.printStackTrace();
			}
			Message msg =Message.obtain();
			msg.what =SAVESUCCESS;
			messageHandler.sendMessage(msg);
			
		}
	};
	private String mSavePath=Environment.getExternalStorageDirectory()+"/seltanix/";
	/**
	 * Writes bm as a JPEG at quality 80 to mSavePath plus fileName. Any failure is rethrown as
	 * IOException so saveFileRunnable reports it.
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		if (CommonUtils.isExitsSdcard() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断sd卡存在不存在
			File dirFile = new File(mSavePath);
			if (!dirFile.exists()) {
				dirFile.mkdir();
			}
			BufferedOutputStream bos = null;
			try {
				File myCaptureFile = new File(mSavePath + fileName);
				bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
				bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
				bos.close();
				// Runs after the stream is closed, so the path handed to scanPhoto names a
				// complete file.
				FileUtil.scanPhoto(mActivity, mSavePath+fileName);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException(e);
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException ignored) {
					}
				}
			}

		} else {
			// saveFile runs on a worker thread, so the toast is posted to the UI thread before the
			// method throws.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(mActivity, "SD卡不存在或不可以用，不能保存图片", Toast.LENGTH_SHORT).show();
				}
			});
			throw new IOException("external storage unavailable");
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs SavePic, so that
	 * thread must have one.
	 */
	private Handler messageHandler=new Handler(){
		public void handleMessage(Message msg) {
			try {
				// Once the activity is finishing, a late result neither touches the UI nor starts
				// a save.
				if(mActivity!=null && !mActivity.isFinishing()){
					if(myDialog!=null && myDialog.isShowing()){
						myDialog.dismiss();
					}
					if(msg.what ==GETBITMAP){ 
						Bitmap bitmap =(Bitmap) msg.obj;
						// Decoding yields null when the image data cannot be decoded or when
						// getImageStream returned null for a non-200 response.
						if(bitmap == null){
							Toast.makeText(mActivity, mActivity.getResources().getString(R.string.toast_serverror), Toast.LENGTH_SHORT).show();
							return;
						}
						myqrcode=bitmap;
						if(myqrcode!=null){
							new Thread(saveFileRunnable).start();
						}
					}
					
					if(msg.what ==SAVESUCCESS){
						Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
					}
					if(msg.what ==GETBITMAPFIALED){
						if(myDialog!=null && myDialog.isShowing()){
							
							myDialog.dismiss();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		};
	};
	private void loadbitmap(){
		myDialog=ProgressDialog.show(mActivity, "下载图片", "图片正在下载中，请稍等...", true);
		new Thread(){
			public void run() {
				try {
					String mDownUrl =null;
					// With a null or empty path a failure message is sent so the progress dialog
					// is dismissed.
					if(TextUtils.isEmpty(getmDownloadPicPath())){
						mDownUrl=null;
					}else{
						mDownUrl =getmDownloadPicPath();
					}
					if(mDownUrl!=null){
						// The stream is closed in the finally block even if decoding throws. Any
						// exception then reaches the outer catch and becomes GETBITMAPFIALED.
						InputStream in = getImageStream(mDownUrl);
						Bitmap bitmap;
						try {
							bitmap = BitmapFactory.decodeStream(in);
						} finally {
							if (in != null) {
								in.close();
							}
						}
						Message msg =Message.obtain();
						msg.what =GETBITMAP;
						msg.obj =bitmap;
						messageHandler.sendMessage(msg);
					}else{
						Message msg =Message.obtain();
						msg.what =GETBITMAPFIALED;
						messageHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					Message msg =Message.obtain();
					msg.what =GETBITMAPFIALED;
					messageHandler.sendMessage(msg);
					e.printStackTrace();
				}
			};
		}.start();
		
	}
	public void   savePic(){
		loadbitmap();
	};

	/**
	 * Opens a GET with a 5000 ms connect timeout and returns the body stream only for status 200,
	 * otherwise null. The caller closes the stream.
	 */
	public InputStream getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == 200) {
			return conn.getInputStream();
		}
		return null;
	}

	/**
	 * Copies inStream into memory, at most 1024 bytes per read, until read returns -1, then closes
	 * both streams. For example, a 2500-byte stream might arrive as reads of 1024, 1024 and 452.
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

}
