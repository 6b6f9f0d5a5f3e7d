/*
 * Hosts two fragments in one container: SettingsFollowFragment at start and EditFollowFragment for
 * a single feed type. currentFragment records which one is shown. Back from the edit fragment
 * returns to settings, and back from settings leaves the activity.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.EditFollowFragment;
import it.qualebex.qualebex.ui.feed.SettingsFollowFragment;
import it.qualebex.qualebex.ui.listener.SettingsFollowListener;
import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.network.uielements.CoreFragment;

public class EditFollowActivity extends CoreActivity implements SettingsFollowListener, EditFollowFragment.EditFollowEventListener {

  /**
   * Constants
   */
  public static final String TYPE_KEY = "type.key";

  /**
   * Data Global
   */
  public CoreFragment currentFragment;
  /**
   * Methods
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, EditFollowActivity.class);
    context.startActivity(intent);
  }

  /**
   * Hides the action bar and puts a new SettingsFollowFragment in the container. The transaction
   * is not added to the back stack, so onBackPressed has to handle going back.
   */
  public final void showSettingsFollow() {
    if(getSupportActionBar() != null)
      getSupportActionBar().hide();
    currentFragment = new SettingsFollowFragment();
    getSupportFragmentManager()
      .beginTransaction()
      .replace(R.id.activity_edit_container, currentFragment, "SettingsFollowFragment")
      .commit();
  }

  @Override
  public void onBack() {
    // Goes straight to the framework back handling and skips the fragment check in onBackPressed.
    super.onBackPressed();
  }

  @Override
  public void onBackPressed() {
    if(currentFragment != null && currentFragment instanceof EditFollowFragment)
      showSettingsFollow();
    else
      super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_follow);

    // Settings is always shown first, so on recreation it replaces whatever fragment was restored
    // into the container.
    showSettingsFollow();

    // Analytics screen
    ((MainAppLauncher) getContext().getApplicationContext()).getAnalytics().trackScreen("Content Manager");
  }



  @Override
  public void showEditFollow(FeedModel.FeedType type) {
    if(getSupportActionBar() != null)
      getSupportActionBar().hide();
    currentFragment = new EditFollowFragment();
    Bundle bundle = new Bundle();
    // The type is passed as its enum name string.
    bundle.putString(TYPE_KEY, type.name());
    currentFragment.setArguments(bundle);
    getSupportFragmentManager()
      .beginTransaction()
      .replace(R.id.activity_edit_container, currentFragment, "EditFollowFragment")
      .commit();
  }
}
