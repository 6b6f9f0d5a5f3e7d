/*
 * Edits one kind of follow in a two-section list. The first section holds either what the user
 * follows or, while a query is set, the search results; for TAG only, the second lists the
 * disliked topics. onViewCreated reads the kind, builds the adapter and toolbar, then loads the
 * follows and, for TAG, the dislikes. Typed or submitted search text goes through onSubmit, where
 * an empty query reloads the follows. Row actions go through FeedCtrl, and only failures are
 * shown, as toasts.
 */
package it.qualebex.qualebex.ui.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.activities.EditFollowActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;

import java.util.List;

/**
 * The editor of one kind of follows (the kind is the argument "type.key"): what the user follows,
 * with a search of more to follow; topics also list the topics turned off. "Fine" leaves the
 * editor.
 */
public class EditFollowFragment extends CoreFragment implements EditFollowSearchAdapter.OnFollowClickListener, CNToolbar.OnSearchListener {

    /**
     * The hosting activity must implement this: onAttach casts the context to it, and the Done
     * action calls onBack.
     */
    public interface EditFollowEventListener {
        void onBack();
    }

    public FeedModel.FeedType type;
    public FeedCtrl feedCtrl;
    public EditFollowSearchAdapter adapter;
    public EditFollowEventListener listener;
    public CNToolbar toolbar;
    public String query = "";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement EditFollowEventListener.
        listener = (EditFollowEventListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_follow, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without the argument the kind is TAG; a name that is not a FeedType makes valueOf throw.
        type = FeedModel.FeedType.valueOf(requireArguments().getString(EditFollowActivity.TYPE_KEY, FeedModel.FeedType.TAG.name()));
        feedCtrl = new FeedCtrl(this);
        // The second section's title is 0 for every kind but TAG, the only kind that loads
        // dislikes.
        adapter = new EditFollowSearchAdapter(R.string.edit_follow_followed, type == FeedModel.FeedType.TAG ? R.string.edit_follow_topics_off : 0, this);
        RecyclerView recyclerView = view.findViewById(R.id.edit_follow_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
        toolbar = CNToolbar.build(requireActivity(), view);
        // The toolbar may be missing; the list still loads, just without search or the Done
        // action.
        if (toolbar != null) {
            toolbar.showBack()
                    .setTitle(title(), CNToolbar.GRAVITY_CENTER)
                    .setAction(getString(R.string.edit_follow_done), v -> listener.onBack())
                    .enableStickySearch(R.string.edit_follow_search_hint)
                    .setOnSearchListener(this);
        }
        loadFollows();
        if (type == FeedModel.FeedType.TAG) loadDislikes();
    }

    /**
     * TAG, and any kind not listed, falls to the default tags title.
     */
    private int title() {
        switch (type) {
            case ZONE:
                return R.string.edit_follow_zones;
            case CHANNEL:
                return R.string.edit_follow_channels;
            case USER:
                return R.string.edit_follow_users;
            case ITEM:
                return R.string.edit_follow_items;
            default:
                return R.string.edit_follow_tags;
        }
    }

    /**
     * What the user follows of this kind.
     */
    public void loadFollows() {
        // Resets the first section's title, which a search changed to the results title.
        adapter.followTitle = R.string.edit_follow_followed;
        adapter.showFollowProgress(true);
        feedCtrl.getFollows(type.name(), new FollowsResponse());
    }

    public void loadDislikes() {
        adapter.showDislikeProgress(true);
        // A failure only hides the progress; the section keeps what it showed.
        feedCtrl.getDislikes(new CoreController.ParsedResponse<List<Dislike>>() {
            @Override
            public void onSuccess(List<Dislike> dislikes) {
                adapter.setDislikeData(dislikes);
                adapter.notifyDataSetChanged();
                adapter.showDislikeProgress(false);
            }

            @Override
            public void onError(String description) {
                adapter.showDislikeProgress(false);
            }
        });
    }

    @Override
    public void onType(String text) {
        // Each change of the text runs a full search, the same as submitting.
        onSubmit(text);
    }

    @Override
    public void onSubmit(String text) {
        // Surrounding spaces are dropped, so a query of only spaces counts as empty and shows the
        // follows again.
        query = text.trim();
        if (query.isEmpty()) {
            loadFollows();
            return;
        }
        adapter.followTitle = R.string.edit_follow_results;
        adapter.showFollowProgress(true);
        // Search and follows share FollowsResponse, so whichever answer arrives last decides what
        // the first section shows.
        feedCtrl.searchFeeds(type.name(), query, new FollowsResponse());
    }

    /**
     * Fills the first section with the answer.
     */
    private class FollowsResponse implements CoreController.ParsedResponse<List<FeedModel>> {

        @Override
        public void onSuccess(List<FeedModel> feeds) {
            adapter.setFollowData(feeds);
            adapter.notifyDataSetChanged();
            adapter.showFollowProgress(false);
        }

        @Override
        public void onError(String description) {
            adapter.showFollowProgress(false);
            toast(description);
        }
    }

    @Override
    public void onFollow(FeedModel model) {
        // Asks for the opposite of the model's subscribe flag.
        feedCtrl.follow(model, !model.isSubscribe(), new ToastResponse<>());
    }

    @Override
    public void onProfileClick(String userId) {
        if (getContext() != null) PublicProfileActivity.startActivity(getContext(), userId);
    }

    @Override
    public void onUserIgnore(User user, boolean ignore) {
        feedCtrl.ignoreUser(user.getId(), ignore, new ToastResponse<CommentAuthor>());
    }

    @Override
    public void onDisableDislike(Dislike dislike, boolean disable) {
        feedCtrl.setDislike(dislike, disable, new ToastResponse<>());
    }

    /**
     * Shows a failure; a success needs nothing more, the row already shows it.
     */
    private class ToastResponse<T> implements CoreController.ParsedResponse<T> {

        @Override
        public void onSuccess(T result) {
        }

        @Override
        public void onError(String description) {
            toast(description);
        }
    }

    /**
     * Shows no toast without a context or with a null or empty message.
     */
    private void toast(String message) {
        if (getContext() != null && message != null && !message.isEmpty()) Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
