/*
 * Shows a user's dislike settings as a list of switches and saves only the rows the user changed.
 * onCreate asks DislikeCtrl for the dislikes of an optional content id, shows a progress view and
 * feeds the result to DislikeAdapter. On save, each adapter row is compared with the loaded list
 * at the same index. The original Dislike objects whose state differs go to toggleDislikes, whose
 * outcome is handled by DislikeSaveCallback.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.DislikeCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

import dislikes.DislikeSaveCallback;

public class DislikeActivity extends CoreActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public DislikeAdapter adapter;
    public DislikeCtrl controller;
    public View progressView;
    public QualeBexTextView saveButton;
    /**
     * The list as loaded from the server. Save compares it index by index with the adapter rows,
     * which are built from it in the same order.
     */
    public List<Dislike> dislikes = new ArrayList<>();

    public DislikeActivity() {

    }

    /**
     * Without the CONTENT extra, getParcelableExtra yields null and getDislikes is called with a
     * null content id.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, DislikeActivity.class));
    }

    public static void start(ContentId contentId, Context context) {
        Intent intent = new Intent(context, DislikeActivity.class);
        intent.putExtra("CONTENT", contentId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dislike);
        controller = new DislikeCtrl(this);

        Intent intent = getIntent();
        ContentId contentId = intent.getParcelableExtra("CONTENT");

        adapter = new DislikeAdapter();
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        progressView = findViewById(R.id.progress);
        saveButton = findViewById(R.id.save_button);

        findViewById(R.id.button_close).setOnClickListener(this);
        progressView.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Hides the list and disables save until the request answers.
        setLoading(true);
        controller.getDislikes(contentId, new CoreController.ParsedResponse<List<Dislike>>() {
            @Override
            public void onSuccess(List<Dislike> result) {
                DislikeActivity.this.setLoading(false);
                // The adapter copies the list into its own rows, so row i always corresponds to
                // dislikes.get(i).
                dislikes = result;
                adapter.setDislikes(result);
            }

            @Override
            public void onError(String error) {
                DislikeActivity.this.setLoading(false);
                Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The progress view is registered too but matches no case, so taps on it do nothing while
        // loading.
        switch (v.getId()) {
            case R.id.button_close:
                finish();
                break;
            case R.id.save_button: {
                setLoading(true);
                ArrayList<Dislike> changed = new ArrayList<>();

                List<DislikeAdapter.DislikeRow> currentRows = adapter.getDislikes();
                // If dislike 2 loaded as enabled and its row was switched off, index 2 differs and
                // the original Dislike, still carrying its old enabled value, is added.
                for (int i = 0; i < currentRows.size(); i++) {
                    if (currentRows.get(i).isEnabled() != dislikes.get(i).isEnabled()) {
                        changed.add(dislikes.get(i));
                    }
                }

                if (changed.size() == 0) {
                    finish();
                    return;
                }

                // The callback receives both the activity and the changed list to handle the save
                // result.
                controller.toggleDislikes(changed, new DislikeSaveCallback(this, changed));
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the list's space in the layout while the progress view
     * shows.
     */
    public final void setLoading(boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
        saveButton.setEnabled(!loading);
        recyclerView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }
}
