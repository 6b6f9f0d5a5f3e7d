/*
 * Turns a view click into one of seven actions, chosen by the integer kind and run on the stored
 * target, which each branch casts to the type it expects. The branches toggle player full screen,
 * forward a click, switch an event holder from map to form, check sign-in from the content screen,
 * open the add-content menu, open the cookies and privacy screen, or resend a sign-up code. Kinds
 * outside 0 to 5 take the resend branch.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.ui.activities.CookiesPrivacyActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;

public final class SettingsActionClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; target must match the type that branch casts to.
     */
    public final int kind;
    public final Object target;

    public SettingsActionClickListener(Object target, int kind) {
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
                ((NewContentAdapter.ContentMapHolder) this.target).buttonView.callOnClick();
                return;
            case 2:
                NewEventAdapter.ContentMapHolder contentMapHolder = (NewEventAdapter.ContentMapHolder) this.target;
                // The form and button are shown, and the map is removed from layout.
                contentMapHolder.container.setVisibility(View.VISIBLE);
                contentMapHolder.mapContainer.setVisibility(View.GONE);
                contentMapHolder.buttonView.setVisibility(View.VISIBLE);
                // The content value is emptied and the form receives two empty strings and null.
                contentMapHolder.content.setValue("");
                contentMapHolder.setFormEdit("", "", null);
                return;
            case 3:
                ScrollContentAndCommentsFragment scrollContentAndCommentsFragment = (ScrollContentAndCommentsFragment) this.target;
                // Acts only when the hosting activity is a ContentActivity; otherwise, including
                // when detached and getActivity() is null, the click is ignored.
                if (scrollContentAndCommentsFragment.getActivity() instanceof ContentActivity) {
                    ((ContentActivity) scrollContentAndCommentsFragment.getActivity()).isSign();
                    return;
                }
                return;
            case 4:
                ((FeedFragment) this.target).listener.onAddContentMenu();
                return;
            case 5:
                CookiesPrivacyActivity.start(((SettingsFragment) this.target).getContext());
                return;
            default:
                SignUpUserCodeFragment signUpUserCodeFragment = (SignUpUserCodeFragment) this.target;
                // While a send is in progress, taps do nothing; otherwise a long toast confirms
                // the resend before sendCode(false) runs.
                if (!signUpUserCodeFragment.isSending) {
                    Toast.makeText(signUpUserCodeFragment.getContext(), signUpUserCodeFragment.getString(R.string.user_code_confirm_resend), Toast.LENGTH_LONG).show();
                    signUpUserCodeFragment.sendCode(false);
                    return;
                }
                return;
        }
    }
}
