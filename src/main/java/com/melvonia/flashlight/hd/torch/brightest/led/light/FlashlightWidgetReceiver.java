/*
 * Toggles the camera torch on each tap of the widget's button and redraws the widget to match. The
 * open CameraTorch and the on/off flag sit in static fields, because each broadcast may reach a
 * new receiver instance. Each tap first re-pushes the layout with its click binding. It then
 * either opens the camera and turns the light on, or turns it off and releases the camera. Finally
 * it pushes the layout again with the new icon. When the flash is missing, or the camera fails to
 * open or switch, releaseAndOpenApp frees the camera and launches the full-screen activity
 * instead.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.RemoteViews;
import android.widget.Toast;

public class FlashlightWidgetReceiver extends BroadcastReceiver {
    private static CameraTorch torchController;
    private static boolean torchOn = false;
    private static boolean torchLocked = false;
    /**
     * Instance fields start fresh with every new receiver instance, so clickPlayer is null on
     * entry unless it was set earlier in the same call.
     */
    MediaPlayer clickPlayer;
    private boolean soundEnabled = false;
    boolean torchActive = false;

    @Override
    public void onReceive(Context context, Intent intent) {


        try {

            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.flash_light_widget);
            // The fresh layout keeps the widget's tap, the intent that brought us here.
            remoteViews.setOnClickPendingIntent(R.id.imageButton, PendingIntent.getBroadcast(context, 0, intent, 0));
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            ComponentName widget = new ComponentName(context, FlashLightWidget.class);
            // This first push happens before any state change, so an early return further down
            // still leaves the widget with a working tap.
            widgetManager.updateAppWidget(widget, remoteViews);



            if(CameraTorch.isFlashAvailable(context)) {

                if(torchOn) { //turn off

                    if (torchController.isOpen()) {

                        remoteViews.setImageViewResource(R.id.imageButton, R.drawable.flashlight_off);

                        // A false result counts as failure: the torch is marked off and
                        // releaseAndOpenApp frees the camera, not the lines below.
                        torchActive= torchController.turnOff();
                        if (!torchActive){

                            torchOn=false;
                            releaseAndOpenApp(context);
                            return;
                        }

                        torchController.release();
                        torchController = null;
                        torchOn=false;

                        remoteViews.setImageViewResource(R.id.imageButton, R.drawable.flashlight_off);
                        vibrator.vibrate(100);
                        if(soundEnabled){

                            if(clickPlayer!=null){
                                clickPlayer.stop();
                                clickPlayer.release();}
                            clickPlayer = MediaPlayer.create(context, R.raw.click_on3);
                            clickPlayer.start();
                        }
                    }

                    if (clickPlayer!=null){
                        clickPlayer.stop();
                        clickPlayer.release();}

                    // This is reached with a non-null controller only when isOpen() was false
                    // above. The success branch nulls the controller and the failure branch
                    // returns.
                    if(torchController!=null) {

                        torchController.turnOff();
                        torchController.release();
                    }


                } else { //turn on

                    // A fresh controller is created and opened on each turn-on. It stays in the
                    // static field until a later tap turns it off.
                    torchController = new CameraTorch(context);
                    torchController.open();

                    if (torchController.isOpen()) {

                        Toast.makeText(context, context.getResources().getString(R.string.widget_turned_on), Toast.LENGTH_SHORT).show();

                        torchActive=torchController.turnOn(); //turn on

                        if (!torchActive){
                            releaseAndOpenApp(context);
                            return;
                        }

                        // torchOn is set only after turnOn succeeds, so after a failed attempt the
                        // next tap tries to turn the torch on again.
                        torchOn=true;
                        remoteViews.setImageViewResource(R.id.imageButton, R.drawable.flashlight_on);

                        vibrator.vibrate(200);

                        if(soundEnabled){

                            if(clickPlayer!=null){
                                clickPlayer.stop();
                                clickPlayer.release();}
                            clickPlayer = MediaPlayer.create(context, R.raw.click_off3);
                            clickPlayer.start();
                        }

                    } else {
                        releaseAndOpenApp(context);
                    }

                }

                // This second push carries the icon chosen above; the early returns skip it.
                widgetManager.updateAppWidget(widget, remoteViews);

            } else {

                releaseAndOpenApp(context);

            }


        }catch (Exception e){

            // Any exception, such as from camera access, ends the tap with a toast, leaving the
            // static state as it was when the exception was thrown.
            Toast.makeText(context," error "+e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fallback for every failure path: it drops the camera so the full-screen activity can open it
     * itself.
     */
    void releaseAndOpenApp(Context context){

        if(torchController!=null){
        torchController.release();
        torchController = null;}

        Intent appIntent = new Intent(context, FullscreenActivity.class);
        // A receiver's context is not an activity, so starting one requires the new-task flag.
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(appIntent);
    }
}
