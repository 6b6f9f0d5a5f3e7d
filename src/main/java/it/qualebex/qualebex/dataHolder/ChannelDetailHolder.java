/*
 * Inflates a channel row whose click listener is made once, in the constructor, with this holder
 * and the number 3; bind only stores the Channel as the item view's tag and shows its title.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.ContentActionClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;

/**
 * A channel with sub-channels in the explorer; a tap opens its own list of sub-channels.
 */
public class ChannelDetailHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_INDEX = 0;

    public final ChannelsAdapter.OnChannelClickListener listener;
    public final TextView titleView;

    public ChannelDetailHolder(ViewGroup parent, ChannelsAdapter.OnChannelClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_detail, parent, false));
        this.listener = listener;
        this.titleView = itemView.findViewById(R.id.channel_title);
        // The listener is built once, without any channel, so the tag set in bind is what ties the
        // row to its current channel.
        itemView.setOnClickListener(new ContentActionClickListener(this, 3));
    }

    public void bind(Channel channel) {
        // The tag is overwritten on every bind, so a recycled row always carries the channel whose
        // title it shows.
        itemView.setTag(channel);
        titleView.setText(channel.getTitle());
    }
}
