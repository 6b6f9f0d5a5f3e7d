/*
 * Inflates a zone row and binds a SubscriptionOption to it: the title is dimmed when the option is
 * disabled, and the switch shows the option's checked state. The row and title share one
 * SettingsClickListener2, and the switch gets a ZoneCheckedChangeListener. Each bind replaces all
 * of these listeners and the stored OnZoneClickListener.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.SettingsClickListener2;
import app.clicklisteners.ZoneCheckedChangeListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.SubscriptionOption;

/**
 * A zone's row: its title and a switch on when it is the zone the user follows. A zone that is
 * not available only explains why.
 */
public class EditZoneHolder extends RecyclerView.ViewHolder {

    public static final int VIEW_TYPE = 0;

    public interface OnZoneClickListener {
        void onRowClick(SubscriptionOption option);
    }

    public final TextView titleView;
    public final SwitchCompat switchView;
    /**
     * Replaced on every bind; it is null until the first bind.
     */
    public OnZoneClickListener listener;

    public EditZoneHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_zone, parent, false));
        titleView = itemView.findViewById(R.id.edit_zone_title);
        switchView = itemView.findViewById(R.id.edit_zone_switch);
    }

    public void bind(SubscriptionOption option, OnZoneClickListener listener) {
        this.listener = listener;
        titleView.setText(option.getTitle());
        // A disabled zone only has its title dimmed to half opacity; its switch and row listeners
        // are still attached below.
        titleView.setAlpha(option.isDisabled() ? 0.5f : 1f);
        // The old listener is removed before setChecked, so restoring the switch of a recycled row
        // does not fire the previous option's listener as if the user had toggled it.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(option.isChecked());
        // The new listener is attached only after the switch holds the option's state, so the bind
        // itself triggers no change event.
        switchView.setOnCheckedChangeListener(new ZoneCheckedChangeListener(this, option));
        // One listener object serves both the row and its title, so a tap on either leads to the
        // same handling.
        SettingsClickListener2 rowListener = new SettingsClickListener2(this, option, 0);
        itemView.setOnClickListener(rowListener);
        titleView.setOnClickListener(rowListener);
    }
}
