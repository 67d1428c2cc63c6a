package com.lanvotra.paomo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Full-screen photo preview laid over the album. A single tap goes to PhotoTapListener, which hides
 * the preview and, in mode 1 (own album), restores the menu.
 */
public class PhotoScanView extends FrameLayout {
	public int mode;
	public Menu menu;
	final ImageView imageView;
	final PhotoTapListener tapListener = new PhotoTapListener(this);
	private final GestureDetector tapDetector;

	public PhotoScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		imageView = new ImageView(context);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tapDetector = new GestureDetector(context, new PhotoTapGestureListener(this));
	}

	/**
	 * Consumes every touch, so the album below gets none while the preview is shown.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		tapDetector.onTouchEvent(event);
		return true;
	}

	public void setImage(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	public void setOptionsMenu(Menu menu, int mode) {
		this.menu = menu;
		this.mode = mode;
	}

	/**
	 * ChoiceMarker declares no methods, so there is nothing to call back.
	 */
	public void setDeletePhotoListener(ChoiceMarker listener) {
	}
}
