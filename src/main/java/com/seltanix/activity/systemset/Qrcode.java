/*
 * Shows a QR-code business card, either for another user passed in the intent or for the logged-in
 * user, and lets the viewer share or save it. For the current user the card's QR URL comes from a
 * status query that answers asynchronously, so the share content is rebuilt by setSharedContent
 * each time a share is chosen. Worker threads download bitmaps or write the image to external
 * storage. Each thread reports back to messageHandler on the main thread with one of the integer
 * codes, and the handler closes the progress dialog and shows toasts. The fields loginStatus,
 * mShareBean, myqrcode and message are shared between these paths.
 */
package com.seltanix.activity.systemset;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.common.bean.ShareBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.entity.HisMoreMessageBean;
import com.seltanix.common.entity.LoginStatus;
import com.seltanix.common.utils.FileUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.SharedPopupWindow;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 生成我的二维码
 *
 */

public class Qrcode extends BaseMVPActivity implements View.OnClickListener {

	private static final String TAG = "Qrcode";

	/**
	 * saveFile appends the file name straight onto this path, so the trailing slash is required.
	 */
	private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_test/";

	/**
	 * Values for Message.what. Each worker thread ends by sending a message carrying at most one
	 * of these codes to messageHandler.
	 */
	protected static final int GETBITMAP = 0;
	protected static final int GETHEADBITMAP = 1;
	protected static final int SAVESUCCESS = 2;
	protected static final int GETBITMAPFIALED = 3;

	private SharedPopupWindow sharedPopupWindow;

	/**
	 * Replaced on every setSharedContent call. The SMS branch edits its text and image, so those
	 * edits do not carry over to the next share.
	 */
	ShareBean mShareBean;
	private HisMoreMessageBean mHisMoreMessageBean;

	private Button shareTv;

	private ImageView qrcode_touxiang;
	private TextView qr_dianpu_name;
	private TextView qr_dianpu_remarks;
	private ImageView my_erweima;
	/**
	 * Only set by the handler after a GETBITMAP message with a non-null bitmap. The save button
	 * checks this field before starting a save.
	 */
	private Bitmap myqrcode;
	private Bitmap headbitmap;
	private ImageView tv_qrcode_back;
	private String fileName;


	/**
	 * Written by the save thread and read by the handler on SAVESUCCESS, because that message
	 * carries no text of its own.
	 */
	private String message;
	private ProgressDialog myDialog = null;
	private LinearLayout llyqrcode;

	private static final String IMAGE_MIME_TYPE = "image/png"; //图片类型

	private static final Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	private LoginStatus loginStatus;
	private String tel;

	@Override
	protected void loadViewLayout() {
		// The views must be bound first, since initdata writes text and images into them.
		setContentView(R.layout.activity_qrcode);
		initview();
		initdata();
		// Only read when building the SMS share text.
		tel = AuthManager.instance.getUserInfo().tel;
	}

	private void initdata() {
		// The intent must carry both the "his" flag and a bean. If either is missing, the card
		// falls back to the logged-in user.
		boolean his = getIntent().getBooleanExtra("his", false);
		mHisMoreMessageBean = (HisMoreMessageBean) getIntent().getSerializableExtra("hismessage");
		if (his && null != mHisMoreMessageBean) {
			// The shop name shown is the name with a fixed suffix appended.
			qr_dianpu_name.setText(mHisMoreMessageBean.name + "的旗舰店");
			qr_dianpu_remarks.setText(mHisMoreMessageBean.remarks);
			String url = mHisMoreMessageBean.qrcode;
			UILAgent.showCarImage(mHisMoreMessageBean.head_pic, qrcode_touxiang);
			android.util.Log.e(TAG, "initdata: url = " + url);
			UILAgent.showImage(url, my_erweima);
		} else {
			qr_dianpu_name.setText(AuthManager.instance.getUserInfo().getShowName() + "的旗舰店");
			qr_dianpu_remarks.setText(AuthManager.instance.getUserInfo().remarks);
			UILAgent.showCarImage(AuthManager.instance.getUserInfo().head_pic, qrcode_touxiang);
			// This reply arrives after initdata returns, so the setSharedContent call at the end
			// still sees a null loginStatus and uses the user-info QR URL. The popup path rebuilds
			// the content later and picks up the fetched URL.
			APIRequest.get(APIURL.QueryUserStatus, new APIRequestListener(Qrcode.this) {

				@Override
				public void onSuccess(APIResult result) {
					if (result != null) {
						loginStatus = result.getObj(LoginStatus.class);
						if (!TextUtils.isEmpty(loginStatus.qrcode)) {
							UILAgent.showImage(loginStatus.qrcode, my_erweima);
						}
					}
				}

				@Override
				public void onGetDataFailed(String msg, int code) {

				}
			});
		}
		// The file name is fixed, so every save overwrites the previous file.
		fileName = "myqrcode" + ".jpg";
		setSharedContent();
	}

