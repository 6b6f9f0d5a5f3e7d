package it.qualebex.qualebex.core.controllers.preferences;

import it.qualebex.network.uielements.CoreActivity;

/**
 * The text size the reader chose in the reading preferences; value is the factor the text sizes
 * are multiplied by.
 */
public class TextSizeCtrl {

    public static final String KEY_TEXT_SIZE = "TEXT_SIZE";

    public enum TextSize {
        SMALL(0.85f),
        NORMAL(1f),
        LARGE(1.2f);

        public final float value;

        TextSize(float value) {
            this.value = value;
        }
    }

    private final PreferencesCtrl preferences;

    public TextSizeCtrl(CoreActivity activity) {
        preferences = new PreferencesCtrl(activity.getContext());
    }

    public TextSize getSelectedSize() {
        return TextSize.valueOf(preferences.getSharedPreferences().getString(KEY_TEXT_SIZE, TextSize.NORMAL.name()));
    }

    public void setSelectedSize(TextSize size) {
        preferences.getEditor().putString(KEY_TEXT_SIZE, size.name()).apply();
    }
}
