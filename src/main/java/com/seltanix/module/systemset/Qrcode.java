/*
 * Shows the signed-in user's store card with its QR code and avatar, and can save the QR code as a
 * JPEG on external storage. Two background threads download the QR code and the avatar from the
 * URLs in the user info and post Message codes to messageHandler, which runs on the main thread,
 * closes the progress dialog and keeps the downloaded QR bitmap in myqrcode. A separate API query
 * fetches the QR image that is shown on screen through the image loader. Saving works only once
 * myqrcode is set; it runs on a worker thread and reports back through the same handler.
 */
package com.seltanix.module.systemset;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.LoginStatus;
import com.seltanix.common.utils.FileUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.module.communicate.utils.CommonUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**  
 * @ClassName: Qrcode   
 */

public class Qrcode extends Activity implements View.OnClickListener {

	/**
	 * Downloaded QR bitmap used for saving; assigned only by messageHandler on the main thread,
	 * and null until a GETBITMAP message carries a non-null bitmap.
	 */
	private Bitmap myqrcode;
	/**
	 * Avatar bitmap written by the loader thread, then read by the handler after GETHEADBITMAP
	 * arrives.
	 */
	private Bitmap headbitmap;

	private ImageView imageView;
	private ImageView my_erweima;
	private LinearLayout llyqrcode;
	private Button btnSave;
	private String fileName;
	private TextView qr_dianpu_name,qr_dianpu_remarks;
	private ImageView tv_qrcode_back;
	private Button save_qrcode;
	private DisplayImageOptions options;
	private ImageView qrcode_touxiang;

	private ProgressDialog myDialog = null;

	/**
	 * Message codes exchanged between the worker threads and messageHandler.
	 */
	protected static final int GETBITMAP = 0;
	protected static final int GETHEADBITMAP = 1;
	protected static final int SAVESUCCESS = 2;
	protected static final int GETBITMAPFIALED = 3;

	private static final String IMAGE_MIME_TYPE = "image/png" ;

	/**
	 * Built once when the class loads; saveFile writes into this directory.
	 */
	private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_test/";

