// Stand-in for Google Maps' Marker (play-services-maps): a marker kept by the GoogleMap stand-in.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> owner;
    private LatLng position;
    private final BitmapDescriptor icon;
    private Object tag;

    /**
     * Made by the GoogleMap stand-in, which passes the list of markers it keeps.
     */
    public Marker(List<Marker> owner, LatLng position, BitmapDescriptor icon) {
        this.owner = owner;
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        this.position = latLng;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        owner.remove(this);
    }
}
