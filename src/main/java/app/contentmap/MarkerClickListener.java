package app.contentmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

/**
 * A tap on the pin of the report form's map opens the position picker again.
 */
public final class MarkerClickListener implements GoogleMap.OnMarkerClickListener {

    public final NewContentAdapter.ContentMapHolder holder;

    public MarkerClickListener(NewContentAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
        return true;
    }
}
