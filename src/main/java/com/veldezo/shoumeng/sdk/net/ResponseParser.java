package com.veldezo.shoumeng.sdk.net;

/**
 * 从网络响应中解析数据
 * 
 * @param <T>
 *            泛型
 */
public interface ResponseParser<T> {
	/**
	 * Returning null makes the load task report a failure instead of a success.
	 */
	T parse(String response);
}
