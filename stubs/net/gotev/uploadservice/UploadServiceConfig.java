// Stand-in for net.gotev:uploadservice 4.x UploadServiceConfig: the stand-in runs uploads on its
// own threads and posts no notifications, so there is nothing to configure.
package net.gotev.uploadservice;

import android.app.Application;

public final class UploadServiceConfig {

    private UploadServiceConfig() {
    }

    public static void initialize(Application context, String defaultNotificationChannel, boolean debug) {
    }
}
