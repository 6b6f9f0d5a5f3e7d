/*
 * Shows one topic row from a DislikeAdapter.DislikeRow with two buttons, of which only one is
 * visible at a time. bind copies row.enabled into selected and shows the matching button. It then
 * attaches FeedActionClickListener2 to the primary button and FeedToggleClickListener to the
 * secondary, each with this holder, the row and code 1. After a click, the caller passes the state
 * from before the click to updateState, which flips the buttons but leaves the selected field as
 * it was.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.FeedActionClickListener2;
import app.clicklisteners.FeedToggleClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;

/**
 * A topic's row: its title and a button that turns it off (primary) or back on (secondary).
 */
public class EditDislikeHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView primaryButton;
    public final TextView secondaryButton;
    /**
     * Whether the topic is turned off.
     */
    public boolean selected;
    public EditFollowSearchAdapter.OnFollowClickListener listener;

    public EditDislikeHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_dislike, parent, false));
        titleView = itemView.findViewById(R.id.edit_dislike_title);
        primaryButton = itemView.findViewById(R.id.edit_dislike_primary);
        secondaryButton = itemView.findViewById(R.id.edit_dislike_secondary);
    }

    public void bind(DislikeAdapter.DislikeRow row, EditFollowSearchAdapter.OnFollowClickListener listener) {
        this.listener = listener;
        this.selected = row.enabled;
        titleView.setText(row.getTitle());
        showState(selected);
        // Fresh listeners are built on each bind so they carry the row now shown, not the one a
        // recycled holder last displayed.
        primaryButton.setOnClickListener(new FeedActionClickListener2(this, row, 1));
        secondaryButton.setOnClickListener(new FeedToggleClickListener(this, row, 1));
    }

    /**
     * Shows the row as it becomes after a click (selected is the state before it).
     */
    public void updateState(boolean selected) {
        // Negates its argument: updateState(true) shows the primary button, and updateState(false)
        // shows the secondary one.
        showState(!selected);
    }

    /**
     * With off true the primary button is hidden and the secondary shown, and false does the
     * reverse, so after each call exactly one of the two is visible.
     */
    private void showState(boolean off) {
        primaryButton.setVisibility(off ? View.GONE : View.VISIBLE);
        secondaryButton.setVisibility(off ? View.VISIBLE : View.GONE);
    }
}
