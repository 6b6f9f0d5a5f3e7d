// Stand-in for the Skeleton library's ViewSkeletonScreen (com.ethanhua:skeleton): while shown, the
// bound view is swapped in its parent for a placeholder inflated from a layout; hide swaps it back.
// The shimmer (angle, duration, colour) is kept but not animated.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewSkeletonScreen {

    private final View actualView;
    private final int layoutRes;
    private View placeholder;

    private ViewSkeletonScreen(Builder builder) {
        this.actualView = builder.view;
        this.layoutRes = builder.layoutRes;
    }

    /**
     * Unlike the library, which by default wraps the inflated layout in a shimmer layout and
     * animates it, this puts the bare inflated layout in the view's place, and the Builder's
     * angle, duration and colour are never read.
     */
    public void show() {
        ViewGroup parent = (ViewGroup) actualView.getParent();
        if (parent == null) {
            return;
        }
        if (placeholder == null) {
            placeholder = LayoutInflater.from(actualView.getContext()).inflate(layoutRes, parent, false);
        }
        int index = parent.indexOfChild(actualView);
        parent.removeView(actualView);
        parent.addView(placeholder, index, actualView.getLayoutParams());
    }

    public void hide() {
        if (placeholder == null || placeholder.getParent() == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) placeholder.getParent();
        int index = parent.indexOfChild(placeholder);
        parent.removeView(placeholder);
        parent.addView(actualView, index, actualView.getLayoutParams());
    }

    public static final class Builder {

        private final View view;
        private int layoutRes;
        private int angle;
        private int duration;
        private int colorRes;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(int skeletonLayoutResID) {
            this.layoutRes = skeletonLayoutResID;
            return this;
        }

        public Builder angle(int shimmerAngle) {
            this.angle = shimmerAngle;
            return this;
        }

        public Builder duration(int shimmerDuration) {
            this.duration = shimmerDuration;
            return this;
        }

        public Builder color(int shimmerColorRes) {
            this.colorRes = shimmerColorRes;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
