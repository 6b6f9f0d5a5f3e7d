/*
 * Three click actions share this class, with holder and input cast according to kind. Kind 0
 * focuses a description field and asks the form listener to show the keyboard. Kind 1 reports a
 * tap on a feed item's top menu, with an id that depends on the feed action. Any other kind starts
 * a password sign-in from the fragment's stored username and the typed password, after showing
 * progress and hiding the keyboard. A PasswordSignInResponseListener built around the same
 * fragment handles the sign-in result.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;
import app.ui.handlers.PasswordSignInResponseListener;

import java.util.Objects;

public final class FeedSignInClickListener implements View.OnClickListener {

    /**
     * A description holder, FeedHolder or SignInWithPasswordFragment, depending on kind.
     */
    public final Object holder;
    /**
     * The form listener, FeedModel or password field that goes with the holder for the same kind.
     */
    public final Object input;
    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                NewProductAdapter.ContentDescHolder descHolder = (NewProductAdapter.ContentDescHolder) this.holder;
                NewProductAdapter.NewProductFormListener listener = (NewProductAdapter.NewProductFormListener) this.input;
                // Focus moves to the input before the listener is asked to show the keyboard.
                descHolder.input.requestFocus();
                listener.onShowKeyboard();
                break;
            case 1:
                FeedHolder feedHolder = (FeedHolder) this.holder;
                FeedModel model = (FeedModel) this.input;

                Objects.requireNonNull(feedHolder);
                // equals is called on getFeedAction, so a model with no action throws
                // NullPointerException.
                boolean published = model.getFeedAction().equals(FeedModel.FeedAction.PUBLISH);
                FeedAdapter.OnFeedClickListener feedListener = feedHolder.listener;
                // Example: for PUBLISH with source user 7 and content id 42, the listener receives
                // ContentId(7, 42); any other action gets the model's ContentId unchanged.
                if (published) {
                    feedListener.onTopMenuClick(model.getFeedAction(), new ContentId(model.getSourceUserId(), model.getContentId().getId()));
                } else {
                    feedListener.onTopMenuClick(model.getFeedAction(), model.getContentId());
                }
                break;
            default:
                SignInWithPasswordFragment signInFragment = (SignInWithPasswordFragment) this.holder;
                AppCompatEditText passwordInput = (AppCompatEditText) this.input;

                String username = signInFragment.username;
                // The stored username and the typed password must both be non-null and non-empty;
                // otherwise the tap has no visible effect.
                if (username != null && !username.isEmpty() && passwordInput.getText() != null && !passwordInput.getText().toString().isEmpty()) {
                    String password = passwordInput.getText().toString();
                    // Progress is shown and the keyboard hidden before the request is sent.
                    signInFragment.progressContainer.setVisibility(View.VISIBLE);
                    signInFragment.keyboardUtil.hideKeyboard();
                    UserController userController = signInFragment.userController;
                    // The sign-up type is whatever the controller maps SignUpType.MSISDN to, and
                    // the username is sent as the identifier.
                    userController.signInWithEmailAndPassword(userController.getSignUpType(SignActivity.SignUpType.MSISDN), username, password, new PasswordSignInResponseListener(signInFragment));
                }
        }
    }

    public FeedSignInClickListener(Object holder, Object input, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.input = input;
    }
}
