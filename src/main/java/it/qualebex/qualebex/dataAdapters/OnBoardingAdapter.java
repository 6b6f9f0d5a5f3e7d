/*
 * Supplies ViewPager pages built from a list of OnBoarding entries, one page per entry.
 * instantiateItem picks a layout by position, fills it with the texts of the entry at that
 * position, attaches the view to the container and returns that same view as the page key.
 * isViewFromObject compares the key and the view by identity, and destroyItem detaches the key as
 * a view. Confirm clicks on every page, and skip clicks on the page at index 1, go to listener
 * objects built with this adapter and a position.
 */
package it.qualebex.qualebex.dataAdapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.listeners.OnBoardingConfirmClickListener;
import app.listeners.OnboardingClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.OnBoarding;
import it.qualebex.qualebex.ui.listener.OnBoardingEventListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.ArrayList;

public class OnBoardingAdapter extends PagerAdapter {

    /**
     * Pages index this list directly by position, and getCount reads its size, so the list must
     * not be null.
     */
    public final ArrayList<OnBoarding> onBoardings;
    public final OnBoardingEventListener listener;

    public OnBoardingAdapter(ArrayList<OnBoarding> content, @NonNull OnBoardingEventListener listener) {
        this.onBoardings = content;
        this.listener = listener;
    }

    /**
     * The object is the View that instantiateItem returned, so it can be cast and detached without
     * a lookup.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        return onBoardings.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key is the page view itself, so identity comparison is enough.
        return view == object;
    }


    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating with a null parent returns the unattached layout root, which the addView call
        // below then attaches to the pager.
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // The first page uses the main onboarding layout, the others the notification layout
        int layoutId = (position == 0) ? R.layout.view_onboarding : R.layout.view_notification_onboarding;
        // Inflate the view for the adapter
        View view = inflater.inflate(layoutId, null);
        // Add view to container
        container.addView(view);
        ((QualeBexTextView) view.findViewById(R.id.onboarding_title)).setText(onBoardings.get(position).getTitle());
        ((QualeBexTextView) view.findViewById(R.id.onboarding_desc)).setText(onBoardings.get(position).getDescription());
        // Both layouts must contain this container; otherwise findViewById returns null and the
        // next call throws.
        LinearLayout confirmContainer = view.findViewById(R.id.onboarding_confirm_btn_container);
        confirmContainer.setOnClickListener(new OnBoardingConfirmClickListener(this, position));
        ((QualeBexTextView) view.findViewById(R.id.onboarding_confirm_btn)).setText(onBoardings.get(position).getConfirmBtnText());

        // Only the first page has a logo description, and it shows the entry's skip text.
        if (position == 0) {
            ((QualeBexTextView) view.findViewById(R.id.onboarding_logo_desc)).setText(onBoardings.get(position).getSkipBtnText());
        }
        // The second page wires its skip text to a handler with the fixed index 1, and shows its
        // image only when the entry has one, so a null image leaves the view at its layout
        // visibility.
        if (position == 1) {
            QualeBexTextView skip = view.findViewById(R.id.onboarding_skip);
            skip.setText(onBoardings.get(position).getSkipBtnText());
            skip.setOnClickListener(new OnboardingClickListener(this, 1));
            ImageView imageView = view.findViewById(R.id.onboarding_img);
            Drawable image = onBoardings.get(position).getImage();
            if (image != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(image);
            }
        }
        return view;
    }


}
