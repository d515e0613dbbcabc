/*
 * Downloads one image off the UI thread and hands it to a ResultCallback. onPreExecute shows the
 * optional progress view, and doInBackground fetches the bitmap from the URL in params[0] through
 * HttpUtil. onPostExecute then closes the progress view and reports success or failure.
 * onCancelled only closes the view, so the callback is not called after a cancel. errorCode and
 * errorMessage are written on the worker thread and read in onPostExecute, which AsyncTask runs
 * after doInBackground has returned.
 */
package com.veldezo.shoumeng.sdk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.AsyncTask;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.ui.loading.ProgressView;
import com.veldezo.shoumeng.sdk.util.DebugConfig;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRouteParams;

/**
 * 加载并解析图片
 * 
 */
public class BitmapLoadTask extends AsyncTask<String, Integer, Bitmap> {
	private Context context;
	private ResultCallback<Bitmap> callback;
	private ProgressView progressView;

	/**
	 * Set only when fetchBitmap hits an error; if they were never set, onFailure receives 0 and
	 * null.
	 */
	private int errorCode;
	private String errorMessage;

	public BitmapLoadTask(Context context, ProgressView progressView,
			ResultCallback<Bitmap> callBack) {
		this.context = context;
		this.progressView = progressView;
		this.callback = callBack;
	}

	/**
	 * 请求前，显示进度
	 */
	@Override
	protected void onPreExecute() {
		if (progressView != null) {
			progressView.show();
		}
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return fetchBitmap(params);
	}

	/**
	 * Only params[0] is used; any further params are ignored.
	 */
	protected Bitmap fetchBitmap(String... params) {
		// 校验参数
		if (params.length == 0) {
			// 301 means execute() was called with no URL.
			errorCode = 301;
			errorMessage = "参数错误！";
			return null;
		}

		try {
			// 1. 获取图片
			String url = params[0];
			SdkLog.debugLog("url = " + url);

			Bitmap bitmap = HttpUtil.getBitmap(url);

			if (bitmap != null) {
				return bitmap;
			} else {
				// A missing image without an exception leaves the error fields unset, so the
				// callback gets onFailure(0, null).
				SdkLog.debugLog("图片404");
				return null;
			}
		} catch (Exception e) {
			DebugConfig.e(e);
			// 302 covers any exception raised while downloading, whatever its cause.
			errorCode = 302;
			errorMessage = "网络错误，网络不给力";
			return null;
		}

	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		handleBitmap(bitmap);
	}

	/**
	 * Runs on the UI thread; a null bitmap always counts as failure, and the callback is called
	 * without a null check.
	 */
	protected void handleBitmap(Bitmap bitmap) {
		// 0. 关闭进度条
		if (progressView != null) {
			progressView.close();
		}
		// 2. 回调到UI调用者
		if (bitmap != null) {
			callback.onSuccess(bitmap);
		} else {
			callback.onFailure(errorCode, errorMessage);
		}
	}

	/**
	 * 取消后，关闭进度条
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		SdkLog.debugLog("onCancelled");
		if (progressView != null) {
			progressView.close();
		}
	}

	/**
	 * On an available mobile network, routes the given HttpClient through the system default proxy
	 * when a host and a non-negative port are set; otherwise the client is left as it was.
	 */
	private static void applyProxy(Context context, HttpClient httpClient) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isAvailable()
				&& ni.getType() == ConnectivityManager.TYPE_MOBILE) {
			String proxyHost = Proxy.getDefaultHost();
			int proxyPort = Proxy.getDefaultPort();

			if (proxyHost != null && proxyPort >= 0) {
				HttpHost proxy = new HttpHost(proxyHost, proxyPort);
				httpClient.getParams().setParameter(
						ConnRouteParams.DEFAULT_PROXY, proxy);
			}
		}
	}

	/**
	 * Reads in 1024-byte chunks until read returns -1, closes the stream, and returns everything
	 * read; an empty stream gives an empty array.
	 */
	public static byte[] readAllBytes(java.io.InputStream is)
			throws java.io.IOException {
		java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int i = 0;
		while ((i = is.read(b)) != -1) {
			bos.write(b, 0, i);
		}
		is.close();
		return bos.toByteArray();
	}
}
