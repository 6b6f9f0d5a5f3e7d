/*
 * Binds a FilmCoverItem. The poster image loads into the row, and the play badge and the row's
 * click listener are present only when the item carries a video.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.clicklisteners.HolderClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * The poster of a film; when the film has a video, a tap plays it full screen.
 */
public class FilmCoverHolder extends ItemHolder {

    public static final int FILM_COVER_TYPE = newType();

    public final ImageView coverView;
    public final View playView;

    public FilmCoverHolder(ViewGroup parent) {
        super(parent, R.layout.item_scroll_film_cover);
        coverView = itemView.findViewById(R.id.film_cover);
        playView = itemView.findViewById(R.id.film_cover_play);
    }

    @Override
    public void bindItem(ScrollPresenter.ScrollItem item) {
        FilmCoverItem cover = (FilmCoverItem) item;
        ImageLoader.load(cover.image, coverView);
        // A film without a video hides the play badge.
        playView.setVisibility(cover.video != null ? View.VISIBLE : View.GONE);
        // The listener is cleared when there is no video, because a recycled row may still hold
        // one from an earlier film.
        itemView.setOnClickListener(cover.video != null ? new HolderClickListener(this, cover.video, 1) : null);
    }

    public static class FilmCoverItem extends ScrollPresenter.ScrollItem {
        public final ContentImage image;
        public final ContentVideo video;

        public FilmCoverItem(ContentImage image, ContentVideo video) {
            this.image = image;
            this.video = video;
        }
    }
}
