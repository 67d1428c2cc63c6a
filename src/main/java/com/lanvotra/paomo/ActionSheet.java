/*
 * Builds a dialog pinned to the bottom of the window from the Builder's settings: one button per
 * title in a vertical column, then the cancel button set off by an 8dp gap. Builder.show
 * constructs and shows the sheet, and every button routes its click back to onClick, which uses
 * the button's tag to tell a chosen item from cancel. A chosen item dismisses the sheet, then
 * calls onItemSelected and onDismissed(false) in that order. The cancel button, Back, or an
 * outside touch (when enabled) go through cancel, and onCancel then reports onDismissed(true). The
 * listener is called without a null check, so it must be set before the sheet can be clicked.
 */
package com.lanvotra.paomo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A sheet at the bottom of the window: a column of buttons, then the cancel button.
 */
public class ActionSheet extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {
	/**
	 * Taken from the builder when the sheet is constructed, so calling setListener on the builder
	 * after show does not affect a sheet that is already shown.
	 */
	private final ActionSheetListener listener;

	private ActionSheet(Builder builder) {
		super(builder.context);
		listener = builder.listener;
		// Must run before setContentView, because a window feature can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(builder.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// With the builder's default empty array, the loop adds nothing and the sheet shows only
		// the cancel button.
		for (int i = 0; i < builder.otherButtonTitles.length; i++) {
			Button button = new Button(builder.context);
			button.setText(builder.otherButtonTitles[i]);
			// The tag is the boxed index, so the third title gets tag 2 and onClick passes 2 to
			// onItemSelected; the cancel button keeps a null tag.
			button.setTag(i);
			button.setOnClickListener(this);
			layout.addView(button);
		}
		Button cancelButton = new Button(builder.context);
		cancelButton.setText(builder.cancelButtonTitle);
		cancelButton.setOnClickListener(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Converts 8dp to pixels: at density 2.0 this is a 16px gap above the cancel button.
		params.topMargin = (int) (8 * builder.context.getResources().getDisplayMetrics().density);
		layout.addView(cancelButton, params);
		setContentView(layout);
		// Bottom gravity with a match-parent width spreads the sheet along the bottom edge;
		// setLayout runs after setContentView so it applies to the window that now holds the
		// content.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The Builder leaves this false unless setCancelableOnTouchOutside(true) was called.
		setCanceledOnTouchOutside(builder.cancelableOnTouchOutside);
		// Routes every cancel path (cancel button, Back, outside touch) to onCancel, so each one
		// is reported in a single place.
		setOnCancelListener(this);
	}

	/**
	 * fragmentManager is not used: the sheet is a plain dialog of the context's window.
	 */
	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context);
	}

	/**
	 * Other buttons carry their index as tag; the cancel button has none.
	 */
	@Override
	public void onClick(View v) {
		// A null tag marks the cancel button; other buttons always carry an Integer tag.
		if (v.getTag() == null) {
			// cancel() dismisses the sheet and fires onCancel, which reports onDismissed(true), so
			// no listener call is made here.
			cancel();
			return;
		}
		// dismiss() does not fire onCancel, so this path reports the dismissal itself, with
		// isCancel false, after the chosen index.
		dismiss();
		listener.onItemSelected(this, (Integer) v.getTag());
		listener.onDismissed(this, false);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		listener.onDismissed(this, true);
	}

	public static class Builder {
		private final Context context;
		private String cancelButtonTitle;
		/**
		 * An empty default lets the constructor's loop run when setOtherButtonTitles was never
		 * called.
		 */
		private String[] otherButtonTitles = new String[0];
		private boolean cancelableOnTouchOutside;
		private ActionSheetListener listener;

		/**
		 * Package-private, so outside code gets a Builder through createBuilder.
		 */
		Builder(Context context) {
			this.context = context;
		}

		public Builder setCancelButtonTitle(String title) {
			cancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			otherButtonTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			cancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Each call constructs and shows a new sheet, so calling it twice shows two sheets.
		 */
		public ActionSheet show() {
			ActionSheet sheet = new ActionSheet(this);
			sheet.show();
			return sheet;
		}
	}
}
