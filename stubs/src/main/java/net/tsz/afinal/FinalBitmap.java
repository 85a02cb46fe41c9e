package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Small replacement for the afinal library's bitmap loader (no registry serves it), with only the
 * members the app calls: the loader's settings and its disk cache, a folder in the app's cache
 * directory holding one file per key.
 */
public class FinalBitmap {
	private final File diskCacheDir;
	private int bitmapMaxWidth;
	private int bitmapMaxHeight;
	private Bitmap loadingImage;
	private Bitmap loadfailImage;
	private int diskCacheSize;

	private FinalBitmap(Context context) {
		diskCacheDir = new File(context.getCacheDir(), "afinalCache");
		diskCacheDir.mkdirs();
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context.getApplicationContext());
	}

	public FinalBitmap configBitmapMaxWidth(int width) {
		bitmapMaxWidth = width;
		return this;
	}

	public FinalBitmap configBitmapMaxHeight(int height) {
		bitmapMaxHeight = height;
		return this;
	}

	public FinalBitmap configLoadingImage(Bitmap bitmap) {
		loadingImage = bitmap;
		return this;
	}

	public FinalBitmap configLoadfailImage(Bitmap bitmap) {
		loadfailImage = bitmap;
		return this;
	}

	public FinalBitmap configDiskCacheSize(int size) {
		diskCacheSize = size;
		return this;
	}

	/** Removes the cached file of the key, if there is one. */
	public void clearDiskCache(String key) {
		new File(diskCacheDir, String.valueOf(key.hashCode())).delete();
	}
}
