package it.qualebex.qualebex.ui.filtered.films;

import android.view.View;

import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * A film's poster: when it loads the title stays hidden, when it fails the title is shown in its
 * place.
 */
public class FilmImageCallback implements ImageLoader.ImageLoadListener {

    public final FilmsAdapter.FilmHolder holder;
    public final ContentDetails film;

    public FilmImageCallback(FilmsAdapter.FilmHolder holder, ContentDetails film) {
        this.holder = holder;
        this.film = film;
    }

    @Override
    public void onSuccess() {
        holder.title.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        holder.title.setText(film.getTitle());
        holder.title.setVisibility(View.VISIBLE);
    }
}
