/*
 * Handles four taps chosen by kind: subscribing from the wizard's primary button, toggling a
 * dislike row from its secondary button, opening the profile of a comment's author, and revealing
 * a video's controls. target and data are cast per branch, so each kind needs its matching pair.
 * The video branch works with the fragment's handler and hideScheduled flag to queue one delayed
 * VideoControlsRunnable at a time.
 */
package app.clicklisteners;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.FeedWizardAdapter;
import it.qualebex.qualebex.dataHolder.FeedWizardHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.fragments.blocks.VerticalVideoFragment;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;
import runnables.VideoControlsRunnable;

import java.util.Objects;

public final class FeedToggleClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object data;

    public FeedToggleClickListener(Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                FeedWizardHolder holder = (FeedWizardHolder) target;
                FeedModel item = (FeedModel) data;
                // Taps are ignored unless the primary button is visible; the subscription flag
                // toggles only when a listener exists.
                if (holder.primaryButton.getVisibility() == View.VISIBLE) {
                    holder.updateState(holder.selected);
                    FeedWizardAdapter.OnWizardClickListener listener = holder.listener;
                    if (listener != null) {
                        listener.onListClick(item);
                        item.setIsSubscribe(!item.isSubscribe());
                    }
                    holder.selected = !holder.selected;
                }
                break;
            }
            case 1: {
                EditDislikeHolder holder = (EditDislikeHolder) target;
                DislikeAdapter.DislikeRow item = (DislikeAdapter.DislikeRow) data;
                if (holder.secondaryButton.getVisibility() == View.VISIBLE) {
                    holder.updateState(holder.selected);
                    EditFollowSearchAdapter.OnFollowClickListener listener = holder.listener;
                    if (listener != null) {
                        // Passing the negated flag sends the post-click state, for example true
                        // when the row was unselected.
                        listener.onDisableDislike(item.getDislike(), !holder.selected);
                    }
                    holder.selected = !holder.selected;
                }
                break;
            }
            case 2: {
                FeedProfileCommentHolder holder = (FeedProfileCommentHolder) target;
                FeedModel model = (FeedModel) data;
                Objects.requireNonNull(holder);
                // The profile opens only when both the wrapped object and its user are present;
                // otherwise the tap is silently dropped.
                if (!(model.getObject() == null || model.getObject().getUser() == null)) {
                    holder.listener.onShowProfile(model.getObject().getUser().getId());
                }
                break;
            }
            default: {
                View control = (View) data;
                VerticalVideoFragment fragment = (VerticalVideoFragment) target;
                // Without a handler no delayed work can be posted, so the whole branch is skipped.
                if (fragment.handler != null) {
                    control.setVisibility(View.VISIBLE);
                    // An open comment sheet is hidden whenever the controls are shown.
                    if (fragment.commentSheet != null && fragment.commentSheet.isOpened()) {
                        fragment.commentSheet.hide();
                    }
                    // Schedule the delayed follow-up only once
                    if (!fragment.hideScheduled) {
                        fragment.hideScheduled = true;
                        // While hideScheduled stays true, later taps still show the control but
                        // post nothing; the runnable fires after 2500 ms.
                        fragment.handler.postDelayed(new VideoControlsRunnable(fragment, control, 2), 2500);
                    }
                }
                break;
            }
        }
    }
}
