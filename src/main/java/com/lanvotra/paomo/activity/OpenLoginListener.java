/*
 * Click listener on LoginSelect that opens LoginActivity on top of it without finishing
 * LoginSelect, so Back returns to the selection screen.
 */
package com.lanvotra.paomo.activity;

import android.content.Intent;
import android.view.View;

class OpenLoginListener implements View.OnClickListener
{
    final LoginSelect activity;

    OpenLoginListener(LoginSelect loginselect)
    {
        activity = loginselect;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity.context, LoginActivity.class);
        activity.startActivity(intent);
    }
}
