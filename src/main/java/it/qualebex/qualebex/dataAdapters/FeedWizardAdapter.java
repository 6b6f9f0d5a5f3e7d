/*
 * Lists FeedModel choices in one layout for all items, chosen by the rows flag: cards when it is
 * false, rows when it is true. The wizard listener is passed to each holder at bind time.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataHolder.FeedWizardHolder;
import it.qualebex.qualebex.dataModels.FeedModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of a step of the feed wizard: channels as cards, zones as rows.
 */
public class FeedWizardAdapter extends RecyclerView.Adapter<FeedWizardHolder> {

    public interface OnWizardClickListener {

        /**
         * A card was tapped (item.isSubscribe() is the state before).
         */
        void onItemClick(FeedModel item);

        /**
         * A row's button was tapped (item.isSubscribe() is the state before).
         */
        void onListClick(FeedModel item);
    }

    public static final int TYPE_CARD = 0;
    public static final int TYPE_ROW = 1;

    public final List<FeedModel> items = new ArrayList<>();
    public final OnWizardClickListener listener;
    /**
     * Read for every item in getItemViewType and onBindViewHolder; after changing it, the list
     * must be refreshed so holders of the other layout are replaced.
     */
    public boolean rows;

    public FeedWizardAdapter(OnWizardClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<FeedModel> data) {
        items.clear();
        // data must not be null; its entries are copied before the full refresh.
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return rows ? TYPE_ROW : TYPE_CARD;
    }

    @NonNull
    @Override
    public FeedWizardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeedWizardHolder(parent, viewType == TYPE_ROW ? R.layout.item_wizard_row : R.layout.item_wizard_card);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedWizardHolder holder, int position) {
        if (rows) holder.bindRow(items.get(position), listener);
        else holder.bindCard(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
