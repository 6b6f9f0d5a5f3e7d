/*
 * Handles clicks by action code: 0 toggles an onboarding category card, 1 plays a film trailer
 * full screen, 2 opens a user's profile, and any other value shows a feed's source user profile.
 * The category branch updates the card's look and notifies the listener before flipping the
 * holder's selected flag.
 */
package app.clicklisteners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataHolder.CategoryHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.scroll.FilmTrailerHolder;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;
import it.qualebex.qualebex.ui.utils.AnimUtils;

public final class TrailerCategoryClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder target;
    public final Object payload;
    public final int action;

    public TrailerCategoryClickListener(RecyclerView.ViewHolder target, Object payload, int action) {
        this.target = target;
        this.payload = payload;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                CategoryHolder categoryHolder = (CategoryHolder) target;
                Dislike dislike = (Dislike) payload;
                // Background and text color are chosen from selected before it flips; for example,
                // selected false gives the plain card and the selected text color, and selected
                // then becomes true.
                categoryHolder.card.setBackground(ContextCompat.getDrawable(categoryHolder.itemView.getContext(), categoryHolder.selected ? R.drawable.card_category_inverted : R.drawable.card_category));
                categoryHolder.label.setTextColor(ContextCompat.getColor(categoryHolder.itemView.getContext(), categoryHolder.selected ? R.color.onboarding_category_text_color : R.color.onboarding_category_text_color_selected));
                // The bounce animation plays on every tap of a category.
                AnimUtils.bounce(categoryHolder.itemView);
                // The listener is called while selected still holds its old value.
                categoryHolder.listener.onCategoryClick(dislike);
                // Flipping last makes the next tap choose the opposite styling.
                categoryHolder.selected = !categoryHolder.selected;
                break;
            case 1:
                FilmTrailerHolder filmTrailerHolder = (FilmTrailerHolder) target;
                FilmTrailerHolder.FilmTrailerItem trailer = (FilmTrailerHolder.FilmTrailerItem) payload;
                ((Activity) filmTrailerHolder.itemView.getContext()).startActivity(
                        new Intent(filmTrailerHolder.itemView.getContext(), VideoFullscreenActivity.class)
                                .putExtra("videoPath", trailer.videoUrl));
                break;
            case 2:
                EditUserDislikeHolder editUserDislikeHolder = (EditUserDislikeHolder) target;
                User user = (User) payload;
                editUserDislikeHolder.listener.onProfileClick(user.getId());
                break;
            default:
                FeedProfileHolder feedHolder = (FeedProfileHolder) target;
                FeedModel feed = (FeedModel) payload;
                feedHolder.listener.onShowProfile(feed.getSourceUserId());
                break;
        }
    }

}
