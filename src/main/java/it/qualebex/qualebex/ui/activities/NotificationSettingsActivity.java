/*
 * Notification settings screen with three toggle rows: global push, a "today" row and a newsletter
 * row. User toggles arrive in onUserRowViewChanged and become PushNotificationCtrl calls with
 * response callbacks. On create, the global switch is read from the controller, refreshPreferences
 * fetches server preferences and the newsletter state is requested. The row listeners are attached
 * only after that. One progress overlay is shown by showProgress and refreshPreferences and hidden
 * by hideProgress from the callbacks. The today row is greyed out and forced off whenever push is
 * disabled.
 */
package it.qualebex.qualebex.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;

public class NotificationSettingsActivity extends PermissionsActivity
    implements UserRowView.OnUserRowViewChanged {

  public PushNotificationCtrl pushController;
  public QualeBexSession session;
  public UserRowView         globalRow;
  public UserRowView         todayRow;
  public UserRowView         newsLetterRow;
  /**
   * The overlay and its bar are shown and hidden together, and only when both views were found in
   * the layout.
   */
  public View progressContainer;
  public ProgressBar progressBar;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notification_settings);
    pushController = new PushNotificationCtrl(this);
    session = QualeBexSession.getInstance(this);

    globalRow = findViewById(R.id.notification_global);
    todayRow = findViewById(R.id.notification_today);
    newsLetterRow = findViewById(R.id.news_letter);
    findViewById(R.id.notification_system).setOnClickListener(new SettingsClickListener(this, 0));
    // Logged-out users never see the newsletter row.
    if (!session.isLoggedIn()) {
      newsLetterRow.setVisibility(View.GONE);
    }
    CNToolbar.build(this).setTitle(R.string.notifications, CNToolbar.GRAVITY_CENTER).showBack();
    progressContainer = findViewById(R.id.progress_container);
    progressBar = findViewById(R.id.progress);
    // The newsletter checkbox starts disabled while its state is requested below. The response is
    // handled by NotificationSwitchResponse.
    newsLetterRow.setCheckBoxEnabled(false);

    globalRow.setSwitchChecked(pushController.isEnabled());
    refreshPreferences();
    pushController.getNewsLetter(new NotificationSwitchResponse(this));
    // Listeners are attached only after the initial switch states are set.
    globalRow.setCheckBoxOnChange(this);
    todayRow.setCheckBoxOnChange(this);
    newsLetterRow.setCheckBoxOnChange(this);
    ((MainAppLauncher) getContext().getApplicationContext()).getAnalytics().trackScreen("Notification Settings");
  }

  @SuppressLint("NonConstantResourceId")
  @Override
  public void onUserRowViewChanged(UserRowView userRowView, CompoundButton compoundButton, boolean checked) {
    // Chooses the action by the id of the row that changed.
    switch (userRowView.getId()) {
      case R.id.notification_global:
        // Android 13+ needs the runtime permission before notifications can be enabled
        if (checked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          // On API 33 and above, enabling first goes through a permission request handled by
          // NotificationPermissionRequest. setGlobalNotifications is not called here on that path.
          requestPermissionCallback(new NotificationPermissionRequest(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}));
        } else {
          // Disabling, or enabling below API 33, goes straight to the controller.
          setGlobalNotifications(checked);
        }
        break;
      case R.id.notification_today:
        // Shows the overlay, then sends the today toggle through enableGlobalNotifications with a
        // response that refreshes the screen.
        showProgress(checked);
        pushController.enableGlobalNotifications(checked, new NotificationSettingsRefreshResponse(this));
        break;
      case R.id.news_letter:
        // The newsletter choice is sent as 1 or 0.
        pushController.setNewsLetter(checked ? 1 : 0, new NotificationSettingsToggleResponse(this));
        break;
    }
  }

  /**
   * Static and takes the activity, so the anonymous callbacks can show a toast.
   */
  public static void showToast(NotificationSettingsActivity activity, String msg) {
    Toast.makeText(activity.getContext(), msg, Toast.LENGTH_LONG).show();
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, NotificationSettingsActivity.class);
    context.startActivity(intent);
  }

  /**
   * Shows the overlay and then enables or disables push. On success it records the choice in
   * analytics for logged-in users, sets the global switch and calls refreshPreferences. When
   * refreshPreferences starts a fetch, that fetch hides the overlay later. When it returns false,
   * the overlay is hidden here. On error the overlay is hidden, the switch is set back and a toast
   * is shown.
   */
  public final void setGlobalNotifications(boolean enabled) {
    showProgress(enabled);

    CoreController.ParsedResponse<Void> callback = new CoreController.ParsedResponse<Void>() {
      @Override public void onSuccess(Void response) {
        if (session.isLoggedIn()) {
          QualeBexAnalytics.getInstance(getApplicationContext()).trackUserNotificationEnabled(QualeBexSession.getInstance(getApplicationContext()).getUser(), enabled);
        }
        globalRow.setSwitchChecked(enabled);

        if (!refreshPreferences()) {
          hideProgress(NotificationSettingsActivity.this);
        }
      }

      @Override public void onError(String error) {
        hideProgress(NotificationSettingsActivity.this);
        // The switch goes back to the state the server kept, without asking again.
        globalRow.setCheckBoxOnChange((UserRowView.OnUserRowViewChanged) null);
        globalRow.setSwitchChecked(!enabled);
        globalRow.setCheckBoxOnChange(NotificationSettingsActivity.this);
        showToast(NotificationSettingsActivity.this, getString(R.string.error_loading));
      }
    };
    if (enabled) {
      pushController.enableNotifications(callback);
    } else {
      pushController.disableNotifications(callback);
    }
  }

  @Override public void onResume() {
    super.onResume();
    QualeBexAnalytics.getInstance(getContext()).trackScreen(this, "Settings - Notification");
  }

  /**
   * With push enabled, shows the overlay and fetches preferences. Success updates the today row
   * and hides the overlay, and an error only hides the overlay. With push disabled, the today row
   * is updated at once. The return value re-reads isEnabled and tells the caller whether a fetch
   * is pending that will hide the overlay itself.
   */
  public final boolean refreshPreferences() {
    boolean canUpdate = pushController.isEnabled();
    if (canUpdate) {
      // the message is resolved but not shown
      getString(R.string.loading_n_pref);
      if (progressContainer != null && progressBar != null) {
        progressContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
      }
      pushController.fetchNotificationPreferences(new CoreController.ParsedResponse<Void>() {
        @Override public void onSuccess(Void response) {
          updateTodayRow();
          hideProgress(NotificationSettingsActivity.this);
        }

        @Override public void onError(String error) {
          hideProgress(NotificationSettingsActivity.this);
        }
      });
    } else {
      updateTodayRow();
    }

    return pushController.isEnabled();
  }

  /**
   * The argument only chooses which string is resolved. The overlay is shown in both cases.
   */
  public final void showProgress(boolean isEnabled) {
    // the message is resolved but not shown
    getString(isEnabled?R.string.enabling_notif:R.string.disabling_notif);
    if (progressContainer != null && progressBar != null) {
      progressContainer.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Static so callbacks can call it with the activity reference.
   */
  public static void hideProgress(NotificationSettingsActivity activity) {
    if (activity.progressContainer != null && activity.progressBar != null) {
      activity.progressContainer.setVisibility(View.GONE);
      activity.progressBar.setVisibility(View.GONE);
    }
  }

  /**
   * The today row is enabled and fully opaque only while push is enabled, and it then mirrors
   * isGlobalEnabled. Otherwise it is set to half opacity and unchecked.
   */
  public final void updateTodayRow(){
    todayRow.setCheckBoxEnabled(pushController.isEnabled());
    todayRow.setAlpha(pushController.isEnabled() ? 1f : 0.5f);
    if (pushController.isEnabled()) {
      todayRow.setSwitchChecked(pushController.isGlobalEnabled());
    } else {
      // The listener is detached while the switch is forced off, so this change is not handled as
      // a user toggle, and then reattached.
      todayRow.setCheckBoxOnChange((CompoundButton.OnCheckedChangeListener) null);
      todayRow.setSwitchChecked(false);
      todayRow.setCheckBoxOnChange(this);
    }
  }
}
