package ui.events;

import android.util.Log;

import com.google.android.exoplayer2.AudioFocusManager;
import com.google.android.exoplayer2.audio.AudioAttributes;

import it.qualebex.qualebex.ui.adapters.BlockAdapter;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;

/**
 * Type 0 reports an audio focus change through the manager reached via target. Any other type
 * treats target as a BlockAdapter and focusChange as a block index.
 */
public final class DeferredAction implements Runnable {
    public final int type;
    public final Object target;
    public final int focusChange;

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                // Audio focus change reported to the player's focus manager
                AudioFocusManager manager = ((AudioFocusManager.AudioFocusListener) target).manager;
                // Value -3 follows the -2 path (executePlayerCommand(0), state 2) only when attributes are
                // set with contentType 1. Otherwise it sets state 3 without calling executePlayerCommand(0).
                if (focusChange != -3 && focusChange != -2) {
                    if (focusChange != -1) {
                        if (focusChange != 1) {
                            // Values other than -3, -2, -1 and 1 are only logged.
                            Log.w("AudioFocusManager", "Unknown focus change type: " + focusChange);
                        } else {
                            manager.setAudioFocusState(1);
                            manager.executePlayerCommand(1);
                        }
                    } else {
                        manager.executePlayerCommand(-1);
                        manager.abandonAudioFocus();
                    }
                } else {
                    int state;
                    if (focusChange != -2) {
                        AudioAttributes attributes = manager.audioAttributes;
                        if (attributes == null || attributes.contentType != 1) {
                            state = 3;
                        } else {
                            manager.executePlayerCommand(0);
                            state = 2;
                        }
                    } else {
                        manager.executePlayerCommand(0);
                        state = 2;
                    }
                    manager.setAudioFocusState(state);
                }
                return;
            }
            default: {
                // Loads the block at the given position into the preload container
                BlockAdapter adapter = (BlockAdapter) target;
                // Here focusChange must be a valid index into adapter.blocks.
                BlockFragment instance = BlockFragment.getInstance(adapter.blocks.get(focusChange), adapter.commentsEnabled);
                // Replaces whatever is in containerId under the tag "preload". The commit still
                // goes through after the host's state is saved.
                adapter.fragmentManager.beginTransaction().replace(adapter.preloadContainer, instance, "preload").commitAllowingStateLoss();
                return;
            }
        }
    }

    /**
     * Argument order differs from the field order: the second argument is focusChange, the third
     * is type.
     */
    public DeferredAction(Object target, int focusChange, int type) {
        this.type = type;
        this.target = target;
        this.focusChange = focusChange;
    }
}
