/*
 * Runs a three-step choice screen whose position is currentStep, which indexes STEPS and the title
 * and description arrays. onCreate loads the channels through FeedsResponseListener; the zones are
 * fetched only when step 2 is reached. onItemClick toggles entries of selectedFeeds, and
 * onListClick those of selectedZones. A search runs the three step searches together, and
 * onFeedListsLoaded shows the current step's part. Once currentStep passes the last step,
 * goToNextStep sends both selections and closes the screen; MainAppLauncher.showFeedWizard is true
 * while the screen exists.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.NavigationClickListener;
import app.listeners.OnboardingClickListener;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataAdapters.FeedWizardAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The feed wizard, in three steps: the paper's channels, the portal's channels, the zones. The
 * user picks what the feed follows; a search finds the choices of the three steps. The last step
 * saves the choices.
 */
public class FeedWizardActivity extends CoreActivity implements FeedWizardAdapter.OnWizardClickListener {

    /**
     * Step keys in step order. Their count is the number of steps, and each key is passed to
     * searchWizardFeeds to name the list searched.
     */
    public static final String[] STEPS = {"local", "national", "zones"};

    public FeedCtrl feedCtrl;
    public FeedWizardAdapter adapter;
    public RecyclerView recyclerView;
    public View bottomContainer;
    public TextView titleView;
    public TextView descriptionView;
    public TextView stepView;
    public TextView nextButton;
    public EditText searchInput;
    public KeyboardUtil keyboardUtil;
    public int currentStep;
    public ArrayList<FeedModel> feeds = new ArrayList<>();
    public ArrayList<FeedModel> todayFeeds = new ArrayList<>();
    public List<FeedModel> zones = new ArrayList<>();
    /**
     * The same list object as selectedFeeds, so a change to one shows in the other.
     */
    public final List<FeedModel> subscribedFeeds = new ArrayList<>();
    /**
     * The channels chosen; it starts as the channels the user already follows.
     */
    public final List<FeedModel> selectedFeeds = subscribedFeeds;
    public final List<FeedModel> selectedZones = new ArrayList<>();

