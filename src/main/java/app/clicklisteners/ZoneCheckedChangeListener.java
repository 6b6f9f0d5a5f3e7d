/*
 * Reacts to a zone option's switch changing: enabled options forward only a switch-on to the row
 * listener, while disabled options are reset to their stored checked value and a toast is shown.
 */
package app.clicklisteners;

import android.widget.CompoundButton;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataHolder.EditZoneHolder;

import java.util.Objects;

public final class ZoneCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final EditZoneHolder holder;
    public final SubscriptionOption option;

    public ZoneCheckedChangeListener(EditZoneHolder holder, SubscriptionOption option) {
        this.holder = holder;
        this.option = option;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Objects.requireNonNull(holder);
        if(!option.isDisabled()) {
            // Turning an enabled option off does nothing here.
            if (isChecked) {
                holder.listener.onRowClick(option);
            }
        }
        else
        {
            // Restoring the stored value undoes the user's change on a disabled option.
            buttonView.setChecked(option.isChecked());
            Toast.makeText(holder.itemView.getContext(), holder.itemView.getContext().getString(R.string.edit_zone_dialog_info), Toast.LENGTH_SHORT).show();
        }
    }
}
