/*
 * Tests the rate dialog and the ad gate. launchAfter stores a viewCounter before launching, and
 * the launch adds one, so launchAfter(6) is the seventh launch. openRateDialog goes through the
 * info button and takes the newest AlertDialog that Robolectric recorded. click waits briefly
 * because dialog buttons report through the main looper.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import com.google.android.gms.ads.AdView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rate dialog from the info button, and ads past six launches. */
@RunWith(RobolectricTestRunner.class)
public class RateAdsTest {
    static FullscreenActivity launchAfter(int launches) throws Exception {
        // Written before the launch so the launch reads it and adds one.
        Phone.prefs().edit().putInt("viewCounter", launches).commit();
        return Phone.launch(true).get();
    }

    static AlertDialog openRateDialog(FullscreenActivity activity) {
        activity.infoButton.performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The dialog's buttons answer through the main looper. */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // AlertDialog button clicks post a message; 10 ms lets it and the listener run.
        Phone.idle(10);
    }

    @Test
    public void infoButtonOpensRateDialogWhoseButtonsWork() throws Exception {
        FullscreenActivity activity = launchAfter(0);
        AlertDialog dialog = openRateDialog(activity);
        // Launch moved the counter from 0 to 1, and opening the dialog leaves 100 saved.
        assertEquals(100, Phone.prefs().getInt("viewCounter", 0));
        assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // Later is the neutral button and dislike is the positive one, so the negative button is
        // five stars.
        assertEquals("I don't like it", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(dialog.isShowing());

        dialog = openRateDialog(activity);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());

        click(openRateDialog(activity), DialogInterface.BUTTON_NEGATIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent carries a market: URI ending in the app's package name.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }

    @Test
    public void seventhLaunchShowsAndLoadsAdsAndRateDialogKeepsThem() throws Exception {
        FullscreenActivity activity = launchAfter(6);
        AdView adView = activity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, adView.getVisibility());
        // getLoadedRequest holds whatever loadAd was given, so non-null shows that the ads were
        // loaded.
        assertNotNull(adView.getLoadedRequest());
        openRateDialog(activity);
        // With a counter of 7 before the dialog, 103 is saved afterwards.
        assertEquals(103, Phone.prefs().getInt("viewCounter", 0));
    }

    @Test
    public void sixthLaunchShowsNoAds() throws Exception {
        AdView adView = launchAfter(5).findViewById(R.id.adView);
        // A counter of 6 is not past six, so the banner stays hidden and is not loaded.
        assertEquals(View.GONE, adView.getVisibility());
        assertNull(adView.getLoadedRequest());
    }
}
