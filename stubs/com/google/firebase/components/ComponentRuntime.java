/*
 * Stand-in for Firebase's component container (com.google.firebase:firebase-components,
 * com.google.firebase.components.ComponentRuntime, the FirebaseApp field "d"): the components of one
 * FirebaseApp, looked up by the interface they are registered under. It holds the event publisher.
 */
package com.google.firebase.components;

import com.google.firebase.events.Publisher;

import java.util.HashMap;
import java.util.Map;

public class ComponentRuntime {

    private final Map<Class<?>, Object> components = new HashMap<>();

    public ComponentRuntime() {
        // The event bus every component of the app publishes to.
        components.put(Publisher.class, new Publisher() {
        });
    }

    public synchronized <T> T get(Class<T> anInterface) {
        return anInterface.cast(components.get(anInterface));
    }
}
