/*
 * Rebuilds the avatar initials whenever the last-name field changes. It takes the first letter of
 * each trimmed, upper-cased name: both letters when both names have text, one letter when only one
 * does, and empty text when both are blank.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

/**
 * Mirror of {@link SignUpFirstNameWatcher} for the last-name field: s is the last-name text here.
 */
public final class SignUpLastNameWatcher implements TextWatcher {

    public final SignUpProfileFragment fragment;

    public SignUpLastNameWatcher(SignUpProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // unused
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // unused
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Every branch assigns this, so the avatar is set once, at the end.
        String initials;

        // A whitespace-only name counts as empty.
        if(!s.toString().trim().isEmpty() && !fragment.firstNameInput.getText().toString().trim().isEmpty()){

            // For example, "  anna" and "rossi " give "AR", because trimming comes before
            // charAt(0).
            initials = String.format("%s%s",
                    fragment.firstNameInput.getText().toString().trim().toUpperCase().charAt(0),
                    fragment.lastNameInput.getText().toString().trim().toUpperCase().charAt(0)
            );

        }else if(!fragment.firstNameInput.getText().toString().trim().isEmpty()){

            // Last name blank: only the first-name initial.
            initials = String.valueOf(fragment.firstNameInput.getText().toString().trim().toUpperCase().charAt(0));

        }else if(!s.toString().trim().isEmpty()){

            // First name blank: only the last-name initial.
            initials = String.valueOf(fragment.lastNameInput.getText().toString().trim().toUpperCase().charAt(0));

        }else{
            initials = "";
        }

        fragment.avatarInitials.setText(initials);

    }
}
