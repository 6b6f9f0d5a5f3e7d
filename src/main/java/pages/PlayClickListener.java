/*
 * A click opens VideoFullscreenActivity for the page's video. The intent carries the URL of the
 * video's HD quality under VIDEO_PATH_EXTRA, and the fragment starts the activity.
 */
package pages;

import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.pages.VideoPageFragment;

/**
 * The play button of a video page: the video plays full screen, in HD.
 */
public final class PlayClickListener implements View.OnClickListener {

    public final VideoPageFragment fragment;
    public final VideoPageFragment.VideoPage page;
    public final int mode;

    public PlayClickListener(VideoPageFragment fragment, VideoPageFragment.VideoPage page, int mode) {
        this.fragment = fragment;
        this.page = page;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // The view's context only builds the intent. The start goes through the fragment rather
        // than the context.
        Intent intent = new Intent(view.getContext(), VideoFullscreenActivity.class);
        intent.putExtra(VideoFullscreenActivity.VIDEO_PATH_EXTRA, page.video.getUrl(ContentVideo.Quality.HD));
        fragment.startActivity(intent);
    }
}
