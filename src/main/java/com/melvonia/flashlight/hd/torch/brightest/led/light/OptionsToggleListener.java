/*
 * Click handler for the option button. It opens or closes the mode panel, the settings panel and
 * the flashing icon, using optionsShown as the open state. The button's alpha marks that state: 1
 * when open and 0.5 when closed.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import android.view.View;

class OptionsToggleListener implements View.OnClickListener {
    final FullscreenActivity activity;

    OptionsToggleListener(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.optionsShown) {
            // Closing while flashing sets the seek bar to 0 before calling toggleFlashingMode,
            // which stops the light only if frequency reads 0 by then.
            if (activity.frequency > 0) {
                activity.freqSeekBar.setProgress(0);
                activity.toggleFlashingMode();
            }
            activity.showOptionButton.setAlpha(0.5f);
            activity.modeLayout.setVisibility(View.INVISIBLE);
            activity.flashingIconButton.setVisibility(View.INVISIBLE);
            activity.settingLayout.setVisibility(View.INVISIBLE);
        } else {
            activity.showOptionButton.setAlpha(1f);
            activity.modeLayout.setVisibility(View.VISIBLE);
            activity.flashingIconButton.setVisibility(View.VISIBLE);
            activity.settingLayout.setVisibility(View.VISIBLE);
        }

        // Flipped last, because both branches test the old value.
        activity.optionsShown = !activity.optionsShown;
    }
}
