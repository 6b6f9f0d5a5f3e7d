/*
 * Drives the app's video screens through AppTestBase's helpers (startToMain, click, waitFor,
 * settle, back) and follows each ExoPlayer through autoplay, muting, full screen, track settings,
 * pausing on navigation and release. Video blocks are reached on home and in the Video channel,
 * and the video page through a content found by search. Pages are looked up by the tags that
 * ViewPager2's FragmentStateAdapter gives them: "f" plus the item id, which by default is the
 * position. Players are reached through player.player.exoPlayer. Other tests change the Wi-Fi-only
 * preference and the network, or delete content from the backend, to reach disabled playback and a
 * refused request.
 */
package it.qualebex.qualebex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.exoplayer2.ui.TrackSelectionView;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.ui.listeners.TrackSelectionCallback;
import app.ui.listeners.TrackSelectionConfirmListener;
import it.qualebex.qualebex.AppTestBase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.pages.HeadPageFragment;
import it.qualebex.qualebex.ui.content.pages.VideoPageFragment;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.blocks.VerticalVideoFragment;

/** The app's players: blocks and content pages play on the ExoPlayer stand-in, full screen and its settings. */
public class VideoTest extends AppTestBase {

    /**
     * Tests append a file name; blocks and pages play the plain file, while full screen plays its
     * "_hd" variant.
     */
    private static final String BASE = "https://www.news-portal.example/~shared/do/api/mobile-app/upload/video/";

