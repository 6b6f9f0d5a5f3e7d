package handlers;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

import ui.events.CommentSelectionListener;
import ui.events.MultiEventListener;

/**
 * Once the profile map is ready, a tap on the map or on its marker opens the address picker.
 */
public final class UserProfileMapReadyListener implements OnMapReadyCallback {

    public final UserProfileFragment fragment;
    public final int kind;

    public UserProfileMapReadyListener(UserProfileFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.setOnMapClickListener(new CommentSelectionListener(fragment, kind));
        googleMap.setOnMarkerClickListener(new MultiEventListener(fragment, kind));
    }
}
