/*
 * Handles the five-star button. It starts an ACTION_VIEW intent for a market: URI built from
 * FullscreenActivity.packageName, which RateAdsTest expects to equal the app's package name.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateFiveStarsListener implements DialogInterface.OnClickListener {
    final FullscreenActivity activity;

    RateFiveStarsListener(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // opens the app's page in the store
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + FullscreenActivity.packageName)));
    }
}
