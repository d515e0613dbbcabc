/*
 * Small string helpers: blank checks, lenient integer parsing, single-line UTF-8 Base64 for stored
 * text, and URL query building.
 */
package com.veldezo.shoumeng.sdk.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 字符串工具
 */
public class SdkStringUtil {

	public static boolean isEmpty(String text) {
		// Text made only of whitespace counts as empty.
		return text == null || text.trim().length() == 0;
	}

	/**
	 * 转换为整数，不是数字时返回0
	 */
	public static int toInt(String text) {
		try {
			// Null and non-numeric text both land in the catch: " 42 " gives 42, while "4x" and
			// null give 0.
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 编码存储到本地文件的内容（Base64，单行）
	 */
	public static String encode(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String decode(String text) {
		return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
	}

	/**
	 * 拼接URL参数：k1=v1&k2=v2，值经过URL编码
	 */
	public static String buildQuery(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(entry.getKey()).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return query.toString();
	}
}
