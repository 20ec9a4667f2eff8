/*
 * Keeps every placed widget's button wired to the torch receiver. On each update it builds one
 * layout whose button tap sends a "COM_FLASHLIGHT" broadcast to FlashlightWidgetReceiver carrying
 * the widget ids, and applies it to all ids given. The receiver does the toggling; this provider
 * holds no state.
 */
package com.melvonia.flashlight.hd.torch.brightest.led.light;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.Toast;

/**
 * Implementation of App Widget functionality.
 */
public class FlashLightWidget extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        try {

            Intent intent = new Intent(context, FlashlightWidgetReceiver.class);
            intent.setAction("COM_FLASHLIGHT");
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            // With request code 0 and flags 0, a matching PendingIntent that already exists is
            // reused as is, so its extras stay those of the first call.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.flash_light_widget);
            views.setOnClickPendingIntent(R.id.imageButton, pendingIntent);
            // Every placed widget gets the click binding.
            appWidgetManager.updateAppWidget(appWidgetIds, views);

        }catch (Exception e){
            // Any failure while building or applying the layout only shows a toast, and the
            // widgets keep their previous views.
            Toast.makeText(context,"Widget: "+e.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }
}
