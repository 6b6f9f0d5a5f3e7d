/*
 * Stand-in for Firebase Cloud Messaging's app metadata (com.google.firebase:firebase-messaging,
 * com.google.firebase.messaging.Metadata): getAppVersionCode() is the app's version code, as text.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Metadata {

    private final Context context;
    private String appVersionCode;

    public Metadata(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public synchronized String getAppVersionCode() {
        if (appVersionCode == null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersionCode = Integer.toString(info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package gives "0" in this stub, while Firebase's Metadata leaves the
                // version code null and returns null.
                appVersionCode = "0";
            }
        }
        return appVersionCode;
    }
}
