/*
 * Hosts the main screen: six tab fragments kept in one list and shown in one container by
 * hide/show or add transactions, driven by the bottom bar, back presses, channel choices and
 * launch intents. onCreate settles the night mode, builds the controllers, the fragment list and
 * the Facebook login callback, then schedules widget or push-notification content to open 500 ms
 * later. onNewIntent does the same for a running instance. currentFragment and previousFragment
 * are shared state: callers set both and then call showCurrentFragment, which hides the previous
 * tab and shows or adds the current one. onStart registers the like receiver and applies a tab
 * queued by onActivityResult, and onStop unregisters the receiver.
 */
package it.qualebex.qualebex.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.NotificationEvent;
import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.service.LikeBroadcastReceiver;
import it.qualebex.qualebex.service.PushNotificationsSendingTokenService;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.filtered.events.EventsActivity;
import it.qualebex.qualebex.ui.filtered.films.FilmsActivity;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.qualebex.ui.likedislike.LikeStatus;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.listener.BottomSheetCommentListener;
import it.qualebex.qualebex.ui.map.ChannelMapActivity;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;
import it.qualebex.qualebex.ui.profile.PublicProfileFragment;
import it.qualebex.qualebex.ui.utils.AppInfo;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.widget.FetchNewsService;
import it.qualebex.qualebex.ui.widget.WidgetItemNews;
import it.qualebex.qualebex.utils.QualeBexNavigation;
import it.qualebex.qualebex.utils.QualeBexSession;

import actions.OpenUrlRunnable;
import tasks.HideToasterRunnable;

import java.util.ArrayList;

/**
 * Acts as toolbar host for block fragments, as container of the likes controller, as like-status
 * and like-broadcast listener, and as listener of the comment sheet. The like callbacks drive the
 * toaster view.
 */
public class MainActivity extends PermissionsActivity implements BlockFragment.ToolbarActivity, LikesViewCtrl.LikesContainer, LikeStatus.Listener, LikeBroadcastReceiver.OnLikeChanged, BottomSheetCommentListener {

    public static final int defaultValue = 0;
    /**
     * Holds the six tab fragments in the order of the CurrentFragment values, so every lookup
     * indexes it by value. The list is raw and cast at each use.
     */
    public ArrayList fragments;
    public LikeBroadcastReceiver likeReceiver;
    public CallbackManager callbackManager;
    public QualeBexSession session;
    public Handler handler;
    /**
     * Both fields start at the block pager. While they are equal, showCurrentFragment hides
     * nothing and adds the current fragment with a fade.
     */
    public CurrentFragment currentFragment = CurrentFragment.BLOCK_PAGER_FRAGMENT;
    public CurrentFragment previousFragment = CurrentFragment.BLOCK_PAGER_FRAGMENT;
    public UserController userController;
    public LikesViewCtrl likesViewCtrl;
    public boolean isFirstStart;
    /**
     * Set true in onStart and false in onStop, and read by showCurrentFragment.
     */
    public boolean started;
    /**
     * Becomes true only when a saved state holds the key, and onSaveInstanceState always writes it
     * as true. Once true, showCurrentFragment always takes its add/show branch.
     */
    public boolean blockPagerState;
    public QualeBexAnalytics analytics;
    public NotificationsCtrl notificationsCtrl;
    public final AppInfo appInfo = new AppInfo(this);
    public BottomBarHandler bottomBarHandler;
    public BottomFeedSheetDialog feedSheetDialog;
    public BottomCommentSheetDialog commentSheetDialog;
    /**
     * -1 means no tab is queued, and the sign-out result sets 0. onStart handles 0 and 1 and then
     * resets the field to -1.
     */
    public int pendingTabIndex = -1;

