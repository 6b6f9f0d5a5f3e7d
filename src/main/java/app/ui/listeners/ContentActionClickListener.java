/*
 * Turns a view click into one of seven actions, chosen by the integer kind given at construction
 * and run on the target object stored with it. Each branch casts target to the type its kind
 * expects, so a mismatched pair throws ClassCastException on the first click, not at construction.
 * The branches toggle player full screen, report adapter item selections, forward a click, open a
 * share chooser, dismiss a dialog, or signal a skip on the sign-up fragment.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataHolder.ChannelDetailHolder;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.content.ToolbarViewController;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;

public final class ContentActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; 0 through 5 have their own case and every other value,
     * negatives included, takes the default branch.
     */
    public final int kind;
    public final Object target;

    public ContentActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                StyledPlayerControlView.onFullScreenButtonClicked((StyledPlayerControlView) this.target);
                return;
            case 1:
                NewContentAdapter.ContentMapHolder contentMapHolder = (NewContentAdapter.ContentMapHolder) this.target;
                // The field stops taking typed text before the selection is reported.
                contentMapHolder.inputView.setInputType(InputType.TYPE_NULL);
                // The selected type is read from itemView's tag at click time, so the holder must
                // have tagged itemView with a NewContent.ContentType, or the cast fails.
                contentMapHolder.listener.onItemSelected((NewContent.ContentType) contentMapHolder.itemView.getTag());
                return;
            case 2:
                ((NewEventAdapter.ContentMapHolder) this.target).buttonView.callOnClick();
                return;
            case 3:
                ChannelDetailHolder channelDetailHolder = (ChannelDetailHolder) this.target;
                // The channel comes from the item view's tag, set when the holder was bound.
                Channel channel = (Channel) channelDetailHolder.itemView.getTag();
                channelDetailHolder.listener.onChannelClick(channel);
                return;
            case 4:
                ToolbarViewController toolbarViewController = (ToolbarViewController) this.target;
                // With no shareText the click does nothing.
                if (toolbarViewController.shareText != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, toolbarViewController.shareText);
                    intent.setType("text/plain");
                    // The ACTION_SEND intent is wrapped in a chooser so the user picks the
                    // receiving app, and it starts from the controller's stored context.
                    toolbarViewController.context.startActivity(Intent.createChooser(intent, "Condividi con"));
                    return;
                }
                return;
            case 5:
                AlertDialog alertDialog = (AlertDialog) this.target;
                alertDialog.dismiss();
                return;
            // Any kind outside 0 to 5 treats target as a SignUpWithEmailFragment.
            default:
                ((SignUpWithEmailFragment) this.target).eventListener.onSkipButton();
                return;
        }
    }
}
