/*
 * Ends the settings screen's loading state whatever the server replies. Both callbacks hide the
 * loading view and refresh the fragment through SettingsFragment.updateViews, and neither looks at
 * the message or the response.
 */
package app.ui.handlers;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.network.CoreController;

public final class SettingsResponseHandler implements CoreController.ParsedResponse {
    public final SettingsFragment fragment;

    public SettingsResponseHandler(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void onError(String message) {
        fragment.loadingView.setVisibility(View.GONE);
        SettingsFragment.updateViews(fragment);
    }

    @Override
    public final void onSuccess(Object response) {
        fragment.loadingView.setVisibility(View.GONE);
        SettingsFragment.updateViews(fragment);
    }
}
