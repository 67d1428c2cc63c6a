/*
 * Limits an LruCache of bitmaps by their pixel memory in kilobytes instead of by entry count.
 */
package com.lanvotra.paomo;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Paomo's bitmap cache, sized in kilobytes.
 */
class BitmapCache extends LruCache<String, Bitmap> {

	BitmapCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmap.getByteCount() / 1024;
	}
}
