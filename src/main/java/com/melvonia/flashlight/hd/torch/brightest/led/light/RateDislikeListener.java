/*
 * Declares only a constructor that passes the activity on, and inherits onClick from
 * RateCancelListener unchanged.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

/**
 * The dislike button closes the dialog, as the cancel button does.
 */
class RateDislikeListener extends RateCancelListener {

    RateDislikeListener(FullscreenActivity activity) {
        super(activity);
    }
}
