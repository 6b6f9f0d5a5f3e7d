/*
 * Opens either a media picker or an event's web site, depending on kind. For the picker, edit mode
 * in the media adapter is switched off first.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;

/**
 * holder and event are typed per kind. Kind 0 is AddMediaHolder with NewContentUploadListener, and
 * anything else is FeedEventHolder with EventInfo.
 */
public final class UploadClickListener implements View.OnClickListener {

    public final RecyclerView.ViewHolder holder;
    public final Object event;
    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                NewContentMediaAdapter.AddMediaHolder mediaHolder = (NewContentMediaAdapter.AddMediaHolder) this.holder;
                NewContentMediaAdapter.NewContentUploadListener uploadListener = (NewContentMediaAdapter.NewContentUploadListener) this.event;
                // Edit mode is switched off before the picker opens, so the media list leaves
                // deletion mode when the user goes to add media.
                mediaHolder.adapter.setEditing(false);
                // The adapter's own picker object is handed to onDialogPicker.
                uploadListener.onDialogPicker(mediaHolder.adapter.picker);
                break;
            default:
                FeedEventHolder eventHolder = (FeedEventHolder) this.holder;
                EventInfo eventInfo = (EventInfo) this.event;
                // The event's web site string goes to the holder's linkHandler unchanged.
                eventHolder.linkHandler.openLink(eventInfo.getWebSite());
        }
    }

    public UploadClickListener(RecyclerView.ViewHolder holder, Object event, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.event = event;
    }
}
