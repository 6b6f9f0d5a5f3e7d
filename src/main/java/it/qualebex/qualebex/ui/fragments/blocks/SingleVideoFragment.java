/*
 * Binds a video block to an AutoVideoPlayer built from the first item's SD video URL and image.
 * The player then follows the fragment lifecycle: play on show, stop on hide, release on destroy.
 * The player stays null when bind returned early, hence the null check in each callback.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.activities.MultiActionClickListener;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;

/**
 * Block fragment for one video: it plays muted while the block is on screen; its play button
 * opens the video full screen (or the article when there is no video).
 */
public class SingleVideoFragment extends BlockFragment {

    public AutoVideoPlayer player;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_video;
    }

    @Override
    public void bind(Block data) {
        View view = getView();
        if (view == null || data.getNewsItems().isEmpty()) return;
        BlockItemNews item = data.getNewsItems().get(0);
        ContentVideo video = item.getVideo();

        if (toolbar != null) {
            // Today's blocks hide the toolbar; all others show the block title.
            if (data.isToday()) toolbar.hide();
            else toolbar.setTitle(data.getTitle());
        }

        // With no video, the player gets a null URL and only the item's image; the play click
        // still goes through MultiActionClickListener with the null video.
        player = new AutoVideoPlayer(view.findViewById(R.id.video_player), video != null ? video.getUrl(ContentVideo.Quality.SD) : null, item.getImage(), 44);
        player.setOnPlayClickListener(new MultiActionClickListener(this, video, item, 1));

        ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.description)).setText(Html.fromHtml(item.getDescription()));
        // Only the title opens the item, while bindLike works on the whole view.
        bindClick(view.findViewById(R.id.title), item);
        bindLike(view, item, false, true);
    }

    @Override
    public void onShow() {
        super.onShow();
        if (player != null) player.play();
    }

    @Override
    public void onHide() {
        super.onHide();
        if (player != null) player.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) player.release();
    }
}
