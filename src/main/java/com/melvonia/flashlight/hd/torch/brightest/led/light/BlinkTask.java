/*
 * Runnable holding only the activity. Each run calls toggleBlink, so the blink state itself lives
 * in the activity.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

/**
 * One blink step, posted by scheduleBlink.
 */
class BlinkTask implements Runnable {
    final FullscreenActivity activity;

    BlinkTask(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toggleBlink();
    }
}
