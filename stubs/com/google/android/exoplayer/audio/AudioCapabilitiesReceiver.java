/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.audio.AudioCapabilitiesReceiver, which no registry
 * serves here. While registered it listens to HDMI audio plug broadcasts and tells its listener when the
 * output's capabilities change.
 */
package com.google.android.exoplayer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public final class AudioCapabilitiesReceiver {

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    private final Context context;
    private final Listener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AudioCapabilities capabilities = AudioCapabilities.fromPlugIntent(intent);
            if (!capabilities.equals(current)) {
                current = capabilities;
                listener.onAudioCapabilitiesChanged(capabilities);
            }
        }
    };
    private AudioCapabilities current;

    public AudioCapabilitiesReceiver(Context context, Listener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    /** Starts listening and answers the capabilities now. */
    public AudioCapabilities register() {
        // The plug broadcast is sticky: the last one comes back at once and sets the starting point.
        current = AudioCapabilities.fromPlugIntent(
                context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG)));
        return current;
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
    }
}
