/*
 * Click handler for the screen plus torch mode button: with a flash it stops the current light and
 * then selects mode 3; without one it only shows the screen-only toast.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import android.view.View;
import android.widget.Toast;

class ScreenLedModeClickListener implements View.OnClickListener {
    final FullscreenActivity activity;

    ScreenLedModeClickListener(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.hasFlash) {
            // stopFlashing must run while mode still holds the old value, since it turns off what
            // that mode lit.
            activity.stopFlashing();
            // The toast shows once per activity, and only when switching in from another mode.
            if (activity.mode != 3 && !activity.screenLedToastShown) {
                activity.screenLedToastShown = true;
                Toast.makeText(activity.getApplicationContext(),
                        activity.getResources().getString(R.string.screen_led_flashlight), Toast.LENGTH_SHORT)
                        .show();
            }
            activity.mode = 3;
            activity.updateModeButtons();
        } else {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getResources().getString(R.string.only_screen_light), Toast.LENGTH_SHORT).show();
        }
    }
}
