/*
 * Continues onboarding once its sign-in request succeeds: it records an analytics event, marks
 * onboarding complete, opens the sign screen and closes OnBoardingActivity. Failure only shows the
 * loading error toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.widget.Toast;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.network.CoreController;

public final class OnBoardingSignResponse implements CoreController.ParsedResponse {

    public final OnBoardingActivity activity;
    public OnBoardingSignResponse(OnBoardingActivity onBoardingActivity) {
        activity = onBoardingActivity;
    }

    @Override
    public final void onSuccess(Object object) {
        Void resp = (Void) object;
        // All follow-up is skipped when the activity is already finishing, so no event is tracked
        // and no sign screen is opened.
        if (activity.isFinishing()) {
            return;
        }
        ((MainAppLauncher)activity.getApplicationContext()).getAnalytics().trackEvent(0, 1, "1");
        activity.completeOnBoarding();
        // The sign screen is started from this activity's context before finish() closes it.
        SignActivity.openSign( activity.getContext(), true, false );
        activity.finish();
    }

    @Override
    public final void onError(String error) {
        Toast.makeText(activity.getContext(),R.string.error_loading, Toast.LENGTH_SHORT).show();
    }
}
