/*
 * Stand-in for ExoPlayer 2.18.1 (com.google.android.exoplayer2.AudioFocusManager), with the members the app's
 * code uses. It keeps the player's audio focus state and tells the player what to do:
 * setAudioFocusState(int) sets the focus state (0 none, 1 held, 2 lost for a while, 3 lost for a while and may
 * duck; ducking lowers the volume to 0.2), executePlayerCommand(int) hands the player a command (-1 do not play,
 * 0 wait for focus, 1 play when ready), abandonAudioFocus() gives the focus up. A focus change the system reports
 * is handled by ui.events.DeferredAction type 0 on the manager's AudioFocusListener. audioAttributes are those of
 * what is played.
 */
package com.google.android.exoplayer2;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.audio.AudioAttributes;

public final class AudioFocusManager {

    /** What the focus manager asks of the player. */
    public interface PlayerControl {
        void setVolumeMultiplier(float volumeMultiplier);

        void executePlayerCommand(int playerCommand);
    }

    /** The manager's focus listener. */
    public static final class AudioFocusListener {
        public final AudioFocusManager manager;

        AudioFocusListener(AudioFocusManager manager) {
            this.manager = manager;
        }
    }

    private final PlayerControl playerControl;
    public final AudioFocusListener focusListener;
    @Nullable public AudioAttributes audioAttributes;
    public int focusState;
    public float volumeMultiplier = 1.0f;

    public AudioFocusManager(PlayerControl playerControl) {
        this.playerControl = playerControl;
        this.focusListener = new AudioFocusListener(this);
    }

    /** Gives the focus up when the manager has any. */
    public void abandonAudioFocus() {
        if (focusState != 0) {
            setAudioFocusState(0);
        }
    }

    public void executePlayerCommand(int playerCommand) {
        playerControl.executePlayerCommand(playerCommand);
    }

    public void setAudioFocusState(int focusState) {
        if (this.focusState == focusState) {
            return;
        }
        this.focusState = focusState;
        float multiplier = focusState == 3 ? 0.2f : 1.0f;
        if (volumeMultiplier != multiplier) {
            volumeMultiplier = multiplier;
            playerControl.setVolumeMultiplier(multiplier);
        }
    }
}
