/*
 * A tap on the photo hides the PhotoScanView. In mode 1 it also shows and enables menu item 0 and
 * hides and disables menu item 1.
 */
package com.lanvotra.paomo.view;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener
{
	final PhotoScanView owner;
	
	PhotoTapListener(PhotoScanView ps)
	{
		owner = ps;
	}
	
	@Override
	public void onPhotoTap(View view, float x, float y) 
	{
		owner.setVisibility(View.GONE);
		if (owner.mode == 1) {
			owner.menu.getItem(0).setVisible(true);
			owner.menu.getItem(0).setEnabled(true);
			owner.menu.getItem(1).setVisible(false);
			owner.menu.getItem(1).setEnabled(false);
		}
	}
}
