/*
 * Inflates a row with two article slots and binds one or two channels to them: the first slot
 * always shows the first channel, and the second shows the next channel or is hidden.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.DiscussionClickListener;
import app.clicklisteners.FeedActionClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;

import java.util.List;

/**
 * Two of the latest articles side by side; a tap on one opens its content.
 */
public class ChannelArticleHolder extends RecyclerView.ViewHolder {

    /**
     * Mirrors the adapter's view-type constant for this kind of row.
     */
    public static final int TYPE = ChannelsAdapter.TYPE_ARTICLES;

    public final ChannelsAdapter.OnChannelClickListener listener;
    public final TextView firstTitle;
    public final TextView secondTitle;

    public ChannelArticleHolder(ViewGroup parent, ChannelsAdapter.OnChannelClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_articles, parent, false));
        this.listener = listener;
        this.firstTitle = itemView.findViewById(R.id.article_one_title);
        this.secondTitle = itemView.findViewById(R.id.article_two_title);
    }

    /**
     * articles holds one or two article channels, in the order they are shown.
     */
    public void bind(List<Channel> articles) {
        // The list must hold at least one channel; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        firstTitle.setText(articles.get(0).getTitle());
        // The click listener is given the whole list and is rebuilt on every bind, so a recycled
        // row acts on the channels it now shows.
        itemView.findViewById(R.id.article_one).setOnClickListener(new DiscussionClickListener(this, articles, 0));
        View second = itemView.findViewById(R.id.article_two);
        if (articles.size() > 1) {
            secondTitle.setText(articles.get(1).getTitle());
            second.setOnClickListener(new FeedActionClickListener(this, articles, 0));
            second.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the empty slot's space in the layout, so the row keeps
            // its shape with a single article; an invisible view also takes no clicks.
            second.setVisibility(View.INVISIBLE);
        }
    }
}
