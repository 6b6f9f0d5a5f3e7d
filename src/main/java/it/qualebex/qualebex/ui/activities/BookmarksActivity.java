/*
 * Shows a paged list of liked contents. onCreate wires the toolbar, FeedCtrl and the list, then
 * loads the first page, and reaching the bottom of the list loads the next one. The loading and
 * finished flags guard loadPage, so at most one request is in flight and none follows the last
 * page. The page number comes from how many items the adapter already holds.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contents.ContentItemAdapter;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.List;

/**
 * The saved contents (the ones the user liked), newest first, page by page; a content opens on
 * tap.
 */
public class BookmarksActivity extends CoreActivity {

    public FeedCtrl feedCtrl;
    public final ContentItemAdapter adapter = new ContentItemAdapter();
    public View progressView;
    public View emptyView;
    public boolean loading;
    public boolean finished;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BookmarksActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        CNToolbar toolbar = CNToolbar.build(this);
        // CNToolbar.build can give null, for example when the layout has no toolbar, and then the
        // screen simply has none.
        if (toolbar != null) toolbar.showBack().setTitle(R.string.bookmarks_title, CNToolbar.GRAVITY_CENTER);
        feedCtrl = new FeedCtrl(this);
        progressView = findViewById(R.id.recycler_progress);
        emptyView = findViewById(R.id.recycler_empty);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // This fires on every scroll event once the list cannot scroll further down, and
                // loadPage's guards turn the repeats into no-ops.
                if (!view.canScrollVertically(1)) loadPage();
            }
        });
        loadPage();
    }

    /**
     * The next page, unless one is loading or the last one came.
     */
    public void loadPage() {
        if (loading || finished) return;
        loading = true;
        progressView.setVisibility(View.VISIBLE);
        // The page is items / PAGE_SIZE + 1, counted from 1. If PAGE_SIZE were 20, holding 40
        // items would ask for page 3. This is exact only because paging stops after the first
        // short page.
        feedCtrl.getLikedContents(adapter.getItemCount() / RecyclerFragment.PAGE_SIZE + 1, new CoreController.ParsedResponse<List<ContentDetails>>() {
            @Override
            public void onSuccess(List<ContentDetails> contents) {
                loading = false;
                // A page shorter than PAGE_SIZE, including an empty one, marks the end.
                finished = contents.size() < RecyclerFragment.PAGE_SIZE;
                progressView.setVisibility(View.GONE);
                adapter.addItems(contents);
                // The empty view appears only when nothing has been loaded at all.
                emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String description) {
                loading = false;
                // An error also ends paging, so further scrolling never retries on this screen.
                finished = true;
                progressView.setVisibility(View.GONE);
                Toast.makeText(getContext(), description, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
