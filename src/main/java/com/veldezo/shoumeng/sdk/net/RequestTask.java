/*
 * Runs one HTTP request off the UI thread, turns the response text into T with a ResponseParser,
 * and hands the result to a ResultCallback. onPreExecute shows the optional progress view, and
 * fetchAndParse requests and parses on the worker thread. onPostExecute closes the view, then
 * calls onSuccess for a non-null result or onFailure with the stored error fields. onCancelled
 * only closes the view, so no callback follows a cancel.
 */
package com.veldezo.shoumeng.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.AsyncTask;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.ui.loading.ProgressView;
import com.veldezo.shoumeng.sdk.util.DebugConfig;
import com.veldezo.shoumeng.sdk.util.SdkStringUtil;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRouteParams;

/**
 * 加载并解析网络数据
 * 
 * @param <T>
 *            泛型，解析后的结果
 */
public class RequestTask<T> extends AsyncTask<String, Integer, T> {
	private Context context;
	private ResultCallback<T> callback;
	private ProgressView progressView;
	private ResponseParser<T> parser;

	/**
	 * Written on the worker thread only on error and read in onPostExecute; if they were never
	 * set, onFailure gets 0 and null.
	 */
	private int errorCode;
	private String errorMessage;

	public RequestTask(Context context, ProgressView progressView,
			ResponseParser<T> responseParser, ResultCallback<T> callBack) {
		this.context = context;
		this.progressView = progressView;
		this.parser = responseParser;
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

	/**
	 * 执行的耗时操作 。包括请求数据、解析数据
	 */
	@Override
	protected T doInBackground(String... params) {
		return fetchAndParse(params);
	}

	/**
	 * Runs on the worker thread. params[0] is the URL; params[1], when given, is the body POSTed to it.
	 */
	protected T fetchAndParse(String... params) {
		// 校验参数
		if (params.length == 0) {
			// 301 means execute() was called with no URL.
			errorCode = 301;
			errorMessage = "参数错误！";
			return null;
		}

		try {
			// 1. 设置请求地址、请求数据
			String url = params[0];
			// A body is sent only when exactly two params are given. For example, execute(url)
			// sends none and execute(url, "a=1") sends "a=1", but with three params the second is
			// dropped and no body is sent.
			String postData = params.length==2?params[1]:null;
			// 2. 执行请求
			SdkLog.debugLog("url = " + url);
			String response = HttpUtil.getContent(url, postData);
			// 3. 处理响应数据
			SdkLog.debugLog("response = " + response);
			// An empty response skips the parser and becomes onFailure(0, null), because the error
			// fields are left unset.
			if (SdkStringUtil.isEmpty(response)) {
				return null;
			} else {
				// A parser that returns null is also reported as a failure by onPostExecute.
				return parser.parse(response);
			}
		} catch (Exception e) {
			DebugConfig.e(e);
			// 302 also covers exceptions thrown by the parser, since parse runs inside the same
			// try.
			errorCode = 302;
			errorMessage = "网络错误，网络不给力";
			return null;
		}

	}

	/**
	 * 调用完成后的回调
	 */
	@Override
	protected void onPostExecute(T response) {
		// 0. 关闭进度条
		if (progressView != null) {
			progressView.close();
		}
		// 2. 回调到UI调用者
		if (response != null) {
			callback.onSuccess(response);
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
	 * On an available mobile network, sets the system default proxy on the client when a host and
	 * a non-negative port exist; otherwise it changes nothing.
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
	 * Reads in 1024-byte chunks until end of stream, closes the stream, and returns all bytes
	 * read; an empty stream yields an empty array.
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
