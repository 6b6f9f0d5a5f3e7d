/*
 * Dispatches a click to one of seven actions picked by kind, casting the shared target to the type
 * that action needs. Kind 0 forwards a form choice, and kinds 1 and 5 start other activities. Kind
 * 2 opens the tapped content item, kind 3 relays the tap to a holder's button, and kind 4 saves a
 * password to the profile. Any other kind toggles a video fragment's comment sheet.
 */
package app.listeners;

import android.view.View;

import app.contents.ContentItemAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ChangePasswordActivity;
import it.qualebex.qualebex.ui.activities.EditFollowActivity;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.fragments.CreatePasswordFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.blocks.VerticalVideoFragment;

import java.util.Objects;

public final class ActivityClickListener implements View.OnClickListener {

    /**
     * Its runtime type must match kind; a mismatch throws ClassCastException on click.
     */
    public final Object target;
    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                NewProductAdapter.NewProductFormListener formListener = (NewProductAdapter.NewProductFormListener) this.target;
                formListener.onItemSelected((NewContent.ContentType) v.getTag());
                return;
            case 1:
                EditZoneActivity zoneActivity = (EditZoneActivity) this.target;
                // A null target for kind 1 throws NullPointerException here instead of passing
                // null to EditFollowActivity.start.
                Objects.requireNonNull(zoneActivity);
                EditFollowActivity.start(zoneActivity);
                return;
            case 2:
                ContentItemAdapter.ContentItemHolder itemHolder = (ContentItemAdapter.ContentItemHolder) this.target;
                // The item is looked up by the holder's position at click time and opened with 8
                // as the second argument, using the row view's context.
                ContentActivity.open(itemHolder.adapter.items.get(itemHolder.getAbsoluteAdapterPosition()), 8, itemHolder.itemView.getContext());
                return;
            case 3:
                FeedProfileCommentHolder commentHolder = (FeedProfileCommentHolder) this.target;
                // callOnClick runs only the button's attached listener, without the click sound or
                // accessibility event that performClick would add.
                commentHolder.button.callOnClick();
                return;
            case 4:
                CreatePasswordFragment passwordFragment = (CreatePasswordFragment) this.target;
                String password = passwordFragment.password;
                // If no password is set yet, the tap does nothing. Otherwise the fragment's
                // userId, token, password and email go to editProfile in that order.
                if (password != null) {
                    passwordFragment.profileController.editProfile(passwordFragment.userId, passwordFragment.token, password, passwordFragment.email);
                }
                return;
            case 5:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                // The fragment's context is passed as it is, so it is read at the moment of the
                // tap.
                ChangePasswordActivity.start(settingsFragment.getContext());
                return;
            default:
                VerticalVideoFragment videoFragment = (VerticalVideoFragment) this.target;
                // Every kind not matched above, including negative values, reaches this cast.
                videoFragment.commentSheet.showHide();
                return;
        }
    }

    public ActivityClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
