/*
 * Makes the colour button open the activity's colour spinner by clicking the spinner itself, so
 * the spinner shows its list and reports the pick.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import android.view.View;

class ColorPickerClickListener implements View.OnClickListener {
    final FullscreenActivity activity;

    ColorPickerClickListener(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // opens the colour list
        activity.colorSpinner.performClick();
    }
}
