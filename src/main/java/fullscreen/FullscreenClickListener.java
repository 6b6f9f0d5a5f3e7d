package fullscreen;

import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.fragments.blocks.VerticalVideoFragment;

/**
 * The vertical video block's full screen button: plays the block's video in HD full screen,
 * fitted for a vertical video; back returns to the block.
 */
public final class FullscreenClickListener implements View.OnClickListener {

    public static final int VERTICAL_RESIZE = 2;

    public final VerticalVideoFragment fragment;
    public final ContentVideo video;
    public final int kind;

    public FullscreenClickListener(VerticalVideoFragment fragment, ContentVideo video, int kind) {
        this.fragment = fragment;
        this.video = video;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Without a video there is nothing to show full screen. The block's own player is paused
        // and resumed by the fragment's onPause/onResume while the full screen video plays.
        if (video == null) return;
        Intent intent = new Intent(fragment.getActivity(), VideoFullscreenActivity.class);
        intent.putExtra(VideoFullscreenActivity.VIDEO_PATH_EXTRA, video.getUrl(ContentVideo.Quality.HD));
        intent.putExtra(VideoFullscreenActivity.VIDEO_RESIZE_MODE, VERTICAL_RESIZE);
        fragment.startActivity(intent);
    }
}
