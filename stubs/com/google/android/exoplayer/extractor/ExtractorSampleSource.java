/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.extractor.ExtractorSampleSource, which no registry
 * serves here. It names the media to play; MediaPlayer does the extracting and buffering itself.
 */
package com.google.android.exoplayer.extractor;

import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

import java.io.IOException;

public final class ExtractorSampleSource {

    private final Uri uri;
    private final DefaultUriDataSource dataSource;

    /**
     * The allocator and buffer size are ignored in this stub, unlike ExoPlayer, whose source
     * buffers samples through them.
     */
    public ExtractorSampleSource(Uri uri, DefaultUriDataSource dataSource, DefaultAllocator allocator,
            int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
    }

    /** Gives the MediaPlayer this source's media, read through the data source. */
    public void openIn(MediaPlayer mediaPlayer) throws IOException {
        dataSource.openIn(mediaPlayer, uri);
    }
}
