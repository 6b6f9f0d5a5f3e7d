package it.qualebex.qualebex.core.models.feed;

import android.content.Context;

import it.qualebex.qualebex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of a public profile's menu: follow or stop following the user, or block them.
 */
public class Feed {

    public final String title;
    public final FeedType feedType;

    public Feed(String title, FeedType feedType) {
        this.title = title;
        this.feedType = feedType;
    }

    public String getTitle() {
        return title;
    }

    public FeedType getFeedType() {
        return feedType;
    }

    /**
     * The menu for a user: "stop following" when followed, "follow" otherwise, then "block".
     */
    public static List<Feed> getUserTypeItemList(Context context, boolean followed) {
        List<Feed> items = new ArrayList<>();
        if (followed)
            items.add(new Feed(context.getString(R.string.tag_unfollow), FeedType.UNFOLLOW));
        else
            items.add(new Feed(context.getString(R.string.tag_follow), FeedType.FOLLOW));
        items.add(new Feed(context.getString(R.string.feed_block_user), FeedType.BLOCK));
        return items;
    }

    public enum FeedType {
        FOLLOW, UNFOLLOW, BLOCK
    }
}
