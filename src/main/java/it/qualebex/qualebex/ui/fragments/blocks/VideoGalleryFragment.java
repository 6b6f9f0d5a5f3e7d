/*
 * Lays out a gallery block of three news items. The first gets a full AutoVideoPlayer with a title
 * and a play click handler. The next two show only a thumbnail and a title, and each has click
 * handlers that open that item. The block title goes into the shared toolbar unless the block is
 * the "today" variant, which hides the toolbar and keeps its own background. onShow, onHide and
 * onDestroy drive only the large item's player.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;
import it.qualebex.qualebex.ui.utils.videoplayer.VideoPlayer;
import it.qualebex.qualebex.utils.ImageLoader;

import gallery.GalleryItemClickListener;

import ui.handlers.VideoGalleryClickListener;

/**
 * Mostra 1 video "grande" e 2 più piccoli (solo thumbnail, no play)
 *
 */
public class VideoGalleryFragment extends BlockFragment {
    /**
     * Only the large item has a player; the two small items never play inline.
     */
    public AutoVideoPlayer player;

    public VideoGalleryFragment() {}

    @Override
    public int getLayoutResource() { return R.layout.fragment_block_gallery_video; }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onHide() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public void onShow() {
        if (player != null) {
            player.play();
        }
    }

    @Override
    public void bind(Block block) {
        View view = getView();

        if (view == null)
            return;

        View backgroundToday = view.findViewById(R.id.today_toolbar);

        // Today blocks hide the regular toolbar and keep the today background. All other blocks
        // hide that background and show the block title left-aligned in light white.
        if (block.isToday()) {
            toolbar.hide();
        } else {
            backgroundToday.setVisibility(View.GONE);

            toolbar.setTitle(block.getTitle(), CNToolbar.GRAVITY_LEFT);
            toolbar.setTitleColor(R.color.light_white);
        }

        View itemView = view.findViewById(R.id.item_video_large);

        BlockItemNews item = block.getNewsItems().get(0);
        ContentVideo video = item.getVideo();

        // Uses the SD stream URL, or null when the item has no video, with the item image as
        // placeholder.
        AutoVideoPlayer autoVideoPlayer = new AutoVideoPlayer(itemView.findViewById(R.id.autoplay_lay), video != null ? video.getUrl(ContentVideo.Quality.SD) : null, item.getImage(), VideoPlayer.PLAY_BUTTON_X_LARGE);
        ((TextView) itemView.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView)itemView.findViewById(R.id.title)).setTextColor(ContextCompat.getColor(itemView.findViewById(R.id.title).getContext(), R.color.color_text_white));

        bindClick(itemView.findViewById(R.id.title), item);

        // Play taps on the large player go to VideoGalleryClickListener with that item's video and
        // news.
        autoVideoPlayer.setOnPlayClickListener(new VideoGalleryClickListener(this, video, item));
        player = autoVideoPlayer;
        //small 1
        itemView =  view.findViewById(R.id.first_item_video_small);
        ImageLoader.load(block.getNewsItems().get(1).getImage(), ((ImageView) itemView.findViewById(R.id.image_placeholder)));
        ((TextView) itemView.findViewById(R.id.title)).setText(block.getNewsItems().get(1).getTitle());
        ((TextView)itemView.findViewById(R.id.title)).setTextColor(ContextCompat.getColor(itemView.findViewById(R.id.title).getContext(), R.color.color_text_white));
        BlockItemNews news = block.getNewsItems().get(1);
        // The video may be null and is handed to the listener as is.
        video = news.getVideo();
        itemView.findViewById(R.id.image_placeholder).setOnClickListener(new GalleryItemClickListener(this, video, news, 1));
        bindClick(itemView, block.getNewsItems().get(1));

        //small 2
        itemView =  view.findViewById(R.id.second_item_video_small);
        ImageLoader.load(block.getNewsItems().get(2).getImage(), ((ImageView) itemView.findViewById(R.id.image_placeholder)));
        ((TextView)itemView.findViewById(R.id.title)).setText(block.getNewsItems().get(2).getTitle());
        ((TextView)itemView.findViewById(R.id.title)).setTextColor(ContextCompat.getColor(itemView.findViewById(R.id.title).getContext(), R.color.color_text_white));
        news = block.getNewsItems().get(2);
        video = news.getVideo();
        itemView.findViewById(R.id.image_placeholder).setOnClickListener(new GalleryItemClickListener(this, video, news, 1));
        bindClick(itemView, block.getNewsItems().get(2));
    }
}
