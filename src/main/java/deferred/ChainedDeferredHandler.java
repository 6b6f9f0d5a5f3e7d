package deferred;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * Runs the handlers queued before it, then the one added after them, with the same provider.
 */
public final class ChainedDeferredHandler<T> implements Deferred.DeferredHandler<T> {

    public final Deferred.DeferredHandler<T> previous;
    public final Deferred.DeferredHandler<T> next;

    public ChainedDeferredHandler(Deferred.DeferredHandler<T> previous, Deferred.DeferredHandler<T> next) {
        this.previous = previous;
        this.next = next;
    }

    @Override
    public void handle(Provider<T> provider) {
        previous.handle(provider);
        next.handle(provider);
    }
}
