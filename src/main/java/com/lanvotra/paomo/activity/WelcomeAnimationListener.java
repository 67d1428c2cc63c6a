/*
 * Waits for the welcome animation to end and then calls Welcome.checkLoginAndEnter. The start and
 * repeat events are ignored, so the login check begins only after the animation finishes.
 */
package com.lanvotra.paomo.activity;

import android.view.animation.Animation;

class WelcomeAnimationListener implements Animation.AnimationListener {
    final Welcome outer;

    WelcomeAnimationListener(Welcome outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        outer.checkLoginAndEnter();
    }
}
