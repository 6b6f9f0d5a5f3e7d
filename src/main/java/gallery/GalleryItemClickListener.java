/*
 * Handles a tap on a small gallery item. With a video it starts the full screen player on the HD
 * URL; without one it opens the item's article URI in an external browser. The player is started
 * from the fragment, and item is read only on the browser path.
 */
package gallery;

import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.recommendations.RecommendationsLauncher;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.fragments.blocks.VideoGalleryFragment;

/**
 * A tap on a small item of the video gallery: its video full screen, or its article in the
 * browser when it has no video.
 */
public final class GalleryItemClickListener implements View.OnClickListener {

    public final VideoGalleryFragment fragment;
    public final ContentVideo video;
    public final BlockItemNews item;
    public final int kind;

    public GalleryItemClickListener(VideoGalleryFragment fragment, ContentVideo video, BlockItemNews item, int kind) {
        this.fragment = fragment;
        this.video = video;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Here a null video selects the browser path, so item must not be null when the listener
        // has no video.
        if (video == null) {
            RecommendationsLauncher.openInExternalBrowser(v.getContext(), item.getArticleUri());
        } else {
            // Only the video path is added here, with no resize mode extra, unlike the vertical
            // video block's full screen button.
            Intent intent = new Intent(fragment.getActivity(), VideoFullscreenActivity.class);
            intent.putExtra(VideoFullscreenActivity.VIDEO_PATH_EXTRA, video.getUrl(ContentVideo.Quality.HD));
            fragment.startActivity(intent);
        }
    }
}
