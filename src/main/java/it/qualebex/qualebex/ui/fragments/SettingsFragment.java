/*
 * Drives the settings tab. onCreateView looks up the views, creates the session and the
 * controllers, and gives each row its click listener. updateViews then fits the header and the
 * account rows to the session each time the tab is resumed or shown again. A signed-in user gets
 * the edit-profile header, an avatar, and the follow, password and sign-out rows; a guest gets the
 * sign-in header, the default avatar and the Facebook row. signOut builds the confirmation dialog
 * and hands it to the listeners of its two buttons.
 */
package it.qualebex.qualebex.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.login.LoginManager;

import app.clicklisteners.SettingsClickListener;
import app.listeners.ActivityClickListener;
import app.listeners.CommentFeedClickListener;
import app.listeners.FormClickListener2;
import app.listeners.ImageSettingsClickListener;
import app.listeners.MultiActionClickListener;
import app.listeners.MultiViewClickListener;
import app.listeners.NavigationClickListener;
import app.listeners.NavigationClickListener2;
import app.listeners.NavigationClickListener3;
import app.listeners.NotificationClickListener;
import app.listeners.PrefsChannelClickListener;
import app.listeners.ScreenClickListener;
import app.ui.handlers.ProfileClickListener;
import app.ui.handlers.SettingsAvatarListener;
import app.ui.listeners.ContentActionClickListener;
import app.ui.listeners.SettingsActionClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreFragment;
import ui.listeners.DispatchClickListener;

/**
 * The profile/settings tab: the user's header (edit profile, or sign in for a guest) and the rows
 * that open the settings screens; sign-out asks for confirmation first.
 */
public class SettingsFragment extends CoreFragment {

    /**
     * The code MainActivity is started with after a sign-out.
     */
    public static final int SIGN_OUT_ACTION_RESULT = 1023;

    /**
     * Created in onCreateView; updateViews reads session and the view fields, which is why it
     * checks first for a view.
     */
    public QualeBexSession session;
    public UserCtrl userController;
    public GuestSessionCtrl tokenProvider;

    public View profileView;
    public ImageView avatarImage;
    public TextView avatarPlaceholder;
    public TextView userNameText;
    public TextView profileActionText;
    public View followRow;
    public View facebookRow;
    public View changePasswordRow;
    public View signOutRow;
    public TextView versionText;
    public View loadingView;

