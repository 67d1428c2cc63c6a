/*
 * Dispatches taps on the settings list by position, opening the guides, about page, feedback,
 * share or password change, or starting an update check. Positions without a branch do nothing.
 * The update check is guarded by the activity's loaded flag, which UpdateCheckHandler and the
 * update alert's buttons reset.
 */
package com.lanvotra.paomo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanvotra.paomo.Paomo;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
    final SettingActivity activity;

    SettingItemClickListener(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Positions map as 1 guide type 1, 2 guide type 2, 3 about, 4 update check, 6 feedback, 7
        // share and 9 modify password; 0, 5, 8 and higher fall through.
        if (position != 1) {
            if (position != 2) {
                if (position != 3) {
                    if (position != 4) {
                        if (position != 6) {
                            if (position != 7) {
                                if (position == 9) {
                                    Intent intent = new Intent(SettingActivity.context, ModifyPasswordActivity.class);
                                    this.activity.startActivity(intent);
                                }
                            } else {
                                this.activity.setupShare();
                            }
                        } else {
                            Intent intent = new Intent(SettingActivity.context, FeedbackActivity.class);
                            this.activity.startActivity(intent);
                        }
                    } else {
                        // loaded is set before the request, so further taps while a check is
                        // pending start no second request; it stays true until the response
                        // handling clears it.
                        if (!this.activity.loaded) {
                            this.activity.loaded = true;
                            // The handler comes from the activity and is built for the tapped row
                            // view.
                            this.activity.versionApi.checkUpdate(2, Paomo.appVersion, this.activity.createUpdateHandler(view));
                        }
                    }
                } else {
                    Intent intent = new Intent(SettingActivity.context, AboutUsActivity.class);
                    this.activity.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(SettingActivity.context, UserGuideActivity.class);
                intent.putExtra("type", 2);
                this.activity.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(SettingActivity.context, UserGuideActivity.class);
            intent.putExtra("type", 1);
            this.activity.startActivity(intent);
        }
    }
}
