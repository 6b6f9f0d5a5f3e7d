/*
 * Turns a view click into one of six actions, chosen by the integer kind and run on the stored
 * target, which each branch casts to the type it expects. The branches open a player settings
 * sub-menu, validate and submit a password change, forward clicks to other views, go back, or open
 * a notification's content. The password branch checks old, new and confirmed passwords in that
 * order and shows one message for the first failure. Kinds outside 0 to 4 take the notification
 * branch.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.ui.activities.ChangePasswordActivity;
import it.qualebex.qualebex.ui.activities.ChangePasswordResponse;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;
import it.qualebex.qualebex.utils.RegexUtil;

import java.util.HashMap;

public final class ListActionClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; target must match the type that branch casts to.
     */
    public final int kind;
    public final Object target;

    public ListActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                StyledPlayerControlView.SettingViewHolder settingViewHolder = (StyledPlayerControlView.SettingViewHolder) this.target;
                StyledPlayerControlView styledPlayerControlView = settingViewHolder.controlView;
                int adapterPosition = settingViewHolder.getAdapterPosition();
                // Row 0 passes playbackSpeedAdapter and row 1 audioTrackSelectionAdapter to
                // displaySettingsWindow(). Any other row, including -1 for an unbound holder, only
                // dismisses settingsWindow.
                if (adapterPosition == 0) {
                    styledPlayerControlView.displaySettingsWindow(styledPlayerControlView.playbackSpeedAdapter);
                    return;
                } else if (adapterPosition != 1) {
                    styledPlayerControlView.settingsWindow.dismiss();
                    return;
                } else {
                    styledPlayerControlView.displaySettingsWindow(styledPlayerControlView.audioTrackSelectionAdapter);
                    return;
                }
            case 1:
                ChangePasswordActivity changePasswordActivity = (ChangePasswordActivity) this.target;
                String oldPassword = changePasswordActivity.oldPasswordInput.getText().toString();
                String newPassword = changePasswordActivity.newPasswordInput.getText().toString();
                String confirmPassword = changePasswordActivity.confirmPasswordInput.getText().toString();
                int messageRes;
                // The old password is checked only when the account already has one, and must then
                // have at least 8 characters; for example hasPassword true with old "abc" shows
                // insert_old_valid_password and stops.
                if (!changePasswordActivity.hasPassword || oldPassword.length() >= 8) {
                    // The new password needs at least 8 characters and must pass
                    // RegexUtil.isValidPassword; only then is the confirmation compared.
                    if (newPassword.length() < 8 || !RegexUtil.isValidPassword(newPassword)) {
                        messageRes = R.string.insert_valid_password;
                    } else if (confirmPassword.equals(newPassword)) {
                        // Progress and overlay show while the request runs.
                        // ChangePasswordResponse receives the result.
                        changePasswordActivity.progressBar.setVisibility(View.VISIBLE);
                        changePasswordActivity.progressBackground.setVisibility(View.VISIBLE);
                        // The keys are the request field names sent to changePassword; all three
                        // texts go as typed, including the old one when hasPassword is false.
                        HashMap hashMap = new HashMap();
                        hashMap.put("password_old", oldPassword);
                        hashMap.put("password", newPassword);
                        hashMap.put("password2", confirmPassword);
                        changePasswordActivity.userService.changePassword(hashMap, new ChangePasswordResponse(changePasswordActivity));
                        return;
                    } else {
                        // Reached when the new password is valid but confirmPassword differs, for
                        // example "abcdefgh" against "abcdefgi".
                        messageRes = R.string.not_equals_password;
                    }
                    // Each failed check shows exactly one message and sends no request.
                    changePasswordActivity.showMessage(messageRes);
                    return;
                }
                messageRes = R.string.insert_old_valid_password;
                changePasswordActivity.showMessage(messageRes);
                return;
            case 2:
                ((FeedCommentHolder) this.target).actionView.callOnClick();
                return;
            case 3:
                ((FilteredActivity) this.target).onBackPressed();
                return;
            case 4:
                ((ImageView) this.target).callOnClick();
                return;
            default:
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) this.target;
                // The item is looked up by binding position at click time, so later inserts or
                // removals in items are taken into account; a row no longer bound ignores the tap.
                if (notificationsHolder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                Notification notification = (Notification) notificationsHolder.adapter.notifications.get(notificationsHolder.getBindingAdapterPosition());
                // The notification is marked read and its row rebound through notifyItemChanged
                // before the content opens, so the row can redraw in the read state.
                notification.setRead(true);
                notificationsHolder.adapter.notifyItemChanged(notificationsHolder.getBindingAdapterPosition());
                // openUrl receives the content URL, the fixed value 9, and the clicked view's
                // context.
                ContentActivity.openUrl(notification.getContentId().getUrl(), 9, view.getContext());
                return;
        }
    }
}
