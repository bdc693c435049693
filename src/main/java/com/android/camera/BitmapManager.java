/*
 * Holds nothing but the State type, whose only values are CANCEL and ALLOW.
 */
package com.android.camera;

/**
 * Keeps the decoding state of bitmap decode requests (unnamed/BitmapDecodeRequest): whether a decode may go
 * on or is cancelled.
 */
public final class BitmapManager {

    public enum State {
        CANCEL, ALLOW
    }
}
