/*
 * Sends a click on the info button to showRateDialog; the Rate listeners handle the dialog's
 * buttons.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import android.view.View;

class InfoClickListener implements View.OnClickListener {
    final FullscreenActivity activity;

    InfoClickListener(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showRateDialog();
    }
}
