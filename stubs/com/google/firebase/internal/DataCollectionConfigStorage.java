/*
 * Stand-in for Firebase's data-collection settings store (com.google.firebase:firebase-common,
 * com.google.firebase.internal.DataCollectionConfigStorage): the shared preferences of one FirebaseApp,
 * named after its persistence key, and the publisher that setting changes would go to.
 */
package com.google.firebase.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.events.Publisher;

public class DataCollectionConfigStorage {

    public final SharedPreferences sharedPreferences;
    public final Publisher publisher;

    public DataCollectionConfigStorage(Context applicationContext, String persistenceKey, Publisher publisher) {
        this.sharedPreferences = applicationContext.getSharedPreferences(
                "com.google.firebase.common.prefs:" + persistenceKey, Context.MODE_PRIVATE);
        this.publisher = publisher;
    }
}
