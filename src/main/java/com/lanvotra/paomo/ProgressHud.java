/*
 * Builds, configures and shows a dialog in one call, then returns it so the caller can dismiss it
 * later. A horizontal layout with 16dp padding holds the progress bar and, only when the message
 * is non-empty, a text view beside it. cancelable controls whether Back closes the dialog, outside
 * touches never close it, and a null cancelListener means no cancel callback.
 */
package com.lanvotra.paomo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal progress dialog: a spinner (or bar) with a message beside it.
 */
public class ProgressHud extends Dialog {

	/**
	 * Private, so the only way to get an instance is createAndShow.
	 */
	private ProgressHud(Context context) {
		super(context);
	}

	public static ProgressHud createAndShow(Context context, String message, boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		ProgressHud hud = new ProgressHud(context);
		// Requested before setContentView, which Android requires for window features.
		hud.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(padding, padding, padding, padding);
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(indeterminate);
		layout.addView(progressBar);
		// A null or empty message leaves the progress bar alone in the layout.
		if (!TextUtils.isEmpty(message)) {
			TextView messageView = new TextView(context);
			messageView.setText(message);
			messageView.setPadding(padding, 0, 0, 0);
			messageView.setGravity(Gravity.CENTER_VERTICAL);
			// Filling the layout's height and centering the text vertically lines the message up
			// with the middle of the progress bar.
			layout.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		hud.setContentView(layout);
		hud.setCancelable(cancelable);
		hud.setCanceledOnTouchOutside(false);
		hud.setOnCancelListener(cancelListener);
		hud.show();
		return hud;
	}
}
