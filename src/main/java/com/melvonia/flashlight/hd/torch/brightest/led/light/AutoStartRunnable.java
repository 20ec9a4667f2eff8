/*
 * Calls startFlashlight on the held activity; onCreate posts it after 100 ms when auto start is
 * on.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

class AutoStartRunnable implements Runnable {
    final FullscreenActivity activity;

    AutoStartRunnable(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startFlashlight();
    }
}
