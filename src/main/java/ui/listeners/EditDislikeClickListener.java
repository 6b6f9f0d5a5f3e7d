package ui.listeners;

import android.view.View;

import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditDislikeHolder;

/**
 * Toggles the ignore state for a user, but only while the primary button is visible.
 */
public final class EditDislikeClickListener implements View.OnClickListener {
    public final EditDislikeHolder holder;
    public final User user;

    public EditDislikeClickListener(EditDislikeHolder editDislikeHolder, User user) {
        this.holder = editDislikeHolder;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        // Clicks on a hidden button are dropped.
        if (holder.primaryButton.getVisibility() == View.VISIBLE) {
            // The button is updated and the listener told about the new value before the flag
            // flips; the listener receives the negated current flag.
            holder.updateState(holder.selected);
            EditFollowSearchAdapter.OnFollowClickListener onFollowClickListener = holder.listener;
            if (onFollowClickListener != null) {
                onFollowClickListener.onUserIgnore(user, !holder.selected);
            }
            holder.selected = !holder.selected;
        }
    }
}
