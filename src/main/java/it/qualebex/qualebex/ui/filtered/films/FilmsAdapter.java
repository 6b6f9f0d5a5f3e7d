/*
 * Shows film contents as image tiles backed by a plain list. Callers fill the list through addAll
 * and clear; neither calls a notify method, so the caller has to notify the RecyclerView after
 * changing it. onBindViewHolder tags the row with its item, hides the title and starts the image
 * load with a FilmImageCallback for that holder and film. The title is made visible right away
 * only when the item has no image.
 */
package it.qualebex.qualebex.ui.filtered.films;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ActionClickListener3;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FilmsAdapter extends RecyclerView.Adapter<FilmsAdapter.FilmHolder> {

    /**
     * Backing list for getItemCount and onBindViewHolder; positions index straight into it.
     */
    public ArrayList<ContentDetails> items = new ArrayList<>();

    public void addAll(List<ContentDetails> items) {
        this.items.addAll(items);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(FilmHolder holder, int position) {
        ContentDetails film = items.get(position);
        // The item is stored as the row's tag so code holding only the view can reach the bound
        // film.
        holder.itemView.setTag(film);
        // The title is reset to hidden on every bind, so a recycled row that showed a title drops
        // it.
        holder.title.setVisibility(View.GONE);
        holder.title.setText(film.getTitle());
        holder.image.setImageDrawable(null);
        if (film.getImage() != null) {
            // The image URL comes from the original format at MID quality, unlike the landscape
            // format used for events.
            String urlImg = film.getImage().getOriginal(ContentImage.Quality.MID);
            ImageLoader.load(urlImg, holder.image, new FilmImageCallback(holder, film));
        } else {
            holder.title.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public FilmHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilmHolder(parent);
    }

    public final class FilmHolder extends RecyclerView.ViewHolder {
        public final TextView title = itemView.findViewById(R.id.film_title);
        public final ImageView image = itemView.findViewById(R.id.image);
        public final FilmsAdapter adapter = FilmsAdapter.this;

        public FilmHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_film, parent, false));
            // Clicks on click_view go to an ActionClickListener3 that receives this holder.
            itemView.findViewById(R.id.click_view).setOnClickListener(new ActionClickListener3(this, 2));
        }
    }
}
