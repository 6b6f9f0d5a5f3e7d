/*
 * Turns one View click into one of six actions, picked by the integer kind given to the
 * constructor. Each action casts target and extra to the types it needs. The caller must pair kind
 * with matching objects; a mismatch only fails with a ClassCastException when the click happens.
 * Kinds 0 to 4 hand the click to a holder, activity or listener. Any other kind, negative values
 * included, takes the default branch, which dismisses a dialog and refreshes the zone label in the
 * product upload form.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.List;

public final class ContentClickListener2 implements View.OnClickListener {

    /**
     * Selects the branch in onClick; all three fields are final, so a given instance always
     * performs the same action on the same objects.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    public ContentClickListener2(final Object target, final Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                NewDiscussionAdapter.ContentDescHolder holder = (NewDiscussionAdapter.ContentDescHolder) target;
                NewDiscussionAdapter.NewDiscussionFormListener formListener = (NewDiscussionAdapter.NewDiscussionFormListener) extra;
                // Focus moves to the description input before the form listener is asked to show
                // the keyboard, so the keyboard opens for that field.
                holder.descInput.requestFocus();
                formListener.onShowKeyboard();
                break;
            }
            case 1: {
                ChannelMapHolder holder = (ChannelMapHolder) target;
                List channels = (List) extra;
                // ChannelsAdapter.getChannel picks the map-type channel out of the list, and the
                // holder's listener receives it.
                holder.listener.onChannelClick(ChannelsAdapter.getChannel(channels, Channel.ChannelTypes.MAP_CHANNEL));
                break;
            }
            case 2: {
                ContentNotificationActivity activity = (ContentNotificationActivity) target;
                ContentId contentId = (ContentId) extra;
                // The base URL comes from the content's domain and is joined with its id through
                // ContentCtrl before the activity opens it.
                ContentActivity.openUrl(ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(contentId.getDomain()),
                        contentId.getId()), 8, activity);
                break;
            }
            case 3: {
                PublicProfileActivity activity = (PublicProfileActivity) target;
                View infoView = (QualeBexTextView) extra;
                RelativeLayout.LayoutParams params = activity.bioLayoutParams;
                // The layout params are updated from the flag's current value. The arrow rotation
                // also reads it before the flip, so expanded false gives 0° and then becomes true,
                // and the next click gives 180° and turns it back to false.
                activity.updateBioLayoutParams(params, activity.expanded);
                infoView.setLayoutParams(params);
                view.setRotation(activity.expanded ? 180.0F : 0.0F);
                activity.expanded ^= true;
                break;
            }
            case 4: {
                FeedHolder holder = (FeedHolder) target;
                FeedModel model = (FeedModel) extra;
                holder.listener.onShowProfile(model.getSourceUserId());
                break;
            }
            default: {
                NewProductUploadFragment fragment = (NewProductUploadFragment) target;
                Dialog dialog = (AlertDialog) extra;
                // The dialog is dismissed first, so it closes even when the label update below
                // throws.
                dialog.dismiss();
                try {
                    RecyclerView recyclerView = fragment.recyclerView;
                    // The label row is found through the view tagged POP_UP and the holder that
                    // contains it. A null holder skips the update.
                    NewProductAdapter.ContentLabelHolder holder = (NewProductAdapter.ContentLabelHolder) recyclerView.findContainingViewHolder(recyclerView.findViewWithTag(NewContent.ContentType.POP_UP));
                    if (holder != null) {
                        // Zone 0 shows the zone_1 label and zone 1 shows the zone_2 label. Any
                        // other value leaves the label as it was, but the confirm button is still
                        // rechecked.
                        int zone = fragment.selectedZone.get();
                        String label;
                        if (zone != 0) {
                            if (zone == 1) {
                                label = fragment.getString(R.string.upload_edit_zone_2);
                                holder.setFormEdit(label);
                            }
                        } else {
                            label = fragment.getString(R.string.upload_edit_zone_1);
                            holder.setFormEdit(label);
                        }
                        fragment.checkEnableConfirmBtn();
                    }
                } catch (Exception e) {
                    // the label row may not be attached; nothing to update then
                }
                break;
            }
        }
    }
}
