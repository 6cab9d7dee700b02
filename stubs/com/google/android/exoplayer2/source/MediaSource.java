/*
 * Stand-in for ExoPlayer 2.x, which is not served at the API the app calls (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
