/*
 * Inflates a featured-channel card, sets a DispatchClickListener once with this holder and the
 * number 1, and on each bind stores the Channel as the item view's tag and shows its title.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.DispatchClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;

/**
 * A featured channel, shown as a card; a tap opens the channel.
 */
public class ChannelListHolder extends RecyclerView.ViewHolder {

    public final ChannelsAdapter.OnChannelClickListener listener;
    public final TextView titleView;

    public ChannelListHolder(ViewGroup parent, ChannelsAdapter.OnChannelClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_featured, parent, false));
        this.listener = listener;
        this.titleView = itemView.findViewById(R.id.channel_title);
        // Built once and never replaced, so the channel for a tap is the tag set by the latest
        // bind.
        itemView.setOnClickListener(new DispatchClickListener(this, 1));
    }

    public void bind(Channel channel) {
        // Overwritten on every bind so a recycled card carries the channel it now shows.
        itemView.setTag(channel);
        titleView.setText(channel.getTitle());
    }
}