    public static SettingsFragment getInstance() {
        return new SettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        session = QualeBexSession.getInstance(requireContext());
        userController = new UserCtrl(this);
        tokenProvider = new GuestSessionCtrl(this);

        profileView = view.findViewById(R.id.settings_profile);
        avatarImage = view.findViewById(R.id.settings_avatar_image);
        avatarPlaceholder = view.findViewById(R.id.settings_avatar_placeholder);
        userNameText = view.findViewById(R.id.settings_user_name);
        profileActionText = view.findViewById(R.id.settings_profile_action);
        followRow = view.findViewById(R.id.settings_follow);
        facebookRow = view.findViewById(R.id.settings_facebook);
        changePasswordRow = view.findViewById(R.id.settings_change_password);
        signOutRow = view.findViewById(R.id.settings_sign_out);
        versionText = view.findViewById(R.id.settings_version);
        loadingView = view.findViewById(R.id.progress_container);

        // The follow row's listener is set here once; updateViews only shows or hides the row.
        followRow.setOnClickListener(new ProfileClickListener(this, 0));
        // A guest's Facebook sign-in from here answers MainActivity's Facebook callback, which
        // then shows the profile tab's fragment.
        facebookRow.setOnClickListener(v -> LoginManager.getInstance().logInWithReadPermissions(requireActivity(), SignActivity.FACEBOOK_READ_PERMISSIONS));
        view.findViewById(R.id.settings_content_manager).setOnClickListener(new NavigationClickListener2(this, 3));
        view.findViewById(R.id.settings_bookmarks).setOnClickListener(new NotificationClickListener(this, 4));
        view.findViewById(R.id.settings_zone_news).setOnClickListener(new PrefsChannelClickListener(this, 4));
        view.findViewById(R.id.settings_zone_users).setOnClickListener(new MultiActionClickListener(this, 3));
        // Written with its full name because a different SettingsClickListener, from
        // app.clicklisteners, is imported and used by signOut.
        view.findViewById(R.id.settings_notifications).setOnClickListener(new app.listeners.SettingsClickListener(this, 2));
        view.findViewById(R.id.settings_preferences).setOnClickListener(new NavigationClickListener3(this, 3));
        changePasswordRow.setOnClickListener(new ActivityClickListener(this, 5));
        view.findViewById(R.id.settings_privacy).setOnClickListener(new SettingsActionClickListener(this, 5));
        view.findViewById(R.id.settings_contact_us).setOnClickListener(new CommentFeedClickListener(this, 5));
        view.findViewById(R.id.settings_support).setOnClickListener(new ScreenClickListener(this, 2));
        view.findViewById(R.id.settings_cities).setOnClickListener(new FormClickListener2(this, 3));
        signOutRow.setOnClickListener(new NavigationClickListener(this, 5));
        versionText.setOnClickListener(new MultiViewClickListener(this, 5));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume means a sign-in or sign-out made on another screen shows up
        // when the user comes back.
        updateViews(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so the views are refreshed here as
        // well.
        if (!hidden) updateViews(this);
    }

    /**
     * Shows the rows for the current session: the signed-in user's header and account rows, or
     * the sign-in header for a guest.
     */
    public static void updateViews(SettingsFragment fragment) {
        // Returns while the fragment has no view, since the view fields would not be set yet.
        if (fragment.getView() == null) return;
        UserModel user = fragment.session.getUser();
        // A session that reports a sign-in but has no user is treated as a guest.
        boolean loggedIn = fragment.session.isLoggedIn() && user != null;
        if (loggedIn) {
            fragment.userNameText.setText(user.getDisplayName());
            fragment.profileActionText.setText(R.string.settings_edit_profile);
            // The header's listener is replaced on each refresh, so the tap follows the current
            // session.
            fragment.profileView.setOnClickListener(new DispatchClickListener(fragment, 1));
            // A null or empty image skips loading and goes straight to the listener's error path,
            // the same one a failed load uses.
            if (user.getImage() != null && !user.getImage().isEmpty()) {
                ImageLoader.load(user.getImage(), fragment.avatarImage, new SettingsAvatarListener(fragment));
            } else {
                new SettingsAvatarListener(fragment).onError();
            }
        } else {
            fragment.userNameText.setText(R.string.settings_sign_in);
            fragment.profileActionText.setText(R.string.settings_sign_in_desc);
            fragment.profileView.setOnClickListener(new ImageSettingsClickListener(fragment, 4));
            // For a guest the default picture is shown and the placeholder text is hidden.
            fragment.avatarImage.setImageResource(R.drawable.default_user);
            fragment.avatarImage.setVisibility(View.VISIBLE);
            fragment.avatarPlaceholder.setVisibility(View.GONE);
        }
        fragment.followRow.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        fragment.facebookRow.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        // loggedIn is checked first, so user is never read for a guest; a signed-in user without a
        // password does not see the change-password row.
        fragment.changePasswordRow.setVisibility(loggedIn && user.isHasPassword() ? View.VISIBLE : View.GONE);
        fragment.signOutRow.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        // The version string is formatted into the settings_version resource on every refresh.
        fragment.versionText.setText(fragment.getString(R.string.settings_version, "7.0.6.1"));
    }

    /**
     * Asks whether to sign out; the confirmation signs out and shows the main screen again.
     */
    public void signOut() {
        // The builder is given no content; the dialog's look comes entirely from the view set
        // below.
        Dialog dialog = new AlertDialog.Builder(requireContext()).create();
        // The window takes its content view only once the dialog is shown.
        dialog.show();
        View dialogView = getLayoutInflater().inflate(R.layout.view_profile_dialog, null);
        // Replaces the window's whole content view; getWindow() is non-null here because show()
        // has already run.
        dialog.getWindow().setContentView(dialogView);
        ((TextView) dialogView.findViewById(R.id.dialog_desc)).setText(R.string.settings_sign_out_confirm);
        ((TextView) dialogView.findViewById(R.id.dialog_confirm_btn)).setText(R.string.settings_sign_out);
        // Both button listeners receive the dialog, and the confirm listener also receives this
        // fragment.
        dialogView.findViewById(R.id.user_dialog_confirm_btn).setOnClickListener(new SettingsClickListener(this, dialog, 2));
        dialogView.findViewById(R.id.user_dialog_dismiss_btn).setOnClickListener(new ContentActionClickListener(dialog, 5));
    }
}