	/**
	 * Decodes the avatar into the headbitmap field on a worker thread, and the handler reads that
	 * field when GETHEADBITMAP arrives. An exception is only printed, so no message is sent and no
	 * toast appears.
	 */
	private void loadHeadbitmap() {
		new Thread() {
			public void run() {
				try {
					InputStream headStream = getImageStream(AuthManager.instance.getUserInfo().head_pic);
					try {
						headbitmap = BitmapFactory.decodeStream(headStream);
					} finally {
						if (headStream != null) {
							headStream.close();
						}
					}
					Message msg = Message.obtain();
					msg.what = GETHEADBITMAP;
					messageHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
				.start();

	}

	private void loadbitmap() {
		// This indeterminate dialog is dismissed by the handler whenever any message arrives.
		myDialog = ProgressDialog.show(this, "下载图片", "图片正在下载中，请稍等...", true);
		new Thread() {
			public void run() {
				Bitmap bitmap;
				try {
					InputStream qrStream = getImageStream(AuthManager.instance.getUserInfo().qrcode);
					try {
						bitmap = BitmapFactory.decodeStream(qrStream);
					} finally {
						if (qrStream != null) {
							qrStream.close();
						}
					}
					Message msg = Message.obtain();
					msg.what = GETBITMAP;
					msg.obj = bitmap;
					messageHandler.sendMessage(msg);
				} catch (Exception e) {
					// The failure code is sent so the handler still closes the dialog when the
					// download throws.
					Message msg = Message.obtain();
					msg.what = GETBITMAPFIALED;
					messageHandler.sendMessage(msg);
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
		tv_qrcode_back = (ImageView) findViewById(R.id.tv_qrcode_back);
		shareTv = (Button) findViewById(R.id.mymingpian_shared);
		shareTv.setOnClickListener(this);
		tv_qrcode_back.setOnClickListener(this);

		FontsManager.changeFonts(llyqrcode, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_qrcode_back:
				this.finish();
				break;
			case R.id.save_qrcode:
				if (null != myqrcode) {
					// Writing the file happens off the main thread, and the result comes back as
					// SAVESUCCESS.
					new Thread(saveFileRunnable).start();
				} else {
					Toast.makeText(this, "图片下载失败,请稍候再试试", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.mymingpian_shared:
				showSharedPopupWindow();
				break;
		}
	}

	private void showSharedPopupWindow() {
		sharedPopupWindow = new SharedPopupWindow(this, llyqrcode, true, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rebuilding first resets the text and image that an earlier SMS choice replaced
				// or cleared.
				setSharedContent();
				switch (position) {
					// The positions map to the order of items in the popup: 0 to 3 set a social
					// share target with the QR image.
					case 0:
						mShareBean.share_media = SHARE_MEDIA.WEIXIN;
						mShareBean.buildAndDoShare(new ShareAction(Qrcode.this));
						break;
					case 1:
						mShareBean.share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
						mShareBean.buildAndDoShare(new ShareAction(Qrcode.this));
						break;
					case 2:
						mShareBean.share_media = SHARE_MEDIA.QQ;
						mShareBean.buildAndDoShare(new ShareAction(Qrcode.this));
						break;
					case 3:
						mShareBean.share_media = SHARE_MEDIA.QZONE;
						mShareBean.buildAndDoShare(new ShareAction(Qrcode.this));
						break;
					case 4:
						// SMS shares send plain text only: a card line plus a link built from tel,
						// with the image removed.
						mShareBean.share_media = SHARE_MEDIA.SMS;
						mShareBean.text = "这是我的名片" + AppConstant.getSharedCallingCard(tel);
						mShareBean.umImage = null;
						mShareBean.buildAndDoShare(new ShareAction(Qrcode.this));
						break;
				}
				// The popup closes for every position, including ones with no case.
				sharedPopupWindow.dismiss();

			}
		});
		// The popup is anchored at the bottom center of the card layout.
		sharedPopupWindow.showAtLocation(llyqrcode, Gravity.BOTTOM | Gravity.CENTER, 0, 0);
	}

	// -------------------------------共享-----------------------------------
	private void setSharedContent() {
		//初始化内容
		boolean his = getIntent().getBooleanExtra("his", false);
		// The name line is the display name plus a newline, with remarks appended when they are
		// non-empty. For example, name "Li" with empty remarks gives "Li\n".
		String name = AuthManager.instance.getUserInfo().getShowName() + "\n";
		if (!TextUtils.isEmpty(AuthManager.instance.getUserInfo().remarks)) {
			name = AuthManager.instance.getUserInfo().getShowName()  + "\n" + AuthManager.instance.getUserInfo
					().remarks;
		}
		String path;
		// The QR URL is chosen in priority order: the other user's bean, then the fetched status,
		// then the stored user info.
		if (null != loginStatus && !TextUtils.isEmpty(loginStatus.qrcode)) {
			path = loginStatus.qrcode;
		} else {
			path = AuthManager.instance.getUserInfo().qrcode;
		}
		if (null != mHisMoreMessageBean && his) {
			// For another user, the bean's remarks are appended even when they are empty.
			name = mHisMoreMessageBean.name + "\n" + mHisMoreMessageBean.remarks;
			path = mHisMoreMessageBean.qrcode;
		}
		android.util.Log.e(TAG, "setSharedContent: path = " + path);

		// The same URL serves as the share link and as the image source.
		mShareBean = new ShareBean("名片", name, path, new UMImage(this, path), umShareListener);
	}

	/**
	 * Result and error toasts prefix the platform name. A cancel does nothing.
	 */
	public UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			Toast.makeText(Qrcode.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(Qrcode.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}
	};

	/*---------------------------结束分享-------------------------------------*/

	private Runnable saveFileRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// An IOException switches the text to the failure message. Either way SAVESUCCESS
				// follows, and the handler toasts whichever text was set.
				saveFile(myqrcode, fileName);
				message = "二维码保存成功！";
			} catch (IOException e) {
				message = "二维码保存失败！";
				e.printStackTrace();
			}
			Message msg = Message.obtain();
			msg.what = SAVESUCCESS;
			messageHandler.sendMessage(msg);

		}
	};

	/**
	 * Created during field initialization on the main thread, so handleMessage runs there. It
	 * closes any showing dialog before branching on msg.what.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (myDialog != null && myDialog.isShowing()) {
				myDialog.dismiss();
			}
			if (msg.what == GETBITMAP) {
				Bitmap bitmap = (Bitmap) msg.obj;
				// A null decode only shows a toast, and any previous myqrcode stays in place.
				if (null == bitmap) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_serverror),
							Toast.LENGTH_SHORT).show();
					return;
				}
				myqrcode = bitmap;
			}
			if (msg.what == GETHEADBITMAP) {
				if (null != headbitmap) {
					qrcode_touxiang.setImageBitmap(headbitmap);
				} else {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_serverror),
							Toast.LENGTH_SHORT).show();
				}
			}

			if (msg.what == SAVESUCCESS) {
				Toast.makeText(Qrcode.this, message, Toast.LENGTH_SHORT).show();
			}
			if (msg.what == GETBITMAPFIALED) {
				if (myDialog != null && myDialog.isShowing()) {
					myDialog.dismiss();
				}
			}
		}
	};

	/**
	 * Returns the whole response body as bytes on HTTP 200, otherwise null. The 5000 ms limit
	 * applies to connecting only.
	 */
	public byte[] getImage(final String path) throws Exception {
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
	 * On HTTP 200 this returns the connection's live stream, which the caller must close; on any
	 * other status it returns null.
	 */
	public InputStream getImageStream(final String path) throws Exception {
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
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams. A
	 * 2500-byte body is read as 1024, 1024 and 452 bytes.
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
		return outStream.toByteArray();// 返回流转byte的数组
	}

	/**
	 * Writes the bitmap as JPEG at quality 80 to ALBUM_PATH plus the file name, then has
	 * FileUtil.scanPhoto register the file. Any exception during writing is rethrown wrapped in an
	 * IOException.
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		String state = null;
		boolean sdCardExist = CommonUtils.isExitsSdcard();
		if (sdCardExist) {
			state = Environment.getExternalStorageState();
		}
		if (sdCardExist && state.equals(Environment.MEDIA_MOUNTED)) {
			File dirFile = new File(ALBUM_PATH);
			if (!dirFile.exists()) {
				// mkdir creates only the last directory level.
				dirFile.mkdir();
			}
			try {
				File myCaptureFile = new File(ALBUM_PATH + fileName);
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
				bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
				bos.close();
				FileUtil.scanPhoto(getApplicationContext(), ALBUM_PATH + fileName);
			} catch (Exception e) {
				throw new IOException(e);
			}
		} else {
			// Without usable storage the method returns normally. The toast is posted to the UI
			// thread because the method runs on the save thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，不能保存图片", Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the share API so platforms that answer through an activity
		// result can finish their callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