	private static final Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	/**
	 * Result text written by the save thread and shown by the handler on SAVESUCCESS.
	 */
	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		initview();
		initdata();
	}

	private void initdata() {
		
		options = ImageLoaderUtils.getOptions(R.drawable.default_avatar, R.drawable.default_avatar);
		
		qr_dianpu_name.setText(AuthManager.instance.getUserInfo().getShowName() + "的旗舰店");

		qr_dianpu_remarks.setText(AuthManager.instance.getUserInfo().remarks);

		fileName = "myqrcode.jpg";

		// The progress dialog opened here stays up until a GETBITMAP or GETBITMAPFIALED message
		// dismisses it.
		loadbitmap();

		//查询用户的二维码
		APIRequest.get(APIURL.QueryUserStatus, new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				
				LoginStatus loginStatus = (LoginStatus) result.getObj(LoginStatus.class);
				
				if (!TextUtils.isEmpty(loginStatus.qrcode)) {
					// Only the on-screen image comes from this URL; the bitmap that gets saved
					// comes from loadbitmap.
					ImageLoaderUtils.LoadShowImage(
							my_erweima,
							loginStatus.qrcode, options);
				}

			}

			@Override
			public void onGetDataFailed(String msg, int bizErrorCode) {
			}
		});

		loadHeadbitmap();
	}


	private void loadHeadbitmap() {
		new Thread(){
			@Override
			public void run() {

				// A non-200 response makes getImageStream return null, and a null or undecodable
				// stream leaves headbitmap null, which the handler reports with a toast.
				try {
					InputStream headStream = getImageStream(AuthManager.instance.getUserInfo().head_pic);
					headbitmap = BitmapFactory
							.decodeStream(headStream);
					if (headStream != null) {
						headStream.close();
					}

					Message message = Message.obtain();
					message.what = GETHEADBITMAP;
					messageHandler.sendMessage(message);
				} catch (Exception e) {
					// Failures still send GETHEADBITMAP, so the handler always gets a reply and
					// sees the null bitmap.
					Message message = Message.obtain();
					message.what = GETHEADBITMAP;
					messageHandler.sendMessage(message);
					e.printStackTrace();
				}

			}
		}.start();
	}

	private void loadbitmap() {

		myDialog  = ProgressDialog.show(this,"下载图片","图片正在下载中，请稍等...",true);

		new Thread(){

			@Override
			public void run() {

				// This local shadows the field, so the bitmap reaches the field only through the
				// handler on the main thread.
				Bitmap myqrcode;
				try {

					InputStream qrStream = getImageStream(AuthManager.instance.getUserInfo().qrcode);
					myqrcode = BitmapFactory
							.decodeStream(qrStream);
					if (qrStream != null) {
						qrStream.close();
					}

					Message message = Message.obtain();
					message.what = GETBITMAP;
					// May be null after a non-200 response; the handler then shows a toast and
					// leaves the field unset.
					message.obj = myqrcode;
					messageHandler.sendMessage(message);
				} catch (Exception e) {

					Message message = Message.obtain();
					message.what = GETBITMAPFIALED;
					messageHandler.sendMessage(message);
					e.printStackTrace();
				}

			}
		}.start();

	}

	private void initview() {
		qrcode_touxiang = (ImageView) findViewById(R.id.qrcode_touxiang);
		qr_dianpu_name = (TextView) findViewById(R.id.qr_dianpu_name);
		qr_dianpu_remarks = (TextView) findViewById(R.id.qr_dianpu_remarks);
		my_erweima = (ImageView) findViewById(R.id.my_erweima);
		llyqrcode = (LinearLayout) findViewById(R.id.lly_qrcode);
		save_qrcode = (Button) findViewById(R.id.save_qrcode);
		save_qrcode.setOnClickListener(this);
		tv_qrcode_back = (ImageView) findViewById(R.id.tv_qrcode_back);
		tv_qrcode_back.setOnClickListener(this);
		FontsManager.changeFonts(llyqrcode, Qrcode.this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_qrcode_back:	
			finish();
			break;
		case R.id.save_qrcode:	//保存到相册
			
			// If the download failed or is still running, myqrcode is null and the user gets a
			// retry toast instead.
			if(myqrcode != null){
				new Thread(saveFileRunnable).start();
			}else{
				Toast.makeText(Qrcode.this, "图片下载失败,请稍候再试试", Toast.LENGTH_SHORT).show();
			}
			
			
			break;
		default:
			break;
		}

	}

	public byte[] getImage(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		InputStream inStream = conn.getInputStream();
		if (conn.getResponseCode() == 200) {
			return readStream(inStream);
		}
		return null;
	}

	/**
	 * Uses a 5-second connect timeout and returns null for any status other than 200; the caller
	 * must close the returned stream.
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

	private Handler messageHandler = new Handler() {
		@Override
		 public void handleMessage(Message msg) {
			
			// Both the success and failure download codes close the dialog, so it never outlives
			// the QR download.
			if(myDialog !=null && (msg.what == GETBITMAP || msg.what == GETBITMAPFIALED)){
			if(myDialog.isShowing()){
			myDialog.dismiss();
			}
			}
			
			if (msg.what == GETBITMAP) {
				
				Bitmap bitmap = (Bitmap) msg.obj;

				// Returning here skips the assignment, so the save button keeps refusing to save.
				if(bitmap==null){
					Toast.makeText(getApplicationContext(),"访问服务器失败，请检查网络设置", Toast.LENGTH_SHORT).show();
					return;
				}

				myqrcode = bitmap;

			}
			if (msg.what == GETHEADBITMAP) {
		
				if (headbitmap != null) {
					
					qrcode_touxiang.setImageBitmap(headbitmap);
				}else{
					Toast.makeText(getApplicationContext(),"访问服务器失败，请检查网络设置", Toast.LENGTH_SHORT).show();
				}

			}
			if (msg.what == SAVESUCCESS) {
				
				Toast.makeText(Qrcode.this, message, Toast.LENGTH_SHORT).show();
				
			}
			
			if (msg.what == GETBITMAPFIALED) {
				
				if(myDialog !=null && myDialog.isShowing()){
					myDialog.dismiss();
				}
			}

		};
	};
	private Runnable saveFileRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Runs off the main thread; saveFile throws IOException when storage is missing or
				// writing fails, and that selects the failure text.
				saveFile(myqrcode, fileName);
				message = "二维码保存成功！";
			} catch (IOException e) {
				message = "二维码保存失败！";
				e.printStackTrace();
			}
			// Sent in both cases, so SAVESUCCESS only means "show message", not that the save
			// succeeded.
			Message msg = Message.obtain();
			msg.what = SAVESUCCESS;

			messageHandler.sendMessage(msg);
		}
	};

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams.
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
	/**
	 * 
	 * @param bm
	 *            图片
	 * @param fileName
	 *            图片名字
	 * @throws IOException
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		// 是否存在 sd 卡
		boolean exitsSdcard = CommonUtils.isExitsSdcard();

		String sdState = Environment.getExternalStorageState();
		if(!exitsSdcard || !sdState.equals(Environment.MEDIA_MOUNTED)){
			
			// saveFile runs on a worker thread, so the toast is posted to the UI thread.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，不能拍照", Toast.LENGTH_SHORT).show();	
				}
			});
		
			throw new IOException("external storage not available");
		}
		
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			// mkdir creates only the last directory level, so it works only if the parent storage
			// directory exists.
			dirFile.mkdir();// 创建不存在的路径
		}

		try {
			File myCaptureFile = new File(ALBUM_PATH + fileName);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(myCaptureFile));
			try {
				// JPEG at quality 80; the file is overwritten on each save because the name is
				// always myqrcode.jpg.
				bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
			} finally {
				bos.close();
			}

            // Asks for the saved file to be scanned so it shows up in the gallery.
            FileUtil.scanPhoto(getApplicationContext(), ALBUM_PATH + fileName);

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is wrapped as an IOException so that saveFileRunnable picks the failure
			// message.
			throw new IOException(e);
		}

	}
}
