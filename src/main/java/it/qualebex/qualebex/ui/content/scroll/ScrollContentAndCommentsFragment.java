/*
 * Shows a content's rows above its comments, reusing the inherited comments screen. The factories
 * put either the whole content or only its ids into the arguments. When a content is present,
 * onViewCreated classifies it for the comment statistics, asks ScrollPresenter for the rows,
 * passes them through the impressions controller and hands them to the inherited adapter, then
 * builds the tag rows. The tags and tagFeeds lists are kept parallel, in the same size and order,
 * so index i of one matches index i of the other. loadFollowedTags and onTagClick both rely on
 * that.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.common.ImpressionsViewCtrl;
import it.qualebex.qualebex.ui.content.TextPresenter;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.qualebex.ui.content.tags.TagsAdapter;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The content to read in one scroll (title and summary, event facts, body, film, tags, adverts)
 * followed by its comments. Without a content it shows the comments alone.
 */
public class ScrollContentAndCommentsFragment extends CommentsFragment implements TagsAdapter.TagClickListener {

    /**
     * The other keys the factories use are not declared here and are reached through
     * CommentsFragment.
     */
    public static final String DETAILS_KEY = "content_details";
    public static final String FROM_FEED_KEY = "content_from_feed";

    /**
     * What kind of content readers sent in, for the comment statistics.
     */
    public enum ContentModel { EDITORIAL, COMMUNITY_DISCUSSION, COMMUNITY_REPORTS, COMMUNITY_PRODUCT, COMMUNITY_EVENT }

    /**
     * Null in comments-only mode and until onViewCreated reads it; onTagClick checks for this.
     */
    @Nullable
    public ContentDetails details;
    /**
     * True only when the content has an author whose id is not null and not empty.
     */
    public boolean isCommunity;
    public ContentModel contentModel = ContentModel.EDITORIAL;
    public boolean fromFeed;
    public ImpressionsViewCtrl impressionsCtrl;
    /**
     * Parallel to tagFeeds: same size and order, filled once in onViewCreated.
     */
    public final List<Tag> tags = new ArrayList<>();
    public final List<FeedModel> tagFeeds = new ArrayList<>();

    /**
     * The content and its comments.
     */
    public static ScrollContentAndCommentsFragment newInstance(ContentDetails details, boolean fromFeed) {
        // Stores the whole details and also its base URL and id, under the same keys newComments
        // uses, so the comments part loads the same way in both modes. details must not be null,
        // since its getters are called here.
        Bundle args = new Bundle();
        args.putParcelable(DETAILS_KEY, details);
        args.putBoolean(FROM_FEED_KEY, fromFeed);
        args.putString(BASE_URL_KEY, details.getBaseUrl());
        args.putString(CONTENT_ID_KEY, details.getId());
        ScrollContentAndCommentsFragment fragment = new ScrollContentAndCommentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The comments of a content alone, showing the one with commentId (may be null).
     */
    public static ScrollContentAndCommentsFragment newComments(String baseUrl, String contentId, @Nullable String commentId) {
        // commentId may be stored as null. No details are stored, so onViewCreated stops right
        // after the comments setup.
        Bundle args = new Bundle();
        args.putString(BASE_URL_KEY, baseUrl);
        args.putString(CONTENT_ID_KEY, contentId);
        args.putString(COMMENT_ID_KEY, commentId);
        ScrollContentAndCommentsFragment fragment = new ScrollContentAndCommentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read after super, so the comments part is set up whether or not a content exists.
        details = getArguments() != null ? getArguments().getParcelable(DETAILS_KEY) : null;
        fromFeed = getArguments() != null && getArguments().getBoolean(FROM_FEED_KEY);
        // Comments-only: no content rows, no impressions controller and no tags.
        if (details == null) return;

        String publisher = details.getAuthor() != null ? details.getAuthor().getId() : null;
        isCommunity = publisher != null && !publisher.isEmpty();
        contentModel = getContentModel(details, isCommunity);
        // Passes the content's own comment count to the comments adapter.
        adapter.commentsCount = details.getCommentsCount();

        impressionsCtrl = new ImpressionsViewCtrl(view.findViewById(R.id.content_impression));
        adapter.impressionsCtrl = impressionsCtrl;
        ScrollPresenter presenter = new ScrollPresenter(new TextPresenter(this), details);
        // Adverts come from the hosting content activity when there is one; null gives no advert
        // rows. The rows pass through the impressions controller before the adapter gets them.
        adapter.setItems(impressionsCtrl.readAndCleanScrollItemsImpressions(presenter.getItems(contentActivity != null ? contentActivity.adverts : null)));

        tags.addAll(ScrollPresenter.getTags(details));
        // Every tag starts as not followed; loadFollowedTags later rebuilds the entries that are
        // followed.
        for (Tag tag : tags) tagFeeds.add(toFeed(tag, false));
        adapter.tagsAdapter = new TagsAdapter(tagFeeds, titles(), session.isLoggedIn(), this);
        // Only signed-in users with at least one tag ask for their follows.
        if (session.isLoggedIn() && !tags.isEmpty()) loadFollowedTags();
    }

    /**
     * Checks run in order. A non-community content is EDITORIAL. The reports and event models come
     * next. Then any category whose id equals "annuncio" or "annunci", ignoring case, gives
     * COMMUNITY_PRODUCT, and anything else is a discussion. Example: a community content of
     * another model with the category "Annunci" gives COMMUNITY_PRODUCT.
     */
    public static ContentModel getContentModel(ContentDetails details, boolean isCommunity) {
        if (!isCommunity) return ContentModel.EDITORIAL;
        if (details.getModel() == ContentDetails.Model.REPORTS) return ContentModel.COMMUNITY_REPORTS;
        if (details.getModel() == ContentDetails.Model.EVENT) return ContentModel.COMMUNITY_EVENT;
        for (Tag category : details.getCategories()) {
            if ("annuncio".equalsIgnoreCase(category.getId()) || "annunci".equalsIgnoreCase(category.getId())) return ContentModel.COMMUNITY_PRODUCT;
        }
        return ContentModel.COMMUNITY_DISCUSSION;
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Tag tag : tags) titles.add(tag.getTitle());
        return titles;
    }

