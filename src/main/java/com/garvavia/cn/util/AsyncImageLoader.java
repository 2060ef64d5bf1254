/*
 * Downloads each image on its own new thread and posts the decoded bitmap to a Handler on the main
 * looper. The view is updated only if its tag still holds the same URL.
 */
package com.garvavia.cn.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步加载网络图片：在后台线程中下载，在主线程中显示
 */
public class AsyncImageLoader {
	/**
	 * Bound to the main looper, so posted runnables run on the UI thread, where views may be
	 * changed.
	 */
	private Handler handler;

	public AsyncImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView iv) {
		// 记下该控件要显示的地址，控件被重用时不显示旧的图片
		iv.setTag(url);
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(url);
				// A failed download or undecodable data leaves the view's current image unchanged.
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						// The tag is compared at display time on the main thread. If the view has
						// been given another URL since the request started, this bitmap is
						// dropped.
						if (url.equals(iv.getTag())) {
							iv.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}

	// 下载并解码图片，失败返回null
	private static Bitmap loadBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			try {
				// decodeStream returns null for data it cannot decode, so non-image responses also
				// produce null.
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
