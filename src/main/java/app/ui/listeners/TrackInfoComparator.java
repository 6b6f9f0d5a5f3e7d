package app.ui.listeners;

import com.google.android.exoplayer2.ui.TrackSelectionView;

import java.util.Comparator;

/**
 * Orders TrackSelectionView.TrackInfo entries by comparing each entry's getFormat() with the given comparator.
 * Any other argument type throws ClassCastException.
 */
public final class TrackInfoComparator implements Comparator {
    public final Comparator comparator;

    public TrackInfoComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object first, Object second) {
        TrackSelectionView.TrackInfo trackInfo = (TrackSelectionView.TrackInfo) first;
        TrackSelectionView.TrackInfo otherTrackInfo = (TrackSelectionView.TrackInfo) second;
        return comparator.compare(trackInfo.getFormat(), otherTrackInfo.getFormat());
    }
}
