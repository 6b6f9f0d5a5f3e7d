/*
 * Shows one bottom sheet entry built from a Feed. The constructor inflates the row and finds its
 * title view. bind stores the caller's OnDialogClickListener, writes the feed's title and attaches
 * a SocialClickListener to the whole row, carrying this holder, the feed and code 2. Because the
 * callback lives in a mutable field, each bind replaces the previous one when the row is recycled.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.SocialClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.feed.Feed;

/**
 * An entry of the feed's bottom sheet (follow, stop following, block).
 */
public class BottomSheetFeedHolder extends RecyclerView.ViewHolder {

    public interface OnDialogClickListener {
        void onItemClick(Feed.FeedType type);
    }

    public final TextView titleView;
    public OnDialogClickListener dialogClickListener;

    public BottomSheetFeedHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_sheet_feed, parent, false));
        titleView = itemView.findViewById(R.id.bottom_sheet_feed_title);
    }

    public void bind(Feed feed, OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
        titleView.setText(feed.getTitle());
        // A new click listener is built on every bind, so it carries the feed now shown rather
        // than one from an earlier use of this row.
        itemView.setOnClickListener(new SocialClickListener(this, feed, 2));
    }
}
