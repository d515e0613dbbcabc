/*
 * Loads images packed under /assets/ on the classpath and wraps them as drawables. The result is
 * null when an image is missing or cannot be read. The nine-patch loader falls back to a plain
 * bitmap with the one-pixel marker border cut off.
 */
package com.veldezo.shoumeng.sdk.progress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.veldezo.shoumeng.sdk.util.DebugConfig;

import java.io.InputStream;

/**
 * 按文件名加载SDK自带的图片（打包在jar的assets目录下）
 */
public class ResourceUtil {

	private static Bitmap loadBitmap(String fileName) {
		try {
			// The file is looked up through the class loader, so it must sit in the jar's assets
			// folder; a missing file gives null rather than an exception.
			InputStream in = ResourceUtil.class.getResourceAsStream("/assets/" + fileName);
			if (in == null) {
				return null;
			}
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			DebugConfig.e(e);
			return null;
		}
	}

	public static Drawable getBitmapDrawable(String fileName) {
		Bitmap bitmap = loadBitmap(fileName);
		return bitmap != null ? new BitmapDrawable(bitmap) : null;
	}

	/**
	 * 图片带有点九信息时按点九拉伸，否则去掉点九标记的1像素边框后按普通图片加载
	 */
	public static Drawable getNinePatchDrawable(String fileName) {
		Bitmap bitmap = loadBitmap(fileName);
		if (bitmap == null) {
			return null;
		}
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			return new NinePatchDrawable(bitmap, chunk, new android.graphics.Rect(), null);
		}
		// Cuts one pixel from each side: a 50x30 image becomes 48x28, taken from (1,1).
		return new BitmapDrawable(Bitmap.createBitmap(bitmap, 1, 1,
				bitmap.getWidth() - 2, bitmap.getHeight() - 2));
	}
}
