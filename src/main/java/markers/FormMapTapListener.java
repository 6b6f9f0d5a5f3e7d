package markers;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

/**
 * Taps on the map previews of the discussion form (its pin) and of the product form (the map)
 * open the position picker again.
 */
public final class FormMapTapListener implements GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener {

    public final Object holder;

    public FormMapTapListener(NewDiscussionAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    public FormMapTapListener(NewProductAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        NewDiscussionAdapter.ContentMapHolder discussionHolder = (NewDiscussionAdapter.ContentMapHolder) holder;
        discussionHolder.listener.onItemSelected((NewContent.ContentType) discussionHolder.itemView.getTag());
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        NewProductAdapter.ContentMapHolder productHolder = (NewProductAdapter.ContentMapHolder) holder;
        productHolder.listener.onItemSelected((NewContent.ContentType) productHolder.itemView.getTag());
    }
}
