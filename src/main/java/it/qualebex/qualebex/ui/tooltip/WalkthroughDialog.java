/*
 * Shows a single-step walkthrough dialog over the feed toolbar. Each of the two starter methods
 * marks its key as shown and stores the step as JSON, then getInstance puts the step into the
 * arguments, turns off home scrolling and shows the dialog at once. onCreate takes the first step,
 * and onCreateView picks one of two layouts by the anchor's view id. The callback sits in a static
 * field shared by every instance, and each getInstance call overwrites it.
 */
package it.qualebex.qualebex.ui.tooltip;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import app.listeners.MultiViewClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class WalkthroughDialog extends DialogFragment {

    public interface WalkthroughDialogEvent {
        void onDismiss();
    }

    public static final String TOP_FEED = "TOP_FEED";
    public static final String BOTTOM_FEED = "BOTTOM_FEED";

    public static final String WALKTHROUGH_PROPS_KEY = "WALKTHROUGH";
    /**
     * Prefix of the stored step JSON; the full key is this prefix, an underscore and the
     * walkthrough key.
     */
    public static final String WALKTHROUGH_DATA_STEP_KEY = "WALKTHROUGH_DATA_STEP";

    public static void saveWalkthroughStep(PreferencesCtrl prefs, String key, TooltipStep step) {
        prefs.getEditor().putString(WALKTHROUGH_DATA_STEP_KEY + "_" + key, TooltipStep.toJson(step)).apply();
    }

    public static void markWalkthroughShown(PreferencesCtrl prefs, String key) {
        // Uses commit, so the flag is stored synchronously before the dialog is shown.
        prefs.getEditor().putBoolean(WALKTHROUGH_PROPS_KEY + "_" + key, true).commit();
    }

    /**
     * Arguments key for the step list, used by both getInstance and onCreate.
     */
    public static final String WALKTHROUGH_STEP = "WALKTHROUGH_STEEP";

    /**
     * Static, so the most recent getInstance call decides which callback is stored.
     */
    public static WalkthroughDialogEvent eventListener;

    public TooltipStep currentStep;

    /**
     * Unlike Tooltip.getInstance, this also shows the dialog, so the returned object is already on
     * screen.
     */
    public static WalkthroughDialog getInstance(MainActivity activity, WalkthroughDialogEvent callBack, TooltipStep... steps) {
        WalkthroughDialog instance = new WalkthroughDialog();
        instance.setCancelable(false);
        eventListener = callBack;

        Bundle bundle = new Bundle();
        ArrayList<TooltipStep> tooltipSteps = new ArrayList<>(Arrays.asList(steps));
        bundle.putParcelableArrayList(WALKTHROUGH_STEP, tooltipSteps);

        instance.setArguments(bundle);

        activity.setHomeScrollEnabled(false);
        instance.show(activity.getSupportFragmentManager(), "walkthrough_" + new Date().getTime());
        return instance;
    }

    public static void fabWalkthroughDialogStart(MainActivity activity, View anchor, PreferencesCtrl prefs, WalkthroughDialogEvent event) {
        markWalkthroughShown(prefs, TOP_FEED);
        // Step 1 of 2 under the TOP_FEED key; the flag and the step data are stored before the
        // dialog shows.
        TooltipStep step = new TooltipStep(TOP_FEED, anchor, R.string.walkthrough_feed_title, R.string.walkthrough_feed_description, "1 / 2", "1");
        saveWalkthroughStep(prefs, TOP_FEED, step);
        getInstance(activity, event, step);
    }


    public static void topWalkthroughDialogStart(MainActivity activity, View anchor, PreferencesCtrl prefs, WalkthroughDialogEvent event) {
        markWalkthroughShown(prefs, BOTTOM_FEED);
        // Step 2 of 2 under the BOTTOM_FEED key, stored the same way as the first step.
        TooltipStep step = new TooltipStep(BOTTOM_FEED, anchor, R.string.walkthrough_top_title, R.string.walkthrough_top_description, "2 / 2", "1");
        saveWalkthroughStep(prefs, BOTTOM_FEED, step);
        getInstance(activity, event, step);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TooltipDialog);

        ArrayList<TooltipStep> tooltipSteps = null;

        if (getArguments() != null) {
            tooltipSteps = getArguments().getParcelableArrayList(WALKTHROUGH_STEP);
        }

        if (tooltipSteps != null && !tooltipSteps.isEmpty()) {
            // Only the first step is used; any further steps in the list are ignored.
            currentStep = tooltipSteps.remove(0);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Turns home scrolling back on, since getInstance turned it off.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setHomeScrollEnabled(true);
        }
    }

    /**
     * Returns null when the anchor id matches neither layout. A dialog restored after a recreation
     * has no step (onCreate took it off the arguments): it closes itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (currentStep == null) { dismiss(); return null; }

        // The toolbar description anchor gets the top layout, with the highlight shifted
        // horizontally from the anchor's width.
        if (currentStep.anchor.anchorId == R.id.feed_toolbar_desc) {

            view = inflater.inflate(R.layout.dialog_top_walkthrough, container, false);

            ((TextView) view.findViewById(R.id.walkthrough_title)).setText(currentStep.title);
            ((TextView) view.findViewById(R.id.walkthrough_description)).setText(currentStep.description);
            ((TextView) view.findViewById(R.id.walkthrough_info)).setText(currentStep.info);

            view.setOnClickListener(new MultiViewClickListener(this, 7));
            View walkthroughTarget = view.findViewById(R.id.walkthrough_target);
            View anchor = view.findViewById(R.id.anchor);

            // The anchor view is measured with unspecified size specs, so anchorWidth is its natural
            // width, whatever layout it is in.
            currentStep.anchor.view.measure(0, 0);
            int anchorWidth = currentStep.anchor.view.getMeasuredWidth();

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) walkthroughTarget.getLayoutParams();
            // The offset grows with the length of the "edit" string at 10 dp per character. For
            // example, 4 characters at density 2.0 gives 80 px, so the left margin is anchorWidth - 80 + 12.
            int marginLeft = dpToPx(view.getContext().getString(R.string.edit).length() * 10);
            layoutParams.leftMargin = (anchorWidth - marginLeft) + dpToPx(6);

            ConstraintLayout.LayoutParams layoutParamsAnchor = (ConstraintLayout.LayoutParams) anchor.getLayoutParams();
            int leftMargin = layoutParams.leftMargin;
            // For example, "edit" at 4 characters and density 2.0: dpToPx(4) is 8, adding 4 gives
            // 12, and dpToPx(12) is 24, so the anchor sits 24 px right of the target's margin.
            int offset =
                    dpToPx(dpToPx(view.getContext().getString(R.string.edit).length()) +
                            view.getContext().getString(R.string.edit).length());
            layoutParamsAnchor.leftMargin = offset + leftMargin;
        }

        if (currentStep.anchor.anchorId == R.id.toolbar_fab_btn) {
            // The fab anchor gets the feed layout; clicks on its copied button and on the whole
            // view each get their own MultiViewClickListener.
            view = inflater.inflate(R.layout.dialog_feed_walkthrough, container, false);

            ((TextView) view.findViewById(R.id.walkthrough_title)).setText(currentStep.title);
            ((TextView) view.findViewById(R.id.walkthrough_description)).setText(currentStep.description);
            ((TextView) view.findViewById(R.id.walkthrough_info)).setText(currentStep.info);

            view.findViewById(R.id.toolbar_fab_btn).setOnClickListener(new MultiViewClickListener(this, 7));
            view.setOnClickListener(new MultiViewClickListener(this, 7));
        }

        return view;
    }

    /**
     * Uses the system display density, not the context's, and truncates toward zero: for example,
     * 6 dp at 2.625 gives 15.75, which becomes 15 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
