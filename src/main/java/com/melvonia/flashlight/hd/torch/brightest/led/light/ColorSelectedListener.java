/*
 * Applies a colour picked in the spinner. The row position indexes the adapter's colors array, and
 * the colour becomes the activity's screenColor, the picker button's background and the saved
 * screenColor preference, in that order.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import android.view.View;
import android.widget.AdapterView;

class ColorSelectedListener implements AdapterView.OnItemSelectedListener {
    final FullscreenActivity activity;
    /**
     * The spinner reports its first row by itself when it is first laid out. That report is not a
     * pick and must not overwrite the saved color.
     */
    private boolean laidOut = false;

    ColorSelectedListener(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!laidOut) {
            laidOut = true;
            return;
        }
        // The adapter must be a FullscreenActivity.ColorSpinnerAdapter, or the cast throws. In
        // SettingsTest, row 1 gives Color.RED.
        int color = ((FullscreenActivity.ColorSpinnerAdapter) parent.getAdapter()).colors[position];
        activity.screenColor = color;
        activity.colorPickerButton.setBackgroundColor(color);
        // A later launch on a phone with a flash gets this colour back, as SettingsTest checks.
        activity.prefs.edit().putInt("screenColor", color).commit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
