/*
 * Lists the reader's dislikes. onCreate wires the recycler to a DislikeAdapter and asks
 * DislikeCtrl for the list with a null first argument. The answer goes to a UserDislikesResponse
 * on this activity, which can reach the loading, overlay and empty views through the public
 * fields. When the adapter reports a switch in onSelect, the state read from its rows is sent to
 * DislikeCtrl.saveDislike, and the result is shown as a toast.
 */
package it.qualebex.qualebex.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.listeners.UserDislikesResponse;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.DislikeCtrl;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

/**
 * The reader's topics in the settings, each with a switch to stop seeing it (or see it again);
 * every switch is saved at once.
 */
public class UserDislikesActivity extends CoreActivity implements DislikeAdapter.OnDislikeSelect {

    public DislikeCtrl dislikeCtrl;
    public DislikeAdapter dislikesAdapter;
    public RecyclerView dislikesList;
    public View loadingView;
    public View loadingOverlay;
    public View emptyView;

    public static void open(Context context) {
        Intent intent = new Intent(context, UserDislikesActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // activity, such as the application context.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dislikes);
        CNToolbar toolbar = CNToolbar.build(this);
        // build returns null when the layout has no toolbar container, so the title is set only
        // when there is one.
        if (toolbar != null) toolbar.showBack().setTitle(R.string.user_dislikes_title, CNToolbar.GRAVITY_CENTER);
        dislikeCtrl = new DislikeCtrl(this);
        dislikesList = findViewById(R.id.user_dislikes_list);
        loadingView = findViewById(R.id.user_dislikes_loading);
        loadingOverlay = findViewById(R.id.user_dislikes_overlay);
        emptyView = findViewById(R.id.user_dislikes_empty);
        dislikesAdapter = new DislikeAdapter();
        // Registers this activity, so switch changes arrive in onSelect.
        dislikesAdapter.setDislikeSelectListener(this);
        dislikesList.setLayoutManager(new LinearLayoutManager(this));
        dislikesList.setAdapter(dislikesAdapter);
        dislikeCtrl.getDislikes(null, new UserDislikesResponse(this));
    }

    /**
     * A switch was turned: the topic's new state is saved.
     */
    @Override
    public void onSelect(Dislike dislike) {
        // Starts from the dislike's own flag, then takes the flag of each adapter row holding an
        // equal dislike. With several equal rows the last one wins; with none, the dislike's own
        // flag is sent.
        boolean enabled = dislike.isEnabled();
        for (DislikeAdapter.DislikeRow row : dislikesAdapter.getDislikes()) {
            if (row.getDislike().equals(dislike)) enabled = row.isEnabled();
        }
        dislikeCtrl.saveDislike(dislike, enabled, new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String message) {
                // A non-empty server message is shown as is; a null or empty one falls back to the
                // dislike_saved string.
                Toast.makeText(UserDislikesActivity.this, message != null && !message.isEmpty() ? message : getString(R.string.dislike_saved), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String description) {
                // Same fallback for failures, using the error_saving string.
                Toast.makeText(UserDislikesActivity.this, description != null && !description.isEmpty() ? description : getString(R.string.error_saving), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
