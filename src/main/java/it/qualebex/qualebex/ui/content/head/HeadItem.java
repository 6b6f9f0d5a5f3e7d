/*
 * Holds one page of the content head: the media to show, plus the player and view that the pager
 * adapter attaches to it, and the listener for clicks. HeadViewController fills the media fields,
 * and its adapter sets player and view.
 */
package it.qualebex.qualebex.ui.content.head;

import android.view.View;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentMedia;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;

public final class HeadItem {

    public final ItemClickListener listener;
    public AutoVideoPlayer player;
    public ContentImage    image;
    public String          webUrl;
    public ContentVideo    video;
    public View            view;
    public boolean         vertical;

    public HeadItem(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A video fills both fields, with its thumbnail as the image; any other media type leaves both
     * null.
     */
    public HeadItem(ItemClickListener listener, @NonNull ContentMedia media) {
        this(listener);
        if (media instanceof ContentImage) {
            image = (ContentImage) media;
        } else if (media instanceof ContentVideo) {
            video = (ContentVideo) media;
            image = video.getThumb();
        }
    }

    public interface ItemClickListener {
        void onClick(HeadItem item, boolean isVertical);
    }
}
