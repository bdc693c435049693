/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.upstream.DefaultUriDataSource, which no registry
 * serves here. It reads file, content and http(s) URIs by handing them to MediaPlayer, sending its user agent
 * with network requests.
 */
package com.google.android.exoplayer.upstream;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.Collections;

public final class DefaultUriDataSource {

    private final Context context;
    private final String userAgent;

    /**
     * The bandwidth meter is ignored in this stub, unlike ExoPlayer, which reports each transfer
     * to it.
     */
    public DefaultUriDataSource(Context context, DefaultBandwidthMeter bandwidthMeter, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }

    public void openIn(MediaPlayer mediaPlayer, Uri uri) throws IOException {
        mediaPlayer.setDataSource(context, uri, Collections.singletonMap("User-Agent", userAgent));
    }
}
