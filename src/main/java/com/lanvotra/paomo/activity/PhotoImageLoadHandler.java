/*
 * Draws one grid cell's photo on the handler's thread when a what=1 message with a file path
 * arrives. The cell's ImageView tag must still equal the position captured when the handler was
 * created; otherwise the cell has been reused and the message is ignored. A bitmap already cached
 * in memory is used as is. Otherwise the file is decoded with downsampling and stored in the
 * in-memory cache under the MD5 of the URL.
 */
package com.lanvotra.paomo.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.lanvotra.paomo.Paomo;
import com.lanvotra.paomo.util.Md5Utils;

class PhotoImageLoadHandler extends Handler {
	final PhotoGridAdapter adapter;
	final ImageView imageView;
	final int position;
	final Bitmap bitmap;
	final PhotoItem photo;

	PhotoImageLoadHandler(PhotoGridAdapter photoGridAdapter, ImageView image,
			int position, Bitmap bitmap, PhotoItem photo) {
		this.adapter = photoGridAdapter;
		this.imageView = image;
		this.position = position;
		this.bitmap = bitmap;
		this.photo = photo;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if ((Integer) imageView.getTag() != position) {
				return;
			}
			String file = msg.getData().getString("file");
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				photo.localPath = file;
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A bounds-only first pass gives computeSampleSize the image size, which is set
				// against a pixel limit of 90000 × screenPixels / 65536 before the real decode.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file, options);
				options.inSampleSize = Paomo.computeSampleSize(options, -1,
						(int) (90000.0 * Paomo.screenPixels / 65536.0));
				options.inJustDecodeBounds = false;
				try {
					Bitmap b = BitmapFactory.decodeFile(file, options);
					imageView.setImageBitmap(b);
					Paomo.cacheBitmap(Md5Utils.md5(photo.url), b);
					photo.localPath = file;
				} catch (OutOfMemoryError e) {
					imageView.setImageBitmap(null);
					break;
				}
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
