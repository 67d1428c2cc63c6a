/*
 * Closes the most recently shown PMAlertDialog when clicked. onDislike attaches it to its alert's
 * button.
 */
package com.lanvotra.paomo.view;

import android.view.View;

class RightDismissListener implements View.OnClickListener
{
	final RecommendCardView owner;
	
	RightDismissListener(RecommendCardView rv)
	{
		owner = rv;
	}

	@Override
	public void onClick(View arg0)
	{
		PMAlertDialog.cancelAlert();
	}
}
