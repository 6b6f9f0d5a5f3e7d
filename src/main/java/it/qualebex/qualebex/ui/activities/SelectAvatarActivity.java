/*
 * Downloads the avatar list from "user/avatars" under the app domain and fills a three-column
 * grid. Each JSON entry becomes an Avatar id/link pair held by the adapter, and a progress overlay
 * stays visible until the request succeeds or fails. Each row's click is handled by a
 * MultiClickListener built from the row holder and code 3. The holder carries the adapter, and the
 * adapter carries the activity, so that listener can reach the data and the screen. Each Avatar
 * has a selected flag that decides whether its row shows the check icon.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import app.listeners.MultiClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the avatars the server offers; the tapped one is returned (extras "AVATAR_ID",
 * "AVATAR_LINK") with RESULT_OK.
 */
public class SelectAvatarActivity extends CoreActivity {

    public AvatarAdapter adapter;
    public View progressContainer;

    /**
     * Passes null options; the caller receives the outcome in its onActivityResult under the
     * requestCode given here.
     */
    public static void start(Activity activity, int requestCode) {
        ActivityCompat.startActivityForResult(activity, new Intent(activity, SelectAvatarActivity.class), requestCode, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_avatar);

        CNToolbar toolbar = CNToolbar.build(this);
        // build can return null, so the title and back arrow are set only when a toolbar exists.
        if (toolbar != null) toolbar.setTitle(R.string.choose_avatar, CNToolbar.GRAVITY_CENTER).showBack();

        adapter = new AvatarAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.select_avatar_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        progressContainer = findViewById(R.id.progress_container);
        // Shown before the request starts; each callback hides it again.
        progressContainer.setVisibility(View.VISIBLE);
        new UICtrl(this).getObject(APICtrl.getBaseUrlFromDomain(APICtrl.APP_DOMAIN) + "user/avatars", new CoreResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                progressContainer.setVisibility(View.GONE);
                JSONArray list = response.optJSONArray("response");
                // A missing or non-array "response" counts as a load error. An empty array leaves
                // the grid empty with no message.
                if (list == null) {
                    Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
                    return;
                }
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    // Non-object entries are skipped, and a missing id or link becomes "" through
                    // optString.
                    if (item != null) adapter.avatars.add(new Avatar(item.optString("id"), item.optString("link")));
                }
                // The inserted range starts at 0 because the list is filled once per onCreate
                // while it is still empty. With 5 avatars, positions 0 to 4 are inserted.
                adapter.notifyItemRangeInserted(0, adapter.avatars.size());
            }

            @Override
            public void onError(VolleyError error) {
                progressContainer.setVisibility(View.GONE);
                Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static class Avatar {
        public final String id;
        public final String link;
        /**
         * The only mutable field. onBindViewHolder shows the check icon just when it is true.
         */
        public boolean selected;

        public Avatar(String id, String link) {
            this.id = id;
            this.link = link;
        }

        public String getId() {
            return id;
        }

        public String getLink() {
            return link;
        }
    }

    public static class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarHolder> {

        public final SelectAvatarActivity activity;
        public final List<Avatar> avatars = new ArrayList<>();
        /**
         * -1 stands for no position.
         */
        public int selectedPosition = -1;

        public AvatarAdapter(SelectAvatarActivity activity) {
            this.activity = activity;
        }

        @NonNull
        @Override
        public AvatarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AvatarHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AvatarHolder holder, int position) {
            Avatar avatar = avatars.get(position);
            // Called again on every bind, so a recycled row loads the image of its new avatar.
            ImageLoader.load(avatar.getLink(), holder.avatarImage);
            holder.checkIcon.setVisibility(avatar.selected ? View.VISIBLE : View.GONE);
            // A fresh listener is made on each bind from the current holder and code 3, so a
            // recycled row never keeps the previous avatar's handler.
            holder.itemView.setOnClickListener(new MultiClickListener(holder, 3));
        }

        @Override
        public int getItemCount() {
            return avatars.size();
        }

        public static class AvatarHolder extends RecyclerView.ViewHolder {

            /**
             * Kept so code that holds only the holder can reach the adapter, its list and its
             * activity.
             */
            public final AvatarAdapter adapter;
            public final ImageView avatarImage;
            public final View checkIcon;

            public AvatarHolder(AvatarAdapter adapter, View itemView) {
                super(itemView);
                this.adapter = adapter;
                this.avatarImage = itemView.findViewById(R.id.avatar_image);
                this.checkIcon = itemView.findViewById(R.id.avatar_check);
            }
        }
    }
}
