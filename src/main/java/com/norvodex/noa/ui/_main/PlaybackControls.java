package com.norvodex.noa.ui._main;

import android.support.v4.media.session.MediaControllerCompat;

import androidx.annotation.Nullable;

/**
 * What the screens may ask of the player: which article is playing, and to play. The main
 * activity keeps it; the media connection fills in the id and the transport controls once the
 * audio service is connected. Java, so that Kotlin callers can read both
 * {@code currentlyPlayingID} and {@code getCurrentlyPlayingID()}.
 */
public class PlaybackControls {

    @Nullable
    private String currentlyPlayingID;

    @Nullable
    private MediaControllerCompat.TransportControls transportControls;

    @Nullable
    public String getCurrentlyPlayingID() {
        // Null until the media connection sets an id; while it is null, no card shows Pause.
        return currentlyPlayingID;
    }

    public void setCurrentlyPlayingID(@Nullable String currentlyPlayingID) {
        this.currentlyPlayingID = currentlyPlayingID;
    }

    public void setTransportControls(@Nullable MediaControllerCompat.TransportControls transportControls) {
        this.transportControls = transportControls;
    }

    /**
     * Plays the top of the queue; does nothing until the audio service is connected.
     */
    public void play() {
        // The controls are null until the audio service is connected and may be set back to null,
        // so every call checks first.
        if (transportControls != null) transportControls.play();
    }
}
