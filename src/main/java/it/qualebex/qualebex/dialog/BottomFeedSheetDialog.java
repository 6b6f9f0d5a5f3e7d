/*
 * Inflates the sheet layout into the container, wires a RecyclerView to a FeedSheetAdapter and
 * drives visibility through the container's BottomSheetBehavior, starting hidden. The dialog is
 * itself the listener of both holder kinds, so every tap comes back here. A feed entry hides the
 * sheet and forwards its type to listener, while the close row only hides it. setData replaces the
 * entries, and the close row always follows them.
 */
package it.qualebex.qualebex.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetCloseHolder;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetFeedHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's bottom sheet of actions, drawn in the given container (a bottom sheet of a
 * CoordinatorLayout): a list of entries (follow, stop following, block) and a close entry. A
 * chosen entry closes the sheet and goes to the listener.
 */
public class BottomFeedSheetDialog implements BottomSheetFeedHolder.OnDialogClickListener, BottomSheetCloseHolder.OnCloseListener {

    public final View container;
    public final BottomSheetBehavior<View> sheetBehavior;
    public final RecyclerView recyclerView;
    public final FeedSheetAdapter adapter = new FeedSheetAdapter();
    /**
     * The caller sets this after construction; while it is null, choosing an entry only closes the
     * sheet.
     */
    public BottomSheetFeedHolder.OnDialogClickListener listener;

    public BottomFeedSheetDialog(View container) {
        this.container = container;
        // With attachToRoot true, the layout is added inside container itself, and container is
        // also the view that the behavior is taken from below.
        LayoutInflater.from(container.getContext()).inflate(R.layout.view_bottom_feed_sheet, (ViewGroup) container, true);
        recyclerView = container.findViewById(R.id.bottom_sheet_feed_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
        recyclerView.setAdapter(adapter);
        // BottomSheetBehavior.from throws unless container's layout params carry a
        // BottomSheetBehavior, which requires it to sit in a CoordinatorLayout.
        sheetBehavior = BottomSheetBehavior.from(container);
        sheetBehavior.setHideable(true);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void setData(List<Feed> feeds) {
        adapter.setData(feeds);
    }

    public boolean isOpened() {
        // A collapsed sheet counts as closed, like a hidden one, so showHide expands it. A sheet
        // that is dragging or settling counts as open.
        return sheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN && sheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED;
    }

    public void onOpenDialog() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void hide() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void showHide() {
        if (isOpened()) hide();
        else onOpenDialog();
    }

    /**
     * Closes an open sheet and returns false; true when the sheet was closed already.
     */
    public boolean onBackPressed() {
        if (isOpened()) {
            hide();
            return false;
        }
        return true;
    }

    @Override
    public void onItemClick(Feed.FeedType type) {
        // The sheet hides whether or not a listener is set.
        hide();
        if (listener != null) listener.onItemClick(type);
    }

    @Override
    public void onItemClose() {
        hide();
    }

    /**
     * The sheet's entries and, last, the close entry.
     */
    public class FeedSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_CLOSE = 1;

        public final List<Feed> items = new ArrayList<>();

        public void setData(List<Feed> feeds) {
            // The entries are copied, so later changes to the caller's list do not reach the
            // adapter until setData is called again.
            items.clear();
            items.addAll(feeds);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 to size-1 are entries, and the one extra position is the close row. With
            // three entries, position 3 gives TYPE_CLOSE.
            return position < items.size() ? TYPE_ITEM : TYPE_CLOSE;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_CLOSE) return new BottomSheetCloseHolder(parent, BottomFeedSheetDialog.this);
            return new BottomSheetFeedHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Close holders need no binding, because they get their listener when created.
            if (holder instanceof BottomSheetFeedHolder) ((BottomSheetFeedHolder) holder).bind(items.get(position), BottomFeedSheetDialog.this);
        }

        @Override
        public int getItemCount() {
            // The count is one more than the entries, so an empty list still shows a single row,
            // the close row.
            return items.size() + 1;
        }
    }
}
