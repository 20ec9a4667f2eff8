/*
 * Makes the main switch act when a finger touches down, not on click. A press turns a running
 * light off with feedback 0, starts blinking when a frequency is set, or else lights steadily with
 * feedback 1.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import android.view.MotionEvent;
import android.view.View;

class SwitchTouchListener implements View.OnTouchListener {
    final FullscreenActivity activity;

    SwitchTouchListener(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press switches: on in the current mode, blinking when a frequency is set, or off.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.running) {
                activity.stopFlashing();
                activity.playFeedback(0);
            } else if (activity.frequency != 0) {
                // No feedback is played here; starting the blinking is left to toggleFlashingMode.
                activity.toggleFlashingMode();
            } else {
                activity.startFlashlight();
                activity.playFeedback(1);
            }
        }
        // Returning false leaves the event to the button's own handling as well.
        return false;
    }
}
