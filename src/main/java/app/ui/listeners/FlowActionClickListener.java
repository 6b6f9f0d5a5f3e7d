/*
 * Turns a view click into one of eight actions, chosen by the integer kind and run on the stored
 * target, which each branch casts to the type it expects. The branches reset player audio
 * selection, open a reply, show follow editing, reset filter choices, pick an event zone option,
 * skip sign-in, send a phone sign-up code, or switch the main bottom bar. Some branches check a
 * precondition first (an attached player, a known phone number) and do nothing when it fails.
 * Kinds outside 0 to 6 take the default branch.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.R;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.util.Util;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.DeferredActionRunnable;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.feed.SettingsFollowFragment;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;

import java.util.ArrayList;
import java.util.Objects;

public final class FlowActionClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; target must match the type that branch casts to.
     */
    public final int kind;
    public final Object target;

    public FlowActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                StyledPlayerControlView.AudioTrackSelectionAdapter trackAdapter = (StyledPlayerControlView.AudioTrackSelectionAdapter) this.target;
                Player player = trackAdapter.controlView.player;
                // With no player attached, the click does nothing, and settingsWindow is not dismissed.
                if (player != null) {
                    TrackSelectionParameters trackSelectionParameters = player.getTrackSelectionParameters();
                    // Clears every override of track type 1 and re-enables that type, so the
                    // player chooses those tracks itself again; castNonNull only narrows the
                    // player already checked above.
                    Util.castNonNull(trackAdapter.controlView.player).setTrackSelectionParameters(trackSelectionParameters.buildUpon().clearOverridesOfType(1).setTrackTypeDisabled(1, false).build());
                    StyledPlayerControlView styledPlayerControlView = trackAdapter.controlView;
                    // Index 1 of settingsAdapter.subTexts is set to the "auto" label, so the shown
                    // text matches the cleared selection.
                    styledPlayerControlView.settingsAdapter.subTexts[1] = styledPlayerControlView.getResources().getString(R.string.exo_track_selection_auto);
                    trackAdapter.controlView.settingsWindow.dismiss();
                    return;
                }
                return;
            case 1:
                ((ScrollContentAndCommentsFragment) this.target).onReplyClick(null);
                return;
            case 2:
                ((SettingsFollowFragment) this.target).followListener.showEditFollow(FeedModel.FeedType.CHANNEL);
                return;
            case 3:
                FilterChoiceActivity filterChoiceActivity = (FilterChoiceActivity) this.target;
                Objects.requireNonNull(filterChoiceActivity);
                // selectedTypes is replaced by a new list holding only allFilter, so every earlier
                // choice is dropped rather than removed in place.
                filterChoiceActivity.selectedTypes = new ArrayList();
                filterChoiceActivity.selectedTypes.add(filterChoiceActivity.allFilter);
                filterChoiceActivity.typeAdapter.clearSelected(filterChoiceActivity.allFilter);
                FiltersTypeAdapter filtersTypeAdapter = filterChoiceActivity.typeAdapter;
                Objects.requireNonNull(filtersTypeAdapter);
                // The adapter follow-up is posted to filterRecycler's queue as a
                // DeferredActionRunnable with kind 1, so it runs after this click handler returns.
                filterChoiceActivity.filterRecycler.post(new DeferredActionRunnable(filtersTypeAdapter, 1));
                return;
            case 4:
                NewEventUploadFragment newEventUploadFragment = (NewEventUploadFragment) this.target;
                // Records option 1, then leaves only the second row checked.
                newEventUploadFragment.selectedZoneOption.set(1);
                newEventUploadFragment.firstOptionRow.setRadioChecked(false);
                // The second row is unchecked before being checked; the net state is first off and
                // second on.
                newEventUploadFragment.secondOptionRow.setRadioChecked(false);
                newEventUploadFragment.secondOptionRow.setRadioChecked(true);
                return;
            case 5:
                ((SignInWithEmailFragment) this.target).signEventListener.onSkipButton();
                return;
            case 6:
                SignUpWithEmailFragment signUpWithEmailFragment = ((SignUpWithEmailFragment.SignUpWithEmailAdapter) this.target).fragment;
                // Without a phoneNumber the click does nothing.
                if (signUpWithEmailFragment.phoneNumber != null) {
                    // Every character except digits and '.' is stripped from the prefix before the
                    // number is appended; for example prefix "+1 " and phoneNumber "5550100" give
                    // "15550100", sent as an MSISDN sign-up.
                    signUpWithEmailFragment.eventListener.userGeneratedCode(signUpWithEmailFragment.prefixView.getText().toString().replaceAll("[^0-9.]", "") + signUpWithEmailFragment.phoneNumber, SignActivity.SignUpType.MSISDN);
                    return;
                }
                return;
            // The fragment must be attached to a MainActivity, or the cast fails; bottom bar index
            // 1 is selected with the flag true.
            default:
                ((MainActivity) ((BlockFragment) this.target).getActivity()).getBottomBarHandler().setSelectedIndex(1, true);
                return;
        }
    }
}
