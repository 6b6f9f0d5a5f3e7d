package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.iubenda.iab.IubendaCMP;

import it.qualebex.qualebex.R;

/**
 * The launcher: shows the logo, then asks for the consent when it is missing, then opens the
 * onboarding on a first start and the main screen after it.
 */
public class SplashActivity extends AppCompatActivity {

    public static final long SPLASH_DELAY = 300L;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler(Looper.getMainLooper()).postDelayed(this::openMain, SPLASH_DELAY);
    }

    /** The first screen after the consent: the onboarding until it is completed, then the main screen. */
    public static Class<?> firstScreen(Context context) {
        return OnBoardingActivity.isOnBoardingCompleted(context) ? MainActivity.class : OnBoardingActivity.class;
    }

    public void openMain() {
        if (isFinishing()) return;
        // CMPActivity closes this screen together with itself once the consent is given.
        if (IubendaCMP.shouldGetConsent()) {
            startActivity(new Intent(this, CMPActivity.class));
            return;
        }
        startActivity(new Intent(this, firstScreen(this)));
        finish();
    }
}
