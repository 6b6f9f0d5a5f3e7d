/*
 * Stand-in for a shrunk helper of the app's compiled support library (not public API): d(String)
 * starts a StringBuilder with the given text, a(...) joins five texts in order.
 */
package android.support.v4.media;

public final class h_2 {
    private h_2() {
    }

    public static StringBuilder d(String text) {
        return new StringBuilder(text);
    }

    public static String a(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }
}
