/*
 * Plays one video full screen and keeps the screen on. onCreate reads a path and an optional
 * resize mode from the launching intent and applies the mode to the player view. It then creates a
 * VideoPlayer, attaches it to that view and starts the path. The lifecycle callbacks then drive
 * the same player: onPause pauses it, onResume resumes it and onDestroy releases it.
 */
package it.qualebex.qualebex.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.utils.VideoPlayer;
import it.qualebex.network.uielements.CoreActivity;

public class VideoFullscreenActivity extends CoreActivity {

    /**
     * Intent extra key for the video location that is later passed to VideoPlayer.play.
     */
    public static final String VIDEO_PATH_EXTRA = "videoPath";
    /**
     * Intent extra key for an int resize mode that goes straight to
     * StyledPlayerView.setResizeMode; when it is absent, the view keeps the mode set by its
     * layout.
     */
    public static final String VIDEO_RESIZE_MODE = "videoResize";

    public String videoPath;
    public StyledPlayerView playerView;
    public VideoPlayer videoPlayer = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_video_fullscreen );

        playerView = findViewById(R.id.video_view);

        Bundle extras = getIntent().getExtras();
        if( extras != null ) {
            if( extras.containsKey( VIDEO_PATH_EXTRA ) ) {
                // Without this key videoPath stays null, and that null is still passed to play
                // below.
                videoPath = extras.getString( VIDEO_PATH_EXTRA );
            }
            if( extras.containsKey( VIDEO_RESIZE_MODE ) ) {
                int mode = extras.getInt( VIDEO_RESIZE_MODE );
                if( playerView != null ) {
                    playerView.setResizeMode( mode );
                }
            }
        }

        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_FULLSCREEN );

        // The player is created after the view lookup and the extras, so attach and play receive
        // the prepared view and path.
        videoPlayer = VideoPlayer.newInstance(this);
        videoPlayer.attach(playerView);
        videoPlayer.play(videoPath);
    }

    @Override
    public void onDestroy()
    {
        if( videoPlayer != null )
        {
            videoPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        if( videoPlayer != null )
        {
            videoPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        if( videoPlayer != null )
        {
            // Resumes without a path, so playback continues from what play(videoPath) loaded in
            // onCreate.
            videoPlayer.play();
        }
        super.onResume();
    }

}