    /**
     * A tag as what a user follows: a zone, or a tag by its name.
     */
    private static FeedModel toFeed(Tag tag, boolean subscribed) {
        JSONObject feed = new JSONObject();
        try {
            feed.put("feed_type", tag.getType() == Tag.Type.ZONE ? "ZONE" : "TAG");
            // A zone is identified by its title and any other tag by its id. loadFollowedTags
            // compares this data_id with the server's, ignoring case.
            feed.put("data_id", tag.getType() == Tag.Type.ZONE ? tag.getTitle() : tag.getId());
            feed.put("subscribe", subscribed);
        } catch (Exception ignored) {
        }
        return new FeedModel(feed);
    }

    /**
     * Marks the tags the user already follows.
     */
    public void loadFollowedTags() {
        new FeedCtrl(this).getFollows("", new CoreController.ParsedResponse<List<FeedModel>>() {
            @Override
            public void onSuccess(List<FeedModel> follows) {
                // The view may be gone by the time the answer arrives; then nothing is touched.
                if (getView() == null) return;
                // An entry is rebuilt as followed when some follow has the same feed type and a
                // non-null data id equal to it, ignoring case. Because tagFeeds and tags are
                // parallel, the new entry is built from the tag at the same index.
                for (int i = 0; i < tagFeeds.size(); i++) {
                    FeedModel tag = tagFeeds.get(i);
                    for (FeedModel follow : follows) {
                        if (follow.getFeedApi() == tag.getFeedApi() && follow.getDataId() != null && follow.getDataId().equalsIgnoreCase(tag.getDataId())) {
                            tagFeeds.set(i, toFeed(tags.get(i), true));
                        }
                    }
                }
                // Redraws the tag rows so the follow controls show the followed state.
                if (adapter.tagsAdapter != null) adapter.tagsAdapter.notifyDataSetChanged();
            }

            // A failure leaves every tag shown as not followed.
            @Override
            public void onError(String description) {
            }
        });
    }

    @Override
    public void onFollow(FeedModel model) {
        // Asks for the opposite of the model's current subscribe flag. On success only the
        // server's non-empty message is shown.
        new FeedCtrl(this).follow(model, !model.isSubscribe(), new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String message) {
                if (getContext() != null && message != null && !message.isEmpty()) Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String description) {
                if (getContext() != null) Toast.makeText(getContext(), description, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the contents of the tag as a channel.
     */
    @Override
    public void onTagClick(FeedModel model) {
        // The row's position in tagFeeds is also the tag's position in tags. Not found (-1), no
        // context or no content ends the tap.
        int index = tagFeeds.indexOf(model);
        if (index < 0 || getContext() == null || details == null) return;
        Tag tag = tags.get(index);
        JSONObject channel = new JSONObject();
        try {
            channel.put("id", tag.getId());
            // The tag id fills both the id and the name of the channel.
            channel.put("name", tag.getId());
            channel.put("title", tag.getTitle());
            channel.put("url", tag.getUrl().parse());
        } catch (Exception ignored) {
        }
        // The channel uses the content's base URL and its today flag.
        ChannelActivity.start(new Channel(details.getBaseUrl(), channel, details.isToday()), getContext());
    }
}
