package it.qualebex.qualebex;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.iubenda.iab.IubendaCMP;

import app.ads.init.MobileAdsStartedListener;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.service.DMPJSInterface;

/**
 * The application: owns the web analytics tracker and the DMP interface that the screens reach
 * through getApplicationContext(), starts Firebase, the consent tool and the ads SDK, and
 * configures WorkManager for the app's workers.
 */
public class MainAppLauncher extends Application implements Configuration.Provider {

    // True while the feed wizard is shown.
    public static boolean showFeedWizard;

    private QualeBexWebAnalytics analytics;
    private DMPJSInterface dmp;

    public static boolean isShowFeedWizard() {
        return showFeedWizard;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        analytics = new QualeBexWebAnalytics(this);
        dmp = new DMPJSInterface(this);
        IubendaCMP.initialize(this);
        if (!IubendaCMP.shouldGetConsent()) initConsentAnalytics();
        MobileAds.initialize(this, MobileAdsStartedListener.instance);
    }

    /** Analytics starts once the user has answered the consent request. */
    public void initConsentAnalytics() {
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public QualeBexWebAnalytics getAnalytics() {
        return analytics;
    }

    public DMPJSInterface getDMP() {
        return dmp;
    }
}
