/*
 * Shows the zones as rows and switches which zone the feed follows. load fetches the ZONE follows
 * and keeps the first as zoneModel, then asks for the zone list, which
 * EditZoneSubscriptionListener receives. The adapter binds each option with this screen as its
 * click listener. A row click follows the new zone first, then unfollows the old one, and each
 * path ends in load, so the rows show the server's state.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ActivityClickListener;
import app.listeners.SettingsClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataHolder.EditZoneHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The zone the feed follows: the zones, with the followed one switched on; choosing another one
 * follows it in place of the old one. Two rows open the editors of the other follows.
 */
public class EditZoneActivity extends CoreActivity implements EditZoneHolder.OnZoneClickListener {

    public static final int REQUEST_CODE = 4101;
    public static final int DEFAULT_INDEX = 0;

    public FeedCtrl feedCtrl;
    /**
     * The zone the feed follows (a ZONE entry), null when none.
     */
    public FeedModel zoneModel;
    public final ZoneAdapter adapter = new ZoneAdapter();

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditZoneActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_zone);
        CNToolbar toolbar = CNToolbar.build(this);
        if (toolbar != null) toolbar.showBack().setTitle(R.string.edit_zone_title, CNToolbar.GRAVITY_CENTER);
        feedCtrl = new FeedCtrl(this);
        RecyclerView recyclerView = findViewById(R.id.edit_zone_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.edit_zone_follows).setOnClickListener(new ActivityClickListener(this, 1));
        findViewById(R.id.edit_zone_users).setOnClickListener(new SettingsClickListener(this, 1));
        load();
    }

    /**
     * The followed zone, then the zones.
     */
    public void load() {
        // getZones runs whether the follows arrive or fail; on failure the screen acts as if no
        // zone were followed.
        feedCtrl.getFollows(FeedModel.FeedType.ZONE.name(), new CoreController.ParsedResponse<List<FeedModel>>() {
            @Override
            public void onSuccess(List<FeedModel> zones) {
                // Only the first entry is used; an empty list means no zone.
                zoneModel = zones.isEmpty() ? null : zones.get(0);
                feedCtrl.getZones(new EditZoneSubscriptionListener(EditZoneActivity.this));
            }

            @Override
            public void onError(String description) {
                zoneModel = null;
                feedCtrl.getZones(new EditZoneSubscriptionListener(EditZoneActivity.this));
            }
        });
    }

    @Override
    public void onRowClick(final SubscriptionOption option) {
        // Tapping the zone already followed does nothing; the followed zone's data id is matched
        // against the option's title, ignoring case.
        if (zoneModel != null && zoneModel.getDataId().equalsIgnoreCase(option.getTitle())) return;
        // Captured before the request, so the later unfollow targets the zone followed at the time
        // of the tap even if a reload changes zoneModel meanwhile.
        final FeedModel oldZone = zoneModel;
        feedCtrl.follow(FeedModel.FeedType.ZONE.name(), option.getTitle(), true, new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String message) {
                // For example, switching from zone A to B first follows B, then unfollows A and
                // reloads through Reload; with no old zone it reloads directly.
                if (oldZone != null) feedCtrl.follow(oldZone, false, new Reload());
                else load();
            }

            @Override
            public void onError(String description) {
                // On failure the message is shown and the list reloaded, so the rows match what
                // the server holds.
                Toast.makeText(getContext(), description, Toast.LENGTH_SHORT).show();
                load();
            }
        });
    }

    /**
     * Shows the zones again once a change is saved.
     */
    private class Reload implements CoreController.ParsedResponse<String> {

        /**
         * Reloads on success and on failure alike, so the list is always redrawn from the server.
         */
        @Override
        public void onSuccess(String message) {
            load();
        }

        @Override
        public void onError(String description) {
            load();
        }
    }

    /**
     * The zones.
     */
    public class ZoneAdapter extends RecyclerView.Adapter<EditZoneHolder> {

        public final List<SubscriptionOption> items = new ArrayList<>();

        /**
         * Replaces all rows and redraws the whole list.
         */
        public void setData(List<SubscriptionOption> options) {
            items.clear();
            items.addAll(options);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return EditZoneHolder.VIEW_TYPE;
        }

        @NonNull
        @Override
        public EditZoneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EditZoneHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull EditZoneHolder holder, int position) {
            // The screen itself is each row's click listener, so taps come back to onRowClick.
            holder.bind(items.get(position), EditZoneActivity.this);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
