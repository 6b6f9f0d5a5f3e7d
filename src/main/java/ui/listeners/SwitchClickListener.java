/*
 * Click listener whose type, fixed at construction, selects how target and argument are cast and
 * what happens. Type 0 reports a profile click for a feed model through a follow holder's
 * listener. Type 1 asks a comment holder's listener to show the content. Any other value submits
 * the code typed into an edit text on the email reset-password screen.
 */
package ui.listeners;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.fragments.EmailResetPasswordFragment;

import java.util.Objects;

public final class SwitchClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object argument;

    public SwitchClickListener(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                EditFollowHolder.FollowHolderListener followHolderListener = (EditFollowHolder.FollowHolderListener) this.target;
                FeedModel feedModel = (FeedModel) this.argument;
                // Reaches the listener through the wrapper's holder at click time and passes the
                // model's data id.
                followHolderListener.holder.listener.onProfileClick(feedModel.getDataId());
                return;
            case 1:
                FeedProfileCommentHolder feedProfileCommentHolder = (FeedProfileCommentHolder) this.target;
                FeedModel contentModel = (FeedModel) this.argument;
                // Arguments go in this order: feed type, feed model, domain, the wrapped object's
                // id, then the model id.
                feedProfileCommentHolder.listener.onShowContent(contentModel.getFeedApi(), contentModel.getFeedModel(), contentModel.getDomain(), contentModel.getObject().getId(), contentModel.getId());
                return;
            default:
                EmailResetPasswordFragment emailResetPasswordFragment = (EmailResetPasswordFragment) this.target;
                AppCompatEditText appCompatEditText = (AppCompatEditText) this.argument;
                Objects.requireNonNull(emailResetPasswordFragment);
                // Null or empty text is ignored. Otherwise the text, such as "123456", goes to the
                // activity's emailUserGeneratedCode.
                if (appCompatEditText.getText() != null && !appCompatEditText.getText().toString().isEmpty()) {
                    emailResetPasswordFragment.activity.emailUserGeneratedCode(appCompatEditText.getText().toString());
                    return;
                }
                return;
        }
    }
}
