/*
 * Backs a RecyclerView of dislike switches. setDislikes wraps each Dislike in a DislikeRow holding
 * an editable copy of its enabled flag, and getDislikes exposes those rows so the caller can diff
 * them against the originals. Each DislikeHolder binds a title and switch from its row and
 * forwards switch changes to DislikeSwitchListener. remove() drops a row by matching its Dislike
 * and animates the removal.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import inflater.ItemInflater;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;

import java.util.ArrayList;
import java.util.List;

import dislikes.DislikeSwitchListener;

public class DislikeAdapter extends RecyclerView.Adapter<DislikeAdapter.DislikeHolder> {
    /**
     * One row per Dislike, in input order. getDislikes returns this same list, so callers see
     * toggles and removals.
     */
    public final ArrayList<DislikeRow> rows = new ArrayList<>();
    public OnDislikeSelect selectListener;
    /**
     * When true, bind shows every row unchecked with black text, whatever its enabled state.
     */
    public boolean staticRows = false;

    @NonNull
    @Override
    public DislikeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DislikeHolder(parent);
    }

    @Override
    public void onBindViewHolder(DislikeHolder holder, int position) {
        holder.bind(rows.get(position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public void setDislikeSelectListener(OnDislikeSelect selectListener) {
        this.selectListener = selectListener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDislikes(List<Dislike> dislikes) {
        rows.clear();
        for (Dislike dislike : dislikes) {
            rows.add(new DislikeRow(dislike));
        }
        notifyDataSetChanged();
    }

    public List<DislikeRow> getDislikes() {
        return rows;
    }

    public interface OnDislikeSelect {
        void onSelect(Dislike dislike);
    }

    public void setStaticRows(boolean staticRows) {
        this.staticRows = staticRows;
    }

    public class DislikeHolder extends RecyclerView.ViewHolder {
        public final SwitchCompat toggleSwitch;
        public final TextView titleView;

        public DislikeHolder(ViewGroup container) {
            super(ItemInflater.inflate(container, R.layout.item_dislike, container, false));
            toggleSwitch = itemView.findViewById(R.id.dislike_switch);
            titleView = itemView.findViewById(R.id.dislike_title);
            // Attached once per holder. setChecked in bind therefore also notifies it whenever a
            // recycled switch changes state.
            toggleSwitch.setOnCheckedChangeListener(new DislikeSwitchListener(this));
        }

        public void bind(DislikeRow row) {
            titleView.setText(row.getTitle());
            if (staticRows) {
                titleView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black_1000));
                toggleSwitch.setChecked(false);
            } else {
                // Enabled rows use lightTextColor and disabled rows use black_1000.
                titleView.setTextColor(ContextCompat.getColor(itemView.getContext(), row.isEnabled() ? R.color.lightTextColor : R.color.black_1000));
                toggleSwitch.setChecked(row.isEnabled());
            }
        }

    }

    public static class DislikeRow {
        public final String title;
        public boolean enabled;
        public final Dislike dislike;

        /**
         * Copies enabled at construction. toggle changes only this copy, not the Dislike, which
         * keeps the original available for comparison.
         */
        public DislikeRow(Dislike dislike) {
            this.enabled = dislike.isEnabled();
            this.title = dislike.getTitle();
            this.dislike = dislike;
        }

        public void toggle(boolean enabled) {
            this.enabled = enabled;
        }

        public Dislike getDislike() {
            return dislike;
        }

        public String getTitle() {
            return title;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Matches with equals on the wrapped Dislike and does nothing if none matches. The index is
     * read before removal so notifyItemRemoved gets the old position.
     */
    public void remove(Dislike dislike) {
        DislikeRow removeDislike = null;
        for (DislikeRow currentDislike : rows) {
            if (currentDislike.dislike.equals(dislike)) {
                removeDislike = currentDislike;
                break;
            }
        }
        if (removeDislike == null) {
            return;
        }
        int position = rows.indexOf(removeDislike);
        rows.remove(removeDislike);
        notifyItemRemoved(position);


    }
}
