/*
 * Dispatches a click to one of four actions by the index set at construction. The actions report
 * the content type held in the clicked view's tag, open follow editing from the zone screen, open
 * notification settings, or show the profile year picker. Index 3, or any value not matched,
 * reaches the year picker.
 */
package app.listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

/**
 * Click listener that runs one of several actions, chosen by index, on its target
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public SettingsClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                NewDiscussionAdapter.NewDiscussionFormListener listener = (NewDiscussionAdapter.NewDiscussionFormListener) this.target;
                // The tag is read from the clicked view v, not from a stored item view, so every
                // view given this listener must carry a NewContent.ContentType tag.
                listener.onItemSelected((NewContent.ContentType) v.getTag());
                return;
            case 1:
                EditZoneActivity editZoneActivity = (EditZoneActivity) this.target;
                // The zone activity serves as the context for starting the follow editor; the
                // break ends the switch, just as the returns do in the other branches.
                EditUserFollowActivity.start(editZoneActivity);
                break;
            case 2:
                Fragment fragment = (SettingsFragment) this.target;
                // A fragment not attached to an activity has nothing to start the settings screen
                // from, so the click is ignored.
                if (fragment.getActivity() == null)
                    return;
                NotificationSettingsActivity.start(fragment.getActivity());
                return;
            default:
                UserProfileFragment profileFragment = (UserProfileFragment) this.target;
                profileFragment.showYearPicker();
                return;
        }
    }
}
