/*
 * Makes the auto-on button flip its setting: it stores the opposite of the activity's current
 * autoOnEnabled under autoOnStatus, and loadAutoOnSetting then reads that value back.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import android.view.View;

class AutoOnClickListener implements View.OnClickListener {
    final FullscreenActivity activity;

    AutoOnClickListener(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Saves the flipped setting, then reads it back, which also shows its icon.
        activity.prefs.edit().putBoolean("autoOnStatus", !activity.autoOnEnabled).commit();
        activity.loadAutoOnSetting();
    }
}
