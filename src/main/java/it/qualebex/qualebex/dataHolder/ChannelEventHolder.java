/*
 * Inflates the events and films tiles and binds the explorer's whole channel list to them. Each
 * tile is shown only when ChannelsAdapter.getChannel finds a channel of its type in that list.
 * Each tile then gets a listener that holds the list and the number 0. The constructor's listener
 * is stored in both listener and channelListener.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.EventsChannelClickListener;
import app.clicklisteners.FilmsChannelClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;

import java.util.List;

/**
 * The events and films tiles of the explorer; each opens its channel from the channel list.
 */
public class ChannelEventHolder extends RecyclerView.ViewHolder {

    public final ChannelsAdapter.OnChannelClickListener listener;
    /**
     * The same listener, as the tile listeners name it.
     */
    public final ChannelsAdapter.OnChannelClickListener channelListener;
    public final View eventsTile;
    public final View filmsTile;

    public ChannelEventHolder(ViewGroup parent, ChannelsAdapter.OnChannelClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_events, parent, false));
        this.listener = listener;
        this.channelListener = listener;
        this.eventsTile = itemView.findViewById(R.id.events_tile);
        this.filmsTile = itemView.findViewById(R.id.films_tile);
    }

    public void bind(List<Channel> channels) {
        // ChannelsAdapter.getChannel is asked for each channel type; a null result hides that
        // tile.
        boolean events = ChannelsAdapter.getChannel(channels, Channel.ChannelTypes.EVENTS_CHANNEL) != null;
        boolean films = ChannelsAdapter.getChannel(channels, Channel.ChannelTypes.FILMS_CHANNEL) != null;
        // GONE takes a tile out of the layout, so a missing channel leaves no empty space; with
        // neither channel found, the row has no visible tiles.
        eventsTile.setVisibility(events ? View.VISIBLE : View.GONE);
        filmsTile.setVisibility(films ? View.VISIBLE : View.GONE);
        // Both tiles get a new listener holding the full list on every bind, even when hidden; a
        // GONE view takes no clicks, so a hidden tile cannot fire.
        eventsTile.setOnClickListener(new EventsChannelClickListener(this, channels, 0));
        filmsTile.setOnClickListener(new FilmsChannelClickListener(this, channels, 0));
    }
}
