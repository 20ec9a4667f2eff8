/*
 * Makes the vibrate button flip its setting: it stores the opposite of the activity's current
 * vibrateOn under vibrateStatus, and loadVibrateSetting then reads that value back.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import android.view.View;

class VibrateClickListener implements View.OnClickListener {
    final FullscreenActivity activity;

    VibrateClickListener(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Saves the flipped setting, then reads it back, which also shows its icon.
        activity.prefs.edit().putBoolean("vibrateStatus", !activity.vibrateOn).commit();
        activity.loadVibrateSetting();
    }
}
