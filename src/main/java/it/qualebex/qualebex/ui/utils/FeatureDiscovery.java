/*
 * Decides whether to show one-time onboarding tooltips and the feed walkthrough, using a string
 * set of completed feature keys kept in shared preferences. Each tooltip entry point builds a
 * PreferencesCtrl from the activity and stops early when AppInfo reports an updated app version or
 * the key is already in the set. Otherwise it asks Tooltip.needToStart for a tooltip and starts it
 * once. Static flags add a per-process guard on top of the stored set, so a repeated call made
 * before setFeatureDone has written the key still shows nothing.
 */
package it.qualebex.qualebex.ui.utils;

import android.annotation.SuppressLint;
import android.view.View;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.tooltip.Tooltip;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashSet;
import java.util.Set;

import walkthrough.FeedWalkthroughCallback;

public class FeatureDiscovery {

	/**
	 * Preference key under which setFeatureDone stores the starts count passed to it, next to the
	 * feature set.
	 */
	public static final String LAST_TIME_FEATURE_SHOWED = "last.app.starts.count";
	public static final String FEATURES_PROPS_KEY = "FEATURES";
	public static final String HOME_TOOLTIP = "HOME_TOOLTIP";
	public static final String DIALOG_TOOLTIP = "DIALOG_TOOLTIP";

	/**
	 * Set once a tooltip starts and never reset here, so each tooltip starts at most once per
	 * process even while the stored set lacks its key.
	 */
	public static boolean homeTooltipShown = false;
	public static boolean dialogTooltipShown = false;

	public static void onHomePageTooltip(LikeViewCtrl likeCtrl, MainActivity activity) {

		new AppInfo(activity).startsCount();
		final PreferencesCtrl prefs = new PreferencesCtrl((VolleyUi) activity);
		final boolean isTooltipShowed = isFeatureDone(prefs, HOME_TOOLTIP);

		if (new AppInfo(activity.getContext()).isAppVersionUpdated() || isTooltipShowed) {
			return;
		}

		// needToStart may return null, in which case nothing is shown and the flag stays false.
		final Tooltip tooltip = Tooltip.needToStart(activity, likeCtrl, prefs);

		if (tooltip != null && !homeTooltipShown && !isFeatureDone(prefs, HOME_TOOLTIP)) {
			homeTooltipShown = true;
			tooltip.start(tooltip, prefs, activity);
		}
	}

	public static void onBlockPageSelected(int position, LikeViewCtrl likeCtrl, MainActivity activity) {

		final PreferencesCtrl prefs = new PreferencesCtrl((VolleyUi) activity);
		final boolean isTooltipShowed = isFeatureDone(prefs, DIALOG_TOOLTIP);


		if (new AppInfo(activity.getContext()).isAppVersionUpdated() || isTooltipShowed) {
			return;
		}

		final Tooltip tooltip = Tooltip.needToStart(activity, likeCtrl, prefs);

		// Position 0 never starts the dialog tooltip; only pages after the first do.
		if (tooltip != null && position > 0 && !dialogTooltipShown && !isFeatureDone(prefs, DIALOG_TOOLTIP)) {
			dialogTooltipShown = true;
			tooltip.start(tooltip, prefs, activity);
		}
	}

	/**
	 * A missing preference yields an empty set, so an unknown key reads as not done.
	 */
	public static boolean isFeatureDone(PreferencesCtrl prefs, String tooltip) {
		final Set<String> features = prefs.getSharedPreferences().getStringSet(FEATURES_PROPS_KEY, new HashSet<>());
		return features.contains(tooltip);
	}

	@SuppressLint("MutatingSharedPrefs")
	public static void setFeatureDone(PreferencesCtrl prefs, String tooltip, int startsCount) {
		// The set returned by getStringSet must not be mutated in place, so a copy is changed and
		// put back, which the editor then sees as a new value and writes.
		Set<String> features = new HashSet<>(prefs.getSharedPreferences().getStringSet(FEATURES_PROPS_KEY, new HashSet<>()));

		if (features == null)
			features = new HashSet<>();

		features.add(tooltip);


		// The set and the count are written in one editor chain, and apply stores them
		// asynchronously.
		prefs.getEditor().putStringSet(FEATURES_PROPS_KEY, features).putInt(LAST_TIME_FEATURE_SHOWED, startsCount).apply();
	}

	public static void onFeedWalkThroughStep(MainActivity activity, View view, View labelView) {
		PreferencesCtrl prefs = new PreferencesCtrl((VolleyUi) activity);

		// The default of false means the walkthrough also starts when the flag was never stored,
		// as on a fresh install.
		if (!prefs.getSharedPreferences().getBoolean("WALKTHROUGH_TOP_FEED", false))
			WalkthroughDialog.fabWalkthroughDialogStart(activity, view, prefs, new FeedWalkthroughCallback(activity, labelView, prefs));
	}
}
