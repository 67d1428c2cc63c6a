/*
 * Opens the tapped photo in the activity's full-screen view. Its localPath is decoded with a
 * computed sample size, and if decoding runs out of memory it is decoded once more at double that
 * size. When the viewed user id equals the stored userId preference, options menu item 1 replaces
 * item 0.
 */
package com.lanvotra.paomo.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import com.lanvotra.paomo.Paomo;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	final PhotoGraghActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(activity.photos.get(position).localPath, options);
		// Here the pixel limit scales with the image's own size from the bounds-only pass; for
		// example, 1000×800 gives 800000 × screenPixels / 65536.
		options.inSampleSize = Paomo.computeSampleSize(options, -1,
				(int) ((double) (options.outHeight * options.outWidth) * Paomo.screenPixels / 65536.0));
		options.inJustDecodeBounds = false;

		try {
			Bitmap b = BitmapFactory.decodeFile(
					activity.photos.get(position).localPath, options);

			activity.photoScanView.setImage(b);
		} catch (java.lang.OutOfMemoryError e) {
			options.inSampleSize = options.inSampleSize * 2;
			Bitmap b = BitmapFactory.decodeFile(
					activity.photos.get(position).localPath, options);
			activity.photoScanView.setImage(b);
		}
		activity.photoScanView.setVisibility(View.VISIBLE);
		activity.selectedIndex = position;
		if (activity.userId == Paomo.preferences.getInt("userId", 0)) {
			activity.optionsMenu.getItem(0).setVisible(false);
			activity.optionsMenu.getItem(0).setEnabled(false);
			activity.optionsMenu.getItem(1).setVisible(true);
			activity.optionsMenu.getItem(1).setEnabled(true);
		}
	}

	PhotoItemClickListener(PhotoGraghActivity photoGraghActivity) {
		this.activity = photoGraghActivity;
	}

}
