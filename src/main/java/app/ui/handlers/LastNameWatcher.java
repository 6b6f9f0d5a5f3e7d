/*
 * Keeps the initials badge in step with the last-name field and records whether the last name
 * differs from the loaded profile. Initials are recomputed only while the last name is shown,
 * through either the fragment's showLastName flag or lastNameSwitch; otherwise the badge is left
 * as it is. Once userModel is set, it updates slot 8 of changedFlags, the same array
 * FirstNameWatcher writes slot 7 of, and passes it to updateConfirmButton.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class LastNameWatcher implements TextWatcher {
    public final UserProfileFragment fragment;

    public LastNameWatcher(UserProfileFragment userProfileFragment) {
        this.fragment = userProfileFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // These branches test trimmed text before calling charAt(0), so unlike the first-name
        // watcher none of them can throw on blank input.
        if (fragment.showLastName || fragment.lastNameSwitch.isChecked()) {
            // Both names give two initials; a name of only spaces counts as empty.
            if (!editable.toString().trim().isEmpty() && !fragment.firstNameInput.getText().toString().trim().isEmpty()) {
                fragment.initialsText.setText(String.format("%s%s",
                        fragment.firstNameInput.getText().toString().trim().toUpperCase().charAt(0),
                        fragment.lastNameInput.getText().toString().trim().toUpperCase().charAt(0)));
            } else if (!fragment.firstNameInput.getText().toString().trim().isEmpty()) {
                // First name only: for example "Luca" with a blank last name gives "L".
                fragment.initialsText.setText(
                        String.valueOf(fragment.firstNameInput.getText().toString().trim().toUpperCase().charAt(0)));
            } else if (editable.toString().trim().isEmpty()) {
                fragment.initialsText.setText("");
            } else {
                // Only the last name has text, so its initial is shown alone.
                fragment.initialsText.setText(
                        String.valueOf(fragment.lastNameInput.getText().toString().trim().toUpperCase().charAt(0)));
            }
        }
        if (fragment.userModel != null) {
            // Slot 8 of changedFlags tracks the last name, compared without case.
            fragment.changedFlags[8] = !fragment.lastNameInput.getText().toString()
                    .equalsIgnoreCase(fragment.userModel.getLastName());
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
