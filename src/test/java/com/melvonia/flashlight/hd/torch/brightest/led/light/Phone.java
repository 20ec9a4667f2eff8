/*
 * Shared by every test class. prepare gives Robolectric's application a camera flash or none and
 * lets any sound be prepared, and launch starts the activity that the manifest names for the
 * launcher, then advances the main looper. WidgetTest calls prepare alone because it starts no
 * activity.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The phone that the runs use, Robolectric's: with or without a camera flash, and sounds that
 * play. The app starts as the launcher starts it.
 */
final class Phone {
    private Phone() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The main screen's saved settings (its getPreferences). */
    static SharedPreferences prefs() {
        // Activity.getPreferences names the file after the activity's class name, so this must
        // stay "FullscreenActivity".
        return app().getSharedPreferences("FullscreenActivity", Context.MODE_PRIVATE);
    }

    /** Gives the phone a camera flash or none, and sounds that play. */
    static void prepare(boolean flash) {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
        // Every media source reports a length of 80 ms and no preparation delay, so the feedback
        // sounds can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(80, 0));
    }

    /** Starts the launcher's activity and lets 500 ms pass, so auto-on and the ad task have run. */
    @SuppressWarnings("unchecked")
    static ActivityController<FullscreenActivity> launch(boolean flash) throws Exception {
        prepare(flash);
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The activity class comes from the launcher intent, so the run starts what the launcher
        // would start.
        Class<FullscreenActivity> main = (Class<FullscreenActivity>) Class.forName(launcher.getComponent().getClassName());
        // setup takes the activity through create, start, postCreate, resume and becoming visible.
        ActivityController<FullscreenActivity> controller = Robolectric.buildActivity(main, launcher).setup();
        // 500 ms is longer than InitTask's 400 ms delay.
        idle(500);
        return controller;
    }

    static void idle(long millis) {
        // Runs every main-looper task that falls due within the window, moving the clock forward.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
