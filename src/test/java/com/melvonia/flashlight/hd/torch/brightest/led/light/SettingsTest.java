/*
 * Tests the screen colour, the options button, and the sound, vibrate and auto-on settings. Each
 * check reads the activity's fields and the icons' resource ids through Robolectric, and the
 * relaunches show which values are saved in the preferences. icon gives the resource id that a
 * button's drawable was inflated from.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import static com.melvonia.flashlight.hd.torch.brightest.led.light.LaunchTest.press;
import static com.melvonia.flashlight.hd.torch.brightest.led.light.LightTest.screenColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The screen colour, the options button, and the sound, vibrate and auto-on settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickedColourLightsScreenAndIsKeptOnlyWithFlash() throws Exception {
        // Auto-on is off so that the later press lights the screen rather than turning off a light
        // already running.
        Phone.prefs().edit().putBoolean("autoOnStatus", false).commit();
        FullscreenActivity activity = Phone.launch(true).get();
        activity.colorPickerButton.performClick();
        // The spinner shows its list as an AlertDialog; clicking row 1 is a real pick, unlike the
        // report made at layout, which ColorSelectedListener skips.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Lets the selection callback, which the spinner posts, run.
        Phone.idle(100);
        assertEquals(Color.RED, ((ColorDrawable) activity.colorPickerButton.getBackground()).getColor());
        activity.screenModeButton.performClick();
        press(activity.switchFlashLightButton);
        assertEquals(Color.RED, screenColor(activity));

        // A relaunch with a flash restores red.
        assertEquals(Color.RED, Phone.launch(true).get().screenColor);
        // A launch without a flash shows white, yet the check below finds red still saved.
        assertEquals(Color.WHITE, Phone.launch(false).get().screenColor);
        assertEquals(Color.RED, Phone.prefs().getInt("screenColor", 0));
    }

    @Test
    public void optionButtonShowsAndHidesRowsAndClosingStopsBlinking() throws Exception {
        FullscreenActivity activity = Phone.launch(true).get();
        // After 1.5 s the options button has faded to half opacity.
        Phone.idle(1500);
        assertEquals(0.5f, activity.showOptionButton.getAlpha(), 0f);

        activity.showOptionButton.performClick();
        assertEquals(View.VISIBLE, activity.modeLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.settingLayout.getVisibility());
        activity.flashingIconButton.performClick();
        assertTrue(activity.running);

        // Closing the options hides the rows but keeps their space (INVISIBLE), resets the
        // frequency to 0 and stops the blinking started above.
        activity.showOptionButton.performClick();
        assertEquals(View.INVISIBLE, activity.modeLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.settingLayout.getVisibility());
        assertEquals(0, activity.frequency);
        assertFalse(activity.running);
    }

    @Test
    public void settingsFlipSurviveRelaunchAndAreObeyed() throws Exception {
        FullscreenActivity activity = Phone.launch(true).get();
        // Sound is on when nothing has been saved.
        assertEquals(R.drawable.sound_on2, icon(activity.soundButton));
        activity.soundButton.performClick();
        activity.vibrateButton.performClick();
        activity.autoOnButton.performClick();
        assertEquals(R.drawable.sound_off2, icon(activity.soundButton));
        assertEquals(R.drawable.vibrate_off, icon(activity.vibrateButton));
        assertEquals(R.drawable.auto_off, icon(activity.autoOnButton));

        Vibrator vibrator = (Vibrator) Phone.app().getSystemService(Context.VIBRATOR_SERVICE);
        // Lets any vibration from the first launch run out, so isVibrating below reflects only the
        // relaunch.
        Phone.idle(1000);
        activity = Phone.launch(true).get();
        // All three flipped settings survive the relaunch, and with auto-on off the light stays
        // dark.
        assertFalse(activity.soundOn || activity.vibrateOn || activity.autoOnEnabled);
        assertFalse(activity.running);
        press(activity.switchFlashLightButton);
        assertTrue(activity.running);
        assertFalse(shadowOf(vibrator).isVibrating());
        // With sound off, no MediaPlayer is ever created.
        assertNull(activity.mediaPlayer);

        activity.vibrateButton.performClick();
        // This press turns the running light off, and turning off vibrates too once vibrate is on.
        press(activity.switchFlashLightButton);
        assertTrue(shadowOf(vibrator).isVibrating());
    }
}
