package room;

import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Keeps the LiveData instances that belong to a Room database.
 */
public final class LiveDataContainer {
    // Identity-based set of observed LiveData instances
    @VisibleForTesting
    public final Set<LiveData> observedLiveData =
            Collections.newSetFromMap(new IdentityHashMap<LiveData, Boolean>());

    /**
     * The database whose LiveData instances are tracked in observedLiveData. It is fixed at
     * construction.
     */
    public final RoomDatabase database;

    public LiveDataContainer(RoomDatabase database) {
        this.database = database;
    }
}
