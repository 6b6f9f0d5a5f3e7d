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

/**
 * holder and input are typed per kind. Kind 0 is ContentDescHolder with NewProductFormListener,
 * kind 1 is FeedHolder with FeedModel, and anything else is SignInWithPasswordFragment with
 * AppCompatEditText.
 */
public final class FeedSignInClickListener implements View.OnClickListener {

    public final Object holder;
    public final Object input;
    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                NewProductAdapter.ContentDescHolder d = (NewProductAdapter.ContentDescHolder) this.holder;
                NewProductAdapter.NewProductFormListener listener = (NewProductAdapter.NewProductFormListener) this.input;
                // Focus goes to the description field before the keyboard is requested.
                d.input.requestFocus(); listener.onShowKeyboard();
                break;
            case 1:
                FeedHolder f = (FeedHolder) this.holder;
                FeedModel feed = (FeedModel) this.input;

                FeedHolder h1 = f; FeedModel model = feed;
                Objects.requireNonNull(h1);
                // getFeedAction must not be null, since equals is called on it.
                boolean a = model.getFeedAction().equals(FeedModel.FeedAction.PUBLISH);
                FeedAdapter.OnFeedClickListener o = h1.listener;
                // For PUBLISH the id is rebuilt from the source user id and the content's own id.
                // Other actions forward the original ContentId.
                if (a) {
                    o.onTopMenuClick(model.getFeedAction(), new ContentId(model.getSourceUserId(), model.getContentId().getId()));
                } else {
                    o.onTopMenuClick(model.getFeedAction(), model.getContentId());
                }
                break;
            default:
                SignInWithPasswordFragment f2 = (SignInWithPasswordFragment) this.holder;
                AppCompatEditText e = (AppCompatEditText) this.input;

                SignInWithPasswordFragment f3 = f2; AppCompatEditText e2 = e;
                String s2 = f3.username;
                // Sign-in starts only when both the username and the typed password are non-null
                // and non-empty. Otherwise the click is ignored silently.
                if (s2 != null && !s2.isEmpty() && e2.getText() != null && !e2.getText().toString().isEmpty()) {
                    String s = f3.username, e3 = e2.getText().toString();
                    // Progress is shown and the keyboard hidden before the request. The response
                    // listener receives the fragment.
                    f3.progressContainer.setVisibility(View.VISIBLE);
                    f3.keyboardUtil.hideKeyboard();
                    UserController userController = f3.userController;
                    // This path always asks for the MSISDN sign-up type.
                    userController.signInWithEmailAndPassword(userController.getSignUpType(SignActivity.SignUpType.MSISDN), s, e3, new PasswordSignInResponseListener(f3));
                }
        }
    }

    public FeedSignInClickListener(Object holder, Object input, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.input = input;
    }
}
