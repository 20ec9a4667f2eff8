/*
 * Follows the blink-frequency seek bar. Each progress change only stores the value in the
 * activity's frequency, and letting go of the thumb has the activity act on it.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import android.widget.SeekBar;

class FrequencySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final FullscreenActivity activity;

    FrequencySeekBarListener(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Code that sets the progress calls toggleFlashingMode itself.
        activity.frequency = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The change is applied only when the drag ends, so positions passed during a drag do not
        // start and stop blinking. LightTest's drag calls this by hand after setProgress.
        activity.toggleFlashingMode();
    }
}
