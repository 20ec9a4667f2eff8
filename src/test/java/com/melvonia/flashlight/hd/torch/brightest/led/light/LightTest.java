/*
 * Tests the main switch, the three modes and blinking, with auto-on turned off before each test so
 * that every launch starts dark. screenColor reads the screen's background colour, or TRANSPARENT
 * when the off drawable is showing. drag imitates a finished user drag on the seek bar. The tests
 * use Phone.idle to move the main looper's clock, so posted BlinkTask runs happen at exact virtual
 * times.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import static com.melvonia.flashlight.hd.torch.brightest.led.light.LaunchTest.flashMode;
import static com.melvonia.flashlight.hd.torch.brightest.led.light.LaunchTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Process;
import android.provider.Settings;
import android.widget.SeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main switch, the modes and blinking, with auto-on off. */
@RunWith(RobolectricTestRunner.class)
public class LightTest {
    @Before
    public void autoOnOff() {
        // Phone.prefs is the file the activity's getPreferences reads, so this takes effect at the
        // next launch.
        Phone.prefs().edit().putBoolean("autoOnStatus", false).commit();
    }

    static int screenColor(FullscreenActivity activity) {
        Drawable background = activity.screen.getBackground();
        // When the light is off, the background is the bg_off drawable rather than a
        // ColorDrawable, so TRANSPARENT stands for not lit.
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.TRANSPARENT;
    }

    static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone only updates frequency through onProgressChanged; calling
        // onStopTrackingTouch makes the activity act on the new value, as the end of a real drag
        // would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void switchLightsScreenBrighterAndPutsItOff() throws Exception {
        // Brightness is set to 120 before launch so that the end of the test can check it is
        // restored.
        Settings.System.putInt(Phone.app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
        ActivityController<FullscreenActivity> controller = Phone.launch(false);
        FullscreenActivity activity = controller.get();
        assertFalse(activity.running);

        press(activity.switchFlashLightButton);
        assertTrue(activity.running);
        assertEquals(Color.WHITE, screenColor(activity));
        // Screen light raises the system brightness to 250 while it runs.
        assertEquals(250, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        press(activity.switchFlashLightButton);
        assertFalse(activity.running);
        assertEquals(R.drawable.bg_off, shadowOf(activity.screen.getBackground()).getCreatedFromResId());

        controller.pause().stop();
        // After pause and stop, the brightness saved at launch is back.
        assertEquals(120, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void failingTorchFallsBackToScreenLight() throws Exception {
        FullscreenActivity activity = Phone.launch(true).get();
        // Releasing the camera behind the activity's back makes turnOn answer false. The press
        // must then fall back to screen mode with a toast.
        activity.torchController.release();
        press(activity.switchFlashLightButton);
        assertTrue(ShadowToast.showedToast("Only screen light is available"));
        assertEquals(2, activity.mode);
        assertEquals(Color.WHITE, screenColor(activity));
    }

    @Test
    public void modeButtonsSelectAndHighlightTheMode() throws Exception {
        FullscreenActivity activity = Phone.launch(true).get();
        activity.screenLedModeButton.performClick();
        assertEquals(3, activity.mode);
        activity.screenModeButton.performClick();
        assertEquals(2, activity.mode);
        activity.ledModeButton.performClick();
        assertEquals(1, activity.mode);
        // The selected torch button and the unselected screen button carry different fills, which
        // updateModeButtons sets.
        assertEquals(0xFFFFA000, ((GradientDrawable) activity.ledModeButton.getBackground()).getColor().getDefaultColor());
        assertEquals(0xFF424242, ((GradientDrawable) activity.screenModeButton.getBackground()).getColor().getDefaultColor());
        // With a flash and default permissions, no mode change opens a settings screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutFlashTorchModeIsRefusedAndScreenModeAsksOnceToWriteSettings() throws Exception {
        // Marks WRITE_SETTINGS as errored for this app, so the app may not change the brightness.
        shadowOf(Phone.app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), Phone.app().getPackageName(), AppOpsManager.MODE_ERRORED);
        FullscreenActivity activity = Phone.launch(false).get();
        // Clears the toast shown by the no-flash launch, so the check below sees only the click's
        // toast.
        ShadowToast.reset();
        activity.ledModeButton.performClick();
        assertTrue(ShadowToast.showedToast("Only screen light is available"));
        assertEquals(2, activity.mode);

        activity.screenModeButton.performClick();
        // The first click without permission opens the system screen for granting WRITE_SETTINGS.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.screenModeButton.performClick();
        // A second click starts nothing, so the request is made only once.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void dragStartsBlinkingThatAlternatesAndDragToZeroStopsIt() throws Exception {
        FullscreenActivity activity = Phone.launch(false).get();
        // With frequency 5, the screen is white at once, black at 250 ms and white again by 950
        // ms.
        drag(activity.freqSeekBar, 5);
        assertTrue(activity.running);
        assertEquals(Color.WHITE, screenColor(activity));
        Phone.idle(250);
        assertEquals(Color.BLACK, screenColor(activity));
        Phone.idle(700);
        assertEquals(Color.WHITE, screenColor(activity));

        drag(activity.freqSeekBar, 0);
        assertFalse(activity.running);
        // Idling a further second shows that no BlinkTask is still posted to light the screen
        // again.
        Phone.idle(1000);
        assertEquals(R.drawable.bg_off, shadowOf(activity.screen.getBackground()).getCreatedFromResId());
    }

    @Test
    public void screenAndTorchBlinkingKeepsWorkingTorch() throws Exception {
        FullscreenActivity activity = Phone.launch(true).get();
        activity.screenLedModeButton.performClick();
        // The blinking icon sets frequency 7 and starts blinking in the current mode 3.
        activity.flashingIconButton.performClick();
        assertEquals(7, activity.frequency);
        assertEquals(3, activity.mode);
        // The torch stays usable while it blinks: hasFlash is not cleared, and the flash mode
        // follows the blink phases.
        assertTrue(activity.hasFlash);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        // 200 ms later the blink is in its dark phase, so the torch is off.
        Phone.idle(200);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
    }
}
