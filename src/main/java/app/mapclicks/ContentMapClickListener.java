/*
 * Sends a tap anywhere on the report form's map to the holder's listener, as a selection of the
 * row's content type.
 */
package app.mapclicks;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

/**
 * A tap on the report form's map opens the position picker again.
 */
public final class ContentMapClickListener implements GoogleMap.OnMapClickListener {

    public final NewContentAdapter.ContentMapHolder holder;

    public ContentMapClickListener(NewContentAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The tapped position is ignored; the row's tag must hold a NewContent.ContentType, or the
        // cast throws.
        holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
    }
}
