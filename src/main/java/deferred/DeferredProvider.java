package deferred;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * A deferred dependency that implements both the {@link Deferred} and {@link Provider} interfaces.
 * @param <T> The type that will be provided by the {@link Provider}.
 */
public final class DeferredProvider<T> implements Provider<T>, Deferred<T> {

    public static final int STATE_UNRESOLVED = 0;

    @GuardedBy("this")
    public DeferredHandler<T> pendingHandler;
    public volatile Provider<T> provider;

    public DeferredProvider(DeferredHandler<T> pendingHandler, Provider<T> provider) {
        this.pendingHandler = pendingHandler;
        this.provider = provider;
    }

    @Override
    public T get() {
        return provider.get();
    }

    @Override
    public void whenAvailable(@NonNull DeferredHandler<T> handler) {
        // Fast path without locking: once the volatile provider is no longer the empty instance it
        // never needs the lock, so the handler runs at once.
        Provider<T> current = provider;
        if (current != EmptyProvider.INSTANCE) {
            handler.handle(current);
            return;
        }

        Provider<T> delegated;
        Provider<T> toExecute = null;
        // Re-read under the lock so a provider set between the first check and here is not missed
        // and the handler is not queued after resolution.
        synchronized (this) {
            delegated = provider;
            if (delegated != EmptyProvider.INSTANCE) {
                toExecute = delegated;
            } else {
                // Still unresolved: chain the new handler after the pending ones
                pendingHandler = new ChainedDeferredHandler<>(pendingHandler, handler);
            }
        }
        // The handler runs outside the lock so its own work cannot block other callers.
        if (toExecute != null) {
            handler.handle(delegated);
        }
    }

}
