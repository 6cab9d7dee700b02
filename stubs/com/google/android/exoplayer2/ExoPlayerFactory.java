/*
 * Stand-in for ExoPlayer 2.x, which is not served at the API the app calls (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public class ExoPlayerFactory {
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        // Both arguments are ignored here, while the real factory builds its renderers around the
        // track selector.
        return new SimpleExoPlayer();
    }
}
