/*
 * Handles the first photo action sheet in PhotoGraghActivity. Picking an item records an upload
 * type on the activity, then opens a second sheet offering camera or gallery, and that choice goes
 * to PrimaryUploadSourceListener.
 */
package com.lanvotra.paomo.activity;

import com.lanvotra.paomo.ActionSheet;
import com.lanvotra.paomo.ActionSheetListener;

class PhotoActionDialogListener implements ActionSheetListener {
	final PhotoGraghActivity activity;
	PhotoActionDialogListener(PhotoGraghActivity photoGraghActivity) {
		this.activity = photoGraghActivity;
	}

	public void onDismissed(ActionSheet actionSheet, boolean arg1) {
	}

	public void onItemSelected(ActionSheet actionSheet, int position) {
		switch (position) {
		case 0:
			// 上传照片
			activity.uploadType = 100;
			ActionSheet
					.createBuilder(activity.context,
							activity.getSupportFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles("拍照", "相册选择")
					.setCancelableOnTouchOutside(true)
					.setListener(new PrimaryUploadSourceListener(this)).show();
			break;
		case 1:
			activity.uploadType = 101;
			ActionSheet
					.createBuilder(activity.context,
							activity.getSupportFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles("拍照", "相册选择")
					.setCancelableOnTouchOutside(true)
					.setListener(new PrimaryUploadSourceListener(this)).show();
			break;

		}

	}

	}
