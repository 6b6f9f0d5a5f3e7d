/*
 * Dispatches a click to one of eight actions, picked by the integer given at construction, and
 * casts the stored target to the type that action expects. Each action forwards to a listener,
 * widget or dialog owned by the target, so the target's class must match the index or the cast
 * throws ClassCastException on click. Indices 0 to 6 have their own branches, and any other value,
 * negative or above 6, falls through to dismissing a tooltip.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetCloseHolder;
import it.qualebex.qualebex.ui.filtered.holder.FilterRadioHolder;
import it.qualebex.qualebex.ui.fragments.ProfileThankYouFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.map.ChannelMapViewCtrl;
import it.qualebex.qualebex.ui.tooltip.Tooltip;
import it.qualebex.qualebex.utils.FilePicker;

import app.ui.handlers.UserProfileAvatarDialogListener;

/**
 * Click listener that runs one of several actions, chosen by index, on its target
 */
public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Picks the switch branch in onClick; it is fixed at construction, so an instance performs the
     * same action on every click.
     */
    public final int action;
    /**
     * Held as Object so one class can serve several target types; it must be of the type that the
     * branch chosen by action casts to.
     */
    public final Object target;

    public ActionClickListener2(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                NewDiscussionAdapter.ContentLabelHolder contentHolder = (NewDiscussionAdapter.ContentLabelHolder) this.target;
                // The content type is read from the item view's tag, so that tag must hold a
                // NewContent.ContentType, and any other non-null tag throws on the cast.
                contentHolder.listener.onItemSelected((NewContent.ContentType) contentHolder.itemView.getTag());
                return;
            case 1:
                NewProductAdapter.NewProductFormListener productListener = (NewProductAdapter.NewProductFormListener) this.target;
                // Always reports GPS as the selected type, whatever view was clicked.
                productListener.onItemSelected(NewContent.ContentType.GPS);
                return;
            case 2:
                ((BottomSheetCloseHolder) this.target).listener.onItemClose();
                return;
            case 3:
                FilterRadioHolder holder = (FilterRadioHolder) target;
                CompoundButton compoundButton = holder.radioButton;
                // Toggles instead of setting, so each click on the row flips the radio button's
                // current checked state.
                compoundButton.setChecked(!compoundButton.isChecked());
                return;
            case 4:
                ProfileThankYouFragment fragment = (ProfileThankYouFragment) this.target;
                fragment.listener.onSkipButton();
                return;
            case 5:
                UserProfileFragment profileFragment = (UserProfileFragment) this.target;
                // Creates the picker on the first click and keeps it on the fragment so later
                // clicks reuse it; the cast requires the fragment to be hosted by a
                // ProfileActivity.
                if (profileFragment.filePicker == null) {
                    profileFragment.filePicker = new FilePicker((ProfileActivity) profileFragment.getActivity(), profileFragment);
                }
                // Entry order matters because the dialog listener receives the index of the chosen
                // entry: 0 for the avatar choice through 3 for cancel.
                CharSequence[] items = {profileFragment.getString(R.string.choose_avatar), profileFragment.getString(R.string.take_photo), profileFragment.getString(R.string.choose_photo_from_lib), profileFragment.getString(R.string.cancel)};
                AlertDialog.Builder builder = new AlertDialog.Builder(profileFragment.getContext());
                builder.setTitle(R.string.content_add_new_media);
                builder.setItems(items, new UserProfileAvatarDialogListener(profileFragment));
                builder.show();
                return;
            case 6:
                ChannelMapViewCtrl.OnActionListener onAction = ((ChannelMapViewCtrl) this.target).actionListener;
                // With no action listener attached, the back action is ignored rather than
                // failing.
                if (onAction == null)
                    return;
                onAction.onBack();
                return;
            default:
                ((Tooltip) this.target).dismiss();
                return;
        }
    }
}
