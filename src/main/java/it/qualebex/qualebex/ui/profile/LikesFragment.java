/*
 * Lists the contents the signed-in user liked, using RecyclerFragment's paging. getPage works out
 * the next page number from the item count, asks FeedCtrl for it and appends the result as
 * LikeItems. Each LikeItem builds its own LikeStatus from the content's base URL and id. A
 * one-entry bottom sheet leads to onItemClick, which asks the content's own server to remove the
 * reaction. The row is then removed by the identity of that same LikeStatus object.
 */
package it.qualebex.qualebex.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ChannelProfileClickListener;
import app.listeners.DispatchClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.controllers.ReactionCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetFeedHolder;
import it.qualebex.qualebex.ui.likedislike.LikeStatus;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The contents the user liked, page by page. A content opens on tap; its menu offers to take the
 * like back.
 */
public class LikesFragment extends RecyclerFragment implements BottomSheetFeedHolder.OnDialogClickListener {

    public final LikesAdapter adapter = new LikesAdapter(this);
    public FeedCtrl feedCtrl;
    /**
     * Placed in the layout's likes_sheet_container and created once for each view.
     */
    public BottomFeedSheetDialog bottomSheetDialog;
    /**
     * The like whose menu is open.
     */
    public LikeStatus selectedStatus;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_likes;
    }

    @Override
    public RecyclerView.Adapter<?> getAdapter() {
        return adapter;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        feedCtrl = new FeedCtrl(this);
        bottomSheetDialog = new BottomFeedSheetDialog(view.findViewById(R.id.likes_sheet_container));
        // The sheet holds a single entry, so onItemClick can ignore the type it receives.
        bottomSheetDialog.setData(Collections.singletonList(new Feed(getString(R.string.likes_remove), Feed.FeedType.UNFOLLOW)));
        bottomSheetDialog.listener = this;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean getPage(int totalCount) {
        // A count of zero means a fresh start, so old rows are cleared before page 1 is requested.
        if (totalCount == 0) adapter.setLikes(new ArrayList<>());
        // A count that is not a multiple of PAGE_SIZE means the last page came back short, so
        // there are no more pages. With a PAGE_SIZE of 20, a count of 40 requests page 3 and a
        // count of 45 returns false.
        if (totalCount % PAGE_SIZE != 0) return false;
        feedCtrl.getLikedContents(totalCount / PAGE_SIZE + 1, new CoreController.ParsedResponse<List<ContentDetails>>() {
            @Override
            public void onSuccess(List<ContentDetails> contents) {
                adapter.addLikes(contents);
                onPageLoaded();
            }

            @Override
            public void onError(String description) {
                // onPageLoaded is called on error too, so the paging base class is told the
                // request has finished either way.
                onPageLoaded();
            }
        });
        return true;
    }

    /**
     * Takes back the like of the content whose menu was open.
     */
    @Override
    public void onItemClick(Feed.FeedType type) {
        // The selection is copied first, so the reply removes the like that was chosen even if
        // selectedStatus changes while the request runs.
        final LikeStatus status = selectedStatus;
        if (status == null) return;
        // A new ReactionCtrl is built for each call, pointed at the base URL for the like's
        // domain, so the request goes to the host the content came from.
        new ReactionCtrl(this, APICtrl.getBaseUrlFromDomain(status.getId().getDomain())).removeItemReaction(status.getId().getId(), new CoreController.ParsedResponse<LikeStatus>() {
            @Override
            public void onSuccess(LikeStatus result) {
                // The adapter matches by object identity, which works because status is the very
                // LikeStatus object held in its LikeItem.
                adapter.remove(status);
                if (getContext() != null) Toast.makeText(getContext(), R.string.likes_removed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String description) {
                if (getContext() != null) Toast.makeText(getContext(), description, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The liked contents.
     */
    public static class LikesAdapter extends RecyclerView.Adapter<LikesAdapter.LikesHolder> {

        /**
         * A liked content and its like.
         */
        public static class LikeItem {

            public final ContentDetails content;
            public final LikeStatus like;

            public LikeItem(ContentDetails content) {
                this.content = content;
                // Each item owns its LikeStatus, and remove uses that object's identity to find
                // the row.
                this.like = new LikeStatus(contentId(content), true, 0);
            }

            public LikeStatus getLike() {
                return like;
            }

            private static ContentId contentId(ContentDetails content) {
                // The domain is the host part of the base URL. The url assumes the base URL ends
                // in a slash: a base ending in "/" with id 42 gives that base followed by
                // "item/42".
                String domain = android.net.Uri.parse(content.getBaseUrl()).getHost();
                try {
                    return new ContentId(new JSONObject()
                            .put("id", content.getId())
                            .put("domain", domain)
                            .put("url", content.getBaseUrl() + "item/" + content.getId()));
                } catch (JSONException e) {
                    // The checked JSONException is rethrown as unchecked, so the constructor does
                    // not need to declare it.
                    throw new IllegalStateException(e);
                }
            }
        }

        public final LikesFragment fragment;
        public final List<LikeItem> likes = new ArrayList<>();

        public LikesAdapter(LikesFragment fragment) {
            this.fragment = fragment;
        }

        public void setLikes(List<LikeItem> items) {
            likes.clear();
            likes.addAll(items);
            notifyDataSetChanged();
        }

        public void addLikes(List<ContentDetails> contents) {
            // The start position is read before adding. With 20 rows and 20 new contents, rows 20
            // to 39 are announced as inserted.
            int start = likes.size();
            for (ContentDetails content : contents) likes.add(new LikeItem(content));
            notifyItemRangeInserted(start, contents.size());
        }

        public void remove(LikeStatus status) {
            for (int i = 0; i < likes.size(); i++) {
                // Compares references, not equal ids. Only the first match is removed, and an
                // unknown status changes nothing.
                if (likes.get(i).getLike() == status) {
                    likes.remove(i);
                    notifyItemRemoved(i);
                    return;
                }
            }
        }

        @NonNull
        @Override
        public LikesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LikesHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_like, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LikesHolder holder, int position) {
            ContentDetails content = likes.get(position).content;
            holder.titleView.setText(content.getTitle());
            // A content without an image hides the view, so a reused row does not show an earlier
            // picture.
            if (content.getImage() != null) {
                holder.imageView.setVisibility(View.VISIBLE);
                ImageLoader.load(content.getImage().url, holder.imageView);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
            // Both listeners are attached again at every bind, because the holder moves between
            // positions.
            holder.itemView.setOnClickListener(new ChannelProfileClickListener(holder, 9));
            holder.menuView.setOnClickListener(new DispatchClickListener(holder, 8));
        }

        @Override
        public int getItemCount() {
            return likes.size();
        }

        /**
         * A liked content's row: picture, title and menu.
         */
        public static class LikesHolder extends RecyclerView.ViewHolder {

            public final LikesAdapter adapter;
            public final ImageView imageView;
            public final TextView titleView;
            public final View menuView;

            public LikesHolder(LikesAdapter adapter, View itemView) {
                super(itemView);
                this.adapter = adapter;
                imageView = itemView.findViewById(R.id.like_image);
                titleView = itemView.findViewById(R.id.like_title);
                menuView = itemView.findViewById(R.id.like_menu);
            }
        }
    }
}
