/*
 * Clickable text span on the sign-up screen that opens UserGuideActivity with type 2, the same
 * extra the settings list sends for its position 2 row.
 */
package com.lanvotra.paomo.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

class GuideSpan extends ClickableSpan {
    final SignActivity activity;

    GuideSpan(SignActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(this.activity, UserGuideActivity.class);
        intent.putExtra("type", 2);
        this.activity.startActivity(intent);
    }
}
