/*
 * Handles three list-row taps selected by kind: toggling an onboarding category card, toggling a
 * dislike row, and opening a comment's top menu. target is always a RecyclerView holder, while
 * data is cast to the model each branch expects. Toggle branches read the holder's selected flag
 * before flipping it, so each click reverses the previous one.
 */
package app.clicklisteners;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.dataHolder.FeedWizardHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;
import it.qualebex.qualebex.ui.utils.AnimUtils;

public final class FeedActionClickListener2 implements View.OnClickListener {

    public final int kind;
    public final RecyclerView.ViewHolder target;
    public final Object data;

    public FeedActionClickListener2(RecyclerView.ViewHolder target, Object data, int kind) {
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
                // Both drawable and text colour are chosen from the flag before it flips at the
                // end, so the card takes on the look of the state it is entering.
                holder.cardView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), holder.selected ? R.drawable.card_category_inverted : R.drawable.card_category));
                holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), holder.selected ? R.color.onboarding_category_text_color : R.color.onboarding_category_text_color_selected));
                AnimUtils.bounce(holder.itemView);
                holder.listener.onItemClick(item);
                // The model's subscription flag and the holder's selected flag each invert on
                // every click.
                item.setIsSubscribe(!item.isSubscribe());
                holder.selected = !holder.selected;
                break;
            }
            case 1: {
                EditDislikeHolder holder = (EditDislikeHolder) target;
                DislikeAdapter.DislikeRow item = (DislikeAdapter.DislikeRow) data;
                // Clicks are ignored while the primary button is hidden.
                if (holder.primaryButton.getVisibility() == View.VISIBLE) {
                    holder.updateState(holder.selected);
                    EditFollowSearchAdapter.OnFollowClickListener listener = holder.listener;
                    if (listener != null) {
                        // The negated flag is the state after this click: with selected false the
                        // listener gets true, then selected becomes true.
                        listener.onDisableDislike(item.getDislike(), !holder.selected);
                    }
                    holder.selected = !holder.selected;
                }
                break;
            }
            default: {
                FeedProfileCommentHolder holder = (FeedProfileCommentHolder) target;
                FeedModel model = (FeedModel) data;
                // The content id pairs the wrapped object's id with the feed item's own id.
                holder.listener.onTopMenuClick(model.getFeedApi(), new ContentId(model.getObject().getId(), model.getId()));
                break;
            }
        }
    }
}
