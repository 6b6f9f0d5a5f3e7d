/*
 * Binds a body video row: it loads the picture of the row's video into the thumbnail, shows the
 * title only when it is not empty, and sets a click listener on the whole row. VideoItem keeps a
 * title that is never null, which bindItem relies on.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.clicklisteners.ContentClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * A video of the content's body: its picture and title; a tap plays it full screen.
 */
public class VideoHolder extends ItemHolder {

    public static final int VIDEO_TYPE = newType();

    public final ImageView thumbView;
    public final TextView titleView;

    public VideoHolder(ViewGroup parent) {
        super(parent, R.layout.item_scroll_video);
        thumbView = itemView.findViewById(R.id.scroll_video_thumb);
        titleView = itemView.findViewById(R.id.scroll_video_title);
    }

    @Override
    public void bindItem(ScrollPresenter.ScrollItem item) {
        // The adapter must give this holder only VideoItem rows; any other row fails the cast.
        VideoItem videoItem = (VideoItem) item;
        ImageLoader.load(videoItem.video.getThumb(), thumbView);
        titleView.setText(videoItem.title);
        titleView.setVisibility(videoItem.title.isEmpty() ? View.GONE : View.VISIBLE);
        itemView.setOnClickListener(new ContentClickListener(this, videoItem, 3));
    }

    public static class VideoItem extends ScrollPresenter.ScrollItem {
        public final ContentVideo video;
        public final String title;

        public VideoItem(ContentVideo video, String title) {
            this.video = video;
            // A null title becomes an empty string so bindItem can call isEmpty and hide the
            // title.
            this.title = title != null ? title : "";
        }
    }
}
