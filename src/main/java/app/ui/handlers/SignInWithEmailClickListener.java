/*
 * Starts an email sign-in when its view is clicked, passing the adapter's fragment and the current
 * text of both fields to SignInWithEmailFragment.signInWithEmail.
 */
package app.ui.handlers;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;

/**
 * The clicked view itself is ignored. Text is read from the two stored fields at click time, and
 * if either field is empty the click does nothing.
 */
public final class SignInWithEmailClickListener implements View.OnClickListener {

    public final SignInWithEmailFragment.SignInWithEmailAdapter adapter;
    public final AppCompatEditText emailField;
    public final AppCompatEditText passwordField;

    public SignInWithEmailClickListener(SignInWithEmailFragment.SignInWithEmailAdapter adapter, AppCompatEditText emailField, AppCompatEditText passwordField) {
        this.adapter = adapter;
        this.emailField = emailField;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View view) {
        // Signs in only when both fields are filled in
        if (emailField.getText() != null && !emailField.getText().toString().isEmpty() && passwordField.getText() != null
                && !passwordField.getText().toString().isEmpty()) {
            SignInWithEmailFragment.signInWithEmail(adapter.fragment, emailField.getText().toString(), passwordField.getText().toString());
        }
    }
}
