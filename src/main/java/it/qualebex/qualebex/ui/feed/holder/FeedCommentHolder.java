/*
 * Binds a FeedModel comment into a feed card: writer name, a fixed comment action text, the
 * content's title and the comment text. The writer's avatar is not loaded from a URL here;
 * FeedCommentImageListener.onError is called directly with the name. Each clickable view then gets
 * its own listener, built with this holder, a code and, for most views, the model. Those listeners
 * reach the caller through the public listener field, which bind sets first.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.ChannelNotificationClickListener;
import app.clicklisteners.EventsClickListener;
import app.clicklisteners.FeedActionClickListener;
import app.clicklisteners.NotificationClickListener;
import app.clicklisteners.NotificationDialogClickListener;
import app.clicklisteners.SettingsClickListener;
import app.ui.listeners.ListActionClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;

import ui.listeners.ActionClickListener;
import ui.listeners.FeedCommentImageListener;

/**
 * A comment in the user's feed: who wrote it, on which content, and its text. The header opens
 * the writer's profile, the card the content, the text and the answer button the comment thread,
 * the menu the writer's follow/block menu.
 */
public class FeedCommentHolder extends RecyclerView.ViewHolder {

    /**
     * This value differs from the TYPE constants of FeedHolder and FeedPriceHolder and from
     * FeedProfileCommentHolder.VIEW_TYPE.
     */
    public static final int TYPE = 0x7f0f0002;

    public final ImageView authorImageView;
    public final TextView authorPlaceholderView;
    public final TextView authorNameView;
    public final TextView actionTextView;
    public final TextView titleView;
    public final TextView commentView;
    public final View actionView;
    public final View menuView;
    public FeedAdapter.OnFeedClickListener listener;

    public FeedCommentHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_comment, parent, false));
        authorImageView = itemView.findViewById(R.id.feed_author_image);
        authorPlaceholderView = itemView.findViewById(R.id.feed_author_placeholder);
        authorNameView = itemView.findViewById(R.id.feed_author_name);
        actionTextView = itemView.findViewById(R.id.feed_action_text);
        titleView = itemView.findViewById(R.id.feed_title);
        commentView = itemView.findViewById(R.id.feed_comment_text);
        actionView = itemView.findViewById(R.id.feed_comment_action);
        menuView = itemView.findViewById(R.id.feed_menu);
    }

    public void bind(FeedModel model, FeedAdapter.OnFeedClickListener listener) {
        this.listener = listener;
        // A missing user yields an empty name, so the name view shows nothing and the image
        // listener receives an empty string rather than null.
        String name = model.getUser() != null ? model.getUser().getName() : "";
        authorNameView.setText(name);
        actionTextView.setText(R.string.feed_action_comment);
        // onError is run at once instead of after a failed load, so the avatar views are set from
        // the name alone on every bind.
        new FeedCommentImageListener(this, name).onError();
        titleView.setText(model.getTitle());
        commentView.setText(model.getText());

        // The image and the placeholder both get listeners, so whichever of them is visible
        // responds to a tap.
        authorImageView.setOnClickListener(new ActionClickListener(this, model, 0));
        authorPlaceholderView.setOnClickListener(new SettingsClickListener(this, model, 1));
        authorNameView.setOnClickListener(new NotificationClickListener(this, model, 2));
        actionTextView.setOnClickListener(new NotificationDialogClickListener(this, model, 2));
        menuView.setOnClickListener(new FeedActionClickListener(this, model, 1));
        actionView.setOnClickListener(new EventsClickListener(this, model, 2));
        // This listener gets only the holder and code 2, not the model.
        commentView.setOnClickListener(new ListActionClickListener(this, 2));
        // The whole card gets its own listener; taps on child views that have listeners of their
        // own are handled by those views and do not reach this one.
        itemView.setOnClickListener(new ChannelNotificationClickListener(this, model, 1));
    }
}
