/*
 * Performs one of five screen-level actions picked by the index supplied at construction. These
 * forward to a map holder's button, start a comment reply, open support, toggle video playback, or
 * return a chosen location from the map screen. The video branch keeps the play and pause icons in
 * step with the player and with the fragment's autoPlayStarted flag. The map branch finishes the
 * activity with RESULT_OK and the address and coordinates only when both a selected point and
 * non-empty address text exist; otherwise the screen stays open.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.ui.activities.SupportActivity;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.blocks.VerticalVideoFragment;
import it.qualebex.qualebex.ui.map.MapActivity;

/**
 * Click listener that runs one of several actions, chosen by index, on its target
 */
public final class ScreenClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ScreenClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                NewDiscussionAdapter.ContentMapHolder mapHolder = (NewDiscussionAdapter.ContentMapHolder) this.target;
                // callOnClick runs the button's own click listener, so this click acts exactly
                // like a tap on the button.
                mapHolder.button.callOnClick();
                return;
            case 1:
                CommentsFragment fragment = (CommentsFragment) this.target;
                fragment.onReplyClick(null);
                return;
            case 2:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                if (settingsFragment.getActivity() == null)
                    return;
                SupportActivity.start(settingsFragment.getActivity());
                return;
            case 3:
                VerticalVideoFragment videoFragment = (VerticalVideoFragment) this.target;
                // Without a current news item that carries a video there is nothing to play, so
                // the click is ignored.
                if (videoFragment.currentNews == null || videoFragment.currentNews.getVideo() == null)
                    return;
                // The player is toggled first and isPlaying is read afterwards, so the icons show
                // the state after the toggle.
                videoFragment.player.playOrPause();
                // The first click always shows the pause icon, even if the player has not reported
                // playing yet, because autoPlayStarted is still false.
                if (videoFragment.player.isPlaying() || !videoFragment.autoPlayStarted) {
                    videoFragment.autoPlayStarted = true;
                    videoFragment.playIcon.setVisibility(View.GONE);
                    videoFragment.pauseIcon.setVisibility(View.VISIBLE);
                    return;
                }
                // Reached only once autoPlayStarted is true and the player reports it is not
                // playing, that is, after a pause.
                videoFragment.playIcon.setVisibility(View.VISIBLE);
                videoFragment.pauseIcon.setVisibility(View.GONE);
                return;
            default:
                MapActivity mapActivity = (MapActivity) this.target;
                if (mapActivity.selectedLatLng == null)
                    return;
                TextView textView = mapActivity.addressText;
                // Non-empty address text is required; blank text keeps the activity open even when
                // a point is selected.
                if (textView == null || textView.getText() == null || mapActivity.addressText.getText().toString().isEmpty())
                    return;
                Intent returnIntent = new Intent();
                // The address string and the two double coordinates travel as separate extras
                // under these keys.
                returnIntent.putExtra("activity.loc.picker.address", mapActivity.addressText.getText().toString());
                returnIntent.putExtra("activity.loc.picker.latitude", mapActivity.selectedLatLng.latitude);
                returnIntent.putExtra("activity.loc.picker.longitude", mapActivity.selectedLatLng.longitude);
                // The result has to be set before finish() so that it is delivered to the activity
                // that started this one.
                mapActivity.setResult(Activity.RESULT_OK, returnIntent);
                mapActivity.finish();
                return;
        }
    }
}
