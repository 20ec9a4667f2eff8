/*
 * Dialog button handler that dismisses the dialog it came from, whichever button was pressed;
 * RateDislikeListener inherits this.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import android.content.DialogInterface;

class RateCancelListener implements DialogInterface.OnClickListener {
    final FullscreenActivity activity;

    RateCancelListener(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
