/*
 * Shows a list of contents in a RecyclerView, each row with the content's title and its picture,
 * which is hidden when the content has none. A tap on a row goes to a click listener built from
 * that row's holder. Callers empty the list with clear or append to it with addItems, and each
 * change sends the matching RecyclerView notification so the rows redraw.
 */
package app.contents;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ActivityClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of contents: picture and title; a content opens on tap.
 */
public class ContentItemAdapter extends RecyclerView.Adapter<ContentItemAdapter.ContentItemHolder> {

    /**
     * Rows read this list by position; clear and addItems change it and notify the RecyclerView.
     */
    public final List<ContentDetails> items = new ArrayList<>();

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<ContentDetails> contents) {
        // The insert starts at the old size: with 3 items and 2 new ones, positions 3 and 4 are
        // announced.
        int start = items.size();
        items.addAll(contents);
        notifyItemRangeInserted(start, contents.size());
    }

    @NonNull
    @Override
    public ContentItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentItemHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContentItemHolder holder, int position) {
        ContentDetails content = items.get(position);
        holder.titleView.setText(content.getTitle());
        // Rows are recycled, so the no-picture case has to hide the view; otherwise a previous
        // content's picture would still show.
        if (content.getImage() != null) {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoader.load(content.getImage().url, holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new ActivityClickListener(holder, 2));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A content's row.
     */
    public static class ContentItemHolder extends RecyclerView.ViewHolder {

        public final ContentItemAdapter adapter;
        public final ImageView imageView;
        public final TextView titleView;

        public ContentItemHolder(ContentItemAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            imageView = itemView.findViewById(R.id.content_item_image);
            titleView = itemView.findViewById(R.id.content_item_title);
        }
    }
}
