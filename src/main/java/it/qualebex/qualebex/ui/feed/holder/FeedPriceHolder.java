/*
 * Binds a PriceItem, which wraps a FeedModel, into a listing card. The title and picture come from
 * the model's ContentDetails when it is present, alongside the model's price text and the seller's
 * name. The contact button is shown only when the model has a user, and it gets a
 * SettingsClickListener2 with the item; the price gets a MultiViewClickListener. The card calls
 * listener.onShowContent itself when the model has a content id, and has no click listener
 * otherwise.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.SettingsClickListener2;
import app.listeners.MultiViewClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * A listing with a price in the user's feed: title, picture, price and who sells it. The contact
 * button writes to the seller about the listing; the price does the same; the card opens the
 * listing.
 */
public class FeedPriceHolder extends RecyclerView.ViewHolder {

    /**
     * This value differs from the TYPE constants of FeedHolder and FeedCommentHolder and from
     * FeedProfileCommentHolder.VIEW_TYPE.
     */
    public static final int TYPE = 0x7f0f0003;

    /**
     * A listing entry: the seller and the listing's id.
     */
    public static class PriceItem {

        public final FeedModel model;

        public PriceItem(FeedModel model) {
            this.model = model;
        }

        public User getUser() {
            return model.getUser();
        }

        /**
         * Prefers the content id's id, and falls back to the model's data id when the model has no
         * content id.
         */
        public String getObjectId() {
            return model.getContentId() != null ? model.getContentId().getId() : model.getDataId();
        }
    }

    public final View rootView;
    public final TextView titleView;
    public final TextView priceView;
    public final TextView sellerView;
    public final ImageView imageView;
    public final View button;
    public FeedAdapter.OnFeedClickListener listener;

    public FeedPriceHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_price, parent, false));
        // rootView is the same object as itemView; the card's click listener is set through it.
        rootView = itemView;
        titleView = itemView.findViewById(R.id.feed_title);
        priceView = itemView.findViewById(R.id.feed_price);
        sellerView = itemView.findViewById(R.id.feed_author_name);
        imageView = itemView.findViewById(R.id.feed_image);
        button = itemView.findViewById(R.id.feed_price_contact);
    }

    public void bind(PriceItem item, FeedAdapter.OnFeedClickListener listener) {
        this.listener = listener;
        FeedModel model = item.model;
        ContentDetails content = model.getItem();
        // Without content the model's own title is shown.
        titleView.setText(content != null ? content.getTitle() : model.getTitle());
        priceView.setText(model.getPrice());
        // A missing seller leaves the name blank and, a few lines below, hides the contact button.
        sellerView.setText(item.getUser() != null ? item.getUser().getName() : "");
        if (content != null && content.getImage() != null) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.load(content.getImage().url, imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        button.setVisibility(item.getUser() != null ? View.VISIBLE : View.GONE);
        // The listener is attached even while the button is hidden; a hidden button receives no
        // clicks.
        button.setOnClickListener(new SettingsClickListener2(this, item, 3));
        priceView.setOnClickListener(new MultiViewClickListener(this, 3));
        // The lambda reads the listener field at click time, so it uses whichever listener the
        // latest bind stored. A null content id leaves the card without a click listener, which
        // also clears one set by an earlier bind.
        rootView.setOnClickListener(model.getContentId() == null ? null : view -> listener.onShowContent(model.getFeedAction(), model.getFeedModel(), model.getContentId().getDomain(), model.getContentId().getId(), model.getId()));
    }
}
