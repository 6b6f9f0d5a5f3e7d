/*
 * Shows a grid or list of dislike entries with an image, a title and a check mark. Each row is
 * checked when its Dislike is in the selected list. A tap is handed to EditorialItemClickListener
 * along with the adapter, the item, the holder and the position. getSelectedDislike exposes that
 * same selected list to callers.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;

import java.util.ArrayList;
import java.util.List;

import inflater.ItemInflater;

import dislikes.EditorialItemClickListener;

public class EditorialAdapter extends RecyclerView.Adapter<EditorialAdapter.EditorialHolder> {

    /**
     * Kept by reference, so it must not change without the adapter being notified.
     */
    public final List<Dislike> dislikes;
    /**
     * Raw list whose membership, tested with equals, decides each row's check state.
     * getSelectedDislike returns it as List<Dislike>.
     */
    public final ArrayList selected;
    public final View.OnClickListener itemClickListener;

    public EditorialAdapter(List<Dislike> dislikes, View.OnClickListener itemClickListener) {
        super();
        this.itemClickListener = itemClickListener;
        this.dislikes = dislikes;
        selected = new ArrayList();
    }

    @NonNull
    @Override
    public EditorialHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ItemInflater.inflate(parent, R.layout.item_filter_category, parent, false);
        return new EditorialHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EditorialHolder holder, final int position) {
        final Dislike dislike = dislikes.get(position);
        TextView label = holder.itemView.findViewById(R.id.filter_type_label);
        ImageView image = holder.itemView.findViewById(R.id.filter_item_pic);
        label.setText(dislike.getTitle());

        // Clears a recycled holder's old picture so it does not show while Glide loads the new
        // one.
        image.setImageDrawable(null);

        // DATA caches the fetched source on disk, and the new image fades in over 300 ms.
        Glide.with(holder.itemView.getContext()).load(dislike.getImage()).diskCacheStrategy(DiskCacheStrategy.DATA).transition(new DrawableTransitionOptions().crossFade(300)).into(image);

        boolean isSelected = selected.contains(dislike);
        holder.setChecked(isSelected);
        // A fresh listener per bind captures the position as of this bind.
        holder.itemView.setOnClickListener(new EditorialItemClickListener(this, dislike, holder, position));
    }


    @Override
    public int getItemCount() {
        return dislikes.size();
    }

    public List<Dislike> getSelectedDislike() {
        return selected;
    }

    public static final class EditorialHolder extends RecyclerView.ViewHolder {
        public final View checkView;
        public final View iconView;

        public EditorialHolder(@NonNull View itemView) {
            super(itemView);

            checkView = itemView.findViewById(R.id.filter_type_check);
            iconView = itemView.findViewById(R.id.img_icon);

            // New holders start unchecked until onBindViewHolder sets the real state.
            setChecked(false);
        }

        /**
         * The check and the icon are shown or hidden together.
         */
        public final void setChecked(boolean isChecked) {
            checkView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            iconView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }
}