    /**
     * Records whether this instance was created in forced night mode. onRestart compares it with
     * the global default.
     */
    public boolean darkMode = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1023 (sign-out) is handled before super and the other handlers. It only
        // queues tab 0 for the next onStart and records the user as logged out in analytics.
        if(requestCode == 1023) {
            pendingTabIndex = 0;
            if (analytics == null) analytics = QualeBexAnalytics.getInstance(getApplicationContext());
            analytics.trackSubscribedProperties("loggedUser", String.valueOf(false));

        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Request code 1 carries a Google sign-in result. The credential is only logged.
            if (requestCode == 1) {
                try {
                    // Throws ApiException when the intent carries no usable credential, and the
                    // catch then logs the status code.
                    SignInCredential account = Identity.getSignInClient(this).getSignInCredentialFromIntent(data);
                    Log.d(getClass().getSimpleName(), "signInResult:success account= " + account);

                } catch (ApiException e) {
                    Log.d(getClass().getSimpleName(), "signInResult:failed code= " + e.getStatusCode());
                }
            } else {
                // Every other request code goes to the Facebook CallbackManager, which completes a
                // LoginManager login and reports it to FacebookLoginCallback.
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // On a fresh launch the stored DARK_MODE preference decides the mode: true forces night,
        // false follows the system. On recreation the global default already in force is read back
        // instead.
        if (savedInstanceState == null) {
            darkMode = new PreferencesCtrl(getContext()).getSharedPreferences().getBoolean("DARK_MODE", false);
            AppCompatDelegate.setDefaultNightMode(darkMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else {
            // The flag is only ever set here, never cleared. Without the key it stays false.
            if (savedInstanceState.containsKey("block_pager_state")) blockPagerState = savedInstanceState.getBoolean("block_pager_state");
            darkMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
        }

        // The night mode is settled before super.onCreate, so the delegate uses it for this
        // instance, and the layout is inflated after it in that mode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        feedSheetDialog = new BottomFeedSheetDialog(this.findViewById(R.id.bottom_sheet_dialog_container));
        commentSheetDialog = new BottomCommentSheetDialog(this, this.findViewById(R.id.bottom_sheet_comment_container));
        commentSheetDialog.setBottomCommentSheetListener(this);

        analytics = QualeBexAnalytics.createInstance(this);

        // A start count of exactly 1 marks the first launch, and onStart reports it to analytics.
        isFirstStart = appInfo.startsCount() == 1;
        // After the first start the editorial preferences are offered until shown MAX_COUNT times or saved.
        if (!isFirstStart && new PreferencesCtrl(getContext()).getSharedPreferences().getInt(EditorialPrefsActivity.COUNT_KEY, 0) < EditorialPrefsActivity.MAX_COUNT) EditorialPrefsActivity.start(this);

        PushNotificationsSendingTokenService.enableIfNeeded(this);

        likesViewCtrl = new LikesViewCtrl(this);

        notificationsCtrl = new NotificationsCtrl(this);

        userController = new UserController(this);

        session = QualeBexSession.getInstance(this);

        // Uses the main looper, so the delayed open runnables and the toaster hide run on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());

        // The order must match the CurrentFragment values. For example, FEED_FRAGMENT has value 1,
        // so get(1) must be the FeedFragment.
        fragments = new ArrayList();
        fragments.add(BlockPagerFragment.getInstance());
        fragments.add(FeedFragment.getInstance());
        fragments.add(PublicProfileFragment.getInstance());
        fragments.add(NotificationsFragment.getInstance());
        fragments.add(ChannelsFragment.getInstance());
        fragments.add(SettingsFragment.getInstance());

        callbackManager = CallbackManager.Factory.create();
        // Registered on each creation, so results forwarded from onActivityResult reach
        // FacebookLoginCallback for this instance.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        bottomBarHandler = new BottomBarHandler(notificationsCtrl, findViewById(R.id.bottom_navigation_container), findViewById(R.id.main_bottom_tabs), new BottomBarClickListener(this));
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("it.qualebex.qualebex.widget.data")) {
                WidgetItemNews item = intent.getParcelableExtra("it.qualebex.qualebex.widget.data");
                // The widget item opens 500 ms later through the main handler, not during
                // onCreate.
                handler.postDelayed(new OpenWidgetContentRunnable(this, item), 500L);
            }
            if (intent.hasExtra("it.qualebex.qualebex.payload.data")) {
                NotificationEvent notification = intent.getParcelableExtra("it.qualebex.qualebex.payload.data");
                // Only news_published notifications whose object type is item open content. Type
                // comparisons ignore case, and a null anywhere in the chain skips the
                // notification.
                if (notification != null && notification.getNotificationObject() != null && notification.getType() != null && notification.getType().equalsIgnoreCase("news_published") && notification.getNotificationObject().getType() != null && notification.getNotificationObject().getType().equalsIgnoreCase("item")) {
                    String url = notification.getNotificationObject().getType_url();
                    // A missing or empty type URL falls back to a content URL built from the
                    // object's type id.
                    if (url == null || url.isEmpty()) {
                        url = ContentCtrl.getContentUrl(null, notification.getNotificationObject().getType_id());
                    }
                    handler.postDelayed(new OpenUrlRunnable(this, url, 1), 500L);
                }
            }
        }
    }

    /**
     * Tracks the HOME screen, then moves the visible tab into previousFragment before pointing
     * currentFragment at the block pager, so the redraw hides the tab that was showing.
     */
    public final void showHome() {
        MainAppLauncher application = (MainAppLauncher) getContext().getApplicationContext();
        application.getAnalytics().trackScreen("HOME");
        previousFragment = currentFragment;
        currentFragment = CurrentFragment.BLOCK_PAGER_FRAGMENT;
        showCurrentFragment();
    }

    /**
     * Worked case: previous is the block pager (0) and current is the feed (1), which is not yet
     * added. No "FeedFragment" tag is found, so the pager is hidden and the feed is added with
     * that tag.
     */
    public final void showCurrentFragment() {
        if (started || !isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();

            // Pops the top entry of the child back stack of every added tab, so each tab leaves
            // any nested screen when tabs switch.
            for (Fragment fragment: (ArrayList<Fragment>)fragments) {
                if (fragment.isAdded()) {
                    fragment.getChildFragmentManager().popBackStack();
                }
            }

            // The fragment's simple class name serves as the transaction tag, so findFragmentByTag
            // shows whether this tab was added before.
            String fragmentName = fragments.get(getValue(currentFragment)).getClass().getSimpleName();
            FragmentTransaction trans;

            // blockPagerState sends a restored instance into this branch even when the tag already
            // exists.
            if ((fm.findFragmentByTag(fragmentName) == null) || blockPagerState) {
                if (getValue(currentFragment) != getValue(previousFragment)) {
                    if (((Fragment) fragments.get(getValue(currentFragment))).isAdded()) {
                        trans = fm.beginTransaction().hide((Fragment) fragments.get(getValue(previousFragment))).show((Fragment) fragments.get(getValue(currentFragment)));
                    } else {
                        trans = fm.beginTransaction().hide((Fragment) fragments.get(getValue(previousFragment))).add(R.id.activity_fragment_container, (Fragment) fragments.get(getValue(currentFragment)), fragmentName);
                    }
                } else {
                    // This path runs when current equals previous, as on the first display where
                    // both are the block pager. Nothing is hidden, and the fragment fades in.
                    trans = fm.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).add(R.id.activity_fragment_container, (Fragment) fragments.get(getValue(currentFragment)), fragmentName);
                }
            } else {
                // The tag exists and nothing was restored, so the tab is only swapped in by hide
                // and show.
                trans = fm.beginTransaction().hide((Fragment) fragments.get(getValue(previousFragment))).show((Fragment) fragments.get(getValue(currentFragment)));
            }

            // commit only schedules the transaction, so the isAdded checks below read the fragment
            // state as it stands at this moment.
            trans.commit();

            // The pager's video resumes when it becomes current and pauses when it was previous.
            // The feed advances its walkthrough each time it is shown.
            if (fragments.get(getValue(currentFragment)) instanceof BlockPagerFragment && (((Fragment) fragments.get(getValue(currentFragment))).isAdded())) ((BlockPagerFragment) fragments.get(getValue(currentFragment))).onResumeVideoPlayer();
            if (fragments.get(getValue(previousFragment)) instanceof BlockPagerFragment && ((Fragment) fragments.get(getValue(previousFragment))).isAdded()) ((BlockPagerFragment) fragments.get(getValue(previousFragment))).onPauseVideoPlayer();
            if (fragments.get(getValue(currentFragment)) instanceof FeedFragment && ((Fragment) fragments.get(getValue(currentFragment))).isAdded()) ((FeedFragment) fragments.get(getValue(currentFragment))).onFeedWalkThroughStep();
        }
    }

