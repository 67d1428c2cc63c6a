package com.lanvotra.paomo.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanvotra.paomo.ActionSheet;
import com.lanvotra.paomo.ActionSheetListener;
import com.lanvotra.paomo.Paomo;

import java.io.File;

/**
 * Photo source sheet: 0 拍照 (camera into photoFile, request 124), 1 相册选择 (gallery, request 123).
 */
class SecondaryUploadSourceListener implements ActionSheetListener {
	final PhotoActionDialogListener listener;

	SecondaryUploadSourceListener(PhotoActionDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDismissed(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onItemSelected(ActionSheet actionSheet, int index) {
		PhotoGraghActivity activity = listener.activity;
		if (index == 0) {
			activity.photoFile = new File(Paomo.createImagePath(activity.getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/cache/"));
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.photoFile)), 124);
		} else if (index == 1) {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), 123);
		}
	}
}
