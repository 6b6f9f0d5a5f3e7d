/*
 * Holds a list of feed entries and picks a holder for each. The constructor decides the mode: with
 * a profile listener every entry uses the two profile holders, otherwise the feed holders are
 * chosen by kind, in this order of precedence: comment, event, video, price, plain.
 * onBindViewHolder dispatches on the holder's class and hands each holder the listener of its
 * mode. setData replaces, addData appends, and the two remove methods delete matching entries in
 * place, notifying the list each time.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedPriceHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedVideoHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The entries of a feed: publications (news, events, videos, listings with a price) and comments.
 * The user's feed shows them with the feed holders and tells an OnFeedClickListener; a public
 * profile's feed shows them with the profile holders and tells an OnProfileFeedListener.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Clicks on the entries of the user's feed.
     */
    public interface OnFeedClickListener {

        /**
         * The menu of an entry; contentId's id is the user the entry is about.
         */
        void onTopMenuClick(FeedModel.FeedAction action, ContentId contentId);

        void onShowProfile(String userId);

        void onShowContent(FeedModel.FeedAction action, String model, String domain, String id, String feedId);

        void onShowComment(FeedModel.FeedAction action, String model, String domain, String id, String commentId);
    }

    /**
     * Clicks on the entries of a public profile's feed.
     */
    public interface OnProfileFeedListener {

        void onTopMenuClick(FeedModel.FeedType type, ContentId contentId);

        void onShowProfile(String userId);

        void onShowContent(FeedModel.FeedType type, String model, String domain, String id, String feedId);

        void onShowComment(FeedModel.FeedType type, String model, String domain, String id, String commentId);
    }

    /**
     * Public because FeedFragment reads it to find a content's title.
     */
    public final List<FeedModel> items = new ArrayList<>();
    public final OnFeedClickListener feedListener;
    public final OnProfileFeedListener profileListener;
    /**
     * On a profile's feed: true when the profile is the signed-in user's.
     */
    public boolean isOwner;

    public FeedAdapter(OnFeedClickListener feedListener) {
        this.feedListener = feedListener;
        // A null profileListener is what makes getItemViewType choose the feed holders.
        this.profileListener = null;
    }

    public FeedAdapter(OnProfileFeedListener profileListener, boolean isOwner) {
        this.feedListener = null;
        this.profileListener = profileListener;
        this.isOwner = isOwner;
    }

    public void setData(List<FeedModel> feeds) {
        items.clear();
        items.addAll(feeds);
        // A full reset, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    public void addData(List<FeedModel> feeds) {
        int start = items.size();
        items.addAll(feeds);
        // The new entries are announced from the old size: 20 entries plus 10 new ones insert
        // positions 20 to 29.
        notifyItemRangeInserted(start, feeds.size());
    }

    /**
     * Drops the entries published or written by the user.
     */
    public void removeUser(String userId) {
        // Walking from the end keeps the indexes not yet visited unchanged by each removal, so
        // every notifyItemRemoved names the right position; for A and B by the same user followed
        // by C, B goes at 1, then A at 0.
        for (int i = items.size() - 1; i >= 0; i--) {
            // userId must not be null; an entry whose source user is null never matches and is
            // kept.
            if (userId.equals(items.get(i).getSourceUserId())) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * Drops the entries about the content.
     */
    public void removeContent(String contentId) {
        for (int i = items.size() - 1; i >= 0; i--) {
            ContentId id = items.get(i).getContentId();
            // Entries without a content id are never removed here.
            if (id != null && contentId.equals(id.getId())) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    private static boolean isComment(FeedModel model) {
        // Only COMMENT_SUBSCRIBE entries count as comments.
        return model.getFeedAction() == FeedModel.FeedAction.COMMENT_SUBSCRIBE;
    }

    @Override
    public int getItemViewType(int position) {
        FeedModel model = items.get(position);
        if (profileListener != null) {
            // A profile's feed distinguishes only comments from everything else.
            return isComment(model) ? FeedProfileCommentHolder.VIEW_TYPE : FeedProfileHolder.VIEW_TYPE;
        }
        if (isComment(model)) return FeedCommentHolder.TYPE;
        ContentDetails item = model.getItem();
        // An entry with event info is shown as an event even if it also has a video or a price,
        // and a video wins over a price.
        if (item != null && item.getEventInfo() != null) return FeedEventHolder.FEED_EVENT_TYPE;
        if (item != null && item.getVideo() instanceof ContentVideo) return FeedVideoHolder.FEED_VIDEO_TYPE;
        // getPrice must not return null; an empty price means a plain entry.
        if (!model.getPrice().isEmpty()) return FeedPriceHolder.TYPE;
        return FeedHolder.TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type constants of the holders must be distinct, or a type would map to the
        // wrong holder here.
        if (viewType == FeedProfileCommentHolder.VIEW_TYPE) return new FeedProfileCommentHolder(parent);
        if (viewType == FeedProfileHolder.VIEW_TYPE) return new FeedProfileHolder(parent);
        if (viewType == FeedCommentHolder.TYPE) return new FeedCommentHolder(parent);
        if (viewType == FeedEventHolder.FEED_EVENT_TYPE) return new FeedEventHolder(parent);
        if (viewType == FeedVideoHolder.FEED_VIDEO_TYPE) return new FeedVideoHolder(parent);
        if (viewType == FeedPriceHolder.TYPE) return new FeedPriceHolder(parent);
        return new FeedHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FeedModel model = items.get(position);
        // The video holder is given no listener, only the Video built by video().
        if (holder instanceof FeedProfileCommentHolder) {
            ((FeedProfileCommentHolder) holder).bind(model, profileListener);
        } else if (holder instanceof FeedProfileHolder) {
            ((FeedProfileHolder) holder).bind(model, profileListener, isOwner);
        } else if (holder instanceof FeedCommentHolder) {
            ((FeedCommentHolder) holder).bind(model, feedListener);
        } else if (holder instanceof FeedEventHolder) {
            ((FeedEventHolder) holder).bind(new FeedEventHolder.FeedEventItem(model), feedListener);
        } else if (holder instanceof FeedVideoHolder) {
            ((FeedVideoHolder) holder).bind(new FeedVideoHolder.FeedVideoItem(video(model)));
        } else if (holder instanceof FeedPriceHolder) {
            ((FeedPriceHolder) holder).bind(new FeedPriceHolder.PriceItem(model), feedListener);
        } else {
            ((FeedHolder) holder).bind(model, feedListener);
        }
    }

    /**
     * The video of a published video, as the feed video card shows it.
     */
    private static Video video(FeedModel model) {
        // Reached only for entries typed as video, whose getVideo is a ContentVideo, so the cast
        // holds.
        ContentDetails item = model.getItem();
        ContentVideo video = (ContentVideo) item.getVideo();
        JSONObject json = new JSONObject();
        try {
            json.put("title", item.getTitle());
            json.put("sd", video.getUrl(ContentVideo.Quality.SD));
            json.put("hd", video.getUrl(ContentVideo.Quality.HD));
            // The thumb key is added only when the video has a thumb.
            if (video.getThumb() != null) json.put("thumb", video.getThumb().url);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, as this method declares none.
            throw new IllegalStateException(e);
        }
        return new Video(item.getId(), json);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
