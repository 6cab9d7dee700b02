/*
 * Stand-in for ExoPlayer 2.x, which is not served at the API the app calls (see SimpleExoPlayer).
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** A single progressive stream. */
public class ExtractorMediaSource implements MediaSource {
    /**
     * This stub keeps none of its arguments, while the real source loads the URI through these
     * factories.
     */
    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler, Object eventListener) {
    }
}
