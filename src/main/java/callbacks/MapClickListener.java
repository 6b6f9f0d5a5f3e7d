/*
 * Passes a tap anywhere on the event form's map to the holder's item listener, as if the row
 * itself had been chosen.
 */
package callbacks;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

/**
 * A tap on the event form's map opens the position picker again.
 */
public final class MapClickListener implements GoogleMap.OnMapClickListener {

    public final NewEventAdapter.ContentMapHolder holder;
    public final int kind;

    public MapClickListener(NewEventAdapter.ContentMapHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The content type comes from the item view's tag, so it names the row that holds this
        // map. The tapped latLng is not passed on.
        holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
    }
}
