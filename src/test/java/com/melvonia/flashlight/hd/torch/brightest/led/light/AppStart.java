/*
 * Launches the app through Phone.launch on a phone with a flash, then prints the mode, whether the
 * light runs and whether torchOk is set. It asserts nothing.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the app as a phone with a camera flash starts it from the launcher, auto-on included.
 * Prints one line of what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Indexed by activity.mode, so index 0 is left empty; a mode outside 0 to 3 would throw
     * ArrayIndexOutOfBoundsException.
     */
    static final String[] MODES = { "", "torch", "screen", "screen + torch" };

    @Test
    public void start() throws Exception {
        FullscreenActivity activity = Phone.launch(true).get();
        System.out.println("FullscreenActivity: mode " + activity.mode + " (" + MODES[activity.mode] + "), light "
                + (activity.running ? "on" : "off") + ", torch " + (activity.torchOk ? "lit" : "dark"));
    }
}
