/*
 * Lists four kinds of follows, each opening its editor. The host activity must implement
 * SettingsFollowListener, which onAttach casts it to. The users row calls
 * followListener.showEditFollow with FeedType.USER directly, while the zones, tags and channels
 * rows use the numbered click listener classes.
 */
package it.qualebex.qualebex.ui.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listeners.ContentClickListener;
import app.ui.listeners.FlowActionClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.SettingsClickListener;
import it.qualebex.qualebex.ui.listener.SettingsFollowListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreFragment;

/**
 * The followed contents' settings: one row for each kind of follows (zones, topics, channels, users),
 * which opens its editor through the host.
 */
public class SettingsFollowFragment extends CoreFragment {

    public SettingsFollowListener followListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement SettingsFollowListener makes this cast throw
        // ClassCastException when the fragment attaches.
        followListener = (SettingsFollowListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to its container
        // itself.
        return inflater.inflate(R.layout.fragment_settings_follow, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CNToolbar toolbar = CNToolbar.build(requireActivity(), view);
        // CNToolbar.build may return null, and the toolbar is only configured when one was found.
        if (toolbar != null) toolbar.showBack().setTitle(R.string.settings_follow_title, CNToolbar.GRAVITY_CENTER);
        view.findViewById(R.id.settings_follow_zones).setOnClickListener(new ContentClickListener(this, 2));
        view.findViewById(R.id.settings_follow_tags).setOnClickListener(new SettingsClickListener(this, 1));
        view.findViewById(R.id.settings_follow_channels).setOnClickListener(new FlowActionClickListener(this, 2));
        // followListener is already set here, since onAttach runs before onViewCreated.
        view.findViewById(R.id.settings_follow_users).setOnClickListener(v -> followListener.showEditFollow(FeedModel.FeedType.USER));
    }
}
