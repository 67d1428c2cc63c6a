/*
 * Click listener on LoginSelect that opens SignActivity; LoginSelect stays in the back stack
 * because it is not finished.
 */
package com.lanvotra.paomo.activity;

import android.content.Intent;
import android.view.View;

class OpenSignListener implements View.OnClickListener
{
    final LoginSelect activity;

    OpenSignListener(LoginSelect loginselect)
    {
        activity = loginselect;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity.context, SignActivity.class);
        activity.startActivity(intent);
    }
}
