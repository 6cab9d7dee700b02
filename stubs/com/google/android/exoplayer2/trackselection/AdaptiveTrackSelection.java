/*
 * Stand-in for ExoPlayer 2.x, which is not served at the API the app calls (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection implements TrackSelection {
    public static class Factory implements TrackSelection.Factory {
        /**
         * The meter is ignored here, while the real factory uses it to choose between track
         * bitrates.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
