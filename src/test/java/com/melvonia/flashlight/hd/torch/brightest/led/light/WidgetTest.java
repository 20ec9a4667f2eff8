/*
 * Tests the home-screen widget through Robolectric's ShadowAppWidgetManager. placeWidget creates
 * the widget from its provider and layout, button re-reads the widget's current views after every
 * update, and tap clicks the button and then runs the broadcast it sends. The tests check the
 * torch, the vibration lengths, the toasts and which activity starts, on phones with and without a
 * flash.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import static com.melvonia.flashlight.hd.torch.brightest.led.light.LaunchTest.flashMode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.hardware.Camera;
import android.os.Vibrator;
import android.widget.ImageButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** The home-screen widget, placed as the phone's widget host places it, and tapped. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * JUnit creates a new instance for each test, so each test gets the host afresh and its own
     * id.
     */
    final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(Phone.app()));
    int id;

    /** Places the widget, as the phone's widget host does. */
    void placeWidget() {
        // createWidget builds the provider and asks it to fill the layout, returning the new
        // widget id.
        id = host.createWidget(FlashLightWidget.class, R.layout.flash_light_widget);
    }

    /** The widget's button as the host shows it now. */
    ImageButton button() {
        // The view is rebuilt from the host's latest RemoteViews, so it must be fetched again
        // after each update.
        return host.getViewFor(id).findViewById(R.id.imageButton);
    }

    void tap() {
        button().performClick();
        // The click sends a PendingIntent broadcast, whose handling runs on the main looper.
        Phone.idle(10);
    }

    @Test
    public void tapsTurnTorchOnThenOff() {
        Phone.prepare(true);
        placeWidget();
        Vibrator vibrator = (Vibrator) Phone.app().getSystemService(Context.VIBRATOR_SERVICE);

        tap();
        assertTrue(ShadowToast.showedToast("Flashlight turned on"));
        // Turning on vibrates for 200 ms; turning off vibrates for 100 ms (below).
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());

        tap();
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
        assertFalse(ShadowToast.getTextOfLatestToast().contains("error"));
        // With a flash, a tap never opens the app.
        assertEquals(null, shadowOf(Phone.app()).getNextStartedActivity());
    }

    @Test
    public void tapWithoutFlashOpensApp() {
        Phone.prepare(false);
        placeWidget();
        tap();
        // Without a flash, the tap starts FullscreenActivity instead of touching the camera.
        assertEquals(FullscreenActivity.class.getName(),
                shadowOf(Phone.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
