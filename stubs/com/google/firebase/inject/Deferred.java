/*
 * Stand-in for Firebase's deferred dependency interface (com.google.firebase:firebase-components,
 * com.google.firebase.inject.Deferred): a dependency that may arrive later; handlers are called with
 * its provider once it is there.
 */
package com.google.firebase.inject;

public interface Deferred<T> {

    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }

    void whenAvailable(DeferredHandler<T> handler);
}
