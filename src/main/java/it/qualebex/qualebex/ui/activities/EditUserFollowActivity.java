/*
 * Builds a list of follows and blocked users, and carries out the actions taken in it. onCreate
 * sets up the adapter with its two section headings and registers the profile launcher. It then
 * starts two loads: the four follow kinds together through MultipleCoreRequests, and the ignored
 * users. Follow, ignore and dislike switches go straight to FeedCtrl; failures show as toasts, and
 * most successes change nothing here. Profiles open through the launcher, and
 * EditUserFollowResultCallback gets what they send back.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Everything the user follows (users, channels, zones, topics) and the users the user blocked.
 * A user's row opens the user's profile; what changed there comes back into the list.
 */
public class EditUserFollowActivity extends CoreActivity implements EditFollowSearchAdapter.OnFollowClickListener {

    public EditFollowSearchAdapter adapter;
    public FeedCtrl feedCtrl;
    public ActivityResultLauncher<Intent> profileLauncher;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditUserFollowActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_follow);
        CNToolbar toolbar = CNToolbar.build(this);
        if (toolbar != null) toolbar.showBack().setTitle(R.string.edit_user_follow_title, CNToolbar.GRAVITY_CENTER);
        feedCtrl = new FeedCtrl(this);
        adapter = new EditFollowSearchAdapter(R.string.edit_user_follow_followed, R.string.edit_user_follow_blocked, this);
        RecyclerView recyclerView = findViewById(R.id.edit_user_follow_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Registered in onCreate because the result API needs this done before the screen starts;
        // launching it later from a row click is then allowed.
        profileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new EditUserFollowResultCallback(this));
        loadFollows();
        feedCtrl.getIgnoreUserList(new EditUserFollowIgnoreListener(this));
    }

    /**
     * The four kinds of follows, in one list.
     */
    public void loadFollows() {
        // Each request names the FeedCtrl method and the feed type to pass to it. The four run as
        // one batch, and the callback is given the same four request objects.
        MultipleCoreRequests.CtrlRequest users = new MultipleCoreRequests.CtrlRequest<>(feedCtrl, "getFollows", FeedModel.FeedType.USER.name());
        MultipleCoreRequests.CtrlRequest channels = new MultipleCoreRequests.CtrlRequest<>(feedCtrl, "getFollows", FeedModel.FeedType.CHANNEL.name());
        MultipleCoreRequests.CtrlRequest zones = new MultipleCoreRequests.CtrlRequest<>(feedCtrl, "getFollows", FeedModel.FeedType.ZONE.name());
        MultipleCoreRequests.CtrlRequest tags = new MultipleCoreRequests.CtrlRequest<>(feedCtrl, "getFollows", FeedModel.FeedType.TAG.name());
        new MultipleCoreRequests(users, channels, zones, tags).start(new EditUserFollowLoadCallback(this, users, channels, zones, tags));
    }

    @Override
    public void onFollow(FeedModel model) {
        // Sends the opposite of the current subscription, so a followed entry is unfollowed and an
        // unfollowed one is followed.
        feedCtrl.follow(model, !model.isSubscribe(), new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String message) {
            }

            @Override
            public void onError(String description) {
                toast(description);
            }
        });
    }

    @Override
    public void onProfileClick(String userId) {
        Intent intent = new Intent(this, PublicProfileActivity.class);
        intent.putExtra(PublicProfileActivity.KEY_AUTHOR_ID, userId);
        profileLauncher.launch(intent);
    }

    @Override
    public void onUserIgnore(User user, boolean ignore) {
        // Blocking and unblocking use two calls with different listener types; only unblocking
        // shows the server's message on success.
        if (ignore) {
            feedCtrl.ignoreUser(user.getId(), true, new CoreController.ParsedResponse<CommentAuthor>() {
                @Override
                public void onSuccess(CommentAuthor author) {
                }

                @Override
                public void onError(String description) {
                    toast(description);
                }
            });
        } else {
            feedCtrl.removeIgnoreUserList(user.getId(), new CoreResponseListener<String>() {
                @Override
                public void onSuccess(String message) {
                    toast(message);
                }

                @Override
                public void onError(VolleyError error) {
                    // The Volley error's message may be null, which toast skips.
                    toast(error.getMessage());
                }
            });
        }
    }

    @Override
    public void onDisableDislike(Dislike dislike, boolean disable) {
        feedCtrl.setDislike(dislike, disable, new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String message) {
            }

            @Override
            public void onError(String description) {
                toast(description);
            }
        });
    }

    /**
     * Null or empty texts show nothing, so successes and errors without a text make no toast.
     */
    private void toast(String message) {
        if (message != null && !message.isEmpty()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
