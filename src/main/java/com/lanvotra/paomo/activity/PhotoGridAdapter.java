/*
 * Feeds PhotoGraghActivity's photos list to the photo grid, one cell per item. Each cell is a
 * PhotoGridItemView whose tag holds its ImageView, and the image is tagged with its position so
 * that late loads for a reused cell are ignored. If the file under image/ in the external cache
 * exists, a load message is posted at once. Otherwise the URL is downloaded to cache/ and copied
 * to image/, and PhotoFileDownloadHandler sends the same message.
 */
package com.lanvotra.paomo.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.R;
import com.lanvotra.paomo.api.PhotoGridItemView;
import com.lanvotra.paomo.util.Md5Utils;

import java.io.File;

class PhotoGridAdapter extends BaseAdapter {

	final PhotoGraghActivity activity;
	private Context context;
	PhotoGridAdapter(PhotoGraghActivity photoGraghActivity, Context context) {
		this.activity = photoGraghActivity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.photos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the PhotoItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoItem photo = this.activity.photos.get(position);
		PhotoGridItemView photoView;
		ImageView image;
		if (convertView == null) {
			photoView = new PhotoGridItemView(activity.context);
			photoView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT));
			image = new ImageView(context);
			photoView.setTag(image);
		} else {
			photoView = (PhotoGridItemView) convertView;
			image = (ImageView) photoView.getTag();
			// A reused cell is emptied so that adding the same ImageView again below does not fail
			// because it still has a parent.
			photoView.removeAllViews();
		}
		image.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setBackgroundColor(activity.getResources().getColor(R.color.grays));
		
		// PhotoImageLoadHandler compares this tag with its own position before drawing.
		image.setTag(position);
		photoView.addView(image);
		String cacheFileName = photo.url == null ? null : Md5Utils.md5(photo.url);
		// The in-memory bitmap is looked up by the MD5 of the URL and handed to the handler, which
		// draws it in place of decoding the file when it is present.
		Bitmap bitmap = Paomo.getCachedBitmap(cacheFileName);

		// 定义下载的handle
		Handler dh = new PhotoImageLoadHandler(this, image, position, bitmap, photo);

		File ld = new File(activity.getApplicationContext()
				.getExternalCacheDir().getAbsolutePath(), "/image/");
		if (!ld.exists()) {
			ld.mkdirs();
		}
		File lf = new File(activity.getApplicationContext()
				.getExternalCacheDir().getAbsolutePath()
				+ "/image/" + Md5Utils.md5(photo.url));
		File cf = new File(activity.getApplicationContext()
				.getExternalCacheDir().getAbsolutePath()
				+ "/cache/" + Md5Utils.md5(photo.url));
		// Both file names are the MD5 of the URL, so each URL maps to one file per directory. A
		// missing image/ file starts a download; an existing one goes straight to the handler.
		if (!lf.exists()) {
			// 图片本地缓存住
			System.out.println("正在下载保存");
			image.setImageBitmap(null);
			Paomo.download(photo.url, new PhotoFileDownloadHandler(this, cf, cf, lf, dh));
		} else {
			Message msg = new Message();
			msg.what = 1;
			Bundle data = new Bundle();
			data.putString("file", lf.getAbsolutePath());
			msg.setData(data);
			dh.sendMessage(msg);
		}
		return photoView;
	}
}
