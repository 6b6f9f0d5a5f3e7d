/*
 * Runs first-run onboarding as a two-page ViewPager. The adapter calls back into this listener to
 * move from the welcome page to the notification page. On the notification page, enabling asks for
 * the notification permission where the platform needs it. A grant hands over to the push
 * controller, and a denial falls through to the skip path. Skipping writes the completion flag to
 * preferences, opens the sign screen and finishes.
 */
package it.qualebex.qualebex.ui.activities;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.dataAdapters.OnBoardingAdapter;
import it.qualebex.qualebex.dataModels.OnBoarding;
import it.qualebex.qualebex.ui.listener.OnBoardingEventListener;

import java.util.ArrayList;

/**
 * First-run pages: a welcome page, then the offer to enable push notifications. Enabling or
 * skipping them completes the onboarding and opens the sign screen in first-run mode.
 */
public class OnBoardingActivity extends PermissionsActivity implements OnBoardingEventListener {

    /**
     * Preference key: completeOnBoarding writes it and isOnBoardingCompleted reads it.
     */
    public static final String KEY_ONBOARDING_COMPLETED = "ONBOARDING_COMPLETED";

    public ViewPager viewPager;
    public PushNotificationCtrl pushController;

    /**
     * True once the onboarding was completed on this device.
     */
    public static boolean isOnBoardingCompleted(Context context) {
        // Returns false until the flag has been written, for example on a fresh install.
        return new PreferencesCtrl(context).getSharedPreferences().getBoolean(KEY_ONBOARDING_COMPLETED, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        pushController = new PushNotificationCtrl(this);

        // Page order matters: onContinue jumps to index 1, which must be the notification page
        // built second here.
        ArrayList<OnBoarding> pages = new ArrayList<>();
        pages.add(new OnBoarding(getString(R.string.onboarding_welcome_title), getString(R.string.onboarding_welcome_desc),
                getString(R.string.onboarding_welcome_confirm), getString(R.string.onboarding_welcome_logo_desc), null));
        pages.add(new OnBoarding(getString(R.string.onboarding_notification_title), getString(R.string.onboarding_notification_desc),
                getString(R.string.onboarding_notification_confirm), getString(R.string.onboarding_notification_skip),
                ContextCompat.getDrawable(this, R.drawable.onboarding_notification)));

        viewPager = findViewById(R.id.onboarding_pager);
        viewPager.setAdapter(new OnBoardingAdapter(pages, this));
    }

    @Override
    public void onContinue() {
        // Moves from the welcome page (index 0) to the notification page (index 1), with
        // animation.
        viewPager.setCurrentItem(1, true);
    }

    @Override
    public void enableNotification() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU). On older
        // versions the array is empty, and requestPermissionCallback reports granted at once
        // without showing any prompt.
        PermissionRequest request = new PermissionRequest(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Manifest.permission.POST_NOTIFICATIONS} : new String[0]) {
            @Override
            public void onPermissionsResult(boolean granted) {
                if (granted) {
                    // On a grant, push notifications are enabled and OnBoardingSignResponse
                    // receives the answer. The skip path is not run here.
                    pushController.enableNotifications(new OnBoardingSignResponse(OnBoardingActivity.this));
                } else {
                    // A denial still ends onboarding: the skip path marks it completed and moves
                    // on to sign-in.
                    onSkipButton();
                }
            }
        };
        requestPermissionCallback(request);
    }

    @Override
    public void onSkipButton() {
        // The flag is written before the sign screen opens, so later launches see the onboarding
        // as done.
        completeOnBoarding();
        SignActivity.openSign(getContext(), true, false);
        finish();
    }

    public void completeOnBoarding() {
        // Uses the application context. apply() writes the preference in the background, without
        // waiting for the write.
        new PreferencesCtrl(getApplicationContext()).getEditor().putBoolean(KEY_ONBOARDING_COMPLETED, true).apply();
    }
}
