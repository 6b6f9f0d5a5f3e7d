/*
 * Lets the keyboard's Done action on the email sign-in form start a sign-in with the current email
 * and password, using the same check and call that SignInWithEmailClickListener makes on a click.
 */
package app.ui.handlers;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;

/**
 * Both fields are read when the action fires, not when the listener is built, so the latest typed
 * text is used.
 */
public final class SignInEditorActionListener implements TextView.OnEditorActionListener {

    public final SignInWithEmailFragment.SignInWithEmailAdapter adapter;
    public final AppCompatEditText emailField;
    public final AppCompatEditText passwordField;

    public SignInEditorActionListener(SignInWithEmailFragment.SignInWithEmailAdapter adapter, AppCompatEditText emailField, AppCompatEditText passwordField) {
        this.adapter = adapter;
        this.emailField = emailField;
        this.passwordField = passwordField;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Only IME_ACTION_DONE is handled; any other action id returns false, leaving it to the
        // framework's default handling.
        if (id == EditorInfo.IME_ACTION_DONE) {
            // Signs in only when both fields are filled in
            if (emailField.getText() != null && !emailField.getText().toString().isEmpty() && passwordField.getText() != null
                    && !passwordField.getText().toString().isEmpty()) {
                SignInWithEmailFragment.signInWithEmail(adapter.fragment, emailField.getText().toString(), passwordField.getText().toString());
            }
            // True is returned even when a field is empty, so Done is consumed and nothing else
            // happens in that case.
            return true;
        }
        return false;
    }
}
