package dislikes;

import android.widget.CompoundButton;

import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;

/**
 * A topic's switch in the dislike list: the row keeps the new state (drawn again) and the list's
 * listener, when there is one, hears of the topic. Rows drawn unchecked whatever their state react
 * only to being switched on.
 */
public final class DislikeSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final DislikeAdapter.DislikeHolder holder;

    public DislikeSwitchListener(DislikeAdapter.DislikeHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        DislikeAdapter adapter = (DislikeAdapter) holder.getBindingAdapter();
        int position = holder.getBindingAdapterPosition();
        if (adapter == null || position < 0 || position >= adapter.rows.size()) return;
        DislikeAdapter.DislikeRow row = adapter.rows.get(position);
        if (adapter.staticRows ? !isChecked : row.isEnabled() == isChecked) return;
        row.toggle(isChecked);
        if (!adapter.staticRows) button.post(() -> adapter.notifyItemChanged(position));
        if (adapter.selectListener != null) adapter.selectListener.onSelect(row.getDislike());
    }
}
