/*
 * Click handler for the flashing icon: it sets the frequency seek bar to 7 when frequency is 0 and
 * to 0 otherwise, then lets toggleFlashingMode start or stop flashing by frequency.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import android.view.View;

class FlashingClickListener implements View.OnClickListener {
    final FullscreenActivity activity;

    FlashingClickListener(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.frequency == 0) {
            activity.freqSeekBar.setProgress(7);
        } else {
            activity.freqSeekBar.setProgress(0);
        }
        activity.toggleFlashingMode();
    }
}
