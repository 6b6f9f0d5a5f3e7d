package it.qualebex.qualebex.dataHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.BlockGalleryClickListener;
import app.listeners.MediaLongClickListener;

import inflater.ItemInflater;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * One picked file of an upload form's media strip: its preview, with a remove mark while the
 * strip is being edited. A long press starts editing; a tap while editing removes the file.
 */
public class NewContentMediaHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final View removeView;

    public NewContentMediaHolder(@NonNull ViewGroup parent, NewContentMediaAdapter adapter) {
        super(ItemInflater.inflate(parent, R.layout.item_upload_media, parent, false));
        this.imageView = itemView.findViewById(R.id.upload_media_image);
        this.removeView = itemView.findViewById(R.id.upload_media_remove);
        itemView.setOnClickListener(new BlockGalleryClickListener(adapter, this, 0));
        itemView.setOnLongClickListener(new MediaLongClickListener(adapter, this));
    }

    public void bind(String path, boolean editing) {
        ImageLoader.load(path, imageView);
        removeView.setVisibility(editing ? View.VISIBLE : View.GONE);
    }
}
