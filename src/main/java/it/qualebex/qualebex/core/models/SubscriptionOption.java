package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * An option the user can subscribe to (e.g. a zone), with its checked and disabled state.
 */
public class SubscriptionOption {

    public final String title;
    public final boolean disabled;
    public boolean checked;

    public SubscriptionOption(JSONObject option) {
        this.title = option.optString("title", "");
        this.checked = option.optBoolean("checked", false);
        this.disabled = option.optBoolean("disabled", false);
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
