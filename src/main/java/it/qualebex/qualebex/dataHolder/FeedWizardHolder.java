/*
 * Binds a FeedModel in one of two forms, chosen by which bind method is called on a holder
 * inflated from the matching layout. bindCard styles the whole card by the subscribed state and
 * makes it clickable only when the item can be subscribed to. bindRow switches between a follow
 * button and a following button. Each bind copies the item's subscribe flag into selected and
 * replaces the stored listener.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.FeedActionClickListener2;
import app.clicklisteners.FeedItemClickListener;
import app.clicklisteners.FeedToggleClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.FeedWizardAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;

/**
 * A choice of the feed wizard: a card to tap (channels) or a row with a follow button (zones).
 */
public class FeedWizardHolder extends RecyclerView.ViewHolder {

    public final View cardView;
    public final TextView titleView;
    public final View primaryButton;
    public final View secondaryButton;
    /**
     * Whether the choice is taken.
     */
    public boolean selected;
    /**
     * Replaced on every bind; it is null until the first one.
     */
    public FeedWizardAdapter.OnWizardClickListener listener;

    public FeedWizardHolder(ViewGroup parent, @LayoutRes int layout) {
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        cardView = itemView.findViewById(R.id.wizard_card);
        titleView = itemView.findViewById(R.id.wizard_title);
        primaryButton = itemView.findViewById(R.id.wizard_follow);
        secondaryButton = itemView.findViewById(R.id.wizard_following);
    }

    public void bindCard(FeedModel item, FeedWizardAdapter.OnWizardClickListener listener) {
        this.listener = listener;
        this.selected = item.isSubscribe();
        titleView.setText(item.getTitle());
        // True unless the entry is marked not subscribable; only such choices get a click handler.
        boolean choice = !item.isNotSubscribable();
        // The same looks as the card's click gives: a taken choice is the plain card.
        cardView.setBackground(ContextCompat.getDrawable(itemView.getContext(), selected ? R.drawable.card_category : R.drawable.card_category_inverted));
        titleView.setTextColor(ContextCompat.getColor(itemView.getContext(), selected ? R.color.onboarding_category_text_color_selected : R.color.onboarding_category_text_color));
        // A null listener removes the handler a recycled card may still carry, so a card that
        // cannot be subscribed to does nothing on a tap.
        View.OnClickListener cardListener = choice ? new FeedActionClickListener2(this, item, 0) : null;
        cardView.setOnClickListener(cardListener);
        titleView.setOnClickListener(cardListener);
    }

    public void bindRow(FeedModel item, FeedWizardAdapter.OnWizardClickListener listener) {
        this.listener = listener;
        this.selected = item.isSubscribe();
        // FeedModel reads the title with a default of "", so isEmpty cannot throw here; an item
        // with title "" and data id "z1" shows "z1".
        titleView.setText(item.getTitle().isEmpty() ? item.getDataId() : item.getTitle());
        // Exactly one of the two buttons is visible: the primary one when the item is not taken,
        // the secondary one when it is.
        showState(selected);
        primaryButton.setOnClickListener(new FeedToggleClickListener(this, item, 0));
        secondaryButton.setOnClickListener(new FeedItemClickListener(this, item, 0));
    }

    /**
     * Shows the row as it becomes after a click (selected is the state before it).
     */
    public void updateState(boolean selected) {
        // Given the state before the click, the row shows the opposite: updateState(false) shows
        // the secondary button and hides the primary. The selected field is not changed here.
        showState(!selected);
    }

    /**
     * taken true hides the primary button and shows the secondary one; taken false does the
     * reverse.
     */
    private void showState(boolean taken) {
        primaryButton.setVisibility(taken ? View.GONE : View.VISIBLE);
        secondaryButton.setVisibility(taken ? View.VISIBLE : View.GONE);
    }
}