    /**
     * Null until the fragment with that tag is added to the current activity, which is why callers
     * poll it inside waitFor.
     */
    private Object fragment(String tag) {
        return ((FragmentActivity) current()).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String uri(ExoPlayer player) {
        return player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /** Home, swiped up to the vertical video block (the fifth). */
    private VerticalVideoFragment homeVerticalVideo() throws Exception {
        startToMain();
        waitFor("home blocks", () -> showsText("Ritorno a casa"));
        // Four swipes move the pager from position 0 to position 4. The pager is read again on
        // each pass from the main activity's first fragment.
        for (int i = 1; i <= 4; i++) {
            ViewPager2 pager = ((BlockPagerFragment) ((MainActivity) current()).fragments.get(0)).viewPager;
            pager.beginFakeDrag();
            // On a vertical pager, negative drags move forward. Ten steps of a tenth of its height
            // make one full page, so endFakeDrag settles on the next block.
            for (int step = 0; step < 10; step++) pager.fakeDragBy(-pager.getHeight() / 10f);
            pager.endFakeDrag();
            settle();
            // The next swipe starts only once the new position has its fragment.
            waitFor("block " + i, () -> fragment("f" + pager.getCurrentItem()) != null);
        }
        return (VerticalVideoFragment) fragment("f4");
    }

    private void openVideoChannel() throws Exception {
        click(visibleWithText("Esplora"));
        waitFor("channels", () -> showsText("Cronaca"));
        RecyclerView list = (RecyclerView) find(current().getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown());
        // Scrolls one position at a time until a "Video" row is shown. The loop stops at the
        // list's end, so a missing row fails at the click instead of looping forever.
        for (int i = 0; i < list.getAdapter().getItemCount() && !showsText("Video"); i++) {
            list.scrollToPosition(i);
            idle(100);
        }
        click(visibleWithText("Video"));
        waitFor("video block", () -> fragment("f0") instanceof VerticalVideoFragment);
    }

    @Test
    public void verticalVideoBlockAutoplaysMutedTogglesSoundAndPausesWhenLeft() throws Exception {
        VerticalVideoFragment block = homeVerticalVideo();
        ExoPlayer player = block.player.player.exoPlayer;
        // The block starts on its own, muted and repeating.
        assertTrue(player.isPlaying());
        assertEquals(BASE + "1004.mp4", uri(player));
        assertEquals(0f, player.getVolume(), 0f);
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
        click(id("volume_button"));
        assertEquals(1f, player.getVolume(), 0f);

        click(id("fullscreen_button"));
        VideoFullscreenActivity fullscreen = (VideoFullscreenActivity) current();
        // Full screen gets the "_hd" file of the same video, and the block pauses while it plays;
        // back resumes the block.
        assertEquals(BASE + "1004_hd.mp4", fullscreen.videoPath);
        assertEquals(2, fullscreen.playerView.getResizeMode());
        assertTrue(fullscreen.videoPlayer.exoPlayer.isPlaying());
        assertFalse(player.isPlaying());
        back();
        assertTrue(player.isPlaying());

        // another tab pauses the home's video
        click(visibleWithText("Esplora"));
        assertFalse(player.isPlaying());
        click(visibleWithText("Notizie"));
        assertTrue(player.isPlaying());
        // a tap shows the play button, which pauses
        click(block.player.player.playButtonContainer);
        click(id("over_play_button"));
        assertFalse(player.isPlaying());
        assertTrue(id("over_play_icon").isShown());
    }

    /** Searches "mercato" and opens the video content found. */
    private ContentActivity openMarketVideo() throws Exception {
        startToMain();
        click(visibleWithText("Esplora"));
        EditText search = (EditText) id("toolbar_search_input");
        type(search, "mercato");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        waitFor("results", () -> showsText("Il mercato del sabato in un minuto"));
        View row = visibleWithText("Il mercato del sabato in un minuto");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        click(row.findViewById(R.id.click_view));
        return (ContentActivity) current();
    }

    @Test
    public void contentPageVideoPlaysFullScreenWhereTheAudioTrackIsChosen() throws Exception {
        ContentActivity content = openMarketVideo();
        waitFor("content", () -> fragment("f0") != null);
        // The head page's first pager item has its own player, which also autoplays muted,
        // separate from the body's video page.
        ExoPlayer head = ((HeadPageFragment) fragment("f0")).headController.pagerAdapter.items.get(0).player.player.exoPlayer;
        assertTrue(head.isPlaying());
        assertEquals(0f, head.getVolume(), 0f);

        // the body's video is the next page
        ((ViewPager2) content.findViewById(R.id.content_pages)).setCurrentItem(1, false);
        settle();
        VideoPageFragment video = (VideoPageFragment) fragment("f1");
        ExoPlayer page = video.player.player.exoPlayer;
        assertTrue(page.isPlaying());
        assertEquals(BASE + "1004b.mp4", uri(page));
        // On a content page, tapping the player opens full screen directly, unlike the home block,
        // where it shows the play button.
        click(video.player.player.playButtonContainer);
        VideoFullscreenActivity fullscreen = (VideoFullscreenActivity) current();
        ExoPlayer player = fullscreen.videoPlayer.exoPlayer;
        assertEquals(BASE + "1004b_hd.mp4", uri(player));
        assertTrue(player.isPlaying());
        assertFalse(page.isPlaying());

        // audio switched off in the track dialog, then the controls' settings set it back to automatic
        TrackSelectionView choice = new TrackSelectionView(fullscreen);
        // With "none" marked in the view, confirming through TrackSelectionCallback disables track
        // type 1, which is audio.
        choice.isDisabled = true;
        new TrackSelectionConfirmListener(new TrackSelectionDialogBuilder(fullscreen, "Audio", new TrackSelectionCallback(player, 1)), choice).onClick(null, 0);
        assertTrue(player.getTrackSelectionParameters().disabledTrackTypes.contains(1));
        View settings = find(fullscreen.getWindow().getDecorView(), v -> "Impostazioni".contentEquals(String.valueOf(v.getContentDescription())));
        click(settings);
        StyledPlayerControlView controls = (StyledPlayerControlView) settings.getParent();
        assertTrue(controls.settingsWindow.isShowing());
        // Choosing Audio and then Automatica clears the disabled audio type and closes the
        // settings window.
        click(find(controls.settingsView, v -> v instanceof TextView && "Audio".contentEquals(((TextView) v).getText())));
        click(find(controls.settingsView, v -> v instanceof TextView && "Automatica".contentEquals(((TextView) v).getText())));
        assertTrue(player.getTrackSelectionParameters().disabledTrackTypes.isEmpty());
        assertFalse(controls.settingsWindow.isShowing());

        back();
        assertTrue(page.isPlaying());
        // leaving the content frees its players
        back();
        // Leaving the content releases the page's player, which ends idle and stopped.
        assertEquals(Player.STATE_IDLE, page.getPlaybackState());
        assertFalse(page.isPlaying());
    }

    @Test
    public void videoOnWifiOnlyWaitsForWifi() throws Exception {
        startToMain();
        click(visibleWithText("Profilo"));
        click(id("settings_preferences"));
        // Switches on the preference that plays video only on Wi-Fi.
        click(id("preference_video_wifi"));
        back();
        // on the mobile network the block shows its picture and plays nothing
        openVideoChannel();
        VerticalVideoFragment block = (VerticalVideoFragment) fragment("f0");
        // With playback disabled, the block never builds an ExoPlayer, and none appears after the
        // buttons are pressed.
        assertTrue(block.player.playbackDisabled);
        assertNull(block.player.player.exoPlayer);
        // the play and sound buttons then do nothing
        click(block.player.player.playButtonContainer);
        click(id("over_play_button"));
        click(id("volume_button"));
        assertNull(block.player.player.exoPlayer);
        back();

        ConnectivityManager connectivity = (ConnectivityManager) current().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi one. Opening the channel again builds a fresh
        // block, which now plays.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        click(visibleWithText("Video"));
        waitFor("video block", () -> fragment("f0") instanceof VerticalVideoFragment);
        assertTrue(((VerticalVideoFragment) fragment("f0")).player.player.exoPlayer.isPlaying());
    }

    @Test
    public void refusedCommentOptionsOfTheVerticalVideoAreShown() throws Exception {
        VerticalVideoFragment block = homeVerticalVideo();
        // the content is gone from the server, so its comment options are refused
        backend().table("contents").remove(backend().find("contents", "id", "1004"));
        click(block.player.player.playButtonContainer);
        click(id("over_play_button"));
        // back from full screen, the paused block asks for its comment options again
        click(id("fullscreen_button"));
        back();
        assertEquals("Contenuto non trovato", lastToast());
    }

    @Test
    public void contentVideoPageMadeAgainFreesItsFormerPlayer() throws Exception {
        ContentActivity content = openMarketVideo();
        waitFor("content", () -> fragment("f0") != null);
        ((ViewPager2) content.findViewById(R.id.content_pages)).setCurrentItem(1, false);
        settle();
        VideoPageFragment video = (VideoPageFragment) fragment("f1");
        ExoPlayer first = video.player.player.exoPlayer;
        assertTrue(first.isPlaying());
        // the page's view is dropped and made again while the page stays
        video.getParentFragmentManager().beginTransaction().detach(video).commitNow();
        video.getParentFragmentManager().beginTransaction().attach(video).commitNow();
        settle();
        // The rebuilt view creates a new ExoPlayer, and the former one is released to the idle
        // state.
        assertTrue(video.player.player.exoPlayer != first);
        assertEquals(Player.STATE_IDLE, first.getPlaybackState());
    }
}
