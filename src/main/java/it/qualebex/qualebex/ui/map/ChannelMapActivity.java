/*
 * Hosts the map channel screen. It creates or recovers a single ChannelMapFragment titled from the
 * launch intent, and acts as the fragment's listener for the GPS button and the back action. The
 * GPS button asks the fragment for the device position, then centres the map there.
 */
package it.qualebex.qualebex.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;

/**
 * The screen of a map channel (ChannelMapFragment); the GPS button centres the map on the device.
 */
public class ChannelMapActivity extends PermissionsActivity implements MapFragment.OnPositionListener, ChannelMapViewCtrl.OnActionListener {

    public ChannelMapFragment fragment;

    /**
     * The title travels as an extra under the fragment's own key, so onCreate can pass it on
     * unchanged.
     */
    public static void start(Context context, String title) {
        context.startActivity(new Intent(context, ChannelMapActivity.class).putExtra(ChannelMapFragment.TITLE_KEY, title));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_map);

        // After a recreation the fragment manager restores the fragment under this tag; creating
        // another here would stack a second map over it.
        fragment = (ChannelMapFragment) getSupportFragmentManager().findFragmentByTag("ChannelMapFragment");
        if (fragment == null) {
            fragment = ChannelMapFragment.newInstance(getIntent().getStringExtra(ChannelMapFragment.TITLE_KEY));
            getSupportFragmentManager().beginTransaction().replace(R.id.channel_map_container, fragment, "ChannelMapFragment").commit();
        }
    }

    @Override
    public void onGpsPosition() {
        // Centring waits for the located position, so nothing moves until locate reports success.
        fragment.locate(new OnSuccessListener<LatLng>() {
            @Override
            public void onSuccess(LatLng latLng) {
                fragment.moveTo(latLng);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // the fragment puts its own markers on the map
    }

    @Override
    public void onBack() {
        // The fragment wires its back button to this activity as its action listener, so back
        // closes the whole screen.
        finish();
    }
}
