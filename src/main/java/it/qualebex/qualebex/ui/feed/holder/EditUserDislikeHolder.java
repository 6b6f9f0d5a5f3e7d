package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.ChannelClickListener;
import app.clicklisteners.TrailerCategoryClickListener;
import app.listeners.HolderClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.profile.UserUtils;

/**
 * A blocked user's row: picture (initials) and name open the user's profile, the switch blocks or
 * unblocks the user.
 */
public class EditUserDislikeHolder extends RecyclerView.ViewHolder {

    /**
     * Target of a click on the user's picture: the row.
     */
    public static class UserProfileClickListener {

        public final EditUserDislikeHolder holder;

        public UserProfileClickListener(EditUserDislikeHolder holder) {
            this.holder = holder;
        }
    }

    public final TextView placeholderView;
    public final TextView nameView;
    public final SwitchCompat ignoreToggle;
    /**
     * Whether the user is blocked.
     */
    public boolean checked;
    public EditFollowSearchAdapter.OnFollowClickListener listener;

    public EditUserDislikeHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_user_dislike, parent, false));
        placeholderView = itemView.findViewById(R.id.edit_dislike_placeholder);
        nameView = itemView.findViewById(R.id.edit_dislike_title);
        ignoreToggle = itemView.findViewById(R.id.edit_dislike_toggle);
    }

    public void bind(User user, EditFollowSearchAdapter.OnFollowClickListener listener) {
        this.listener = listener;
        this.checked = true;
        nameView.setText(user.getName());
        placeholderView.setText(UserUtils.getAuthorPlaceholder(user.getName()));
        ignoreToggle.setChecked(checked);
        ignoreToggle.setOnClickListener(new HolderClickListener(this, user, 3));
        placeholderView.setOnClickListener(new ChannelClickListener(new UserProfileClickListener(this), user, 1));
        itemView.setOnClickListener(new app.clicklisteners.HolderClickListener(this, user, 2));
        nameView.setOnClickListener(new TrailerCategoryClickListener(this, user, 2));
    }

    /**
     * Shows the switch as it becomes after a click (checked is the state before it).
     */
    public void updateToggle(boolean checked) {
        ignoreToggle.setChecked(!checked);
    }
}
