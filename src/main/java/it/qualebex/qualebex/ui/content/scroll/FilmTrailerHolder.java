/*
 * Binds a FilmTrailerItem, which carries a video URL, a thumbnail and a title. The thumbnail loads
 * into the row image, the title fills the text, and a click listener built with this holder and
 * the item is set on the whole row.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.clicklisteners.TrailerCategoryClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * The trailer of a film: its picture and title; a tap plays it full screen.
 */
public class FilmTrailerHolder extends ItemHolder {

    public static final int FILM_TRAILER_TYPE = newType();

    public final ImageView thumbView;
    public final TextView titleView;

    public FilmTrailerHolder(ViewGroup parent) {
        super(parent, R.layout.item_scroll_film_trailer);
        thumbView = itemView.findViewById(R.id.film_trailer_thumb);
        titleView = itemView.findViewById(R.id.film_trailer_title);
    }

    @Override
    public void bindItem(ScrollPresenter.ScrollItem item) {
        FilmTrailerItem trailer = (FilmTrailerItem) item;
        ImageLoader.load(trailer.thumb, thumbView);
        titleView.setText(trailer.title);
        // A new listener is made on every bind, so a recycled row acts on the trailer it now
        // shows.
        itemView.setOnClickListener(new TrailerCategoryClickListener(this, trailer, 1));
    }

    public static class FilmTrailerItem extends ScrollPresenter.ScrollItem {
        /**
         * Not read by the holder itself; it travels with the item that is handed to the click
         * listener.
         */
        public final String videoUrl;
        public final ContentImage thumb;
        public final String title;

        public FilmTrailerItem(String videoUrl, ContentImage thumb, String title) {
            this.videoUrl = videoUrl;
            this.thumb = thumb;
            this.title = title;
        }
    }
}
