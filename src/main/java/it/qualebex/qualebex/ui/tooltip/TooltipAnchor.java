package it.qualebex.qualebex.ui.tooltip;

import android.view.View;

/**
 * Where a step points: the anchor view's id (-1 when it has none), its position on screen as the
 * margins of the highlight, and its size, read when the step is built.
 */
public class TooltipAnchor {

    public final int anchorId;
    public final int leftMargin;
    public final int topMargin;
    public final int width;
    public final int height;

    /**
     * The anchor view itself; it does not travel in a parcel.
     */
    public final View view;

    public TooltipAnchor(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        this.view = view;
        this.anchorId = view.getId();
        this.leftMargin = location[0];
        this.topMargin = location[1];
        this.width = view.getWidth();
        this.height = view.getHeight();
    }

    public TooltipAnchor(int anchorId, int leftMargin, int topMargin, int width, int height) {
        this.view = null;
        this.anchorId = anchorId;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.width = width;
        this.height = height;
    }
}
