package it.qualebex.qualebex.ui.content.scroll.helpers;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.ui.content.scroll.AdvHolder;

/**
 * Sets a vertical layout manager on the list and, when a scroll settles near an advert row, snaps
 * that advert to the middle of the list. Other rows are left where the scroll ended.
 */
public class AdSnapHelper extends LinearSnapHelper {

    public final RecyclerView recyclerView;
    public final VariableScrollSpeedLinearLayoutManager layoutManager;

    public AdSnapHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        layoutManager = new VariableScrollSpeedLinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        attachToRecyclerView(recyclerView);
    }

    public VariableScrollSpeedLinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager manager) {
        View view = super.findSnapView(manager);
        if (view == null) return null;
        return recyclerView.getChildViewHolder(view) instanceof AdvHolder ? view : null;
    }

    /**
     * A vertical layout manager whose smooth scrolls run at a slower, even pace, so a scroll to a
     * far row can be followed.
     */
    public static class VariableScrollSpeedLinearLayoutManager extends LinearLayoutManager {

        public static final float MILLISECONDS_PER_INCH = 60F;

        public VariableScrollSpeedLinearLayoutManager(Context context) {
            super(context, RecyclerView.VERTICAL, false);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }
            };
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }
}
