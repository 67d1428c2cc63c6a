/*
 * Holds state and helpers for the whole app. onCreate stores the instance and records the app
 * version and screen size, and the static helpers depend on that instance, so they only work after
 * onCreate. preferences and editor stay null until initPrefs runs. One shared async client posts
 * API calls under ApiUrls.baseUrl and fetches downloads. Bitmaps are decoded downsampled and kept
 * in an LRU cache of about an eighth of the heap, and avatar files in the external cache's avatar
 * folder fill that cache on a miss. User profiles are kept in memory, keyed by user id, for the
 * life of the process.
 */
package com.lanvotra.paomo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.util.SparseArray;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.lanvotra.paomo.api.ApiUrls;
import com.lanvotra.paomo.api.UserProfile;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class Paomo extends Application {

	/**
	 * Set in onCreate; static helpers use it for resources, preferences and cache directories.
	 */
	public static Paomo instance;
	public static SharedPreferences preferences;
	/**
	 * A single shared editor, so puts made by different callers are all written together at the
	 * next commit.
	 */
	public static SharedPreferences.Editor editor;
	/** The running MainActivity, finished on logout. */
	public static Context activityContext;
	/**
	 * Stays 0 if the package lookup fails.
	 */
	public static int appVersion;
	public static String deviceToken = "";
	public static int userId;
	public static String userName;
	public static String avatarUrl;
	/** Screen size in pixels (width * height), which the sample-size callers scale by. */
	public static float screenPixels;

	/**
	 * The one client shared by sendRequest and download.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();
	private static final SparseArray<UserProfile> profiles = new SparseArray<UserProfile>();
	/**
	 * maxMemory / 1024 / 8 is in kilobytes to match BitmapCache.sizeOf: a 256MB heap gives a 32768
	 * KB cache.
	 */
	private static final LruCache<String, Bitmap> bitmapCache = new BitmapCache(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8));

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The width times height product is computed as an int, then stored as a float: 1080x1920
		// gives 2073600.
		screenPixels = metrics.widthPixels * metrics.heightPixels;
	}

	public static void initPrefs() {
		preferences = instance.getSharedPreferences("paomo", Context.MODE_PRIVATE);
		// Needs instance, so it must run after onCreate; logout and the login flow use editor.
		editor = preferences.edit();
	}

	public static void initStorage() {
		String root = instance.getExternalCacheDir().getAbsolutePath();
		// Creates the three subfolders; the avatar folder is where getCachedBitmap looks, and
		// "cache" is the one that image-path callers pass to createImagePath.
		new File(root, "avatar").mkdirs();
		new File(root, "image").mkdirs();
		new File(root, "cache").mkdirs();
	}

	/** Clears the saved account. */
	public static void logout() {
		// clear() removes every key in this preferences file, including the userId and passwordMd5
		// saved at login; nothing is written until commit.
		editor.clear();
		editor.commit();
	}

	public static void sendRequest(String path, RequestParams params, ResponseHandlerInterface handler) {
		// Every API call is a POST, with path appended directly to the base URL.
		client.post(ApiUrls.baseUrl + path, params, handler);
	}

	public static void download(String url, FileAsyncHttpResponseHandler handler) {
		client.get(url, handler);
	}

	/**
	 * Downloads into temp; on success moves it to target and announces the new file.
	 */
	public FileAsyncHttpResponseHandler createFileHandler(File target, File temp) {
		return new FileDownloadHandler(this, target, temp);
	}

	public static boolean copyFile(String src, String dst) {
		try {
			InputStream in = new FileInputStream(src);
			try {
				OutputStream out = new FileOutputStream(dst);
				try {
					byte[] buffer = new byte[8192];
					int n;
					// read returns -1 at end of stream; only the n bytes actually read are written
					// on each pass.
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
					// The finally blocks close out and then in before this true is returned; an
					// IOException thrown on close still turns the result into false.
					return true;
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Any failure, including being unable to open either file, gives false; a partly
			// written dst may remain.
			return false;
		}
	}

	/** Decodes an image file, scaled down to at most 4M pixels; null when it cannot be read. */
	public static Bitmap loadBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass fills only outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// For 4000x3000, sqrt(12000000 / 4194304) = 1.69 rounds up to 2, so the image decodes at
		// 2000x1500.
		options.inSampleSize = computeSampleSize(options, -1, 4 * 1024 * 1024);
		options.inJustDecodeBounds = false;
		// Returns null if the file cannot be decoded.
		return BitmapFactory.decodeFile(path, options);
	}

	public static Drawable loadDrawable(File file) {
		return loadDrawable(file.getAbsolutePath());
	}

	public static Drawable loadDrawable(String path) {
		Bitmap bitmap = loadBitmap(path);
		return bitmap == null ? null : new BitmapDrawable(instance.getResources(), bitmap);
	}

	public static Bitmap decodeBitmap(byte[] data) {
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lowerBound is the smallest sample size that keeps the pixel count within maxNumOfPixels;
		// -1 turns this limit off and gives 1.
		int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		// upperBound is the largest sample size that keeps both sides at least minSideLength; -1
		// turns this limit off and gives 128.
		int upperBound = minSideLength == -1 ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		int initialSize;
		// When the two limits conflict, the pixel limit wins.
		if (upperBound < lowerBound) {
			initialSize = lowerBound;
		} else if (maxNumOfPixels == -1 && minSideLength == -1) {
			initialSize = 1;
		} else {
			initialSize = minSideLength == -1 ? lowerBound : upperBound;
		}
		// Sizes above 8 round up to a multiple of 8 (13 becomes 16, 17 becomes 24); smaller sizes
		// round up to a power of two (3 becomes 4, 5 becomes 8).
		if (initialSize > 8) {
			return (initialSize + 7) / 8 * 8;
		}
		int roundedSize = 1;
		while (roundedSize < initialSize) {
			roundedSize <<= 1;
		}
		return roundedSize;
	}

	/**
	 * The bitmap cached under key (an md5 of its URL); a downloaded avatar (avatar/key) is loaded
	 * into the cache on first use.
	 */
	public static Bitmap getCachedBitmap(String key) {
		if (key == null) {
			return null;
		}
		Bitmap bitmap = bitmapCache.get(key);
		File avatar = new File(instance.getExternalCacheDir(), "avatar/" + key);
		// Only a cache miss reads the file; a file that fails to decode gives null, and
		// cacheBitmap then stores nothing.
		if (bitmap == null && avatar.exists()) {
			bitmap = loadBitmap(avatar.getAbsolutePath());
			cacheBitmap(key, bitmap);
		}
		return bitmap;
	}

	public static void cacheBitmap(String key, Bitmap bitmap) {
		// LruCache.put throws on a null key or value, so those are skipped without effect.
		if (key != null && bitmap != null) {
			bitmapCache.put(key, bitmap);
		}
	}

	public static void clearImageCache() {
		bitmapCache.evictAll();
	}

	/** Deletes the files inside dir. */
	public static void clearCache(File dir) {
		// listFiles returns null for a missing path or a plain file; only direct children are
		// deleted, and a non-empty subfolder stays because its delete fails.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/** A new, not yet existing .jpg path in dir. */
	public static String createImagePath(String dir) {
		// Only builds the path from a random UUID; the file itself is created by whoever writes to
		// it, such as the camera or the crop screen.
		return new File(dir, UUID.randomUUID() + ".jpg").getAbsolutePath();
	}

	/** Opens the system crop screen on src (square), writing the result to out. */
	public static void startPhotoCrop(Activity activity, String src, String out, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(src)), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// With return-data false, the crop screen writes its result to the EXTRA_OUTPUT file
		// instead of sending it back in the result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(out)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, requestCode);
	}

	public static void saveUserProfile(UserProfile profile) {
		// Replaces any earlier profile with the same id.
		profiles.put(profile.getUserId(), profile);
	}

	public static UserProfile findUserProfile(int userId) {
		return profiles.get(userId);
	}
}
