/*
 * Immutable holder for the content of one onboarding page. The constructor stores the five values
 * as given, and each getter returns the matching public final field unchanged.
 */
package it.qualebex.qualebex.dataModels;

import android.graphics.drawable.Drawable;

/**
 * One onboarding page: its texts, its two button labels and an optional image.
 */
public class OnBoarding {

    public final String title;
    public final String description;
    public final String confirmBtnText;
    public final String skipBtnText;
    public final Drawable image;

    /**
     * No argument is checked, so any null text or image is stored as it is.
     */
    public OnBoarding(String title, String description, String confirmBtnText, String skipBtnText, Drawable image) {
        this.title = title;
        this.description = description;
        this.confirmBtnText = confirmBtnText;
        this.skipBtnText = skipBtnText;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getConfirmBtnText() {
        return confirmBtnText;
    }

    public String getSkipBtnText() {
        return skipBtnText;
    }

    public Drawable getImage() {
        return image;
    }
}
