package it.qualebex.network.uielements;

import android.content.Context;

/**
 * A screen (or worker) that owns network requests: the controllers built on it read its context
 * and tag their requests with it, so the requests can be cancelled together.
 */
public interface VolleyUi {

    Context getContext();
}
