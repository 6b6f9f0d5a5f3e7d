/*
 * Calls library classes bundled with the app directly, in the order their own library would, and
 * moves the paused main looper forward by hand. The three tests check a
 * ContentLoadingProgressBar's show delay and minimum show time, what AudioFocusManager tells the
 * player for each focus change, and which video tracks DefaultTrackSelector marks as fitting a
 * viewport.
 */
package it.qualebex.qualebex.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.exoplayer2.AudioFocusManager;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.events.CuesOrTransformationEvent;
import app.util.tasks.ProgressHideReleaseRunnable;
import app.util.tasks.ShowProgressRunnable;
import ui.events.DeferredAction;

/** Library pieces compiled into the app, called as their library calls them. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPiecesTest {

    /**
     * Moves the main looper's clock forward and runs every message due in that span, so delayed
     * posts fire without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void progressBarShowsAfterADelayAndStaysAtLeastHalfASecond() {
        // The bar is set as an activity's content so it is attached to a window, where its delayed
        // posts run on the main looper.
        ContentLoadingProgressBar bar = new ContentLoadingProgressBar(Robolectric.buildActivity(Activity.class).setup().get());
        ((Activity) bar.getContext()).setContentView(bar);
        bar.setVisibility(View.GONE);
        new ShowProgressRunnable(bar, 0).run();
        // 400 ms is short of the bar's 500 ms show delay; the next 100 ms reaches it and the bar
        // appears.
        idle(400);
        assertEquals(View.GONE, bar.getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, bar.getVisibility());
        idle(200);
        // Only 200 ms after it appeared, inside the 500 ms minimum show time, so the hide is
        // deferred.
        new ProgressHideReleaseRunnable(bar, 0).run();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // the rest of the half second (the bar measures it on the wall clock)
        idle(500);
        assertEquals(View.GONE, bar.getVisibility());
        // hidden before it showed: it never shows
        new ShowProgressRunnable(bar, 0).run();
        new ProgressHideReleaseRunnable(bar, 0).run();
        idle(1000);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void audioFocusChangesTellThePlayerWhatToDo() {
        List<String> told = new ArrayList<>();
        AudioFocusManager manager = new AudioFocusManager(new AudioFocusManager.PlayerControl() {
            @Override
            public void setVolumeMultiplier(float volumeMultiplier) {
                told.add("volume " + volumeMultiplier);
            }

            @Override
            public void executePlayerCommand(int playerCommand) {
                told.add("command " + playerCommand);
            }
        });
        // 1 is a focus gain, -3 a transient loss that allows ducking, -1 a full loss. The first
        // gain plays (command 1) with no volume call, as the multiplier is already 1.0. The duck
        // sets 0.2, and the next gain restores 1.0 and plays. With speech content the duck waits
        // instead (command 0). The loss stops play (command -1) and leaves focus state 0.
        int[] changes = {1, -3, 1, -3, -1};
        for (int i = 0; i < changes.length; i++) {
            // speech pauses rather than ducking
            if (i == 3) manager.audioAttributes = new AudioAttributes.Builder().setContentType(1).build();
            new DeferredAction(manager.focusListener, changes[i], 0).run();
        }
        assertEquals(List.of("command 1", "volume 0.2", "volume 1.0", "command 1", "command 0", "command -1"), told);
        assertEquals(0, manager.focusState);
    }

    /**
     * Returns, for a 720p, 1080p and 2160p group, whether each track counts as fitting the
     * viewport.
     */
    private static List<Boolean> fit(int width, int height, boolean mayRotate) {
        TrackGroup group = new TrackGroup("video", format(1280, 720), format(1920, 1080), format(3840, 2160));
        DefaultTrackSelector.Parameters parameters = new DefaultTrackSelector.Parameters.Builder().setViewportSize(width, height, mayRotate).build();
        List<Boolean> fits = new ArrayList<>();
        for (Object info : new CuesOrTransformationEvent(parameters, new int[] {0}, 0).create(0, group, new int[] {4, 4, 4}))
            fits.add(((DefaultTrackSelector.VideoTrackInfo) info).isSuitableForViewport);
        return fits;
    }

    private static Format format(int width, int height) {
        return new Format.Builder().setWidth(width).setHeight(height).build();
    }

    @Test
    public void videoTracksLargerThanTheViewportAreLeftOut() {
        // With rotation allowed, portrait 1080x1920 is taken as 1920x1080, so 2160p alone is too
        // big. Without rotation, a 16:9 video fitted to the 1080 width is 1080x608. The smallest
        // track at least that size is 720p, so only tracks up to its pixel count fit. A viewport
        // of Integer.MAX_VALUE sets no limit.
        assertEquals(List.of(true, true, false), fit(1080, 1920, true));
        assertEquals(List.of(true, false, false), fit(1080, 1920, false));
        assertEquals(List.of(true, true, true), fit(Integer.MAX_VALUE, Integer.MAX_VALUE, true));
    }
}
