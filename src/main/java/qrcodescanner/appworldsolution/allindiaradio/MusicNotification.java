/*
 * Builds and posts the player's ongoing notification, using the custom layout messageview as both
 * the collapsed and the expanded view. When a "titile" is stored in the "pref" preferences, the
 * title and the "index" category are shown, and the action decides which button is visible: "play"
 * shows pause, and "pause" shows play. Its close, play and pause buttons send the broadcasts
 * "stop_app", "play_channel" and "pause_channel", each with its own request code. The built
 * notification, not this object itself, is posted under NOTIFICATION_ID, and only while a network
 * is connected or connecting.
 */
package qrcodescanner.appworldsolution.allindiaradio;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

public class MusicNotification extends Notification {

    // The id under which the player notification is posted, and cancelled by the close button.
    static final int NOTIFICATION_ID = 548853;

    NotificationCompat.Builder builder;
    public RemoteViews contentView;
    private Context ctx;
    Notification notification;
    NotificationManager notificationManager;

    LinearLayout adContainer;

    @SuppressLint("NewApi")
    public MusicNotification(Context context, String action) {



        ctx = context;

        contentView = new RemoteViews(context.getPackageName(), R.layout.messageview);
        notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // setCustomBigContentView sets the expanded view, and the assignment to
        // notification.contentView below sets the collapsed one to the same RemoteViews.
        builder = new NotificationCompat.Builder(ctx).setCustomBigContentView(contentView)
                .setSmallIcon(R.drawable.notification)
                .setTicker("Ticker Text");
        notification = builder.getNotification();

        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Without a stored title, the texts and button visibility stay as the layout defines them.
        if(prefs.getString("titile",null)!=null) {
            String name = prefs.getString("titile", "No name defined");
            String category=prefs.getString("index", "No name defined");



            contentView.setTextViewText(R.id.txt_channel_titile, name);
            contentView.setTextViewText(R.id.txt_channel_catagory, category);

            if (action.equalsIgnoreCase("play")) {
                contentView.setViewVisibility(R.id.pause, View.VISIBLE);
                contentView.setViewVisibility(R.id.play, View.GONE);
            } else if (action.equalsIgnoreCase("pause")) {
                contentView.setViewVisibility(R.id.pause, View.GONE);
                contentView.setViewVisibility(R.id.play, View.VISIBLE);
            }



        }



        // Keeps the ticker text passed to the builder in the tickerText field inherited from this
        // Notification subclass too.
        tickerText = notification.tickerText;

        notification.icon = R.drawable.notification;

        notification.contentView = contentView;

        // An ongoing notification cannot be cleared by the user dismissing it.
        notification.flags |= FLAG_ONGOING_EVENT;

        Intent close = new Intent("stop_app");
        close.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request codes 0, 1 and 2 keep the three broadcast PendingIntents separate from each
        // other.
        PendingIntent pencloseIntent = PendingIntent.getBroadcast(ctx, 0, close, 0);
        contentView.setOnClickPendingIntent(R.id.close_notification, pencloseIntent);

        Intent play = new Intent("play_channel");
        close.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent penplayIntent = PendingIntent.getBroadcast(ctx, 1, play, 0);
        contentView.setOnClickPendingIntent(R.id.play, penplayIntent);

        Intent pause = new Intent("pause_channel");
        close.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent penPauseIntent = PendingIntent.getBroadcast(ctx, 2, pause, 0);
        contentView.setOnClickPendingIntent(R.id.pause, penPauseIntent);



        // When offline nothing is posted, so any notification already shown under this id stays as
        // it was.
        if (isOnline()) {
            // Posting under the same id replaces the previous player notification rather than
            // adding another.
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * False when there is no active network or the active one is neither connected nor connecting.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

}
