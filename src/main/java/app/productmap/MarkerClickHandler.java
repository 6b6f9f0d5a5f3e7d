package app.productmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

/**
 * A tap on the pin of the product form's map opens the position picker again.
 */
public final class MarkerClickHandler implements GoogleMap.OnMarkerClickListener {

    public final NewProductAdapter.ContentMapHolder holder;

    public MarkerClickHandler(NewProductAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
        return true;
    }
}