    /**
     * Returns the same field as CurrentFragment.getValue, which is the fragment's index in the
     * list.
     */
    private static int getValue(CurrentFragment currentFragment) {
        return currentFragment.value;
    }

    @Override
    public void finish() {
        // Releases the likes controller before finishing. onBackPressed on the home tab comes
        // through here too.
        likesViewCtrl.destroy();
        super.finish();
    }

    public BottomBarHandler getBottomBarHandler() {
        return bottomBarHandler;
    }

    public BottomCommentSheetDialog getCommentSheetDialog() {
        return commentSheetDialog;
    }

    public Fragment getCurrentFragment() {
        return (Fragment) fragments.get(getValue(currentFragment));
    }

    public BottomFeedSheetDialog getFeedSheetDialog() {
        return feedSheetDialog;
    }

    public boolean getHomeScrollEnabled() {
        // Any tab other than the block pager reports scrolling as enabled.
        if (fragments.get(getValue(currentFragment)) instanceof BlockPagerFragment) return ((BlockPagerFragment) fragments.get(getValue(currentFragment))).isScrollEnabled();
        return true;
    }

    @Override
    public LikesViewCtrl getLikesViewCtrl() {
        return likesViewCtrl;
    }

    public NotificationsCtrl getNotificationsCtrl() {
        return notificationsCtrl;
    }

