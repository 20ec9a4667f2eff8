/*
 * Click handler for the screen-only mode button. It may first send the user to grant write
 * settings access. It then stops the current light and selects mode 2, or only shows a toast when
 * the app is already in screen-only mode without a flash.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

class ScreenModeClickListener implements View.OnClickListener {
    final FullscreenActivity activity;

    ScreenModeClickListener(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // On Android M and up, with no write grant and no flash, the system write settings page
        // for this package opens once per activity; active is cleared so onPause does not finish
        // the activity while that page is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(activity.activity)) {
                if (!activity.hasFlash) {
                    if (!activity.permissionRequested) {
                        activity.permissionRequested = true;
                        activity.active = false;
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + activity.getApplication().getPackageName()));
                        activity.startActivity(intent);
                    }
                }
            }
        }

        // Runs before mode changes, so the old mode's light is turned off.
        activity.stopFlashing();

        // The else branch is reached only with no flash while already in mode 2, for example when
        // a flashless device taps this button again.
        if ((activity.hasFlash) || activity.mode != 2) {
            if (activity.mode != 2 && !activity.modeToastShown) {
                activity.modeToastShown = true;
            }
            activity.mode = 2;
            activity.updateModeButtons();
        } else {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getResources().getString(R.string.only_screen_light), Toast.LENGTH_SHORT).show();
        }
    }
}
