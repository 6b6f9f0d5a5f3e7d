/*
 * Handles four navigation taps chosen by kind, casting the target to match. Kind 0 reports a GPS
 * choice to a content form listener, and kind 1 reports the content type stored in an event label
 * row's tag. Kind 2 sends a back press to the toolbar's activity. Any other kind opens the
 * preference screen from the settings fragment.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.content.ToolbarViewController;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.settings.PreferenceActivity;

public final class NavigationClickListener3 implements View.OnClickListener {

    /**
     * A form listener, label holder, toolbar controller or settings fragment, depending on kind.
     */
    public final Object target;
    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                NewContentAdapter.NewContentFormListener formListener = (NewContentAdapter.NewContentFormListener) this.target;
                // GPS is reported no matter what the tapped view holds.
                formListener.onItemSelected(NewContent.ContentType.GPS);
                break;
            case 1:
                NewEventAdapter.ContentLabelHolder labelHolder = (NewEventAdapter.ContentLabelHolder) this.target;
                // The row's tag must hold a NewContent.ContentType, which goes to the holder's own
                // listener.
                labelHolder.listener.onItemSelected((NewContent.ContentType) labelHolder.itemView.getTag());
                break;
            case 2:
                ToolbarViewController toolbar = (ToolbarViewController) this.target;
                // The back press goes to the activity held by the toolbar controller, not to the
                // clicked view's context.
                toolbar.activity.onBackPressed();
                break;
            default:
                SettingsFragment fragment = (SettingsFragment) this.target;
                // An unattached fragment returns null from getContext, and then the tap does
                // nothing.
                if (fragment.getContext() != null)
                    PreferenceActivity.start(fragment.getContext());
                return;
        }
    }

    public NavigationClickListener3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
