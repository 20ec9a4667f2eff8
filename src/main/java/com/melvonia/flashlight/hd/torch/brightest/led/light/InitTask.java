/*
 * Runnable holding only the activity. Each run calls loadAds, and Phone.launch waits 500 ms so
 * that this task has run before tests look at the ads.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

/**
 * Posted from onCreate with a 400 ms delay; the ads load once the screen is up.
 */
class InitTask implements Runnable {
    final FullscreenActivity activity;

    InitTask(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadAds();
    }
}
