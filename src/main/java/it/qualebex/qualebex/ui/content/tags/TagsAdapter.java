/*
 * Shows one row per FeedModel with the title at the same index of titles, so both lists need the
 * same size and order; the row count follows tags. The lists are held as given, so the owner can
 * change entries and then call notifyDataSetChanged. Each holder gets the signed-in flag and the
 * listener when it is created. Its bind picks, per row, between the follow button and the follow
 * text, draws the follow state and attaches click listeners to the title, the button and the text.
 */
package it.qualebex.qualebex.ui.content.tags;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.MapChannelClickListener;
import app.clicklisteners.MapProfileClickListener;
import app.clicklisteners.SocialClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;

import java.util.List;

/**
 * The tags of a content, each with a follow control for signed-in users: a zone has a follow
 * button, the other tags a "follow" text. A tap on a tag opens its contents.
 */
public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagViewHolder> {

    /**
     * Told of a tag followed, unfollowed or opened.
     */
    public interface TagClickListener {
        void onFollow(FeedModel model);

        void onTagClick(FeedModel model);
    }

    public final List<FeedModel> tags;
    public final List<String> titles;
    public final boolean isSignedIn;
    public final TagClickListener tagClickListener;

    public TagsAdapter(List<FeedModel> tags, List<String> titles, boolean isSignedIn, TagClickListener tagClickListener) {
        this.tags = tags;
        this.titles = titles;
        this.isSignedIn = isSignedIn;
        this.tagClickListener = tagClickListener;
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_tag, parent, false), isSignedIn, tagClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        // Fails if titles is shorter than tags.
        holder.bind(tags.get(position), titles.get(position));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {

        public final boolean isSignedIn;
        public final TagClickListener tagClickListener;
        public final TextView titleView;
        public final ImageView followButton;
        public final TextView followText;
        /**
         * The model's follow flag as of the last bind.
         */
        public boolean subscribed;

        public TagViewHolder(View itemView, boolean isSignedIn, TagClickListener tagClickListener) {
            super(itemView);
            this.isSignedIn = isSignedIn;
            this.tagClickListener = tagClickListener;
            titleView = itemView.findViewById(R.id.tag_title);
            followButton = itemView.findViewById(R.id.tag_follow_button);
            followText = itemView.findViewById(R.id.tag_follow_text);
        }

        public void bind(FeedModel model, String title) {
            titleView.setText(title);
            subscribed = model.isSubscribe();
            // Only zones show the image button; every other feed type shows the text.
            boolean zone = model.getFeedApi() == FeedModel.FeedType.ZONE;
            followButton.setVisibility(zone ? View.VISIBLE : View.GONE);
            followText.setVisibility(zone ? View.GONE : View.VISIBLE);
            // Shows the current state: updateFollowView takes the state before a toggle.
            updateFollowView(!subscribed);
            titleView.setOnClickListener(new MapProfileClickListener(this, model, 1));
            followButton.setOnClickListener(new MapChannelClickListener(this, model, 1));
            followText.setOnClickListener(new SocialClickListener(this, model, 1));
        }

        /**
         * Shows the state a tap leads to from wasSubscribed: following when it was not followed.
         */
        public void updateFollowView(boolean wasSubscribed) {
            // Example: bind with subscribed true passes false, so following is true: check icon,
            // "following" text, and the text selected.
            boolean following = !wasSubscribed;
            followButton.setImageResource(following ? R.drawable.ic_check : R.drawable.ic_add);
            followText.setText(following ? R.string.tag_following : R.string.tag_follow);
            followText.setSelected(following);
        }
    }
}
