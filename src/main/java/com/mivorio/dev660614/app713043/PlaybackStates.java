/*
 * Holds the single playback state, Paused, that this program names.
 */
package com.mivorio.dev660614.app713043;

/**
 * States that an audio service reports in its broadcasts.
 */
final class PlaybackStates {

    enum PlaybackState {
        Paused
    }
}
