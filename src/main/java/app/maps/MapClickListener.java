/*
 * Sends a tap anywhere on the discussion form's map to the holder's listener, as a selection of
 * the row's content type.
 */
package app.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

/**
 * A tap on the discussion form's map opens the position picker again.
 */
public final class MapClickListener implements GoogleMap.OnMapClickListener {

    public final NewDiscussionAdapter.ContentMapHolder holder;

    public MapClickListener(NewDiscussionAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The tapped position is ignored; the row's tag must hold a NewContent.ContentType, or the
        // cast throws.
        holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
    }
}
