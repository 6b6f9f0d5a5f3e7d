/*
 * Lays out one flat list from three lists: position 0 is the follow header, then one row for each
 * followed entry, then, only when dislikeTitle is not 0, a second header, the ignored users and
 * the turned-off dislikes. getItemCount, getItemViewType and onBindViewHolder repeat the same
 * index arithmetic and must change together, since the bind casts depend on it. With 2 follows, 1
 * ignored user and 3 dislikes the count is 1+2+1+1+3 = 8: position 3 is the second header, 4 the
 * user, and 5 to 7 dislikes 0 to 2. The setters only replace list contents; the progress methods
 * and updateFollowData notify the list.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.holder.EditDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolder;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the follow editors, in two sections: what the user follows (or found by a search),
 * then what the user turned off (blocked users, or topics turned off). Each section has a title
 * with a progress while it loads.
 */
public class EditFollowSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The changes asked on the rows.
     */
    public interface OnFollowClickListener {

        /**
         * Follow the entry, or stop following it (model.isSubscribe() is the state before).
         */
        void onFollow(FeedModel model);

        void onProfileClick(String userId);

        void onUserIgnore(User user, boolean ignore);

        void onDisableDislike(Dislike dislike, boolean disable);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOLLOW = 1;
    private static final int TYPE_USER = 2;
    private static final int TYPE_DISLIKE = 3;

    public final OnFollowClickListener listener;
    /**
     * The setters clear and refill these lists without notifying, so after calling them the caller
     * must refresh the list itself.
     */
    public final List<FeedModel> followData = new ArrayList<>();
    public final List<User> ignoreUserData = new ArrayList<>();
    public final List<DislikeAdapter.DislikeRow> dislikeData = new ArrayList<>();
    @StringRes
    public int followTitle;
    @StringRes
    public int dislikeTitle;
    /**
     * Both sections start with their progress showing until a caller turns it off.
     */
    public boolean followProgress = true;
    public boolean dislikeProgress = true;

    public EditFollowSearchAdapter(@StringRes int followTitle, @StringRes int dislikeTitle, OnFollowClickListener listener) {
        this.followTitle = followTitle;
        this.dislikeTitle = dislikeTitle;
        this.listener = listener;
    }

    public void setFollowData(List<FeedModel> data) {
        followData.clear();
        followData.addAll(data);
    }

    public void setIgnoreUserData(List<User> data) {
        ignoreUserData.clear();
        ignoreUserData.addAll(data);
    }

    public void setDislikeData(List<Dislike> data) {
        dislikeData.clear();
        for (Dislike dislike : data) dislikeData.add(new DislikeAdapter.DislikeRow(dislike));
    }

    public void showFollowProgress(boolean show) {
        followProgress = show;
        // The follow header is always at position 0.
        notifyItemChanged(0);
    }

    public void showDislikeProgress(boolean show) {
        dislikeProgress = show;
        // The second header sits just after the follow rows, at followData.size() + 1, and exists
        // only when dislikeTitle is not 0.
        if (dislikeTitle != 0) notifyItemChanged(followData.size() + 1);
    }

    /**
     * A user came back from its profile: still followed, no longer followed, or blocked.
     */
    public void updateFollowData(String userId, boolean follow, boolean block) {
        for (FeedModel model : followData) {
            if (model.getFeedApi() == FeedModel.FeedType.USER && model.getDataId().equals(userId)) {
                // A blocked user is marked as not followed even when follow is true; every
                // matching entry is updated, not just the first.
                model.setIsSubscribe(follow && !block);
            }
        }
        notifyDataSetChanged();
    }

    private int dislikeCount() {
        // A dislikeTitle of 0 removes the whole second section, header included.
        return dislikeTitle == 0 ? 0 : 1 + ignoreUserData.size() + dislikeData.size();
    }

    @Override
    public int getItemCount() {
        return 1 + followData.size() + dislikeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Each step subtracts the rows before a section, so position becomes an index inside that
        // section.
        if (position == 0) return TYPE_HEADER;
        position -= 1;
        if (position < followData.size()) return TYPE_FOLLOW;
        position -= followData.size();
        if (position == 0) return TYPE_HEADER;
        position -= 1;
        if (position < ignoreUserData.size()) return TYPE_USER;
        // Whatever is left after the headers, follows and ignored users is a dislike.
        return TYPE_DISLIKE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FOLLOW:
                return new EditFollowHolder(parent);
            case TYPE_USER:
                return new EditUserDislikeHolder(parent);
            case TYPE_DISLIKE:
                return new EditDislikeHolder(parent);
            default:
                // TYPE_HEADER falls to the default case.
                return new HeaderHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            ((HeaderHolder) holder).bind(followTitle, followProgress, followData.isEmpty());
            return;
        }
        int index = position - 1;
        // Same arithmetic as getItemViewType, so each holder cast matches the holder that was
        // created for this position.
        if (index < followData.size()) {
            ((EditFollowHolder) holder).bind(followData.get(index), listener);
            return;
        }
        index -= followData.size();
        if (index == 0) {
            ((HeaderHolder) holder).bind(dislikeTitle, dislikeProgress, ignoreUserData.isEmpty() && dislikeData.isEmpty());
            return;
        }
        index -= 1;
        // Past the ignored users, the index is shifted by their count to reach the dislike.
        if (index < ignoreUserData.size()) {
            ((EditUserDislikeHolder) holder).bind(ignoreUserData.get(index), listener);
            return;
        }
        ((EditDislikeHolder) holder).bind(dislikeData.get(index - ignoreUserData.size()), listener);
    }

    /**
     * A section's title, with its progress while the section loads and a note when it is empty.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final View progressView;
        public final View emptyView;

        public HeaderHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_follow_header, parent, false));
            titleView = itemView.findViewById(R.id.edit_follow_header_title);
            progressView = itemView.findViewById(R.id.edit_follow_header_progress);
            emptyView = itemView.findViewById(R.id.edit_follow_header_empty);
        }

        public void bind(@StringRes int title, boolean progress, boolean empty) {
            titleView.setText(title);
            progressView.setVisibility(progress ? View.VISIBLE : View.GONE);
            // The empty note shows only once loading is over and the section has nothing.
            emptyView.setVisibility(!progress && empty ? View.VISIBLE : View.GONE);
        }
    }
}
