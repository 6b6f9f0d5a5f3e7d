/*
 * Sets up the password form: the toolbar with back arrow and title, the three inputs, a progress
 * overlay and the confirm button, whose clicks go to a ListActionClickListener with code 1. The
 * user held in the session decides whether the current-password input is shown, and that answer is
 * kept in hasPassword.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.ui.listeners.ListActionClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Changes the signed-in user's password: the current one (asked only when the account has one),
 * the new one and its repetition. The confirm click goes to ListActionClickListener, and the
 * answer to ChangePasswordResponse.
 */
public class ChangePasswordActivity extends CoreActivity {

    public UserCtrl userService;

    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;

    public View progressBackground;
    public View progressBar;

    /**
     * False when the session has no user or the account has no password; the current-password
     * input is then GONE, so it takes no space in the form.
     */
    public boolean hasPassword;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangePasswordActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        CNToolbar toolbar = CNToolbar.build(this);
        if (toolbar != null)
            toolbar.showBack().setTitle(getString(R.string.change_password_title));

        oldPasswordInput = findViewById(R.id.change_password_old);
        newPasswordInput = findViewById(R.id.change_password_new);
        confirmPasswordInput = findViewById(R.id.change_password_confirm);
        progressBackground = findViewById(R.id.change_password_progress_background);
        progressBar = findViewById(R.id.change_password_progress);
        findViewById(R.id.change_password_confirm_btn_container).setOnClickListener(new ListActionClickListener(this, 1));

        // Built once per screen, after the inputs are found.
        userService = new UserCtrl(this);
        UserModel user = QualeBexSession.getInstance(this).getUser();
        hasPassword = user != null && user.isHasPassword();
        oldPasswordInput.setVisibility(hasPassword ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes a string resource id, not text, and shows it as a short toast.
     */
    public void showMessage(@StringRes int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
