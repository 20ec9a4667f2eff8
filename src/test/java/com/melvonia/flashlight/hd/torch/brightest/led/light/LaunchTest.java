/*
 * Tests launching and leaving the activity with the Phone helper: auto-on lighting the torch, the
 * screen-only setup without a flash, and what pause and destroy do. flashMode reads the torch
 * state by opening the camera afresh, so it relies on a new Camera.open reporting the flash mode
 * the app last set. press sends only a touch-down, which is all SwitchTouchListener reacts to.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Launch, auto-on and leaving, on phones with and without a flash. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    static String flashMode() {
        return Camera.open().getParameters().getFlashMode();
    }

    static void press(View view) {
        // The arguments are downTime 0, eventTime 0, ACTION_DOWN, x 0, y 0 and metaState 0. No
        // ACTION_UP follows, so no click fires.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void flashPhoneLightsTorchAfterLaunchAndSwitchPutsItOff() throws Exception {
        FullscreenActivity activity = Phone.launch(true).get();
        // Each test starts with fresh preferences, so one launch stores 1.
        assertEquals(1, Phone.prefs().getInt("viewCounter", 0));
        assertEquals(1, activity.mode);
        // Lit without a press because auto-on is enabled when nothing has been saved.
        assertTrue(activity.running);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());

        press(activity.switchFlashLightButton);
        assertFalse(activity.running);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
    }

    @Test
    public void phoneWithoutFlashUsesOnlyScreenLight() throws Exception {
        FullscreenActivity activity = Phone.launch(false).get();
        assertTrue(ShadowToast.showedToast("Only screen light is available"));
        assertEquals(View.GONE, activity.ledModeButton.getVisibility());
        assertEquals(View.GONE, activity.screenLedModeButton.getVisibility());
        // With no flash the activity falls back to mode 2, and the screen takes the default white.
        assertEquals(2, activity.mode);
        assertEquals(Color.WHITE, ((ColorDrawable) activity.screen.getBackground()).getColor());
    }

    @Test
    public void litTorchKeepsRunningInBackgroundAndDestroyReleasesCamera() throws Exception {
        ActivityController<FullscreenActivity> controller = Phone.launch(true);
        controller.pause();
        // A lit torch keeps the activity alive through pause; compare screenLightFinishesOnPause.
        assertFalse(controller.get().isFinishing());
        controller.stop().destroy();
        assertFalse(controller.get().torchController.isOpen());
        // Destroy turns the flash off as well as releasing the camera.
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
    }

    @Test
    public void screenLightFinishesOnPause() throws Exception {
        ActivityController<FullscreenActivity> controller = Phone.launch(false);
        controller.pause();
        assertTrue(controller.get().isFinishing());
    }
}
