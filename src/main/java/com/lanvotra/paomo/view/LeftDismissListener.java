/*
 * Closes the most recently shown PMAlertDialog when its button is clicked.
 */
package com.lanvotra.paomo.view;

import android.view.View;

//Dialog 的点击监听器
class LeftDismissListener implements View.OnClickListener
{
	final RecommendCardView owner;
	
	LeftDismissListener(RecommendCardView rv)
	{
		owner = rv;
	}

	@Override
	public void onClick(View v) 
	{
		PMAlertDialog.cancelAlert();
	}
}
