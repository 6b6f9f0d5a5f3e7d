/*
 * Stand-in for a shrunk helper of the app's compiled libraries (not public API; shrunk name
 * androidx.concurrent.futures.a_2): c(text, value, tag) logs a warning made of text and value under tag.
 */
package androidx.concurrent.futures;

import android.util.Log;

public final class a_2 {

    private a_2() {
    }

    public static void c(String text, int value, String tag) {
        Log.w(tag, text + value);
    }
}
