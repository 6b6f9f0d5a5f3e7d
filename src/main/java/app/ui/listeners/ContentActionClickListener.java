package app.ui.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataHolder.ChannelDetailHolder;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.content.ToolbarViewController;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;

/**
 * One click handler shared by unrelated screens. kind picks the branch, and target must be the
 * type that branch casts to, or a ClassCastException is thrown.
 */
public final class ContentActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ContentActionClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                StyledPlayerControlView.onFullScreenButtonClicked((StyledPlayerControlView) this.target);
                return;
            case 1:
                NewContentAdapter.ContentMapHolder contentMapHolder = (NewContentAdapter.ContentMapHolder) this.target;
                // Input type 0 (InputType.TYPE_NULL) stops the field taking typed text before the
                // selection is reported.
                contentMapHolder.inputView.setInputType(0);
                // The item view's tag must hold a NewContent.ContentType, or the cast throws.
                contentMapHolder.listener.onItemSelected((NewContent.ContentType) contentMapHolder.itemView.getTag());
                return;
            case 2:
                ((NewEventAdapter.ContentMapHolder) this.target).buttonView.callOnClick();
                return;
            case 3:
                ChannelDetailHolder channelDetailHolder = (ChannelDetailHolder) this.target;
                int i = ChannelDetailHolder.DEFAULT_INDEX;
                // The row's tag must be a Channel. A null tag is passed to the listener as is.
                Channel channel = (Channel) channelDetailHolder.itemView.getTag();
                channelDetailHolder.listener.onChannelClick(channel);
                return;
            case 4:
                ToolbarViewController toolbarViewController = (ToolbarViewController) this.target;
                // With no share text set, the click does nothing.
                if (toolbarViewController.shareText != null) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.TEXT", toolbarViewController.shareText);
                    intent.setType("text/plain");
                    // The chooser makes the user pick the receiving app each time instead of using
                    // a default.
                    toolbarViewController.context.startActivity(Intent.createChooser(intent, "Condividi con"));
                    return;
                }
                return;
            case 5:
                AlertDialog alertDialog = (AlertDialog) this.target;
                int i2 = SettingsFragment.SIGN_OUT_ACTION_RESULT;
                // Only closes the dialog; nothing else is done on this click.
                alertDialog.dismiss();
                return;
            default:
                ((SignUpWithEmailFragment) this.target).eventListener.onSkipButton();
                return;
        }
    }
}
