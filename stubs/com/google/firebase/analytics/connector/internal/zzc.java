/*
 * Stand-in for the analytics connector's name checks (com.google.firebase:firebase-analytics, obfuscated
 * com.google.firebase.analytics.connector.internal.zzc): zzk tells whether an event name is a valid public
 * event name, by the rules Firebase Analytics documents for event names: 1 to 40 characters, a letter first,
 * then letters, digits or underscores, and none of the reserved prefixes.
 */
package com.google.firebase.analytics.connector.internal;

public class zzc {

    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};

    public static boolean zzk(String name) {
        if (name == null || name.isEmpty() || name.length() > 40) {
            return false;
        }
        if (!isLetter(name.charAt(0))) {
            return false;
        }
        for (int i = 1; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (!isLetter(ch) && !(ch >= '0' && ch <= '9') && ch != '_') {
                return false;
            }
        }
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isLetter(char ch) {
        return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
    }
}
