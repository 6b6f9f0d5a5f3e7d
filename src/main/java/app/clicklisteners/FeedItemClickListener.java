/*
 * Dispatches four row and player taps by kind: subscribing from the onboarding wizard, following
 * from an edit list, opening a comment's top menu, and muting or unmuting a vertical video. Each
 * branch casts target and data to the types it needs, so a mismatched kind fails with
 * ClassCastException. The toggle branches act only while their button is visible and flip the
 * holder's selected flag afterwards.
 */
package app.clicklisteners;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.dataAdapters.FeedWizardAdapter;
import it.qualebex.qualebex.dataHolder.FeedWizardHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.fragments.blocks.VerticalVideoFragment;

public final class FeedItemClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object data;

    public FeedItemClickListener(Object target, Object data, int kind) {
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
                // Taps do nothing while the secondary button is hidden.
                if (holder.secondaryButton.getVisibility() == View.VISIBLE) {
                    holder.updateState(holder.selected);
                    FeedWizardAdapter.OnWizardClickListener listener = holder.listener;
                    if (listener != null) {
                        listener.onListClick(item);
                        // The model's subscription flag changes only when a listener is attached,
                        // but selected flips either way.
                        item.setIsSubscribe(!item.isSubscribe());
                    }
                    holder.selected = !holder.selected;
                }
                break;
            }
            case 1: {
                EditFollowHolder followHolder = (EditFollowHolder) target;
                FeedModel model = (FeedModel) data;
                if (followHolder.followButton.getVisibility() == View.VISIBLE) {
                    // updateState gets the pre-click flag; selected is only inverted after the
                    // listener has run.
                    followHolder.updateState(followHolder.selected);
                    EditFollowSearchAdapter.OnFollowClickListener listener = followHolder.listener;
                    if (listener != null) {
                        listener.onFollow(model);
                        model.setIsSubscribe(!model.isSubscribe());
                    }
                    followHolder.selected = !followHolder.selected;
                }
                break;
            }
            case 2: {
                FeedProfileCommentHolder holder = (FeedProfileCommentHolder) target;
                FeedModel model = (FeedModel) data;
                holder.listener.onTopMenuClick(model.getFeedApi(), new ContentId(model.getObject().getId(), model.getId()));
                break;
            }
            default: {
                View control = (AppCompatImageView) data;
                VerticalVideoFragment fragment = (VerticalVideoFragment) target;
                // Toggle between muted and full volume; the icon is dimmed while muted
                float alpha;
                // Only exactly zero counts as muted, so a volume of 0.3 is treated as unmuted and
                // goes to 0 with the icon at half opacity.
                if (fragment.volume == 0.0F) {
                    alpha = 1.0F;
                    fragment.volume = 1.0F;
                } else {
                    fragment.volume = 0.0F;
                    alpha = 0.5F;
                }
                control.setAlpha(alpha);
                // The fragment's stored volume is applied to the player after the branch so field
                // and player agree.
                fragment.player.setVolume(fragment.volume);
                break;
            }
        }
    }
}
