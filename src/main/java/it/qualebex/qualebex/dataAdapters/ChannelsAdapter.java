/*
 * Turns channel data into a flat list of Row entries, each pairing a view type with its data,
 * rebuilt in a fixed order by setData. getItemViewType reads a row's type, onCreateViewHolder
 * picks the holder class for it, and onBindViewHolder casts the row's data to what that holder
 * expects. Single-channel rows carry a Channel, while article, events and map rows carry a List of
 * Channel, so each type must stay paired with its data shape. The listener is handed to every
 * holder when it is created.
 */
package it.qualebex.qualebex.dataAdapters;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.dataHolder.ChannelArticleHolder;
import it.qualebex.qualebex.dataHolder.ChannelDetailHolder;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataHolder.ChannelHeaderHolder;
import it.qualebex.qualebex.dataHolder.ChannelHolder;
import it.qualebex.qualebex.dataHolder.ChannelListHolder;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The explorer list: the latest news (a header and the newest articles in pairs), the events and
 * films tiles, the map tile, the featured channels and then every other channel. A channel with
 * sub-channels gets its own kind of row.
 */
public class ChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds; they are also the view-type numbers, and any number without a case is built as a
     * plain ChannelHolder.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ARTICLES = 1;
    public static final int TYPE_EVENTS = 2;
    public static final int TYPE_MAP = 3;
    public static final int TYPE_FEATURED = 4;
    public static final int TYPE_CHANNEL = 5;
    public static final int TYPE_DETAIL = 6;

    /**
     * At most four articles are shown, which means at most two article rows.
     */
    public static final int MAX_ARTICLES = 4;

    public interface OnChannelClickListener {

        void onChannelClick(@NonNull Channel channel);

        /**
         * A content shown as a channel tile (its id is the content's id).
         */
        void onBlockChannelClick(@NonNull Channel sender);
    }

    /**
     * One row: its kind and what it shows.
     */
    public static class Row {

        public final int type;
        /**
         * A Channel for header, featured, channel and detail rows, a List of Channel for article,
         * events and map rows.
         */
        public final Object data;

        public Row(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    public final List<Row> rows = new ArrayList<>();
    /**
     * The full channel list; events and map rows hold this same list object as their data.
     */
    public final List<Channel> channels = new ArrayList<>();
    @Nullable
    public OnChannelClickListener listener;

    public ChannelsAdapter() {
    }

    /**
     * The first channel of the given kind in the list, or null.
     */
    @Nullable
    public static Channel getChannel(List<Channel> channels, Channel.ChannelTypes type) {
        // A null list gives null and null entries are skipped, so only the first matching non-null
        // channel is returned.
        if (channels == null) return null;
        for (Channel channel : channels) {
            if (channel != null && channel.getChannelType() == type) return channel;
        }
        return null;
    }

    public void setOnChannelClickListener(OnChannelClickListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the list. latestChannel is the channel of the latest news (opened by the header), latest
     * its newest items; any of the lists may be null.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(@Nullable Channel latestChannel, @Nullable List<BlockItemNews> latest, @Nullable List<Channel> channels, @Nullable List<Channel> featured) {
        // Both lists are rebuilt from scratch on every call.
        rows.clear();
        this.channels.clear();
        if (channels != null) this.channels.addAll(channels);

        // The header and article rows appear only with a latest channel and at least one item.
        if (latestChannel != null && latest != null && !latest.isEmpty()) {
            rows.add(new Row(TYPE_HEADER, latestChannel));
            List<Channel> articles = new ArrayList<>();
            for (BlockItemNews item : latest) {
                // Items that asChannel cannot convert are skipped without counting, so a later
                // item can fill the place until four are taken.
                if (articles.size() == MAX_ARTICLES) break;
                Channel article = asChannel(item);
                if (article != null) articles.add(article);
            }
            // Articles are grouped in pairs: three articles give sublists [0,2) and [2,3), one row
            // of two and one of one; each sublist is copied because subList is only a view of
            // articles.
            for (int i = 0; i < articles.size(); i += 2) {
                rows.add(new Row(TYPE_ARTICLES, new ArrayList<>(articles.subList(i, Math.min(i + 2, articles.size())))));
            }
        }

        // A single events row is added when either an events or a films channel exists.
        if (getChannel(this.channels, Channel.ChannelTypes.EVENTS_CHANNEL) != null || getChannel(this.channels, Channel.ChannelTypes.FILMS_CHANNEL) != null) {
            rows.add(new Row(TYPE_EVENTS, this.channels));
        }
        if (getChannel(this.channels, Channel.ChannelTypes.MAP_CHANNEL) != null) {
            rows.add(new Row(TYPE_MAP, this.channels));
        }
        if (featured != null) {
            for (Channel channel : featured) rows.add(new Row(TYPE_FEATURED, channel));
        }
        // Events, films and map channels are left out here because their tiles above already cover
        // them; each other channel becomes a detail row when it has sub-channels.
        for (Channel channel : this.channels) {
            Channel.ChannelTypes type = channel.getChannelType();
            if (type == Channel.ChannelTypes.EVENTS_CHANNEL || type == Channel.ChannelTypes.FILMS_CHANNEL || type == Channel.ChannelTypes.MAP_CHANNEL) continue;
            rows.add(new Row(channel.haveSubChannels() ? TYPE_DETAIL : TYPE_CHANNEL, channel));
        }
        // The whole list may change shape, so every row is refreshed.
        notifyDataSetChanged();
    }

    /**
     * A news item as a tile channel: its id and title, and the item's API address as content URL.
     */
    @Nullable
    public static Channel asChannel(BlockItemNews item) {
        // The name is filled with the id as well, and the type is fixed to "item"; a JSONException
        // yields null, which setData skips.
        try {
            JSONObject json = new JSONObject()
                    .put("id", item.getId())
                    .put("name", item.getId())
                    .put("title", item.getTitle())
                    .put("type", "item")
                    .put("url", ContentCtrl.getContentUrl(item.getBaseUrl(), item.getId()));
            return new Channel(item.getBaseUrl(), json, false);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Holders are chosen by row type, and all receive the listener the adapter holds at this
        // moment.
        switch (viewType) {
            case TYPE_HEADER:
                return new ChannelHeaderHolder(parent, listener);
            case TYPE_ARTICLES:
                return new ChannelArticleHolder(parent, listener);
            case TYPE_EVENTS:
                return new ChannelEventHolder(parent, listener);
            case TYPE_MAP:
                return new ChannelMapHolder(parent, listener);
            case TYPE_FEATURED:
                return new ChannelListHolder(parent, listener);
            case TYPE_DETAIL:
                return new ChannelDetailHolder(parent, listener);
            case TYPE_CHANNEL:
            default:
                return new ChannelHolder(parent, listener);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object data = rows.get(position).data;
        // The casts rely on setData pairing each type with its data shape; the holder's class
        // decides which cast is made.
        if (holder instanceof ChannelHeaderHolder) ((ChannelHeaderHolder) holder).bind((Channel) data);
        else if (holder instanceof ChannelArticleHolder) ((ChannelArticleHolder) holder).bind((List<Channel>) data);
        else if (holder instanceof ChannelEventHolder) ((ChannelEventHolder) holder).bind((List<Channel>) data);
        else if (holder instanceof ChannelMapHolder) ((ChannelMapHolder) holder).bind((List<Channel>) data);
        else if (holder instanceof ChannelListHolder) ((ChannelListHolder) holder).bind((Channel) data);
        else if (holder instanceof ChannelDetailHolder) ((ChannelDetailHolder) holder).bind((Channel) data);
        else if (holder instanceof ChannelHolder) ((ChannelHolder) holder).bind((Channel) data);
    }
}
