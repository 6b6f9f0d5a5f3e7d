/*
 * Tracks edits to the biography field of UserProfileFragment. Each change recomputes whether the
 * bio differs from the saved profile, and a counter shows how many characters are left.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class UserProfileBioWatcher implements TextWatcher {

    public final UserProfileFragment fragment;

    public UserProfileBioWatcher(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // not needed
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if(fragment.userModel != null) {
            // Slot 4 of changedFlags holds the bio's changed state. The comparison ignores case,
            // so changing only letter case does not count as an edit.
            fragment.changedFlags[4] = !fragment.bioInput.getText().toString().equalsIgnoreCase(fragment.userModel.getBiography());
            fragment.updateConfirmButton(fragment.changedFlags);
        }

    }

    /**
     * For example, 40 typed characters show 110.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // remaining characters out of 150
        fragment.bioMaxWords.setText(String.valueOf(150 - editable.length()));
    }

}
