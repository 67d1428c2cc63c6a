/*
 * Shows the seek bar position as a height in centimetres, offset by 150. Progress 0 reads "150CM"
 * and progress 30 reads "180CM".
 */
package com.lanvotra.paomo.activity;

import android.widget.SeekBar;

class HeightSeekListener implements SeekBar.OnSeekBarChangeListener {
	final HeightEditActivity activity;

	HeightSeekListener(HeightEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		String contentStr;
		// This runs for every change, whether or not it comes from the user, so setting the
		// progress in code also updates the label.
		contentStr = String.valueOf(progress + 150) + "CM";
		activity.heightTextView.setText(contentStr);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
