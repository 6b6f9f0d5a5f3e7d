/*
 * Binds one FeedModel into a follow-list row: a title, either a loaded picture or a text
 * placeholder, and a follow button whose text, background and colour reflect selected. bind sets
 * selected from model.isSubscribe(), picks the title, chooses picture or placeholder, styles the
 * button and installs click listeners. For user entries the picture, placeholder and title also
 * get listeners; for any other entry those three listeners are cleared. After a follow click, the
 * caller passes the state from before the click to updateState to restyle the button.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.FeedItemClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

import ui.listeners.FeedProfileClickListener;
import ui.listeners.SwitchClickListener;

/**
 * A row of what the user follows (or can follow): its name and the follow button. A user's row
 * opens the user's profile.
 */
public class EditFollowHolder extends RecyclerView.ViewHolder {

    /**
     * Target of a click on a user's picture: the row.
     */
    public static class FollowHolderListener {

        public final EditFollowHolder holder;

        public FollowHolderListener(EditFollowHolder holder) {
            this.holder = holder;
        }
    }

    public final ImageView imageView;
    public final TextView placeholderView;
    public final TextView titleView;
    public final TextView followButton;
    /**
     * Whether the row's entry is followed.
     */
    public boolean selected;
    public EditFollowSearchAdapter.OnFollowClickListener listener;

    public EditFollowHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_follow, parent, false));
        imageView = itemView.findViewById(R.id.edit_follow_image);
        placeholderView = itemView.findViewById(R.id.edit_follow_placeholder);
        titleView = itemView.findViewById(R.id.edit_follow_title);
        followButton = itemView.findViewById(R.id.edit_follow_button);
    }

    public void bind(FeedModel model, EditFollowSearchAdapter.OnFollowClickListener listener) {
        this.listener = listener;
        this.selected = model.isSubscribe();
        // Only entries whose feed API is USER get the user-name title and the profile-opening
        // listeners below.
        boolean user = model.getFeedApi() == FeedModel.FeedType.USER;
        // The user's name wins only when a user object is present; for example, a USER entry whose
        // getUser() is null falls back to getTitle().
        String title = user && model.getUser() != null ? model.getUser().getName() : model.getTitle();
        // An empty title falls back to the data id, and that same value feeds the placeholder
        // initials below.
        if (title.isEmpty()) title = model.getDataId();
        titleView.setText(title);
        // A non-empty image URL shows the image view and hides the placeholder. Otherwise the
        // placeholder shows text that UserUtils.getAuthorPlaceholder derives from the title, so
        // exactly one of the two is visible.
        if (!model.getImage().isEmpty()) {
            imageView.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
            ImageLoader.load(model.getImage(), imageView);
        } else {
            imageView.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
            placeholderView.setText(UserUtils.getAuthorPlaceholder(title));
        }
        showState(selected);
        // Entries that cannot be subscribed hide the button. Its listener is still attached on the
        // next line, but a hidden button receives no clicks.
        followButton.setVisibility(model.isNotSubscribable() ? View.GONE : View.VISIBLE);
        followButton.setOnClickListener(new FeedItemClickListener(this, model, 1));
        if (user) {
            // The picture and the placeholder each get their own SwitchClickListener around a new
            // FollowHolderListener, so whichever of them is visible responds.
            placeholderView.setOnClickListener(new SwitchClickListener(new FollowHolderListener(this), model, 0));
            imageView.setOnClickListener(new SwitchClickListener(new FollowHolderListener(this), model, 0));
            titleView.setOnClickListener(new FeedProfileClickListener(this, model));
        } else {
            // Clearing these listeners matters because a recycled holder may still carry the
            // listeners set when it last showed a user.
            placeholderView.setOnClickListener(null);
            imageView.setOnClickListener(null);
            titleView.setOnClickListener(null);
        }
    }

    /**
     * Shows the row as it becomes after a click on the follow button (selected is the state
     * before it).
     */
    public void updateState(boolean selected) {
        // Negates its argument: updateState(false) shows the followed style, and updateState(true)
        // shows the unfollowed style.
        showState(!selected);
    }

    private void showState(boolean followed) {
        // With followed true the button shows the unfollow text on the inverted card background;
        // false shows the follow text on the normal background, each with its own text colour.
        followButton.setText(followed ? R.string.tag_unfollow : R.string.tag_follow);
        followButton.setBackground(ContextCompat.getDrawable(itemView.getContext(), followed ? R.drawable.card_category_inverted : R.drawable.card_category));
        followButton.setTextColor(ContextCompat.getColor(itemView.getContext(), followed ? R.color.onboarding_category_text_color : R.color.onboarding_category_text_color_selected));
    }
}
