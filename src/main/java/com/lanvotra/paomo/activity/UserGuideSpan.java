/*
 * Clickable text span in MoveAccountActivity that opens UserGuideActivity, passing the int extra
 * named type with the value 2.
 */
package com.lanvotra.paomo.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

class UserGuideSpan extends ClickableSpan
{

    final MoveAccountActivity activity;

    UserGuideSpan(MoveAccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, UserGuideActivity.class);
        intent.putExtra("type", 2);
        activity.startActivity(intent);
    }
}
