package com.lanvotra.paomo.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PhotoTapGestureListener extends GestureDetector.SimpleOnGestureListener {
	final PhotoScanView owner;

	PhotoTapGestureListener(PhotoScanView owner) {
		this.owner = owner;
	}

	/**
	 * Hands a single tap on PhotoScanView to its PhotoTapListener, as a tap on the image.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		owner.tapListener.onPhotoTap(owner.imageView, e.getX(), e.getY());
		return true;
	}
}
