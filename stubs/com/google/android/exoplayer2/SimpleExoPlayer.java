/*
 * Stand-in for ExoPlayer 2.x, which is not served at the API the app calls. Audio output is a
 * device and is not rebuilt: the player plays nothing, it keeps the media source it was prepared
 * with and whether it is set to play, and release ends both.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer {
    private MediaSource mediaSource;
    private boolean playWhenReady;

    public void prepare(MediaSource mediaSource) {
        // This stub only stores the source, while the real player starts loading it here.
        this.mediaSource = mediaSource;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void release() {
        mediaSource = null;
        playWhenReady = false;
    }
}
