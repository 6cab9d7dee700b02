/*
 * Drives CustomeService directly under Robolectric. Each case writes a station into the "pref"
 * preferences, calls onStartCommand with an action, and checks the player, the stored isPlaying
 * flag and the posted notification. One service instance serves all the starts of a case, and
 * CustomeService.player is a static, so the order of the sends within a case matters. Notification
 * buttons go through ApplicationClass's receiver: the case inflates the notification's content
 * view and clicks its buttons.
 */
package qrcodescanner.appworldsolution.allindiaradio;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomeServiceTest {
    Application context = RuntimeEnvironment.getApplication();
    SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Created but not started; send calls onStartCommand on the instance itself, while tap
     * delivers through the controller.
     */
    ServiceController<CustomeService> service = Robolectric.buildService(CustomeService.class).create();

    /** Starts the service with the action for that station, and gives the start mode that it returns. */
    int send(String action, String url) {
        // commit rather than apply, so the values are stored before the service reads them; the
        // url decides which kind of source is built.
        pref.edit().putString("titile", "Goa One").putString("index", "Goa ").putString("url", url).commit();
        // Flags 0 mark an ordinary start rather than a redelivery; the startId is 1.
        return service.get().onStartCommand(new Intent(context, CustomeService.class).putExtra("action", action), 0, 1);
    }

    View button(int id) {
        // Looked up by the id the player notification is posted under.
        Notification notification = shadowOf(notifications).getNotification(548853);
        // The RemoteViews are inflated into a throwaway parent so that their buttons can be
        // clicked like ordinary views.
        return notification.contentView.apply(context, new FrameLayout(context)).findViewById(id);
    }

    /** Taps a button of the posted notification, then hands the service what that started. */
    void tap(int id) {
        button(id).performClick();
        // Runs the button's pending broadcast through ApplicationClass's receiver, which records a
        // service start.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records startService calls, so each recorded intent is delivered to the
        // service by hand, with startId 2.
        for (Intent intent; (intent = shadowOf(context).getNextStartedService()) != null; ) {
            service.withIntent(intent).startCommand(0, 2);
        }
    }

    boolean shows(int id) {
        return button(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void playPreparesTheStationsSourceAndKeepsPlayingOnContinue() {
        // An .m3u8 url gives an HlsMediaSource; the .mp3 url below gives an ExtractorMediaSource.
        send("play", "https://radio.test/goa.m3u8");
        assertTrue(service.get().mediaSource instanceof HlsMediaSource);
        assertTrue(CustomeService.player.getPlayWhenReady());
        assertTrue(pref.getBoolean("isPlaying", false));

        // continue with a new url rebuilds the source and keeps playing, and the START_STICKY
        // result asks the system to restart the service if it is killed.
        assertEquals(Service.START_STICKY, send("continue", "https://radio.test/goa.mp3"));
        assertTrue(service.get().mediaSource instanceof ExtractorMediaSource);
        assertTrue(CustomeService.player.getPlayWhenReady());
        assertTrue(pref.getBoolean("isPlaying", false));
    }

    @Test
    public void pauseRestartAndDestroyStopThePlayer() {
        send("play", "https://radio.test/goa.mp3");
        send("pause", "https://radio.test/goa.mp3");
        assertFalse(CustomeService.player.getPlayWhenReady());
        assertFalse(pref.getBoolean("isPlaying", true));

        send("play", "https://radio.test/goa.mp3");
        // A null intent is what the system passes when it restarts a sticky service, and the
        // service then clears isPlaying.
        service.get().onStartCommand(null, 0, 3);
        assertFalse(pref.getBoolean("isPlaying", true));

        send("play", "https://radio.test/goa.mp3");
        // Destroying the service must also stop the static player and clear the flag.
        service.destroy();
        assertFalse(CustomeService.player.getPlayWhenReady());
        assertFalse(pref.getBoolean("isPlaying", true));
    }

    @Test
    public void notificationButtonsDriveTheServiceAndTheNotification() {
        send("play", "https://radio.test/goa.mp3");
        new MusicNotification(context, "play");
        assertTrue(shows(R.id.pause));

        // After pause the notification is posted again in the paused state, so play is shown and
        // pause is hidden.
        tap(R.id.pause);
        assertFalse(pref.getBoolean("isPlaying", true));
        assertTrue(shows(R.id.play));
        assertFalse(shows(R.id.pause));

        tap(R.id.play);
        assertTrue(pref.getBoolean("isPlaying", false));
        assertTrue(shows(R.id.pause));

        tap(R.id.close_notification);
        // close_notification stops the service instead of starting it and cancels the
        // notification.
        assertEquals(CustomeService.class.getName(), shadowOf(context).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(notifications).getNotification(548853));
    }

    @Test
    public void offlinePlayToasts() {
        // A null active network is how the service detects being offline; it shows a toast instead
        // of preparing the stream.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        send("play", "https://radio.test/goa.mp3");
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
