package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

/**
 * Mirror of the initials watcher for the last-name field: s is the last-name text here.
 */
public final class SignUpAvatarFallbackWatcher implements TextWatcher {

    public final SignUpProfileFragment fragment;

    public SignUpAvatarFallbackWatcher(SignUpProfileFragment fragment) {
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

        String initials;

        // There is no try/catch, so a whitespace-only name makes charAt(0) throw out of this
        // watcher.
        if(!s.toString().isEmpty() && !fragment.firstNameInput.getText().toString().isEmpty()){

            initials = String.format("%s%s",
                    fragment.firstNameInput.getText().toString().trim().toUpperCase().charAt(0),
                    fragment.lastNameInput.getText().toString().trim().toUpperCase().charAt(0)
            );

        }else if(!fragment.firstNameInput.getText().toString().isEmpty()){

            initials = String.valueOf(fragment.firstNameInput.getText().toString().trim().toUpperCase().charAt(0));

        }else if(!s.toString().isEmpty()){

            initials = String.valueOf(fragment.lastNameInput.getText().toString().trim().toUpperCase().charAt(0));

        }else{
            initials = "";
        }

        fragment.avatarInitials.setText(initials);

    }
}
