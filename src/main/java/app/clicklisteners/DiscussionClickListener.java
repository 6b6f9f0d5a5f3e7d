/*
 * Dispatches clicks by action code to four handlers: 0 asks to block the first channel of a list,
 * 1 opens a user's profile through the holder's listener, 2 applies a pop-up choice in the
 * discussion upload form, and any other code opens the dislike screen for a content. The upload
 * branch ties together the dialog, the fragment's recycler view and its selected row, so the
 * chosen zone text lands in the form's label field.
 */
package app.clicklisteners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataHolder.ChannelArticleHolder;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder.UserProfileClickListener;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.qualebex.ui.likedislike.DislikeActivity;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;

import java.util.List;
import java.util.Objects;

public final class DiscussionClickListener implements View.OnClickListener {
    public final Object target, payload;
    public final int action;

    public DiscussionClickListener(Object target, Object payload, int action) {
        this.target = target;
        this.payload = payload;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ChannelArticleHolder channelArticleHolder = (ChannelArticleHolder) target;
                List channels = (List) payload;
                // The channel at index 0 is the one reported for blocking.
                channelArticleHolder.listener.onBlockChannelClick((Channel) channels.get(0));
                break;
            case 1:
                UserProfileClickListener profileClickListener = (UserProfileClickListener) target;
                User user = (User) payload;
                profileClickListener.holder.listener.onProfileClick(user.getId());
                break;
            case 2:
                NewDiscussionUploadFragment newDiscussionUploadFragment = (NewDiscussionUploadFragment) target;
                Dialog dialog = (AlertDialog) payload;
                String label;
                Objects.requireNonNull(newDiscussionUploadFragment);
                // The dialog is dismissed before the form update, so it closes even when the
                // lookup below throws and the exception is caught.
                dialog.dismiss();
                try {
                    // The label row is found through the view tagged with the pop-up content type,
                    // then through the view holder that contains it.
                    NewDiscussionAdapter.ContentLabelHolder labelHolder = (NewDiscussionAdapter.ContentLabelHolder) newDiscussionUploadFragment.recyclerView.findContainingViewHolder(newDiscussionUploadFragment.recyclerView.findViewWithTag(NewContent.ContentType.POP_UP));
                    if (labelHolder != null) {
                        // Row 0 selects the first zone text and row 1 the second; any other value
                        // leaves the label as it was, yet the confirm button state is still
                        // rechecked.
                        switch (newDiscussionUploadFragment.selectedRow.get()) {
                            case 0:
                                label = newDiscussionUploadFragment.getString(R.string.upload_edit_zone_1);
                                labelHolder.setFormEdit(label);
                                break;
                            case 1:
                                label = newDiscussionUploadFragment.getString(R.string.upload_edit_zone_2);
                                labelHolder.setFormEdit(label);
                                break;
                        }
                        newDiscussionUploadFragment.checkEnableConfirmBtn();
                    }
                } catch (Exception ignored) {
                }
                break;
            default:
                LikeViewCtrl likeViewCtrl = (LikeViewCtrl) target;
                View view = (View) payload;
                // Without a content id there is nothing to show, so the tap is ignored.
                if (likeViewCtrl.contentId != null) {
                    DislikeActivity.start(likeViewCtrl.contentId, view.getContext());
                }
                break;
        }
    }

}
