package app.ui.listeners;

import com.google.android.exoplayer2.ui.TrackSelectionView;

import java.util.Comparator;

/**
 * Orders TrackSelectionView.b_2 entries by comparing each entry's a() with the given comparator.
 * Any other argument type throws ClassCastException.
 */
public final class TrackInfoComparator implements Comparator {
    public final Comparator comparator;

    public TrackInfoComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object first, Object second) {
        TrackSelectionView.b_2 trackInfo = (TrackSelectionView.b_2) first;
        TrackSelectionView.b_2 otherTrackInfo = (TrackSelectionView.b_2) second;
        return comparator.compare(trackInfo.a(), otherTrackInfo.a());
    }
}
