/*
 * Shows privacy settings as two rows, privacy and cookies, each with its own click listener, and
 * listens for consent changes from the Iubenda CMP. When consent changes it starts consent
 * analytics if no further consent is needed, then restarts the app from its launch activity.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.iubenda.iab.IubendaCMP;
import com.iubenda.iab.IubendaCMPChangeListener;

import app.clicklisteners.ContentClickListener;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.network.uielements.CoreActivity;
import app.listeners.SimpleClickListener;

public class CookiesPrivacyActivity extends CoreActivity implements IubendaCMPChangeListener {

  public static final String PRIVACY_APP_URL = "https://news-portal.example/privacy-applicazioni";

  public static void start(Context context) {
    Intent intent = new Intent(context, CookiesPrivacyActivity.class);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cookies_privacy);

    CNToolbar.build(this)
      .showBack()
      .setTitle(R.string.privacy_gdpr, CNToolbar.GRAVITY_CENTER);

    UserRowView itemPrivacyArm = findViewById(R.id.uv_privacy);
    UserRowView itemCookies = findViewById(R.id.uv_cookie);

    itemPrivacyArm.setOnSectionClickListener(new SimpleClickListener(this, 2));

    // This analytics object is passed only to the cookies row listener.
    QualeBexAnalytics analytics = QualeBexAnalytics.createInstance(getContext());
     itemCookies.setOnSectionClickListener(new ContentClickListener(this, analytics, 1));
  }
  @Override
  public void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    // Registered after onCreate has built the views, so a consent change cannot arrive before the
    // screen exists.
    IubendaCMP.registerChangeListener(this);

  }

  @Override
  public void onDestroy() {
    // A finished screen no longer hears consent changes.
    IubendaCMP.unregisterChangeListener(this);
    super.onDestroy();
  }

  @Override
  public void onConsentChanged() {
    // Analytics starts only when shouldGetConsent is false. Then finishAffinity closes every
    // activity in the task, and the launch intent starts the app fresh, so every screen is rebuilt
    // under the new consent state.
    boolean isShow = IubendaCMP.shouldGetConsent();
    if(!isShow){
      ((MainAppLauncher) getContext().getApplicationContext()).initConsentAnalytics();
    }
    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
    finishAffinity();
    startActivity(intent);
  }
}
