/*
 * Binds an author row that is reused across entries: name, picture, and click handlers chosen by
 * the kind of author. An author with an id is a user and gets a profile click and a visible menu,
 * both reaching this controller through AuthorClickHandler and AuthorMenuListener. An author
 * without an id gets a link click only when it has an author URL, and no menu. bind stores the
 * author and listener so those handlers can read them later.
 */
package it.qualebex.qualebex.ui.feed.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.listeners.BlockGalleryClickListener;
import app.listeners.ChannelProfileClickListener;
import app.listeners.DispatchClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.utils.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The author row of a content in the feed: name and picture; a user author opens its public
 * profile, an author of the paper opens its page; the menu opens the author's menu.
 */
public class FeedAuthorViewController {

    public final View view;
    public final View authorView;
    public final TextView nameView;
    public final ImageView imageView;
    public final View menuView;
    /**
     * Kept from the last bind for the click handlers, which reach this controller through
     * AuthorClickHandler and AuthorMenuListener.
     */
    public Author feedItem;
    public FeedAdapter.OnFeedClickListener listener;

    public FeedAuthorViewController(View view) {
        this.view = view;
        this.authorView = view.findViewById(R.id.feed_content_author_view);
        this.nameView = view.findViewById(R.id.feed_content_author_name);
        this.imageView = view.findViewById(R.id.feed_content_author_image);
        this.menuView = view.findViewById(R.id.feed_content_author_menu);
    }

    public void bind(Author author, FeedAdapter.OnFeedClickListener listener) {
        this.feedItem = author;
        this.listener = listener;
        view.setVisibility(View.VISIBLE);
        nameView.setText(author.getName());
        // An author with no picture URL hides the image instead of keeping an old picture in the
        // reused row.
        if (author.getPictureUrl() != null && !author.getPictureUrl().isEmpty()) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.load(author.getPictureUrl(), imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // One menu listener serves both the menu button of a user author and the link click of an
        // author without an id.
        AuthorMenuListener menuListener = new AuthorMenuListener(this);
        if (author.getId() != null && !author.getId().isEmpty()) {
            // The profile click carries a CommentAuthor built from the author's id, name and
            // picture.
            authorView.setOnClickListener(new BlockGalleryClickListener(new AuthorClickHandler(this), commentAuthor(author), 1));
            menuView.setVisibility(View.VISIBLE);
            menuView.setOnClickListener(new DispatchClickListener(menuListener, 5));
        } else {
            // With no URL the click listener is set to null, so a reused row does not keep the
            // previous author's click.
            authorView.setOnClickListener(author.getAuthorUrl() != null && !author.getAuthorUrl().isEmpty() ? new ChannelProfileClickListener(menuListener, 5) : null);
            menuView.setVisibility(View.GONE);
        }
    }

    private static CommentAuthor commentAuthor(Author author) {
        try {
            return new CommentAuthor(new JSONObject().put("id", author.getId()).put("name", author.getName()).put("picture_url", author.getPictureUrl()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
