/*
 * Handles clicks for several forms and for the comment sheet, choosing behaviour by the action
 * index given at construction. The comment branch either updates the comment being edited or
 * creates a new one through the sheet's controller, hands the outcome to a callback object, and
 * then records an analytics event if the sheet's container has a context. The other branches
 * submit an event form, open sign-in from the feed, open city settings, open the sign-up location
 * picker or focus the profile bio field. Each branch casts the stored target, so the target and
 * the index must agree.
 */
package app.listeners;

import android.content.Context;
import android.view.View;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.settings.CitiesActivity;

import app.callbacks.CommentCreateCallback;
import app.callbacks.CommentUpdateCallback;

/**
 * Click listener for form and comment actions, chosen by index
 */
public final class FormClickListener2 implements View.OnClickListener {
    /**
     * Indices 0 to 4 have their own branches; any other value is treated as the profile bio
     * action.
     */
    public final int action;
    public final Object target;

    public FormClickListener2(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                ((NewEventAdapter.NewEventFormListener) this.target).sendData();
                return;

            case 1:
                BottomCommentSheetDialog sheetDialog = (BottomCommentSheetDialog) this.target;
                // isWriting selects edit mode, which relies on the sheet already holding
                // editingComment and editPosition; both go to the update callback together with
                // the new text.
                if (sheetDialog.isWriting) {
                    Comment editingComment = sheetDialog.editingComment;
                    // The text is read once, and the same string goes to both the request and the
                    // callback.
                    String text = sheetDialog.commentEdit.getText().toString();
                    int position = sheetDialog.editPosition;
                    sheetDialog.ctrl.update(editingComment.getId(), sheetDialog.options, editingComment, text, new CommentUpdateCallback(sheetDialog, editingComment, text, position));
                } else {
                    String newComment = sheetDialog.commentEdit.getText().toString();
                    // Creation needs both container and options; the analytics step below needs
                    // the container too.
                    if (sheetDialog.container != null && sheetDialog.options != null) {
                        Context ctx = sheetDialog.container.getContext();
                        // With no container or no options nothing is sent, yet the analytics step
                        // below still runs if only options was missing.
                        sheetDialog.ctrl.create(sheetDialog.options, sheetDialog.replyComment, newComment, new CommentCreateCallback(sheetDialog, ctx));
                    }
                }
                // Runs after both the edit and the create path, so the event is recorded on every
                // click whose container has a context, whether or not a request was sent.
                if (sheetDialog.container != null && sheetDialog.container.getContext() != null) {
                    ((MainAppLauncher) sheetDialog.container.getContext().getApplicationContext()).getAnalytics().trackEvent(2, 11, "from_general");
                    return;
                }
                return;
            case 2:
                FeedFragment feedFragment = (FeedFragment) this.target;
                // A fragment without an activity has no application context to reach, so the click
                // does nothing.
                if (feedFragment.getActivity() == null)
                    return;
                ((MainAppLauncher) feedFragment.getActivity().getApplicationContext()).getAnalytics().trackEvent(1, 4, "");
                SignActivity.openSign(feedFragment.getContext(), false, false);
                // After the sign screen is launched, the fragment's promptSignIn is cleared and
                // FeedFragment's static isFromSettings flag is set, which every FeedFragment
                // shares.
                feedFragment.promptSignIn = false;
                FeedFragment.setIsFromSettings(true);
                return;
            case 3:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                if (settingsFragment.getContext() != null) {
                    CitiesActivity.start(settingsFragment.getContext());
                    return;
                }
                return;
            case 4:
                ((SignUpProfileFragment) this.target).onLocationPicker();
                return;
            default:
                UserProfileFragment profileFragment = (UserProfileFragment) this.target;
                // When the bio field is disabled the click does nothing; otherwise focus moves to
                // the field and the keyboard is shown.
                if (profileFragment.bioInput.isEnabled()) {
                    profileFragment.bioInput.requestFocus();
                    profileFragment.showKeyboard();
                    return;
                }
                return;
        }
    }
}
