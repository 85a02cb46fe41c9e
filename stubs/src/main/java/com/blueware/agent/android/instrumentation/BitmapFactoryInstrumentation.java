package com.blueware.agent.android.instrumentation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

/**
 * Stand-in for the BlueWare agent's image wrapper: it does the plain call it wraps.
 */
public class BitmapFactoryInstrumentation {
	public static Bitmap decodeStream(InputStream in, Rect padding, BitmapFactory.Options options) {
		return BitmapFactory.decodeStream(in, padding, options);
	}
}
