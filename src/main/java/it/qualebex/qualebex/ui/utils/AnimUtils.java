/*
 * Builds short view animations from the framework's Animation classes: a slide, a zoom, a rise
 * with fade, a bounce and a staggered list entrance. All but topDown start on the given view at
 * once; topDown only returns its animation, so the caller chooses where to start it. fillLike
 * reuses bounce for its tap feedback.
 */
package it.qualebex.qualebex.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;

/**
 * The app's small view animations.
 */
public class AnimUtils {

    /**
     * A page sliding in from above, after offset ms.
     */
    public static Animation topDown(Activity activity, int duration, int offset) {
        // Y moves from minus one own height to zero, so the view starts fully above its place
        // while x stays fixed. The decelerate interpolator slows it as it lands.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        animation.setStartOffset(offset);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    /**
     * A slow zoom into an image.
     */
    public static void zoom(View view) {
        // Scales from 100% to 110% about the view's centre over 8 seconds. fillAfter keeps the
        // view at 110% after the end instead of snapping back.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(8000);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * A view rising into place while it fades in.
     */
    public static void bottomToTop(View view) {
        // true makes the set's interpolator drive both parts, so the rise from half the view's
        // height below and the fade from transparent share one easing over 600 ms.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(600);
        set.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(set);
    }

    /**
     * A short bounce of a tapped view.
     */
    public static void bounce(View view) {
        // Grows from 90% to full size about the centre in 300 ms. The overshoot interpolator
        // passes 100% briefly before settling, which makes the bounce.
        ScaleAnimation animation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setInterpolator(new OvershootInterpolator());
        view.startAnimation(animation);
    }

    /**
     * The like icon full (liked) or empty, bouncing when animate is set.
     */
    public static void fillLike(Context context, ImageView view, boolean liked, boolean animate) {
        // Both states use the same drawable; only the tint tells liked (accent) from not liked
        // (gray).
        view.setImageResource(R.drawable.ic_like);
        view.setColorFilter(ContextCompat.getColor(context, liked ? R.color.colorAccent : R.color.grayTextColor));
        if (animate) bounce(view);
    }

    /**
     * The recycler's rows coming in one after the other.
     */
    public static void animateRecyclerItems(RecyclerView recyclerView) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.2f, Animation.RELATIVE_TO_SELF, 0f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(300);
        // Each row starts 0.15 of the 300 ms duration after the one before, so 45 ms apart: the
        // fourth row starts 135 ms after the first. scheduleLayoutAnimation runs it on the
        // recycler's next layout.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.15f);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();
    }
}
