package ui.events;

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
                AudioFocusManager manager = ((AudioFocusManager.a_2) target).this$0;
                // Value -3 follows the -2 path (b(0), state 2) only when attributes are set with
                // contentType 1. Otherwise it sets state 3 without calling b(0).
                if (focusChange != -3 && focusChange != -2) {
                    if (focusChange != -1) {
                        if (focusChange != 1) {
                            // Values other than -3, -2, -1 and 1 are only logged.
                            androidx.concurrent.futures.a_2.c("Unknown focus change type: ", focusChange, "AudioFocusManager");
                        } else {
                            manager.d(1);
                            manager.b(1);
                        }
                    } else {
                        manager.b(-1);
                        manager.a();
                    }
                } else {
                    int state;
                    if (focusChange != -2) {
                        AudioAttributes attributes = manager.d;
                        if (attributes == null || attributes.contentType != 1) {
                            state = 3;
                        } else {
                            manager.b(0);
                            state = 2;
                        }
                    } else {
                        manager.b(0);
                        state = 2;
                    }
                    manager.d(state);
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