    public static void open(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, FeedWizardActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout and reset in onDestroy, so the flag is true while this screen
        // exists.
        MainAppLauncher.showFeedWizard = true;
        setContentView(R.layout.activity_feed_wizard);
        feedCtrl = new FeedCtrl(this);
        titleView = findViewById(R.id.wizard_step_title);
        descriptionView = findViewById(R.id.wizard_step_description);
        stepView = findViewById(R.id.wizard_step_count);
        nextButton = findViewById(R.id.wizard_next);
        searchInput = findViewById(R.id.wizard_search);
        bottomContainer = findViewById(R.id.wizard_bottom_container);
        recyclerView = findViewById(R.id.wizard_recycler);
        adapter = new FeedWizardAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Zone rows take both columns; channels fill the two-column grid two per row.
                return adapter.rows ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.wizard_close).setOnClickListener(new NavigationClickListener(this, 1));
        nextButton.setOnClickListener(new OnboardingClickListener(this, 2));
        searchInput.setOnEditorActionListener((view, actionId, event) -> {
            // Runs on the search IME action, or on any key event (event not null), such as Enter
            // from a hardware keyboard; other actions with no event are left to the system.
            if (actionId != EditorInfo.IME_ACTION_SEARCH && event == null) return false;
            search(searchInput.getText().toString().trim());
            return true;
        });
        keyboardUtil = new KeyboardUtil(this);
        keyboardUtil.addOnKeyboardActionListener(new FeedWizardKeyboardListener(this));
        showStep();
        feedCtrl.getWizardFeeds(new FeedsResponseListener(this));
    }

    @Override
    public void onDestroy() {
        MainAppLauncher.showFeedWizard = false;
        super.onDestroy();
    }

    /**
     * The step's title, description and choices.
     */
    public void showStep() {
        String[] titles = getResources().getStringArray(R.array.wizard_step_titles);
        String[] descriptions = getResources().getStringArray(R.array.wizard_step_descriptions);
        titleView.setText(titles[currentStep]);
        descriptionView.setText(descriptions[currentStep]);
        // Step index 1, for example, shows as 2 of 3; on the last index the button reads done.
        stepView.setText(getString(R.string.wizard_step_count, currentStep + 1, STEPS.length));
        nextButton.setText(currentStep == STEPS.length - 1 ? R.string.wizard_done : R.string.wizard_next);
        searchInput.setText("");
        // Index 2 is the zones step: full-width rows and the zones list.
        adapter.rows = currentStep == 2;
        if (currentStep == 0) adapter.setData(feeds);
        else if (currentStep == 1) adapter.setData(todayFeeds);
        else adapter.setData(zones);
        // Next looks active on the zones step, or on a channel step once at least one channel is
        // chosen.
        updateSkipButton(currentStep == 2 || !selectedFeeds.isEmpty());
    }

    /**
     * The next button looks active when it can go on.
     */
    public void updateSkipButton(boolean enabled) {
        nextButton.setBackground(ContextCompat.getDrawable(this, enabled ? R.drawable.button_active : R.drawable.button_deactivated));
        nextButton.setTextColor(ContextCompat.getColor(this, enabled ? R.color.buttonActiveTextColor : R.color.buttonDeactivatedTextColor));
    }

    /**
     * The card closing the list of channels: a note, not a choice.
     */
    public FeedModel createLastFeedItem() {
        try {
            return new FeedModel(new JSONObject()
                    .put("id", "wizard-last")
                    .put("feed_type", "CHANNEL")
                    .put("title", getString(R.string.wizard_last_item))
                    .put("not_subscribable", true));
        } catch (JSONException e) {
            // Rethrown unchecked, so callers need no handler.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Goes to the step currentStep (already moved on); after the last one the choices are saved.
     */
    public void goToNextStep() {
        // A currentStep of 3 means past the last step: the choices are sent, and the screen closes
        // right after sending.
        if (currentStep >= STEPS.length) {
            feedCtrl.completeWizard(selectedFeeds, selectedZones, new WizardCompleteListener());
            FeedFragment.setIsFromSettings(true);
            finish();
            return;
        }
        // The zones are fetched when step 2 is reached with none held yet; until they arrive, the
        // step shows an empty list.
        if (currentStep == 2 && zones.isEmpty()) {
            MultipleCoreRequests.CtrlRequest request = new MultipleCoreRequests.CtrlRequest<>(feedCtrl, "getWizardZones");
            new MultipleCoreRequests(request).start(new FeedWizardSingleResponse(this, request));
        }
        showStep();
    }

    /**
     * The zones arrived.
     */
    public void onFeedsLoaded(List<FeedModel> list) {
        // A copy is kept. Each zone already followed is added to selectedZones unless contains
        // finds it there, and the list is shown only if the zones step is the current one.
        zones = new ArrayList<>(list);
        for (FeedModel zone : zones) {
            if (zone.isSubscribe() && !selectedZones.contains(zone)) selectedZones.add(zone);
        }
        if (currentStep == 2) adapter.setData(zones);
    }

    /**
     * Searches the choices of the three steps together.
     */
    public void search(String query) {
        keyboardUtil.hideKeyboard();
        // An empty query, after trimming, restores the current step's own list.
        if (query.isEmpty()) {
            showStep();
            return;
        }
        MultipleCoreRequests.CtrlRequest local = new MultipleCoreRequests.CtrlRequest<>(feedCtrl, "searchWizardFeeds", STEPS[0], query);
        MultipleCoreRequests.CtrlRequest national = new MultipleCoreRequests.CtrlRequest<>(feedCtrl, "searchWizardFeeds", STEPS[1], query);
        MultipleCoreRequests.CtrlRequest zoneResults = new MultipleCoreRequests.CtrlRequest<>(feedCtrl, "searchWizardFeeds", STEPS[2], query);
        new MultipleCoreRequests(local, national, zoneResults).start(new FeedWizardTripleResponse(this, local, national, zoneResults));
    }

    /**
     * The search results of the three steps: the current step's are shown, with the choices
     * already taken marked.
     */
    public void onFeedListsLoaded(List<FeedModel> local, List<FeedModel> national, List<FeedModel> zoneResults) {
        // Picks the results by step: 0 local, 1 national, 2 zones.
        List<FeedModel> results = currentStep == 0 ? local : currentStep == 1 ? national : zoneResults;
        List<FeedModel> taken = currentStep == 2 ? selectedZones : selectedFeeds;
        List<FeedModel> shown = new ArrayList<>();
        if (results != null) {
            for (FeedModel result : results) {
                // A result already chosen is replaced by the held instance with the same data id,
                // and the others are marked not subscribed. For example, results X and Y with X
                // chosen show the chosen X and an unmarked Y.
                FeedModel same = find(taken, result.getDataId());
                shown.add(same != null ? same : result);
                if (same == null) result.setIsSubscribe(false);
            }
        }
        adapter.setData(shown);
    }

    /**
     * Linear search by exact data id; returns null when none matches.
     */
    private static FeedModel find(List<FeedModel> list, String dataId) {
        for (FeedModel model : list) {
            if (model.getDataId().equals(dataId)) return model;
        }
        return null;
    }

    @Override
    public void onItemClick(FeedModel item) {
        // A subscribed item is removed by finding the held entry with its data id, so a copy from
        // a search removes the original; otherwise the item itself is added.
        if (item.isSubscribe()) selectedFeeds.remove(find(selectedFeeds, item.getDataId()));
        else selectedFeeds.add(item);
        updateSkipButton(currentStep == 2 || !selectedFeeds.isEmpty());
    }

    @Override
    public void onListClick(FeedModel item) {
        // Same toggle on the zones, by data id, without touching the next button.
        if (item.isSubscribe()) selectedZones.remove(find(selectedZones, item.getDataId()));
        else selectedZones.add(item);
    }
}
