/*
 * getContent and getBitmap both get their connection from open, which applies a 15 second connect
 * and read timeout and the optional sdk.server redirect. Each reads the whole body with
 * RequestTask.readAllBytes and disconnects in a finally block.
 */
package com.veldezo.shoumeng.sdk.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求：有请求数据时POST，否则GET。
 * 设置了系统属性 sdk.server（如 http://127.0.0.1:8600）时，请求发往该地址，保留原URL的路径和参数。
 */
public class HttpUtil {

	private static final int TIMEOUT = 15000;

	public static String getContent(String url, String postData) throws Exception {
		HttpURLConnection connection = open(url);
		try {
			if (postData != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				// Any non-null postData, even an empty one, makes the request a POST.
				out.write(postData.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			return new String(RequestTask.readAllBytes(in), "UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	public static Bitmap getBitmap(String url) throws Exception {
		HttpURLConnection connection = open(url);
		try {
			InputStream in = connection.getInputStream();
			byte[] data = RequestTask.readAllBytes(in);
			// decodeByteArray returns null for bytes it cannot decode as an image, so callers may
			// get null.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} finally {
			connection.disconnect();
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		String server = System.getProperty("sdk.server");
		URL target = new URL(url);
		if (server != null && server.length() > 0) {
			// getFile keeps the path and query, so a url with path /api/v1/x?a=1 is sent to the
			// sdk.server value followed by /api/v1/x?a=1.
			target = new URL(server + target.getFile());
		}
		HttpURLConnection connection = (HttpURLConnection) target.openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}
}
