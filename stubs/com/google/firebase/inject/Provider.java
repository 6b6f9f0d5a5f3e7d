/*
 * Stand-in for Firebase's component provider interface (com.google.firebase:firebase-components,
 * com.google.firebase.inject.Provider): hands out an instance of T.
 */
package com.google.firebase.inject;

public interface Provider<T> {

    T get();
}
