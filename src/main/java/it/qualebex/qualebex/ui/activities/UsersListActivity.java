/*
 * Lists the users of the signed-in user's zone. It fetches them with FeedCtrl.getZoneUsers and
 * binds them to a vertical list, showing the name and an initials placeholder on each row. A
 * full-screen overlay covers the list until the request ends, and its touches go to
 * UsersListTouchListener. The empty view appears when the server returns zero users. The toolbar
 * title comes from the KEY_TITLE extra, with a default string when it is missing. Row clicks go to
 * NavigationClickListener2 with the row holder and code 1.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.NavigationClickListener2;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The users of the user's zone; a user opens its public profile. An overlay with a progress
 * covers the list while it loads.
 */
public class UsersListActivity extends CoreActivity {

    public static final String KEY_TITLE = "users.title";

    public FeedCtrl feedCtrl;
    public View overlayView;
    /**
     * Built in the field initializer with this activity, so it exists before onCreate attaches it
     * to the list.
     */
    public final UsersListAdapter adapter = new UsersListAdapter(this);

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, UsersListActivity.class);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_list);
        CNToolbar toolbar = CNToolbar.build(this);
        String title = getIntent().getStringExtra(KEY_TITLE);
        // A missing title falls back to the users_list_title string.
        if (toolbar != null) toolbar.showBack().setTitle(title != null ? title : getString(R.string.users_list_title), CNToolbar.GRAVITY_CENTER);
        feedCtrl = new FeedCtrl(this);
        overlayView = findViewById(R.id.users_list_overlay);
        // While the overlay is visible it lies over the list, and its touches go to this listener.
        overlayView.setOnTouchListener(new UsersListTouchListener(this));
        RecyclerView recyclerView = findViewById(R.id.users_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        final View emptyView = findViewById(R.id.users_list_empty);

        overlayView.setVisibility(View.VISIBLE);
        // With no signed-in user, or a user with no zone, the request is made with "" as zone.
        String zone = QualeBexSession.getInstance(this).getUser() != null ? QualeBexSession.getInstance(this).getUser().getZone() : null;
        feedCtrl.getZoneUsers(zone != null ? zone : "", new CoreController.ParsedResponse<List<User>>() {
            @Override
            public void onSuccess(List<User> users) {
                overlayView.setVisibility(View.GONE);
                adapter.setUsers(users);
                // Updated only on success; after an error the empty view keeps its layout
                // visibility.
                emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String description) {
                overlayView.setVisibility(View.GONE);
                // The server's description is shown as it comes, with no fallback text.
                Toast.makeText(getContext(), description, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The users' rows: initials and name.
     */
    public static class UsersListAdapter extends RecyclerView.Adapter<UsersListAdapter.UserItemHolder> {

        public final UsersListActivity activity;
        public final List<User> users = new ArrayList<>();

        public UsersListAdapter(UsersListActivity activity) {
            this.activity = activity;
        }

        /**
         * Replaces the contents with a copy of the given list. notifyDataSetChanged then redraws
         * every row, because the old and new sizes can differ.
         */
        public void setUsers(List<User> list) {
            users.clear();
            users.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public UserItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UserItemHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull UserItemHolder holder, int position) {
            User user = users.get(position);
            holder.nameText.setText(user.getName());
            // Users come without a picture: their initials show.
            new AuthorImageListener(holder, user).onError();
            // A fresh listener is made on each bind from the current holder and code 1, so a
            // recycled row never keeps the previous user's handler.
            holder.itemView.setOnClickListener(new NavigationClickListener2(holder, 1));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        /**
         * A user's row.
         */
        public static class UserItemHolder extends RecyclerView.ViewHolder {

            /**
             * Kept so code that holds only the row holder can reach the adapter, its users and its
             * activity.
             */
            public final UsersListAdapter adapter;
            public final ImageView avatarImage;
            public final TextView placeholderText;
            public final TextView nameText;

            public UserItemHolder(UsersListAdapter adapter, View itemView) {
                super(itemView);
                this.adapter = adapter;
                avatarImage = itemView.findViewById(R.id.user_avatar);
                placeholderText = itemView.findViewById(R.id.user_placeholder);
                nameText = itemView.findViewById(R.id.user_name);
            }
        }
    }
}
