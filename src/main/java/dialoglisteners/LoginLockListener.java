package dialoglisteners;

import android.view.View;

import it.qualebex.qualebex.ui.activities.SignActivity;

/**
 * The lock over the comment input of a guest: it leads to sign-in.
 */
public final class LoginLockListener implements View.OnClickListener {

    public static final LoginLockListener INSTANCE = new LoginLockListener();

    @Override
    public void onClick(View view) {
        SignActivity.openSign(view.getContext(), false, true);
    }
}
