/*
 * Logs a debug line tagged MainAppLauncher with the Mobile Ads SDK version when initialization
 * completes. One shared instance with no state serves every callback.
 */
package app.ads.init;

import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAdsStartedListener implements OnInitializationCompleteListener {
    public static final MobileAdsStartedListener instance = new MobileAdsStartedListener();

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        StringBuilder builder = new StringBuilder("MobileAds started: ");
        // The InitializationStatus argument is never read. Only the SDK version goes into the
        // message.
        builder.append(MobileAds.getVersion());
        Log.d("MainAppLauncher", builder.toString());
    }
}
