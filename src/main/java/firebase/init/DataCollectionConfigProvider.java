/*
 * Provider that builds data-collection config storage from the app's context, its persistence key
 * and the event Publisher taken from the app's component runtime.
 */
package firebase.init;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Publisher;
import com.google.firebase.inject.Provider;
import com.google.firebase.internal.DataCollectionConfigStorage;

public final class DataCollectionConfigProvider implements Provider {
    public final FirebaseApp app;
    public final Context context;

    public DataCollectionConfigProvider(FirebaseApp firebaseApp, Context context) {
        this.app = firebaseApp;
        this.context = context;
    }

    @Override
    public final Object get() {
        // Each get() builds a new storage instance; nothing is cached here.
        return new DataCollectionConfigStorage(context, app.getPersistenceKey(), app.componentRuntime.get(Publisher.class));
    }
}
