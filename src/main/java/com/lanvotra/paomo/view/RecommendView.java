/*
 * Stacks two child views in a FrameLayout: a photo that fills the whole card and a white name
 * label at the bottom-left corner. The label is added after the photo, so it is drawn on top.
 */
package com.lanvotra.paomo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The recommended user's photo with the name over its bottom edge.
 */
public class RecommendView extends FrameLayout {
	private final ImageView imageView;
	private final TextView nameView;

	public RecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		// CENTER_CROP scales the photo to cover the card and crops what overflows, keeping its
		// aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		nameView = new TextView(context);
		nameView.setTextColor(Color.WHITE);
		addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
	}

	public void setDrawbleImage(Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}

	public void setNameText(String name) {
		nameView.setText(name);
	}
}
