package markers;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

/**
 * A tap on the pin of the event form's map opens the position picker again.
 */
public final class MapMarkerClickListener implements GoogleMap.OnMarkerClickListener {

    public final NewEventAdapter.ContentMapHolder holder;

    public MapMarkerClickListener(NewEventAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
        return true;
    }
}