    /**
     * This has a side effect: when the user is not logged in, it launches SignActivity with
     * request code SIGN_REQUEST_CODE and returns false immediately. It also returns false when the session is
     * not yet set, and then launches nothing.
     */
    public boolean isSign() {
        if (session == null) return false;
        boolean isSigned = session.isLoggedIn();
        if (!isSigned) {
            Activity activity = (Activity) getContext();
            Intent intent = new Intent(getContext(), SignActivity.class);
            intent.putExtra("navigation_key", false);
            intent.putExtra("login_key", false);
            // The result comes back to this activity's onActivityResult under
            // ContentActivity.SIGN_REQUEST_CODE.
            ActivityCompat.startActivityForResult(activity, intent, ContentActivity.SIGN_REQUEST_CODE, new Bundle());
        }
        return isSigned;
    }

    @Override
    public void onBackPressed() {
        // The press goes further only when both sheets return true. The feed sheet is asked first,
        // and && skips the comment sheet when the feed sheet returns false.
        if (feedSheetDialog.onBackPressed() && commentSheetDialog.onBackPressed()) {

            // With more than one back-stack entry, the default back handling pops one entry.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                super.onBackPressed();

            } else {
                // On the home tab, back closes the activity. On any other tab it selects tab 0
                // through the bottom bar.
                if (fragments.get(getValue(currentFragment)) instanceof BlockPagerFragment) {
                    finish();
                } else {
                    bottomBarHandler.setSelectedIndex(0, true);
                }
            }
        }
    }

    @Override
    public void onChange(LikeStatus status) {
        // Any like-status change makes the toaster visible, whatever the status.
        findViewById(R.id.toaster).setVisibility(View.VISIBLE);
    }

    public void onCommentDialogClose() {
        if (commentSheetDialog == null) return;
        commentSheetDialog.hide();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(likeReceiver);
        super.onDestroy();
    }

    @Override
    public void onFeedBlockUser(String authorId) {
        // The call is forwarded only while the feed tab is current and is dropped otherwise.
        // onFeedItemRemove below follows the same rule.
        if (getCurrentFragment() instanceof FeedFragment) ((FeedFragment) getCurrentFragment()).onFeedBlockUser(authorId);
    }

    @Override
    public void onFeedItemRemove(String remoteId) {
        if (getCurrentFragment() instanceof FeedFragment) ((FeedFragment) getCurrentFragment()).onFeedItemRemove(remoteId);
    }

    @Override
    public void onLikeChanged(Activity activity, String message) {
        ((QualeBexTextView) findViewById(R.id.message)).setText(message);
        // Shows the message and slides the toaster in, then hides it after 1200 ms. Without a
        // handler, for a call before onCreate, nothing schedules the hide.
        LikeBroadcastReceiver.slideDown(findViewById(R.id.toaster));
        if (handler != null) handler.postDelayed(new HideToasterRunnable(this, 1), 1200L);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("it.qualebex.qualebex.widget.data")) {
            WidgetItemNews item = intent.getParcelableExtra("it.qualebex.qualebex.widget.data");
            // This mirrors the widget handling in onCreate for an activity that is already
            // running.
            handler.postDelayed(new OpenWidgetContentRunnable(this, item), 500L);
        }
        if (intent.hasExtra("it.qualebex.qualebex.payload.data")) {
            NotificationEvent notification = intent.getParcelableExtra("it.qualebex.qualebex.payload.data");
            if (notification != null && notification.getNotificationObject() != null && notification.getType() != null && notification.getType().equalsIgnoreCase("news_published") && notification.getNotificationObject().getType() != null && notification.getNotificationObject().getType().equalsIgnoreCase("item")) {
                String url = notification.getNotificationObject().getType_url();
                if (url == null || url.isEmpty()) {
                    url = ContentCtrl.getContentUrl(null, notification.getNotificationObject().getType_id());
                }
                handler.postDelayed(new OpenUrlRunnable(this, url, 1), 500L);
            }
        }
        // Only onNewIntent handles a scene_id deep link. onCreate does not read the intent data.
        if (intent.getData() != null && intent.getData().getQueryParameter("scene_id") != null) {
            QualeBexNavigation.navigate(this, intent.getData().getQueryParameter("scene_id"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow is treated exactly as a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProfileClick(String authorId) {
        Intent intent = new Intent(this, PublicProfileActivity.class);
        // The profile activity receives the author id under the "comment-author-id" extra.
        intent.putExtra("comment-author-id", authorId);
        startActivity(intent);
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Worked case: the instance was created with darkMode false and the default is now
        // MODE_NIGHT_YES, so it recreates. The new onCreate gets a saved state and reads darkMode
        // back from that default.
        if ((AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) != darkMode) recreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, so fullscreen returns after returning from other screens. A
        // news fetch also starts on each resume.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        FetchNewsService.startActionFetchingNews(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Always written as true, so every restored instance sets blockPagerState.
        outState.putBoolean("block_pager_state", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new receiver is created on each start, and onStop unregisters it. Its broadcast action
        // is the simple class name of the context.
        likeReceiver = new LikeBroadcastReceiver(this, this, null, null, null);
        // The filter's action is the simple class name of the context, so only broadcasts sent
        // with that action reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(likeReceiver, new IntentFilter(getContext().getClass().getSimpleName()));
        started = true;

        // Switches to home when the current tab is not attached, or is the pager with no content.
        // On a first start the pager is current but not added, so showHome adds it with previous
        // equal to current.
        if (fragments.get(getValue(currentFragment)) != null && (!((Fragment) fragments.get(getValue(currentFragment))).isAdded() || (fragments.get(getValue(currentFragment)) instanceof BlockPagerFragment && !((BlockPagerFragment) fragments.get(getValue(currentFragment))).isNotEmpty()))) showHome();

        if (analytics == null) analytics = QualeBexAnalytics.getInstance(getApplicationContext());
        analytics.trackApplicationOpened(isFirstStart);

        // The bar's own start handling runs only when nothing is queued or tab 0 is queued.
        if (pendingTabIndex == 0 || pendingTabIndex == -1)
            bottomBarHandler.onStart();

        if (pendingTabIndex == 0) {
            bottomBarHandler.setSelectedIndex(pendingTabIndex, true);

        } else if (pendingTabIndex == 1) {
            // Tab 1 switches to the feed only for a logged-in user. Otherwise the current tab is
            // redrawn, yet the bar still selects index 1, passing false.
            if (session.isLoggedIn()) {
                previousFragment = currentFragment;
                currentFragment = CurrentFragment.FEED_FRAGMENT;
            }

            showCurrentFragment();
            bottomBarHandler.setSelectedIndex(pendingTabIndex, false);
        }

        // Resetting makes a queued tab apply only once.
        pendingTabIndex = -1;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
        // Requests are cancelled whenever the activity stops, and the like receiver onStart
        // registered is unregistered.
        cancelAllRequests();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(likeReceiver);
    }

    public void openChannel(@Nullable Channel channel) {
        // Pending requests are cancelled before any channel navigation, including the ones that
        // only switch tabs.
        cancelAllRequests();
        // A null channel opens the channels tab. A channel with sub-channels opens its detail
        // screen. Events and films channels start their activity at the end, a map channel asks
        // for location first, and any other type opens ChannelActivity.
        if (channel == null) {
            previousFragment = currentFragment;
            currentFragment = CurrentFragment.CHANNELS_FRAGMENT;
            showCurrentFragment();

        } else {
            if (channel.haveSubChannels()) {
                ChannelDetailActivity.open(this, channel);

            } else {
                Intent intent;
                if (channel.getChannelType() == Channel.ChannelTypes.EVENTS_CHANNEL) {
                    intent = new Intent(this, EventsActivity.class);
                } else if (channel.getChannelType() == Channel.ChannelTypes.FILMS_CHANNEL) {
                    intent = new Intent(this, FilmsActivity.class);
                } else if (channel.getChannelType() == Channel.ChannelTypes.MAP_CHANNEL) {
                    // If the permission is granted, the map opens with the channel title. If
                    // refused, a GPS dialog is shown, and confirming it opens the
                    // application-details settings screen, while dismissing it does nothing.
                    this.requestPermissionCallback(new PermissionRequest(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}) {
                        @Override
                        public void onPermissionsResult(boolean hasBeenGranted) {
                            if (hasBeenGranted) {
                                ChannelMapActivity.start(MainActivity.this.getContext(), channel.getTitle());

                            } else {

                                MainActivity.this.showGpsPermissionDialog(new DialogActivity.DialogEventListener() {
                                    @Override
                                    public void onConfirm() {
                                        MainActivity.this.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:it.qualebex.arezzonotizie")));
                                    }

                                    @Override
                                    public void onDismiss() {
                                    }
                                });
                            }
                        }
                    });

                    // Returning here is required because intent is unassigned on this path, and
                    // the map opens later from the permission callback.
                    return;

                } else {
                    ChannelActivity.start(channel, this);
                    return;
                }

                startActivity(intent);
            }
        }
    }

    public void setHomeScrollEnabled(boolean scrollEnabled) {
        // Has no effect unless the block pager is the current tab.
        if (fragments.get(getValue(currentFragment)) instanceof BlockPagerFragment) ((BlockPagerFragment) fragments.get(getValue(currentFragment))).setScrollEnabled(scrollEnabled);
    }

    @Override
    public void setToolbarVisibility(boolean isVisibility) {
        // Uses GONE rather than INVISIBLE, so a hidden bar frees its layout space.
        findViewById(R.id.bottom_bar).setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    // The value is the index of the fragment in the fragments list
    public enum CurrentFragment {
        BLOCK_PAGER_FRAGMENT(0),
        FEED_FRAGMENT(1),
        PUBLIC_PROFILE_FRAGMENT(2),
        NOTIFICATIONS_FRAGMENT(3),
        CHANNELS_FRAGMENT(4),
        SETTINGS_FRAGMENT(5);

        private final int value;

        CurrentFragment(int newValue) {
            value = newValue;
        }

        /**
         * Gives the same result as MainActivity's private getValue, for code that holds only the
         * enum.
         */
        public static int getValue(CurrentFragment currentFragment) {
            return currentFragment.value;
        }
    }
}
