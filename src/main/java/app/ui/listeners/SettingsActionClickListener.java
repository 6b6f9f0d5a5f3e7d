package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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

/**
 * Click handler shared by unrelated screens. kind picks the branch, and target must be the type
 * that branch casts to, or a ClassCastException is thrown.
 */
public final class SettingsActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SettingsActionClickListener(Object obj, int i) {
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
                ((NewContentAdapter.ContentMapHolder) this.target).buttonView.callOnClick();
                return;
            case 2:
                NewEventAdapter.ContentMapHolder contentMapHolder = (NewEventAdapter.ContentMapHolder) this.target;
                // Visibility 0 is VISIBLE and 8 is GONE. The form and button are shown, and the
                // map is removed from layout.
                contentMapHolder.container.setVisibility(0);
                contentMapHolder.mapContainer.setVisibility(8);
                contentMapHolder.buttonView.setVisibility(0);
                // Content and form fields are reset to empty, so the next edit starts blank.
                contentMapHolder.content.setValue("");
                contentMapHolder.setFormEdit("", "", null);
                return;
            case 3:
                ScrollContentAndCommentsFragment scrollContentAndCommentsFragment = (ScrollContentAndCommentsFragment) this.target;
                int i2 = ScrollContentAndCommentsFragment.DEFAULT_INDEX;
                // If the host is not a ContentActivity, or getActivity() is null after detaching,
                // the click does nothing.
                if (scrollContentAndCommentsFragment.getActivity() instanceof ContentActivity) {
                    ((ContentActivity) scrollContentAndCommentsFragment.getActivity()).isSign();
                    return;
                }
                return;
            case 4:
                ((FeedFragment) this.target).listener.onAddContentMenu();
                return;
            case 5:
                Fragment fragment = (SettingsFragment) this.target;
                int i3 = SettingsFragment.SIGN_OUT_ACTION_RESULT;
                CookiesPrivacyActivity.start(fragment.getContext());
                return;
            default:
                SignUpUserCodeFragment signUpUserCodeFragment = (SignUpUserCodeFragment) this.target;
                // While a send is in progress, taps are ignored, so no second code is requested.
                if (!signUpUserCodeFragment.isSending) {
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(signUpUserCodeFragment.getContext(), signUpUserCodeFragment.getString(R.string.user_code_confirm_resend), 1).show();
                    signUpUserCodeFragment.sendCode(false);
                    return;
                }
                return;
        }
    }
}
