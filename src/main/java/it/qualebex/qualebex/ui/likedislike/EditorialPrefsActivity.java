/*
 * Runs the editorial preferences screen. onCreate bumps a stored show counter, wires the save and
 * skip buttons, then shows a spinner while DislikeCtrl fetches the topics. On success, an
 * EditorialAdapter fills a two-column grid with every enabled dislike preselected, and
 * selectedCount tracks the adapter's selection. On error, the spinner goes and a toast reports the
 * failure. start opens the screen from any Context.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ImageSettingsClickListener;
import app.listeners.MultiActionClickListener;
import app.listeners.PrefsChannelClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.DislikeCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.List;

/**
 * The editorial preferences: a grid of topics in which the reader picks those not to see. Save
 * turns their dislike on; skip closes the screen. The screen counts how often it was shown.
 */
public class EditorialPrefsActivity extends CoreActivity {

    /**
     * Preference key holding how many times onCreate has run for this screen.
     */
    public static final String COUNT_KEY = "app.editorialprefsscreen.count";
    public static final int MAX_COUNT = 3;

    public EditorialAdapter dislikeAdapter;
    public DislikeCtrl dislikeController;
    public PreferencesCtrl preferences;
    public QualeBexAnalytics analytics;
    public RecyclerView recyclerView;
    public TextView actionText;
    public View loadingView;
    /**
     * Size of the adapter's selected set, refreshed when the adapter reports a changed item range.
     */
    public int selectedCount;

    public static void start(Context context) {
        Intent intent = new Intent(context, EditorialPrefsActivity.class);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editorial_prefs);
        preferences = new PreferencesCtrl((Context) this);
        analytics = QualeBexAnalytics.getInstance(this);
        dislikeController = new DislikeCtrl(this);
        // Reads the stored count with a default of 0 and writes it back plus one with apply, which
        // saves asynchronously; the first visit stores 1, the third stores 3.
        preferences.getEditor().putInt(COUNT_KEY, preferences.getSharedPreferences().getInt(COUNT_KEY, 0) + 1).apply();

        recyclerView = findViewById(R.id.editorial_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        actionText = findViewById(R.id.editorial_action);
        loadingView = findViewById(R.id.editorial_loading);
        findViewById(R.id.editorial_save).setOnClickListener(new PrefsChannelClickListener(this, 5));
        findViewById(R.id.editorial_skip).setOnClickListener(new MultiActionClickListener(this, 4));

        // The spinner stays until one of the two callbacks hides it.
        showLoading(true);
        dislikeController.getDislikes(null, new CoreController.ParsedResponse<List<Dislike>>() {
            @Override
            public void onSuccess(List<Dislike> dislikes) {
                showLoading(false);
                dislikeAdapter = new EditorialAdapter(dislikes, new ImageSettingsClickListener(EditorialPrefsActivity.this, 5));
                for (Dislike dislike : dislikes) {
                    // Topics whose dislike is already enabled start selected, so the grid opens on
                    // the current choice.
                    if (dislike.isEnabled()) dislikeAdapter.getSelectedDislike().add(dislike);
                }
                selectedCount = dislikeAdapter.getSelectedDislike().size();
                dislikeAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    // Recounts the selected set whenever a range of items changes; the count taken
                    // just above covers the state before any change.
                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        selectedCount = dislikeAdapter.getSelectedDislike().size();
                    }
                });
                recyclerView.setAdapter(dislikeAdapter);
            }

            @Override
            public void onError(String description) {
                showLoading(false);
                Toast.makeText(EditorialPrefsActivity.this, R.string.error_loading, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * An opacity change after delayMs milliseconds, kept when it ends.
     */
    public Animation createFadeAnimation(int delayMs, float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setStartOffset(delayMs);
        // The length is fixed at 150 ms: with delayMs 100, the opacity starts moving at 100 ms and
        // reaches its end value at 250 ms, where fill-after holds it.
        animation.setDuration(150);
        animation.setFillAfter(true);
        return animation;
    }

    public void showLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
