/*
 * Builds one row of the channel map's list from item_map_list, showing a content's title and city.
 * The click listener is given this holder together with the listener, and bind records the content
 * the row currently shows.
 */
package it.qualebex.qualebex.ui.map;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.ChannelClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;

/**
 * One content of the channel map's list; a tap reports it to the listener (ChannelClickListener).
 */
public class MapListHolder extends RecyclerView.ViewHolder {

    public interface OnClickListener {
        void onClick(ContentDetails contentDetails);
    }

    /**
     * Null until the first bind. After that it tracks the content bound most recently, because
     * holders are reused.
     */
    @Nullable
    public ContentDetails contentDetails;
    public final TextView titleView;
    public final TextView cityView;

    public MapListHolder(ViewGroup parent, OnClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_list, parent, false));
        titleView = itemView.findViewById(R.id.map_list_title);
        cityView = itemView.findViewById(R.id.map_list_city);
        itemView.setOnClickListener(new ChannelClickListener(this, listener, 3));
    }

    public void bind(ContentDetails content) {
        contentDetails = content;
        titleView.setText(content.getTitle());
        // A missing city becomes an empty string, so that a reused row does not keep the previous
        // content's city.
        cityView.setText(content.getCity() != null ? content.getCity() : "");
    }
}
