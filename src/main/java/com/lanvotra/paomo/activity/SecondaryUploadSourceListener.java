package com.lanvotra.paomo.activity;

/**
 * Photo source sheet for an album photo: the same choices as for the avatar.
 */
class SecondaryUploadSourceListener extends PrimaryUploadSourceListener {

	SecondaryUploadSourceListener(PhotoActionDialogListener listener) {
		super(listener);
	}
}
