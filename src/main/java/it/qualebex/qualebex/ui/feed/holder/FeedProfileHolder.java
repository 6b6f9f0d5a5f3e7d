/*
 * Binds one feed entry to a card inflated from item_feed_profile. The constructor looks up each
 * child view once, and bind fills those views from a FeedModel and attaches the click handlers.
 * The author's name comes from the model's user, while the avatar picture comes from the content
 * item's author. Both avatar listeners receive the holder itself. bind must run before any click
 * can be handled, because the listener field is set there and the click handlers are created
 * there.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.ChannelClickListener;
import app.clicklisteners.TrailerCategoryClickListener;
import app.listeners.NotificationClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.utils.ImageLoader;

import ui.listeners.FeedProfileAuthorImageListener;
import ui.listeners.FeedProfileEmptyAuthorImageListener;
import ui.listeners.FeedProfileMenuClickListener;

/**
 * A publication in a public profile's feed: who published it, title, text and picture. The card
 * opens the content, the header the publisher's profile, the menu the profile's menu.
 */
public class FeedProfileHolder extends RecyclerView.ViewHolder {

    public static final int VIEW_TYPE = 0x7f0f0004;

    public final ImageView authorImageView;
    public final TextView authorPlaceholderView;
    public final TextView authorNameView;
    public final TextView actionTextView;
    public final View menuView;
    public final TextView titleView;
    public final TextView descriptionView;
    public final ImageView imageView;
    /**
     * Replaced on every bind, so it holds the callback from the most recent bind, and it stays
     * null until the first one.
     */
    public FeedAdapter.OnProfileFeedListener listener;

    /**
     * Inflated with attachToRoot false because the RecyclerView attaches the row itself. Attaching
     * it here would add the view to the parent twice.
     */
    public FeedProfileHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_profile, parent, false));
        authorImageView = itemView.findViewById(R.id.feed_author_image);
        authorPlaceholderView = itemView.findViewById(R.id.feed_author_placeholder);
        authorNameView = itemView.findViewById(R.id.feed_author_name);
        actionTextView = itemView.findViewById(R.id.feed_action_text);
        menuView = itemView.findViewById(R.id.feed_menu);
        titleView = itemView.findViewById(R.id.feed_title);
        descriptionView = itemView.findViewById(R.id.feed_description);
        imageView = itemView.findViewById(R.id.feed_image);
    }

    /**
     * isOwner is only passed on to the menu listener. A null user gives an empty name. A null item
     * falls back to the model's title, shows no description and hides the picture.
     */
    public void bind(FeedModel model, FeedAdapter.OnProfileFeedListener listener, boolean isOwner) {
        this.listener = listener;
        ContentDetails item = model.getItem();
        // An empty string rather than null, so the isEmpty checks below cannot throw on a missing
        // user.
        String name = model.getUser() != null ? model.getUser().getName() : "";
        authorNameView.setText(name);
        actionTextView.setText(R.string.feed_action_publish);
        String picture = item != null && item.getAuthor() != null ? item.getAuthor().getPictureUrl() : null;
        // With a non-empty picture URL, the loader gets the listener that handles its outcome.
        // With no picture, that same listener's onError is called directly, so the fallback avatar
        // is drawn the same way as after a failed load. Which listener is used depends only on
        // whether the name is empty.
        if (picture != null && !picture.isEmpty()) {
            ImageLoader.load(picture, authorImageView, name.isEmpty() ? new FeedProfileEmptyAuthorImageListener(this) : new FeedProfileAuthorImageListener(this, name));
        } else if (name.isEmpty()) {
            new FeedProfileEmptyAuthorImageListener(this).onError();
        } else {
            new FeedProfileAuthorImageListener(this, name).onError();
        }
        titleView.setText(item != null ? item.getTitle() : model.getTitle());
        String description = item != null ? item.getDescription() : "";
        // The HTML is rendered and flattened to plain text, then trimmed before display.
        descriptionView.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT).toString().trim());
        descriptionView.setVisibility(description.isEmpty() ? View.GONE : View.VISIBLE);
        // The image is set to GONE whenever there is nothing to show, so a recycled row does not
        // keep the picture of the entry it showed before.
        if (item != null && item.getImage() != null) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.load(item.getImage().url, imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // Listeners are created anew on every bind so that each one captures the current model.
        // The avatar, the placeholder, the name, the menu, the whole card and the title each get
        // their own listener.
        authorImageView.setOnClickListener(new app.clicklisteners.HolderClickListener(this, model, 3));
        authorPlaceholderView.setOnClickListener(new app.listeners.HolderClickListener(this, model, 4));
        authorNameView.setOnClickListener(new TrailerCategoryClickListener(this, model, 3));
        menuView.setOnClickListener(new FeedProfileMenuClickListener(this, model, isOwner));
        itemView.setOnClickListener(new ChannelClickListener(this, model, 2));
        titleView.setOnClickListener(new NotificationClickListener(this, 3));
    }
}
