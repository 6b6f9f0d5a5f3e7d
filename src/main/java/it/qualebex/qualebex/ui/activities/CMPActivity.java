package it.qualebex.qualebex.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.iubenda.iab.IubendaCMP;
import com.iubenda.iab.IubendaCMPChangeListener;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.network.uielements.CoreActivity;

/**
 * The consent request shown before the app is first used: it asks the consent tool for the
 * reader's choices; once they are given, analytics starts, the first screen opens and the screens
 * under it (this one and the splash) are closed.
 */
public class CMPActivity extends CoreActivity implements IubendaCMPChangeListener {

    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmp);
        IubendaCMP.registerChangeListener(this);
        IubendaCMP.askConsent(this);
    }

    @Override
    public void onConsentChanged() {
        if (IubendaCMP.shouldGetConsent()) return;
        ((MainAppLauncher) getContext().getApplicationContext()).initConsentAnalytics();
        startActivity(new Intent(this, SplashActivity.firstScreen(this)));
        // Closed after the first screen has started, together with the splash below it.
        handler.post(new DeferredActionRunnable(this, 0));
    }

    @Override
    public void onDestroy() {
        // A finished screen no longer hears consent changes.
        IubendaCMP.unregisterChangeListener(this);
        super.onDestroy();
    }
}
