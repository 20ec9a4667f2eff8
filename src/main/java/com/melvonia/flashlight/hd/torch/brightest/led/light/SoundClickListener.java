/*
 * Makes the sound button flip its setting: it stores the opposite of the activity's current
 * soundOn under soundStatus, and loadSoundSetting then reads that value back.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import android.view.View;

class SoundClickListener implements View.OnClickListener {
    final FullscreenActivity activity;

    SoundClickListener(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Saves the flipped setting, then reads it back, which also shows its icon.
        activity.prefs.edit().putBoolean("soundStatus", !activity.soundOn).commit();
        activity.loadSoundSetting();
    }
}
