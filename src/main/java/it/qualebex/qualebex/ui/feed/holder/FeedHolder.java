/*
 * Binds a FeedModel publication into a feed card: publisher header, title, HTML-stripped
 * description, optional picture and a nested content-author block run by FeedAuthorViewController.
 * Most fields come from the model's ContentDetails when it is present, and otherwise fall back to
 * the model itself or to empty or hidden views. The avatar is loaded from the content author's
 * picture URL when there is one; otherwise an image listener's onError is called directly. Click
 * listeners for the header, the menu and the card are installed last and reach the caller through
 * the listener field.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.ContentClickListener;
import app.clicklisteners.ImageClickListener;
import app.clicklisteners.MapChannelClickListener;
import app.clicklisteners.MapProfileClickListener;
import app.listeners.ContentClickListener2;
import app.listeners.FeedSignInClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.feed.controller.FeedAuthorViewController;
import it.qualebex.qualebex.utils.ImageLoader;

import ui.listeners.FeedAuthorImageListener;
import ui.listeners.FeedEmptyAuthorImageListener;

/**
 * A publication in the user's feed: who published it, its title, text and picture, and the
 * content's author. The card opens the content, the header the publisher's profile and the menu
 * the publisher's follow/block menu.
 */
public class FeedHolder extends RecyclerView.ViewHolder {

    /**
     * The domain check in bind compares the model's domain with this value taken from APICtrl.
     */
    public static final String TODAY_DOMAIN = APICtrl.TODAY_DOMAIN;
    /**
     * This value differs from FeedCommentHolder.TYPE, FeedPriceHolder.TYPE and
     * FeedProfileCommentHolder.VIEW_TYPE.
     */
    public static final int TYPE = 0x7f0f0001;

    public final ImageView authorImageView;
    public final TextView authorPlaceholderView;
    public final TextView authorNameView;
    public final TextView actionTextView;
    public final View menuView;
    public final TextView titleView;
    public final TextView descriptionView;
    public final ImageView imageView;
    public final FeedAuthorViewController authorController;
    public FeedAdapter.OnFeedClickListener listener;

    public FeedHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed, parent, false));
        authorImageView = itemView.findViewById(R.id.feed_author_image);
        authorPlaceholderView = itemView.findViewById(R.id.feed_author_placeholder);
        authorNameView = itemView.findViewById(R.id.feed_author_name);
        actionTextView = itemView.findViewById(R.id.feed_action_text);
        menuView = itemView.findViewById(R.id.feed_menu);
        titleView = itemView.findViewById(R.id.feed_title);
        descriptionView = itemView.findViewById(R.id.feed_description);
        imageView = itemView.findViewById(R.id.feed_image);
        authorController = new FeedAuthorViewController(itemView.findViewById(R.id.feed_content_author));
    }

    public void bind(FeedModel model, FeedAdapter.OnFeedClickListener listener) {
        this.listener = listener;
        ContentDetails item = model.getItem();
        String name = model.getUser() != null ? model.getUser().getName() : "";
        // An empty or missing user name shows the feed_newsroom string instead of a blank header;
        // name itself stays empty for the avatar choice below.
        authorNameView.setText(name.isEmpty() ? itemView.getContext().getString(R.string.feed_newsroom) : name);
        // The match ignores case, so a domain that differs from TODAY_DOMAIN only in letter case
        // still picks the today wording.
        actionTextView.setText(model.getDomain().equalsIgnoreCase(TODAY_DOMAIN) ? R.string.feed_action_publish_today : R.string.feed_action_publish);
        // The picture URL belongs to the content's author, not to the publishing user, and is null
        // when either the item or its author is missing.
        String picture = item != null && item.getAuthor() != null ? item.getAuthor().getPictureUrl() : null;
        // There are three cases. A URL loads the image with a listener chosen by whether name is
        // empty. With no URL and an empty name, FeedEmptyAuthorImageListener.onError runs. With no
        // URL and a name, FeedAuthorImageListener.onError runs with that name.
        if (picture != null && !picture.isEmpty()) {
            ImageLoader.load(picture, authorImageView, name.isEmpty() ? new FeedEmptyAuthorImageListener(this) : new FeedAuthorImageListener(this, name));
        } else if (name.isEmpty()) {
            new FeedEmptyAuthorImageListener(this).onError();
        } else {
            new FeedAuthorImageListener(this, name).onError();
        }
        // Without content the model's own title is shown.
        titleView.setText(item != null ? item.getTitle() : model.getTitle());
        String description = item != null ? item.getDescription() : "";
        // Html.fromHtml turns the markup into plain text, which is then trimmed; for example, "<p>
        // Hi </p>" is shown as "Hi".
        descriptionView.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT).toString().trim());
        // Visibility follows the raw description string: without content the string is empty and
        // the view is hidden.
        descriptionView.setVisibility(description.isEmpty() ? View.GONE : View.VISIBLE);
        // The picture view is hidden when the item or its image is missing; otherwise it is shown
        // and loaded from the image's url.
        if (item != null && item.getImage() != null) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.load(item.getImage().url, imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (item != null && item.getAuthor() != null) {
            authorController.bind(item.getAuthor(), listener);
        } else {
            // Without an author only the controller's view is hidden; the controller is not bound
            // again.
            authorController.view.setVisibility(View.GONE);
        }

        // Every header view, the menu and the card get a fresh listener carrying this holder, the
        // model and a code. The avatar image and the placeholder both get one, so whichever is
        // visible responds.
        authorImageView.setOnClickListener(new ImageClickListener(this, model, 2));
        authorPlaceholderView.setOnClickListener(new ContentClickListener(this, model, 4));
        authorNameView.setOnClickListener(new ContentClickListener2(this, model, 4));
        actionTextView.setOnClickListener(new MapProfileClickListener(this, model, 2));
        menuView.setOnClickListener(new FeedSignInClickListener(this, model, 1));
        itemView.setOnClickListener(new MapChannelClickListener(this, model, 2));
    }
}
