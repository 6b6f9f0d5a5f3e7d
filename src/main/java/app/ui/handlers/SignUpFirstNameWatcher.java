/*
 * Keeps the avatar initials on SignUpProfileFragment in step with the name fields, and runs after
 * each edit of the first-name input. Two filled names give two letters, a single filled name gives
 * its own initial, and no names clear the initials.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

public final class SignUpFirstNameWatcher implements TextWatcher {

    public final SignUpProfileFragment fragment;

    public SignUpFirstNameWatcher(SignUpProfileFragment fragment) {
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

        // The emptiness checks use the untrimmed text, but the initials come from trimmed text. A
        // field holding only spaces passes the check, then trim leaves nothing and charAt(0)
        // throws.
        if(!s.toString().isEmpty() && !fragment.lastNameInput.getText().toString().isEmpty()){

            try {
                // For example, first name "anna" and last name " rossi" give "AR". If either
                // trimmed name is empty, the exception is ignored and the previous initials stay.
                fragment.avatarInitials.setText(String.format("%s%s",
                                fragment.firstNameInput.getText().toString().trim().toUpperCase().charAt(0),
                                fragment.lastNameInput.getText().toString().trim().toUpperCase().charAt(0)
                        )
                );
            } catch (Exception ignored){

            }

        }else if(!fragment.lastNameInput.getText().toString().isEmpty()){

            // The first name is empty here, so only the last-name initial is shown.
            try {
                fragment.avatarInitials.setText(String.valueOf(fragment.lastNameInput.getText().toString().trim().toUpperCase().charAt(0)));
            } catch (Exception ignored){

            }

        }else if(!s.toString().isEmpty()){

            // Only the first name is filled here. If it trims to nothing, the catch clears the
            // initials rather than leaving the old ones in place.
            try {
                fragment.avatarInitials.setText(String.valueOf(fragment.firstNameInput.getText().toString().trim().toUpperCase().charAt(0)));
            } catch (Exception ignored){
                fragment.avatarInitials.setText("");
            }

        }else{
            fragment.avatarInitials.setText("");
        }

    }
}
