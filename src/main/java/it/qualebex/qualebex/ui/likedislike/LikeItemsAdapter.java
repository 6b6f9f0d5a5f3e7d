package it.qualebex.qualebex.ui.likedislike;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.network.uielements.CoreActivity;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of contents whose rows carry like controls, kept by the screen's likes controller (when
 * the screen holds one).
 */
public abstract class LikeItemsAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public final CoreActivity likesActivity;
    public final List<ContentDetails> contents = new ArrayList<>();

    public LikeItemsAdapter(CoreActivity activity) {
        this.likesActivity = activity;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    /**
     * The content's id within the site of its API root.
     */
    public static ContentId getContentId(ContentDetails content) {
        String domain;
        try {
            domain = new URI(content.getBaseUrl()).getHost();
        } catch (Exception e) {
            domain = null;
        }
        return new ContentId(content.getId(), domain != null ? domain : content.getBaseUrl());
    }

    public class LikeItemHolder extends RecyclerView.ViewHolder {

        public final CoreActivity activity;
        public LikeViewCtrl likeViewCtrl;

        public LikeItemHolder(@NonNull View itemView, CoreActivity activity) {
            super(itemView);
            this.activity = activity;
        }

        /**
         * Binds the row's like controls to the content.
         */
        public void bind(ContentDetails content) {
            if (activity instanceof LikesViewCtrl.LikesContainer) {
                LikesViewCtrl likes = ((LikesViewCtrl.LikesContainer) activity).getLikesViewCtrl();
                if (likes != null) likeViewCtrl = likes.bind(itemView, getContentId(content), true, false);
            }
        }
    }
}
