/*
 * Stand-in for ExoPlayer 2.x, which is not served at the API the app calls (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** An HLS (m3u8) stream. */
public class HlsMediaSource implements MediaSource {
    /**
     * This stub keeps none of its arguments, while the real source loads the playlist at the URI.
     */
    public HlsMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory, Handler eventHandler, Object eventListener) {
    }
}
