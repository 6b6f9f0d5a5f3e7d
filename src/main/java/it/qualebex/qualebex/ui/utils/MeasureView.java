package it.qualebex.qualebex.ui.utils;

import android.view.View;
import android.view.ViewTreeObserver;

// It is equivalent to add a "hidden" global layer listener
public class MeasureView {

	public interface OnMeasureListener {
		void onMeasure(int width, int height);
	}

	/**
	 * The listener removes itself on the first layout pass, so the callback fires once with the
	 * laid-out size.
	 */
	public static void measure(View view, OnMeasureListener measureListener) {
		final ViewTreeObserver vto = view.getViewTreeObserver();
		
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	        @Override
	        public void onGlobalLayout() {
	            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	            measureListener.onMeasure(view.getWidth(), view.getHeight());
	        }
	    });
	}

	/**
	 * Reports the dimension to the listener if the view is measured, otherwise posts a runnable that asks for the dimension.
	 *
	 * @param view the view to measure.
	 */
	public static void measureIfNeeded(View view, OnMeasureListener measureListener) {

		// A size above zero in either dimension counts as measured; otherwise the size is read on
		// the next UI loop pass, when it may still be zero.
		if (view.getHeight() > 0 || view.getWidth() > 0) {
			measureListener.onMeasure(view.getWidth(), view.getHeight());
		} else {

			view.post(() -> measureListener.onMeasure(view.getWidth(), view.getHeight()));
		}
	}
}
