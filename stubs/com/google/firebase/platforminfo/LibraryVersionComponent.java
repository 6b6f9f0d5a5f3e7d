/*
 * Stand-in for Firebase's library version component (com.google.firebase:firebase-common,
 * com.google.firebase.platforminfo.LibraryVersionComponent): reports a library's version, or a platform
 * property read from the app's Context by a VersionExtractor.
 */
package com.google.firebase.platforminfo;

public final class LibraryVersionComponent {

    private LibraryVersionComponent() {
    }

    /** Reads one value (such as the device's form factor) from the given context. */
    public interface VersionExtractor<T> {
        String extract(T context);
    }
}
