/*
 * Shows a chain of onboarding tooltips as dialogs, one step per dialog, and records progress in
 * SharedPreferences through PreferencesCtrl. getInstance stores the sequence key on the object and
 * puts the steps into the arguments; onCreate takes the first step as currentStep and keeps the
 * rest in remainingSteps. onCreateView places a highlight view over the step's anchor rectangle
 * and fills in the texts. A tap calls dismiss, which either opens a new Tooltip with the remaining
 * steps or, on the last step, sets the sequence's "DISCOVER_" flag. needToStart picks which
 * sequence is still pending, and the static instance always points at the most recently built
 * dialog.
 */
package it.qualebex.qualebex.ui.tooltip;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.DialogFragment;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.ui.utils.FeatureDiscovery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Tooltip extends DialogFragment {
    /**
     * Set by getInstance and cleared in onDetach only while it still points at the detaching
     * dialog; onCreate reads the key from this field rather than from its own tooltipKey.
     */
    public static Tooltip instance;

    /**
     * Sequence key that forms the "DISCOVER_" flag written when the last step closes. Only
     * getInstance sets it, and it is not kept in the arguments, so a recreated dialog has it null.
     */
    public String tooltipKey;

    public TooltipStep currentStep;
    /**
     * Steps still to show after currentStep; empty on the last step. dismiss hands them to the
     * next dialog.
     */
    public TooltipStep[] remainingSteps;

    public ConstraintLayout rootLayout;
    public View targetView;

    /**
     * Set by the three-argument start, or created in onCreate when still null; each chained dialog
     * creates its own there.
     */
    public PreferencesCtrl prefs;

    /**
     * A key that was never written reads as false, so a sequence counts as pending until its flag
     * is set to true.
     */
    public static boolean isDiscoverPending(PreferencesCtrl prefs, String key) {
        return !prefs.getSharedPreferences().getBoolean("DISCOVER_" + key, false);
    }

    /**
     * Written for each step as it is shown or passed, keyed by the step id or sequence key.
     */
    public static void saveSingleStepData(PreferencesCtrl prefs, String key, TooltipStep step) {
        prefs.getEditor().putString("TOOLTIP_DATA_SINGLE_" + key, TooltipStep.toJson(step)).apply();
    }

    /**
     * Written only when a sequence ends, keyed by the follow-up feature name rather than the step
     * id.
     */
    public static void saveStepData(PreferencesCtrl prefs, String key, TooltipStep step) {
        prefs.getEditor().putString("TOOLTIP_DATA_STEP_" + key, TooltipStep.toJson(step)).apply();
    }

    public static void markTooltipShown(PreferencesCtrl prefs, String key) {
        // commit writes synchronously, so the flag is already stored when the next dialog's
        // onCreate reads it.
        prefs.getEditor().putBoolean("TOOLTIP_" + key, true).commit();
    }

    /**
     * Returns null when nothing is stored or when the stored string is not valid JSON.
     */
    public static TooltipStep.TooltipData getTooltipSessionData(PreferencesCtrl prefs, String key) {
        final String stepJson = prefs.getSharedPreferences().getString("TOOLTIP_DATA_SINGLE_" + key, null);
        TooltipStep.TooltipData tooltipData = null;
        if (stepJson != null) {
            try {
                tooltipData = new TooltipStep.TooltipData(new JSONObject(stepJson));
            } catch (JSONException ignore) {}
        }
        return tooltipData;
    }

    /**
     * Same as getTooltipSessionData, but reads the entry written by saveStepData.
     */
    public static TooltipStep.TooltipData getTooltipSessionStepData(PreferencesCtrl prefs, String key) {
        final String stepJson = prefs.getSharedPreferences().getString("TOOLTIP_DATA_STEP_" + key, null);
        TooltipStep.TooltipData tooltipData = null;
        if (stepJson != null) {
            try {
                tooltipData = new TooltipStep.TooltipData(new JSONObject(stepJson));
            } catch (JSONException ignore) {}
        }
        return tooltipData;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // On the last step the whole sequence is marked discovered, so isDiscoverPending returns
        // false for it from now on.
        if (remainingSteps.length == 0) {
            // Tooltip discovery complete, mark feature as done
            prefs.getEditor().putBoolean("DISCOVER_" + tooltipKey, true).commit();

            // Only the last steps of the two named sequences set a follow-up feature as done; any
            // other id adds nothing more.
            switch (currentStep.id) {
                case "NOTIFICATION_ARCHIVE_TIP":
                    FeatureDiscovery.setFeatureDone(prefs, "HOME_TOOLTIP", 0);
                    saveStepData(prefs, "HOME_TOOLTIP", currentStep);
                    break;

                case "NOTIFICATION_TIP":
                    FeatureDiscovery.setFeatureDone(prefs, "DIALOG_TOOLTIP", 0);
                    saveStepData(prefs, "DIALOG_TOOLTIP", currentStep);
                    break;
            }
        } else {
            // Marks this step seen before chaining, so the next dialog's onCreate reads the flag
            // already set.
            markTooltipShown(prefs, currentStep.id);
            saveSingleStepData(prefs, currentStep.id, currentStep);
            // getInstance replaces the static instance with the new dialog, whose onCreate takes
            // the first remaining step as its own.
            getInstance(tooltipKey, remainingSteps).show(getParentFragmentManager(), getTag());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TooltipDialog);

        // Restored after a recreation, the dialog has lost its key (see getInstance): it takes no
        // step and closes in onCreateView; the steps not yet shown come back at the next start.
        if (tooltipKey == null) return;

        ArrayList<TooltipStep> tooltipSteps = null;

        if (getArguments() != null) {
            tooltipSteps = getArguments().getParcelableArrayList("STEP");
        }

        // For example, with 4 steps the first becomes currentStep and remainingSteps holds the
        // other 3.
        if (tooltipSteps != null && !tooltipSteps.isEmpty()) {
            currentStep = tooltipSteps.remove(0);
            // The array is presized so toArray fills it instead of allocating another.
            remainingSteps = new TooltipStep[tooltipSteps.size()];
            remainingSteps = tooltipSteps.toArray(remainingSteps);
        }

        if (prefs == null) {
            prefs = new PreferencesCtrl(getContext());
        }

        if (currentStep != null && currentStep.id != null) {
            // A step already seen with more steps after it is skipped: dismiss chains straight to
            // the next dialog. A seen last step returns before anything is marked again.
            if (prefs.getSharedPreferences().getBoolean("TOOLTIP_" + currentStep.id, false)) {
                if (remainingSteps == null || remainingSteps.length == 0) return;
                dismiss();
                return;
            }
        }

        markTooltipShown(prefs, instance.tooltipKey);
        saveSingleStepData(prefs, instance.tooltipKey, currentStep);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tooltip, container, false);

        targetView = view.findViewById(R.id.target_view);
        rootLayout = view.findViewById(R.id.rootLayout);

        // Without a step (restored after a recreation) the dialog closes.
        if (currentStep == null) { super.dismiss(); return null; }
        TooltipAnchor anchor = currentStep.anchor;

        if (anchor != null) {
            int anchorTop = anchor.topMargin;
            if (getActivity() != null) {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // Display height in pixels, compared below with the anchor's top margin. For
                // example, at 2400 px the threshold is 800, so an anchor at 500 px gets the
                // tooltip below the target.
                int screenHeight = size.y;

                Log.d("Tooltip", "screenHeight " + screenHeight + " positiony " + anchorTop);

                // Anchor in the upper third: show the tooltip below the target instead of above
                if (anchorTop < (screenHeight / 3)) {
                    ConstraintSet set = new ConstraintSet();
                    set.clone(rootLayout);
                    // The bottom constraints are cleared first, so view7 and the container hang
                    // only from the target's bottom edge.
                    set.clear(R.id.view7, ConstraintSet.BOTTOM);
                    set.clear(R.id.container, ConstraintSet.BOTTOM);
                    set.connect(R.id.view7, ConstraintSet.TOP, targetView.getId(), ConstraintSet.BOTTOM);
                    set.connect(R.id.container, ConstraintSet.TOP, R.id.view7, ConstraintSet.BOTTOM);
                    set.applyTo(rootLayout);
                }
            }

            // The target takes the anchor's margins and size, so it sits over the anchored view
            // inside this dialog's layout.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) targetView.getLayoutParams();

            // When the anchor view has no id, the target is 15 dp taller. For example, at density
            // 3.0 that adds 45 px.
            if (anchor.anchorId == View.NO_ID) {
                layoutParams.leftMargin = anchor.leftMargin;
                layoutParams.topMargin = anchor.topMargin;
                layoutParams.width = anchor.width;
                layoutParams.height = anchor.height + (int) (15 * Resources.getSystem().getDisplayMetrics().density);
            } else {
                layoutParams.leftMargin = anchor.leftMargin;
                layoutParams.topMargin = anchor.topMargin;
                layoutParams.width = anchor.width;
                layoutParams.height = anchor.height;
            }

            ((TextView) view.findViewById(R.id.tooltip_title)).setText(currentStep.title);
            ((TextView) view.findViewById(R.id.tooltip_subtitle)).setText(currentStep.info);
            ((TextView) view.findViewById(R.id.tooltip_description)).setText(currentStep.description);
        }

        // Any tap on the dialog closes it, and through dismiss opens the next step.
        view.setOnClickListener(v -> dismiss());
        return view;
    }

    public void start(MainActivity activity) {
        // Home scrolling stays off until onDetach turns it back on. The millisecond timestamp
        // gives each shown dialog a distinct tag.
        activity.setHomeScrollEnabled(false);
        super.show(activity.getSupportFragmentManager(), "tooltip_" + new Date().getTime());
    }

    /**
     * The steps go into the arguments Bundle, which the fragment framework keeps. Marking the
     * dialog non-cancelable means back presses and outside touches do not close it, only the tap
     * handler.
     */
    public static Tooltip getInstance(String key, TooltipStep... steps) {
        instance = new Tooltip();
        instance.tooltipKey = key;
        instance.setCancelable(false);

        Bundle bundle = new Bundle();
        ArrayList<TooltipStep> tooltipSteps = new ArrayList<>(Arrays.asList(steps));
        bundle.putParcelableArrayList("STEP", tooltipSteps);

        instance.setArguments(bundle);
        return instance;
    }

    /**
     * HOME_TIP comes first; LIKE_TIP is offered only once HOME_TIP is done and a LikeViewCtrl is
     * given. Returns null when neither is pending. The dialog is built but not shown.
     */
    public static Tooltip needToStart(MainActivity activity, LikeViewCtrl likeViewCtrl, PreferencesCtrl prefs) {
        BottomBarHandler bottomBarHandler = activity.getBottomBarHandler();
        if (isDiscoverPending(prefs, "HOME_TIP")) {
            // The four steps anchor on bottom-bar tabs 0 to 3. The last one,
            // NOTIFICATION_ARCHIVE_TIP, sets HOME_TOOLTIP as done in dismiss.
            return getInstance("HOME_TIP",
                    new TooltipStep(
                            "HOME_TIP",
                            bottomBarHandler.getTabView(0),
                            R.string.home_tooltip_title,
                            R.string.home_tooltip_desc,
                            "1 / 4",
                            "1"
                    ),
                    new TooltipStep(
                            "FEED_TIP",
                            bottomBarHandler.getTabView(1),
                            R.string.feed_tooltip_title,
                            R.string.feed_tooltip_desc,
                            "2 / 4",
                            "1"
                    ),
                    new TooltipStep(
                            "CHANNEL_TIP",
                            bottomBarHandler.getTabView(2),
                            R.string.channel_tooltip_title,
                            R.string.channel_tooltip_desc,
                            "3 / 4",
                            "1"
                    ),
                    new TooltipStep(
                            "NOTIFICATION_ARCHIVE_TIP",
                            bottomBarHandler.getTabView(3),
                            R.string.notification_archive,
                            R.string.notification_archive_desc,
                            "4 / 4",
                            "1"
                    )
            );
        } else if (isDiscoverPending(prefs, "LIKE_TIP") && likeViewCtrl != null) {
            return getInstance("LIKE_TIP",
                    new TooltipStep(
                            "LIKE_TIP",
                            likeViewCtrl.getBookmarkView(),
                            R.string.save_your_favourite_items,
                            R.string.save_your_favourite_items_desc,
                            "1 / 1",
                            "1"
                    )
            );
        }
        return null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Each chained dialog replaces instance, so this check keeps a newer dialog's reference
        // when an older one detaches.
        if (this == instance) instance = null;
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setHomeScrollEnabled(true);
        }
    }

    public void start(Tooltip tooltip, PreferencesCtrl preferencesCtrl, MainActivity activity) {
        // The preferences are set on this object, while the passed tooltip is the one shown; the
        // two are the same only when the caller passes this.
        this.prefs = preferencesCtrl;
        tooltip.start(activity);
    }
}
