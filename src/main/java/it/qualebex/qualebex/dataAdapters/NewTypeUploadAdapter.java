/*
 * Lists content-type categories as tappable tiles, each showing an image loaded through
 * ImageLoader and a title. Data comes in through setData into the adapter's own list, and every
 * tap goes to a PairClickListener built from the holder and its bound item.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.PairClickListener;

import inflater.ItemInflater;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.ContentTypeCategoryModel;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewTypeUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList<ContentTypeCategoryModel> items = new ArrayList<>();
    public final NewTypeUploadEventListener listener;

    public NewTypeUploadAdapter(NewTypeUploadEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * There is a single view type, so every holder is a TypeUploadHolder and the cast always
     * holds.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TypeUploadHolder) holder).bind(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypeUploadHolder(parent, listener);
    }

    /**
     * Copies the elements but does not notify RecyclerView, so the rows change only after the
     * caller notifies the adapter. Passing this adapter's own items list would leave it empty,
     * since it is cleared first.
     */
    public void setData(List<ContentTypeCategoryModel> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public final static class TypeUploadHolder extends RecyclerView.ViewHolder {

        public final NewTypeUploadEventListener listener;

        public final AppCompatImageView image;
        public final QualeBexTextView title;

        public TypeUploadHolder(ViewGroup root, NewTypeUploadEventListener listener) {
            super(ItemInflater.inflate(root, R.layout.item_type_upload, root, false));
            this.listener = listener;
            this.image = itemView.findViewById(R.id.new_product_image);
            this.title = itemView.findViewById(R.id.new_product_title);

        }

        /**
         * Private, but the outer adapter can still call it, because Java lets an enclosing class
         * reach a nested class's private members. The click listener is replaced on each bind, so
         * a reused holder reports its current item.
         */
        private void bind(ContentTypeCategoryModel item) {
            ImageLoader.load(item.getImage(), image);
            title.setText(item.getTitle());
            itemView.setOnClickListener(new PairClickListener(this, item, 0));
        }
    }
}
