/*
 * Handles a tap on a video gallery entry. With a video attached it launches
 * VideoFullscreenActivity from the fragment, passing the video's URL under the extra key
 * videoPath; with no video it opens the news item's article URI in an external browser through
 * RecommendationsLauncher.
 */
package ui.handlers;

import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.recommendations.RecommendationsLauncher;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.fragments.blocks.VideoGalleryFragment;

public final class VideoGalleryClickListener implements View.OnClickListener {

    public final VideoGalleryFragment fragment;
    public final ContentVideo video;
    public final BlockItemNews item;

    public VideoGalleryClickListener(VideoGalleryFragment fragment, ContentVideo video, BlockItemNews item) {
        this.fragment = fragment;
        this.video = video;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Without a playable video, fall back to the article page in the browser
        if (video == null) {
            // Takes the context from the clicked view rather than from the fragment.
            RecommendationsLauncher.openInExternalBrowser(v.getContext(), item.getArticleUri());
        } else {
            Intent intent = new Intent(fragment.getActivity(), VideoFullscreenActivity.class);
            // The receiving activity must read this same videoPath key; only the HD quality is
            // ever requested here, whatever other qualities the video offers.
            intent.putExtra("videoPath", video.getUrl(ContentVideo.Quality.HD));
            fragment.startActivity(intent);
        }
    }

}
