/*
 * Handler for the welcome activity. A message whose what is 1 starts the profile check for the
 * stored userId (0 when none is stored), with a LoginStatusHandler taking the reply; other
 * messages are ignored. The base handleMessage runs in both cases.
 */
package com.lanvotra.paomo.activity;

import android.os.Handler;
import android.os.Message;

import com.lanvotra.paomo.Paomo;

class WelcomeHandler extends Handler {
    final Welcome outer;

    WelcomeHandler(Welcome outer) {
        super();
        this.outer = outer;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                outer.userData.checkProfile(Paomo.preferences.getInt("userId", 0), new LoginStatusHandler(this));
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
