/*
 * Keeps the profile screen's initials badge in step with the first-name field and records whether
 * the first name differs from the loaded profile. After each edit it reads both name inputs from
 * the fragment and writes one or two uppercase initials to initialsText. Once userModel is set, it
 * updates slot 7 of the fragment's shared changedFlags array and passes the whole array to
 * updateConfirmButton.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class FirstNameWatcher implements TextWatcher {
    public final UserProfileFragment fragment;

    public FirstNameWatcher(UserProfileFragment userProfileFragment) {
        this.fragment = userProfileFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // When both fields have text, two initials are shown; for example "anna" and "rossi" give
        // "AR". These checks use untrimmed text, so a name of only spaces passes, charAt(0) on the
        // trimmed empty string throws, and the catch leaves the previous initials showing.
        if (!editable.toString().isEmpty() && !fragment.lastNameInput.getText().toString().isEmpty()) {
            try {
                fragment.initialsText.setText(String.format("%s%s",
                        fragment.firstNameInput.getText().toString().trim().toUpperCase().charAt(0),
                        fragment.lastNameInput.getText().toString().trim().toUpperCase().charAt(0)));
            } catch (Exception e) {
                // a blank name has no initial
            }
        } else if (fragment.lastNameInput.getText().toString().isEmpty()) {
            // With the last name empty, the first name alone gives one initial, or the badge is
            // cleared when both are empty.
            if (!editable.toString().isEmpty()) {
                try {
                    fragment.initialsText.setText(
                            String.valueOf(fragment.firstNameInput.getText().toString().trim().toUpperCase().charAt(0)));
                } catch (Exception e) {
                    fragment.initialsText.setText("");
                }
            } else {
                fragment.initialsText.setText("");
            }
        } else {
            // Reached when the first name is empty but the last name is not, so only the last
            // name's initial is shown.
            try {
                fragment.initialsText.setText(
                        String.valueOf(fragment.lastNameInput.getText().toString().trim().toUpperCase().charAt(0)));
            } catch (Exception e) {
                // a blank name has no initial
            }
        }
        // Slot 7 of changedFlags tracks the first name; the comparison ignores case, so "Mario"
        // against "mario" counts as unchanged.
        if (fragment.userModel != null) {
            fragment.changedFlags[7] = !fragment.firstNameInput.getText().toString()
                    .equalsIgnoreCase(fragment.userModel.getFirstName());
            fragment.updateConfirmButton(fragment.changedFlags);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
