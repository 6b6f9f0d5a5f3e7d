package it.qualebex.qualebex.dataAdapters;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.UploadClickListener;

import inflater.ItemInflater;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataHolder.NewContentMediaHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The media strip of an upload form: one cell per picked file (its local path), then a cell that
 * adds more. While editing, a tap on a file removes it.
 */
public class NewContentMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Asked to show the media source picker with the given options.
     */
    public interface NewContentUploadListener {
        void onDialogPicker(CharSequence[] picker);
    }

    /**
     * The picked files' paths.
     */
    public static class MediaList extends ArrayList<String> {
        public int getSize() {
            return size();
        }
    }

    public static final int MEDIA_TYPE = 0;
    public static final int ADD_TYPE = 1;

    public final MediaList items = new MediaList();
    public final NewContentUploadListener listener;
    /**
     * The options of the media source picker (camera, photos, video, cancel).
     */
    public final CharSequence[] picker;
    public boolean editing;

    public NewContentMediaAdapter(NewContentUploadListener listener, CharSequence[] picker) {
        this.listener = listener;
        this.picker = picker;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setEditing(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addItems(List<String> paths) {
        items.addAll(paths);
        notifyDataSetChanged();
    }

    public void moveItem(int from, int to) {
        Collections.swap(items, from, to);
        notifyItemMoved(from, to);
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == items.size() ? ADD_TYPE : MEDIA_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ADD_TYPE) {
            return new AddMediaHolder(parent, this);
        }
        return new NewContentMediaHolder(parent, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewContentMediaHolder) {
            ((NewContentMediaHolder) holder).bind(items.get(position), editing);
        }
    }

    /**
     * The last cell, which adds media.
     */
    public static class AddMediaHolder extends RecyclerView.ViewHolder {

        public final NewContentMediaAdapter adapter;

        public AddMediaHolder(@NonNull ViewGroup parent, NewContentMediaAdapter adapter) {
            super(ItemInflater.inflate(parent, R.layout.item_upload_media_add, parent, false));
            this.adapter = adapter;
            itemView.setOnClickListener(new UploadClickListener(this, adapter.listener, 0));
        }
    }
}
