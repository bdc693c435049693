/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.upstream.DefaultAllocator, which no registry serves
 * here. MediaPlayer allocates its own buffers, so nothing is held here.
 */
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator {

    /**
     * The size is ignored here; ExoPlayer's allocator allocates buffers of it.
     */
    public DefaultAllocator(int individualAllocationSize) {
    }
}
