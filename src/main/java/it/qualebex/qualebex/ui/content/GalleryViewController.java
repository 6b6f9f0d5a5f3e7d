/*
 * Shows a content's pictures in a horizontal list. The constructor sets the layout once, and each
 * bind swaps in a new GalleryAdapter over the given list. Every item holder keeps the adapter that
 * created it and passes itself to a click listener set once at creation.
 */
package it.qualebex.qualebex.ui.content;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.PrefsChannelClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.List;

/**
 * A row of pictures of a content, side by side; a tap opens the gallery at that picture.
 */
public class GalleryViewController {

    /**
     * Its horizontal layout manager is set once here; each bind replaces only the adapter.
     */
    public final RecyclerView recyclerView;

    public GalleryViewController(View rootView) {
        recyclerView = rootView.findViewById(R.id.gallery_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.HORIZONTAL, false));
    }

    public void bind(List<ContentImage> images) {
        // Each call builds a new adapter, so the new list is shown from the first picture.
        recyclerView.setAdapter(new GalleryAdapter(images));
    }

    public static class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryItemHolder> {

        /**
         * Stored as given, not copied, so the list must not change while shown.
         */
        public final List<ContentImage> images;

        public GalleryAdapter(List<ContentImage> images) {
            this.images = images;
        }

        @NonNull
        @Override
        public GalleryItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            return new GalleryItemHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_image, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GalleryItemHolder holder, int position) {
            // Each picture is loaded into its own holder, so a recycled holder shows the new one.
            ImageLoader.load(images.get(position), holder.imageView);
        }

        @Override
        public int getItemCount() {
            // An empty list shows no pictures.
            return images.size();
        }

        public static class GalleryItemHolder extends RecyclerView.ViewHolder {

            /**
             * Kept so the holder's click handling can reach the adapter.
             */
            public final GalleryAdapter adapter;
            public final ImageView imageView;

            public GalleryItemHolder(GalleryAdapter adapter, View itemView) {
                super(itemView);
                this.adapter = adapter;
                imageView = itemView.findViewById(R.id.gallery_image);
                // The listener is set once when the holder is created, not on each bind, and is
                // given this holder.
                itemView.setOnClickListener(new PrefsChannelClickListener(this, 2));
            }
        }
    }
}
