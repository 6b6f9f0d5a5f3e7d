/*
 * Stand-in for Firebase Crashlytics' report store (com.google.firebase:firebase-crashlytics,
 * com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence): only the charset
 * its report files are written in, which the app's report file filters read.
 */
package com.google.firebase.crashlytics.internal.persistence;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CrashlyticsReportPersistence {

    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
