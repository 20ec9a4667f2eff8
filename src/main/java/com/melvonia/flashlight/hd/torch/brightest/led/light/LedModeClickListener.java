/*
 * Handles the torch-mode button. With a flash, it stops any running light, sets mode 1 and redraws
 * the mode buttons. Without a flash, it leaves the mode as it is and shows a toast.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import android.view.View;
import android.widget.Toast;

class LedModeClickListener implements View.OnClickListener {
    final FullscreenActivity activity;

    LedModeClickListener(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Torch only needs a flash. Otherwise the user is only told that screen light is available.
        if (activity.hasFlash) {
            // The light is stopped before the mode changes, so nothing started under the old mode
            // keeps running.
            activity.stopFlashing();
            // Mode 1 is torch; AppStart names 2 as screen and 3 as screen plus torch.
            activity.mode = 1;
            activity.updateModeButtons();
        } else {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getResources().getString(R.string.only_screen_light), Toast.LENGTH_SHORT).show();
        }
    }
}
