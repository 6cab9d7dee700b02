/*
 * Turns the player notification's three button actions into calls on CustomeService. The receiver
 * is registered on the application, so it is in place before any screen opens. play and pause
 * start the service with an "action" extra and post the notification again in that state. stop_app
 * stops the service and removes the notification.
 */
package qrcodescanner.appworldsolution.allindiaradio;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The application. DATA names the preferences file that holds the Firebase "data" node. For as long
 * as the process lives it receives the player notification's buttons and drives CustomeService.
 */
public class ApplicationClass extends Application {
    public static final String DATA = "prefrence";

    @Override
    public void onCreate() {
        super.onCreate();
        // Only these three actions reach onReceive, so a button that sends any other action does
        // nothing here.
        IntentFilter filter = new IntentFilter("play_channel");
        filter.addAction("pause_channel");
        filter.addAction("stop_app");
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intent service = new Intent(context, CustomeService.class);
                // stop_app returns early, so the service is not started again and no notification
                // is posted after the cancel.
                if (intent.getAction().equals("stop_app")) {
                    context.stopService(service);
                    ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).cancel(MusicNotification.NOTIFICATION_ID);
                    return;
                }
                // Any action other than play_channel maps to pause, and with this filter that can
                // only be pause_channel.
                String action = intent.getAction().equals("play_channel") ? "play" : "pause";
                service.putExtra("action", action);
                context.startService(service);
                // Posting the notification again with the new action swaps which of its play and
                // pause buttons is shown, as CustomeServiceTest checks after each tap.
                new MusicNotification(context, action);
            }
        }, filter);
    }
}
