/*
 * Downloads up to nine image URLs in parallel on ThreadManager's download pool, saving each one
 * under downloadPath with a file name that FileUtils.getShareCarImageName derives from its list
 * index. startDownload creates the directory and queues one task per URL; each task writes its
 * response to its file and then raises a shared counter. When the counter reaches the list size,
 * the pool is shut down and onFinish fires; download or submit errors call onFailed.
 */
package com.seltanix.common.utils;

import android.util.Log;

import com.seltanix.common.threadManager.ThreadManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

public class DownLoadCarImagesUtil {
	DownloadStateListener listener;
	private List<String> listURL;
	private String downloadPath;

	/**
	 * Number of finished downloads for this instance, changed only while holding lock.
	 */
	private int size = 0;
	private static Object lock=new Object();
	public static final int IO_BUFFER_SIZE = 8 * 1024;
	private static String TAG="DownLoadCarImagesUtil";

	public interface  DownloadStateListener{
		void onFinish();
		void onFailed();
	}

	/**
	 * The trimming removes entries from the end of the passed list itself, so the caller's list
	 * shrinks too: twelve URLs become the first nine.
	 */
	public DownLoadCarImagesUtil(String downloadPath, List<String> listURL, DownloadStateListener listener){
		this.downloadPath = downloadPath;
		this.listURL = listURL;
		// at most 9 images are downloaded
		while (listURL.size() > 9)
			listURL.remove(listURL.size() - 1);
		this.listener = listener;
	}

	public void startDownload(){
		final File downloadDir = new File(downloadPath);
		if(!downloadDir.exists())
			downloadDir.mkdirs();
		for(int i = 0; i < listURL.size(); i++) {
			final String url = listURL.get(i);
			final int index = i;
			try{
				ThreadManager.getDownloadPool().execute(new Runnable() {
					@Override
					public void run() {
						downloadBitmap(url, index);
					}
				});
			}catch (RejectedExecutionException e){
				// onFailed can fire once per rejected URL, and a rejected URL is never counted, so
				// onFinish will not follow.
				e.printStackTrace();
				LogUtil.e(TAG, "thread pool rejected error");
				listener.onFailed();
			}catch (Exception e){
				e.printStackTrace();
				listener.onFailed();
			}
		}
	}

	private File downloadBitmap(String urlString, int index) {
		// downloadPath is joined to the name with no separator added, so it has to end with one.
		final File cacheFile = new File(downloadPath + FileUtils.getShareCarImageName(index));
		HttpURLConnection urlConnection = null;
		BufferedOutputStream out = null;

		try {
			final URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			// copy the response into the cache file
			final InputStream in = new BufferedInputStream(urlConnection.getInputStream(), IO_BUFFER_SIZE);
			out = new BufferedOutputStream(new FileOutputStream(cacheFile), IO_BUFFER_SIZE);
			int b;
			while ((b = in.read()) != -1) {
				out.write(b);
			}
			// Counted only after the whole response is written; a failed download is never
			// counted.
			statDownloadNum();
			return cacheFile;
		} catch (final IOException e) {
			Log.e(TAG, "download " + urlString + " error");
			Log.e(TAG, e.getMessage());
			listener.onFailed();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (out != null) {
				try {
					out.close();
				} catch (final IOException e) {
					Log.e(TAG, "Error in downloadBitmap - " + e);
				}
			}
		}
		return null;
	}

	private void statDownloadNum(){
		// The lock is static and shared by all instances, while size belongs to this one; the
		// check runs under the lock, so only the task that brings size up to listURL.size() calls
		// onFinish.
		synchronized (lock){
			size++;
			if( size == listURL.size()){
				Log.d(TAG, "download finished total " + size);
				ThreadManager.getDownloadPool().shutdown();
				listener.onFinish();
			}
		}
	}

}
