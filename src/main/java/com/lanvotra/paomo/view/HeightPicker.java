package com.lanvotra.paomo.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

/**
 * Height dialog: a 140-220 cm wheel and a confirm button. Heights outside the range, such as 0 for
 * unset, start at the nearest end.
 */
public class HeightPicker extends AlertDialog {
	private final NumberPicker picker;

	public HeightPicker(Context context) {
		super(context);
		setTitle("身高(CM)");
		picker = new NumberPicker(context);
		picker.setMinValue(140);
		picker.setMaxValue(220);
		picker.setWrapSelectorWheel(false);
		setView(picker);
	}

	public void setHeight(int height) {
		picker.setValue(height);
	}

	public int getHeight() {
		return picker.getValue();
	}

	public void setOnClickListener(DialogInterface.OnClickListener listener) {
		setButton(BUTTON_POSITIVE, "确定", listener);
	}
}
