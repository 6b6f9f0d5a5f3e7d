/*
 * Handles five settings and list taps chosen by kind: picking a zone option, confirming account
 * deletion, ignoring a user, contacting a seller from a price row, and opening a news image. Each
 * branch casts target and data to its own types, and any kind above 3 falls to the news-image
 * default. Only the deletion branch calls out to a controller, handing the activity to
 * DeleteAccountResponse for the result.
 */
package app.clicklisteners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.dataHolder.EditZoneHolder;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;
import it.qualebex.qualebex.ui.activities.DeleteAccountResponse;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedPriceHolder;
import it.qualebex.qualebex.ui.fragments.blocks.SocialFragment;

import java.util.Objects;

public final class SettingsClickListener2 implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object data;

    public SettingsClickListener2(Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                EditZoneHolder holder = (EditZoneHolder) target;
                SubscriptionOption model = (SubscriptionOption) data;
                Objects.requireNonNull(holder);
                // Disabled options never reach the listener; the user gets a short toast with the
                // edit-zone info string instead.
                if (!model.isDisabled()) {
                    holder.listener.onRowClick(model);
                } else {
                    Toast.makeText(holder.itemView.getContext(), holder.itemView.getContext().getString(R.string.edit_zone_dialog_info), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 1: {
                DeleteAccountActivity activity = (DeleteAccountActivity) target;
                AlertDialog dialog = (AlertDialog) data;
                Objects.requireNonNull(activity);
                // The confirmation dialog is dismissed and the progress view shown before the
                // delete request is sent.
                dialog.dismiss();
                activity.progressContainer.setVisibility(View.VISIBLE);
                // Accounts without a password send an empty string instead of reading the input
                // field.
                activity.userController.deleteUser(activity.loginType, activity.userName, activity.hasPassword ? activity.passwordInput.getText().toString() : "", new DeleteAccountResponse(activity));
                break;
            }
            case 2: {
                EditDislikeHolder holder = (EditDislikeHolder) target;
                User user = (User) data;
                // Clicks count only while the primary button is visible.
                if (holder.primaryButton.getVisibility() == View.VISIBLE) {
                    holder.updateState(holder.selected);
                    EditFollowSearchAdapter.OnFollowClickListener listener = holder.listener;
                    if (listener != null) {
                        // The negated flag is the ignore state after this click; selected is
                        // flipped right after to match.
                        listener.onUserIgnore(user, !holder.selected);
                    }
                    holder.selected = !holder.selected;
                }
                break;
            }
            case 3: {
                FeedPriceHolder.PriceItem model = (FeedPriceHolder.PriceItem) data;
                FeedPriceHolder holder = (FeedPriceHolder) this.target;
                // Opens the contact screen for the price row's user, passing id, display name and
                // the row's object id.
                ContactUserActivity.open(holder.rootView.getContext(), model.getUser().getId(), model.getUser().getName(), model.getObjectId());
                break;
            }
            default: {
                BlockItemNews item = (BlockItemNews) data;
                SocialFragment fragment = (SocialFragment) target;
                Objects.requireNonNull(fragment);
                // The news item's image goes straight to the gallery using the fragment's context.
                GalleryActivity.start(item.getImage(), fragment.getContext());
                break;
            }
        }
    }
}
