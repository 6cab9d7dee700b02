/*
 * Streams one audio URL through a single ExoPlayer instance and mirrors whether playback is
 * requested into the "isPlaying" boolean of the "pref" preferences. onCreate builds the player,
 * track selector and data source factory, so it must run before any command is handled.
 * onStartCommand reloads the stored "url", then acts on the intent's "action" extra: "pause"
 * clears play-when-ready, while "play" and "continue" call readyPlayer, which picks a source type,
 * prepares it and starts playback. The player and url are static, so they are shared with the
 * class rather than held per instance. Media browsing is declined, because onGetRoot returns null.
 */
package qrcodescanner.appworldsolution.allindiaradio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

import java.util.List;

public class CustomeService extends MediaBrowserServiceCompat {

    private static final int requestedBufferSize = 64 * 1024;

    int RENDERER_COUNT = 1;
    private static final int BUFFER_SEGMENT_COUNT = 256;
    private static final String TAG = "CustomeService";
    int minBufferMs = 1 * 1000;
    int minRebufferMs = 5 * 1000;

    /**
     * Empty until onStartCommand copies the stored "url" preference into it, and readyPlayer
     * parses whatever it holds at that moment.
     */
    public static String url = "";
    public static boolean jay = true;


    /**
     * Replaced by every onCreate and released in onDestroy, after which it still points at the
     * released player until the next onCreate.
     */
    static SimpleExoPlayer player;
    DefaultDataSourceFactory dataSourceFactory;
    MediaSource mediaSource;
    TrackSelection.Factory videoTrackSelectionFactory;
    TrackSelector trackSelector;
    BandwidthMeter bandwidthMeter;
    /**
     * Cached answer of isplayerPlaying, shared across instances like the player.
     */
    private static boolean playerPlaying;



    public CustomeService() {
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind()");
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Writes false at creation, so a value left over from an earlier run reads as not playing
        // until a "play" command arrives.
        saveFlag(false);
        // One meter feeds both adaptive track selection and, cast to a TransferListener, the data
        // source factory, so the bytes that are loaded update its bandwidth estimate.
        bandwidthMeter = new DefaultBandwidthMeter();
        videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);

        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // Create a player instance.
        player = ExoPlayerFactory.newSimpleInstance(CustomeService.this, trackSelector);

        // Produces DataSource instances through which media data is loaded.
        dataSourceFactory = new DefaultDataSourceFactory(CustomeService.this, Util.getUserAgent(this, "AllIndiaRadio"), (TransferListener) bandwidthMeter);

        // A freshly created player has play-when-ready false, so this branch runs and writes false
        // again.
        if (player != null) {
            if (!player.getPlayWhenReady()) {
                saveFlag(false);
            }
        }
    }

    /**
     * Needs the player and dataSourceFactory from onCreate and a non-empty url. For example,
     * ".../live.m3u8" gets an HLS source, and ".../stream.mp3" gets an extractor source. Preparing
     * again replaces any source that was playing.
     */
    void readyPlayer() {
        if(url.contains("m3u8")) {
            mediaSource = new HlsMediaSource(Uri.parse(url), dataSourceFactory, new Handler(),
                    null);
        }else {
            mediaSource = new ExtractorMediaSource(Uri.parse(url),
                    dataSourceFactory, new DefaultExtractorsFactory(), null,null);
        }
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        // Called only to refresh playerPlaying, which becomes true because play-when-ready was
        // just set. The return value is ignored.
        isplayerPlaying();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The url is refreshed only when a "titile" is stored. If "titile" exists but "url" does
        // not, the fallback text "No name defined" becomes the url.
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        if (prefs.getString("titile", null) != null) {
            url = prefs.getString("url", "No name defined");
        }
        // With START_STICKY, a restart after the process is killed delivers a null intent, which
        // lands in the else branch and records not playing.
        if (intent != null) {
            if (intent.getExtras() != null) {
                // Any intent that carries extras must also carry an "action" string, because each
                // of these three checks calls a method on it.
                if (intent.getExtras().getString("action").equalsIgnoreCase("pause")) {
                    player.setPlayWhenReady(false);
                    saveFlag(false);
                }

                if (intent.getExtras().getString("action").equalsIgnoreCase("play")) {
                    readyPlayer();
                    saveFlag(true);
                }
                if (intent.getExtras().getString("action").equalsIgnoreCase("continue")) {
                    readyPlayer();
                    // "continue" restarts the stream without writing the flag and returns before
                    // the connectivity check below.
                    return START_STICKY;
                }
            }
        } else {
            saveFlag(false);
        }
        // When offline it shows a toast and builds a MusicNotification with its pause-state
        // layout.
        if (!isOnline()) {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            new MusicNotification(getApplicationContext(), "pause");

        }
        return START_STICKY;
    }

    @Nullable
    public IBinder onUnBind(Intent intent) {
        Log.i(TAG, "onUnBind()");
        return null;
    }

    public void onStop() {
        Log.i(TAG, "onStop()");
        if (player != null) {
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);

            }
        }
        saveFlag(false);
    }

    /**
     * apply() writes asynchronously. Any exception is logged and swallowed, so callers never see a
     * failure.
     */
    void saveFlag(boolean isPlaying) {
        try {
            // save player playing flag
            Context con = getApplicationContext();
            SharedPreferences prefs = con.getSharedPreferences("pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("isPlaying", isPlaying);
            edit.apply();
        } catch (Exception ex) {
            Log.e("tag", "Exception : " + ex);
        }
    }

    public void onPause() {
        Log.i(TAG, "onPause()");
        // save player playing flag
        saveFlag(false);

    }
    @Override
    public void onDestroy() {
        saveFlag(false);
        if (player != null) {
            player.release();
        }
        Log.i(TAG, "onCreate() , service stopped...");
    }
    @Override
    public void onLowMemory() {
        Log.i(TAG, "onLowMemory()");
    }

    /**
     * False when there is no active network or the active one is neither connected nor connecting.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Reports play-when-ready rather than the buffering state. Whenever the result is false,
     * including when there is no player, false is also saved to preferences.
     */
    public boolean isplayerPlaying() {

        if (player != null) {
            if (!player.getPlayWhenReady()) {
                saveFlag(false);
                playerPlaying = false;
            } else {
                playerPlaying = true;
            }
        }

        if (player == null) {
            saveFlag(false);
            playerPlaying = false;
        }
        return playerPlaying;
    }

    /**
     * A null root is how MediaBrowserServiceCompat refuses a browser connection.
     */
    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        return null;
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }

}
