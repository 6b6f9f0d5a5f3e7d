/*
 * Stand-in for Firebase's event publisher (com.google.firebase:firebase-components,
 * com.google.firebase.events.Publisher): the event bus a FirebaseApp's components share. The code only
 * looks it up and hands it on, so it has no members here.
 */
package com.google.firebase.events;

public interface Publisher {
}
