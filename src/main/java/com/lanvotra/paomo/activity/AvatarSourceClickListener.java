/*
 * Starts the camera or the gallery for a result, depending on which row was tapped in
 * SignActivity's avatar source list. SignActivity.onActivityResult then handles request 124 or
 * 123.
 */
package com.lanvotra.paomo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanvotra.paomo.Paomo;

import java.io.File;

/**
 * The avatar source dialog: 0 拍照 (camera into sourcePath, request 124), else 相册选择 (gallery,
 * request 123).
 */
class AvatarSourceClickListener implements DialogInterface.OnClickListener {
	final SignActivity activity;

	AvatarSourceClickListener(SignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			// The camera writes to the given file and returns no path, so the path is stored on
			// the activity before launch for onActivityResult to read.
			activity.sourcePath = Paomo.createImagePath(activity.getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/cache/");
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
					.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.sourcePath))), 124);
		} else {
			// Any index other than 0 opens the gallery.
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK)
					.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), 123);
		}
	}
}
