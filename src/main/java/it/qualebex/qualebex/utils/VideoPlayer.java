package it.qualebex.qualebex.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

/**
 * The full screen player: one ExoPlayer for a screen, shown in the player view it is attached to,
 * playing a video path with its sound and its controls.
 */
public class VideoPlayer {

    public final Context context;
    public final ExoPlayer exoPlayer;

    public VideoPlayer(Context context) {
        this.context = context;
        this.exoPlayer = new ExoPlayer.Builder(context).build();
    }

    public static VideoPlayer newInstance(Activity activity) {
        return new VideoPlayer(activity);
    }

    /**
     * Shows the player's video and controls in the given view.
     */
    public void attach(StyledPlayerView playerView) {
        playerView.setPlayer(exoPlayer);
    }

    /**
     * Loads the video at the given path over HTTP and starts it; with no path it resumes what is
     * loaded.
     */
    public void play(String path) {
        if (path != null) {
            DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                    .setUserAgent(Util.getUserAgent(context, "QualeBex"))
                    .setAllowCrossProtocolRedirects(true);
            exoPlayer.setMediaSource(new ProgressiveMediaSource.Factory(httpFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(path))));
        }
        play();
    }

    public void play() {
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
    }

    public void pause() {
        exoPlayer.setPlayWhenReady(false);
    }

    public void release() {
        exoPlayer.stop();
        exoPlayer.release();
    }
}
