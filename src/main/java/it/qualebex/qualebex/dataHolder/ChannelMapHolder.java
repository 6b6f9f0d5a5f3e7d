/*
 * Inflates the map tile and binds the explorer's whole channel list to it: the title comes from
 * the channel of map type that ChannelsAdapter.getChannel finds, and the click listener is a
 * MapChannelClickListener holding the list and the number 0. The constructor's listener is stored
 * in both listener and channelListener.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.MapChannelClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;

import java.util.List;

/**
 * The map tile of the explorer; a tap opens the map channel of the channel list.
 */
public class ChannelMapHolder extends RecyclerView.ViewHolder {

    public final ChannelsAdapter.OnChannelClickListener listener;
    /**
     * The same listener, as the tile listeners name it.
     */
    public final ChannelsAdapter.OnChannelClickListener channelListener;
    public final TextView titleView;

    public ChannelMapHolder(ViewGroup parent, ChannelsAdapter.OnChannelClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_map, parent, false));
        this.listener = listener;
        this.channelListener = listener;
        this.titleView = itemView.findViewById(R.id.channel_title);
    }

    public void bind(List<Channel> channels) {
        Channel map = ChannelsAdapter.getChannel(channels, Channel.ChannelTypes.MAP_CHANNEL);
        // With no map channel in the list, the title is not set, so it keeps the layout's text or
        // whatever an earlier bind of a recycled row left there.
        if (map != null) titleView.setText(map.getTitle());
        // The listener is rebuilt with the current list on every bind, even when no map channel
        // was found.
        itemView.setOnClickListener(new MapChannelClickListener(this, channels, 0));
    }
}
