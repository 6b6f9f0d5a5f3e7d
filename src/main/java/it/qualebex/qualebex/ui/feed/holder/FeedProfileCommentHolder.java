/*
 * Binds a FeedModel comment into a public-profile feed card: writer name, a fixed comment action
 * text, title, comment text and an optional line naming the commented content's author. The
 * writer's avatar is not loaded from a URL; one of two image listeners has onError called
 * directly, chosen by whether the writer has a name. Each clickable view, the card included, then
 * gets a listener built with this holder, a code and, for most views, the model. Those listeners
 * reach the caller through the OnProfileFeedListener stored in the listener field.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.FeedActionClickListener2;
import app.clicklisteners.FeedToggleClickListener;
import app.listeners.ActivityClickListener;
import app.listeners.NavigationClickListener;
import app.listeners.PairClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;

import ui.listeners.DispatchClickListener;
import ui.listeners.FeedProfileCommentEmptyImageListener;
import ui.listeners.FeedProfileCommentImageListener;
import ui.listeners.SwitchClickListener;

/**
 * A comment in a public profile's feed: who wrote it, on which content (and whose), and its text.
 * The card opens the content, the title, the text and the answer button the comment thread, the
 * content's author opens that author's profile, the menu the profile's menu.
 */
public class FeedProfileCommentHolder extends RecyclerView.ViewHolder {

    /**
     * This value differs from the TYPE constants of FeedHolder, FeedCommentHolder and
     * FeedPriceHolder.
     */
    public static final int VIEW_TYPE = 0x7f0f0005;

    public final ImageView authorImageView;
    public final TextView authorPlaceholderView;
    public final TextView authorNameView;
    public final TextView actionTextView;
    public final TextView titleView;
    public final TextView contentAuthorView;
    public final TextView commentView;
    public final View clickableView;
    public final View button;
    public final View menuView;
    /**
     * Holds the profile-feed callback type from FeedAdapter, not the OnFeedClickListener kept by
     * the other feed holders.
     */
    public FeedAdapter.OnProfileFeedListener listener;

    public FeedProfileCommentHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_profile_comment, parent, false));
        authorImageView = itemView.findViewById(R.id.feed_author_image);
        authorPlaceholderView = itemView.findViewById(R.id.feed_author_placeholder);
        authorNameView = itemView.findViewById(R.id.feed_author_name);
        actionTextView = itemView.findViewById(R.id.feed_action_text);
        titleView = itemView.findViewById(R.id.feed_title);
        contentAuthorView = itemView.findViewById(R.id.feed_content_author_name);
        commentView = itemView.findViewById(R.id.feed_comment_text);
        clickableView = itemView.findViewById(R.id.feed_comment_content);
        button = itemView.findViewById(R.id.feed_comment_action);
        menuView = itemView.findViewById(R.id.feed_menu);
    }

    public void bind(FeedModel model, FeedAdapter.OnProfileFeedListener listener) {
        this.listener = listener;
        // A missing writer yields an empty name, which also selects the empty-name image listener
        // below.
        String name = model.getUser() != null ? model.getUser().getName() : "";
        authorNameView.setText(name);
        actionTextView.setText(R.string.feed_action_comment);
        if (name.isEmpty()) {
            new FeedProfileCommentEmptyImageListener(this).onError();
        } else {
            new FeedProfileCommentImageListener(this, name).onError();
        }
        titleView.setText(model.getTitle());
        commentView.setText(model.getText());
        // The content-author line needs both the commented object and its user. For example, an
        // object without a user hides the line and clears its text.
        boolean hasContentAuthor = model.getObject() != null && model.getObject().getUser() != null;
        contentAuthorView.setVisibility(hasContentAuthor ? View.VISIBLE : View.GONE);
        // feed_content_of is formatted with the content author's name as its only argument.
        contentAuthorView.setText(hasContentAuthor ? itemView.getContext().getString(R.string.feed_content_of, model.getObject().getUser().getName()) : "");

        // The content-author listener is set even when that line is hidden; a hidden view receives
        // no clicks.
        contentAuthorView.setOnClickListener(new FeedToggleClickListener(this, model, 2));
        menuView.setOnClickListener(new FeedActionClickListener2(this, model, 2));
        button.setOnClickListener(new PairClickListener(this, model, 3));
        commentView.setOnClickListener(new ActivityClickListener(this, 3));
        titleView.setOnClickListener(new NavigationClickListener(this, 3));
        // The content area gets a SwitchClickListener built directly with this holder and the
        // model, and code 1.
        clickableView.setOnClickListener(new SwitchClickListener(this, model, 1));
        // The card's listener gets only this holder and code 0, not the model; taps on child views
        // that have listeners of their own do not reach it.
        itemView.setOnClickListener(new DispatchClickListener(this, 0));
    }
}
