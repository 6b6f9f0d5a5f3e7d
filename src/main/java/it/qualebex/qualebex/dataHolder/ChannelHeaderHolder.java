/*
 * Inflates the latest-news header, sets its click listener once with this holder and the number 0,
 * and on each bind stores the Channel as the item view's tag and shows its title.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.HeaderClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;

/**
 * The header of the latest news in the explorer; a tap opens the latest news channel.
 */
public class ChannelHeaderHolder extends RecyclerView.ViewHolder {

    public final ChannelsAdapter.OnChannelClickListener channelListener;
    public final TextView titleView;

    public ChannelHeaderHolder(ViewGroup parent, ChannelsAdapter.OnChannelClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_header, parent, false));
        this.channelListener = listener;
        this.titleView = itemView.findViewById(R.id.channel_title);
        // The listener is made once without a channel, so bind passes the current channel only
        // through the tag.
        itemView.setOnClickListener(new HeaderClickListener(this, 0));
    }

    public void bind(Channel channel) {
        // Overwritten on every bind so a recycled header carries the channel it now shows.
        itemView.setTag(channel);
        titleView.setText(channel.getTitle());
    }
}
