/*
 * Touch listener that consumes every touch on the view it is set on, so that view's own touch and
 * click handling never runs.
 */
package com.lanvotra.paomo.activity;

import android.view.MotionEvent;
import android.view.View;

class IgnoreTouchListener implements View.OnTouchListener {
    final SignActivity activity;

    IgnoreTouchListener(SignActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Consume every touch event.
        return true;
    }
}
