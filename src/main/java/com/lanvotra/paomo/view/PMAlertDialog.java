/*
 * Builds a centred dialog from view_pmalert_dialog with an optional message, an optional title and
 * up to two buttons, then shows it. Any text or label that is null or empty hides its view instead
 * of showing blank. The dialog can't be closed with back or by touching outside it, so a button
 * listener must close it, as LeftDismissListener and RightDismissListener do through cancelAlert.
 * The last dialog shown is kept in a static field so that any listener can reach it.
 */
package com.lanvotra.paomo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvotra.paomo.R;

public class PMAlertDialog extends Dialog 
{
    public PMAlertDialog(Context context, int theme) 
    {
        super(context, theme);
    }
    
    /**
     * Only the newest dialog is tracked, and each showAlert call replaces this reference, so
     * cancelAlert closes only the latest one.
     */
    private static PMAlertDialog current;
    public static PMAlertDialog showAlert(Context context, CharSequence message, CharSequence title, CharSequence leftLabel, CharSequence rightLabel, View.OnClickListener leftListener, View.OnClickListener rightListener)
    {
    	current = new PMAlertDialog(context, R.style.PMAlertDialog);
        current.setContentView(R.layout.view_pmalert_dialog);
    	if (message != null && message.length() != 0)
    		((TextView)current.findViewById(R.id.alert_message)).setText(message);
    	else
    		current.findViewById(R.id.alert_message).setVisibility(View.GONE);
    	if (title != null && title.length() != 0)
    		((TextView)current.findViewById(R.id.alert_title)).setText(title);
    	else
    		current.findViewById(R.id.alert_title).setVisibility(View.GONE);
    	if (leftLabel != null && leftLabel.length() != 0) {
    		Button leftButton = (Button)current.findViewById(R.id.alert_left_button);
    		leftButton.setText(leftLabel);
    		leftButton.setOnClickListener(leftListener);
    	}
    	else
    		current.findViewById(R.id.alert_left_button).setVisibility(View.GONE);
    	if (rightLabel != null && rightLabel.length() != 0) {
    		Button rightButton = (Button)current.findViewById(R.id.alert_right_button);
    		rightButton.setText(rightLabel);
    		rightButton.setOnClickListener(rightListener);
    	}
    	else
    		current.findViewById(R.id.alert_right_button).setVisibility(View.GONE);
        current.setCancelable(false);
        current.setCanceledOnTouchOutside(false);
        current.getWindow().getAttributes().gravity = Gravity.CENTER;
        current.show();
    	return current;
    }
    
    public static void cancelAlert() {
    	// Needs an earlier showAlert call, since current is unset until then.
    	current.cancel();
    }
}
