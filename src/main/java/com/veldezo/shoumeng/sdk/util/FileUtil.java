/*
 * Reads and writes whole files as UTF-8 text, and logs any error instead of throwing.
 */
package com.veldezo.shoumeng.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import com.veldezo.shoumeng.sdk.net.RequestTask;

/**
 * 文件读写，写入时覆盖原有内容
 */
public class FileUtil {

	/**
	 * 读取文件内容，文件不存在或读取失败时返回空字符串
	 */
	public static String readFile(String path) {
		try {
			File file = new File(path);
			// A missing file and a failed read both give an empty string, so callers cannot tell
			// either apart from an empty file.
			if (!file.exists()) {
				return "";
			}
			return new String(RequestTask.readAllBytes(new FileInputStream(file)), "UTF-8");
		} catch (Exception e) {
			DebugConfig.e(e);
			return "";
		}
	}

	public static void writeFile(String content, String path) {
		try {
			File file = new File(path);
			// Creates missing parent directories first so the stream can open; an existing file is
			// truncated and replaced.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			DebugConfig.e(e);
		}
	}
}
