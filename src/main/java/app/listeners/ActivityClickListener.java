package app.listeners;

import android.view.View;

import app.contents.ContentItemAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ChangePasswordActivity;
import it.qualebex.qualebex.ui.activities.EditFollowActivity;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.fragments.CreatePasswordFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.blocks.VerticalVideoFragment;

import java.util.Objects;

/**
 * Runs one of seven click actions chosen by kind. Kinds 0 to 5 have their own case, and any other
 * value treats the target as a VerticalVideoFragment.
 */
public final class ActivityClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                NewProductAdapter.NewProductFormListener f = (NewProductAdapter.NewProductFormListener) this.target;
                // The clicked view's tag must hold a NewContent.ContentType. A null tag is passed
                // on as null.
                f.onItemSelected((NewContent.ContentType) v.getTag());
                return;
            case 1:
                EditZoneActivity e = (EditZoneActivity) this.target;
                // Throws before starting EditFollowActivity if the activity reference is null.
                Objects.requireNonNull(e);
                EditFollowActivity.start(e);
                return;
            case 2:
                ContentItemAdapter.ContentItemHolder h = (ContentItemAdapter.ContentItemHolder) this.target;
                // The position is read at click time, and the item opens with source value 8.
                ContentActivity.open(h.adapter.items.get(h.getAbsoluteAdapterPosition()), 8, h.itemView.getContext());
                return;
            case 3:
                FeedProfileCommentHolder h2 = (FeedProfileCommentHolder) this.target;
                // callOnClick runs only the button's listener, without the press feedback of a
                // real click.
                h2.button.callOnClick();
                return;
            case 4:
                CreatePasswordFragment c = (CreatePasswordFragment) this.target;
                String c2 = c.password;
                // Only a null password skips the edit. An empty string is still sent, along with
                // userId, token and email unchecked.
                if (c2 != null) {
                    c.profileController.editProfile(c.userId, c.token, c2, c.email);
                }
                return;
            case 5:
                SettingsFragment s = (SettingsFragment) this.target;
                ChangePasswordActivity.start(s.getContext());
                return;
            default:
                VerticalVideoFragment v3 = (VerticalVideoFragment) this.target;
                // Each click toggles the comment sheet between shown and hidden.
                v3.commentSheet.showHide();
                return;
        }
    }

    public ActivityClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
