package com.veldezo.shoumeng.sdk.net;

/**
 * 处理网络请求结果
 * 
 * @param <T>
 *            服务器结果类型
 */
public interface ResultCallback<T> {
	/**
	 * 请求成功时回调
	 * 
	 */
	void onSuccess(T result);

	/**
	 * 请求失败时回调
	 * 
	 * @param errorCode
	 *            错误码
	 * @param errorMessage
	 *            错误消息
	 */
	void onFailure(int errorCode, String errorMessage);
}
