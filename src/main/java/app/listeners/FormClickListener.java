/*
 * Turns clicks on sign-up, password-reset, profile, map and content-form views into calls on the
 * target object, choosing the branch by kind. Kinds 0 to 4 each have a branch; any other value
 * shows the map fragment's current item. Several branches do no work of their own and only forward
 * the click to another view's listener.
 */
package app.listeners;

import android.text.InputType;
import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.fragments.PhoneResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.map.ChannelMapFragment;

public final class FormClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public FormClickListener(final Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((NewDiscussionAdapter.ContentFormHolder) target).actionButton.callOnClick();
                break;
            case 1: {
                NewProductAdapter.ContentFormHolder holder = (NewProductAdapter.ContentFormHolder) target;
                // TYPE_NULL keeps the soft keyboard from opening, so the selector handles the
                // tap.
                holder.input.setInputType(InputType.TYPE_NULL);
                // The content type comes from the row's tag, which the adapter must have set when
                // binding.
                holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
                break;
            }
            case 2: {
                PhoneResetPasswordFragment fragment = (PhoneResetPasswordFragment) target;
                String phoneNumber = fragment.phoneNumber;
                // Without a valid number nothing is sent.
                if (phoneNumber != null && !phoneNumber.isEmpty()) {
                    // keep only digits and dots of the prefix
                    fragment.listener.phoneUserGeneratedCode(fragment.prefixView.getText().toString().replaceAll("[^0-9.]", "") + phoneNumber);
                }
                break;
            }
            case 3:
                ((SignUpFragment) target).signEventListener.signIn();
                break;
            case 4: {
                UserProfileFragment fragment = (UserProfileFragment) target;
                // The container's listener carries the confirm logic. It runs only while the
                // button is enabled, so a disabled button also blocks taps on this view.
                if (fragment.confirmButton.isEnabled()) {
                    fragment.confirmContainer.callOnClick();
                }
                break;
            }
            default: {
                ChannelMapFragment fragment = (ChannelMapFragment) target;
                // Shows the fragment's current item again.
                fragment.show(fragment.current);
                break;
            }
        }
    }
}
