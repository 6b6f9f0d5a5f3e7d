/*
 * One click listener serves three screens; the type fixed at construction decides how target and
 * argument are cast and what the click does. Type 0 opens the profile of a feed item's source
 * user, 1 returns the chosen filter from the filter-choice screen, and any other value opens the
 * tapped notification. A target that does not match the type fails with a ClassCastException only
 * when the click happens.
 */
package ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object argument;

    public ActionClickListener(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                FeedCommentHolder feedCommentHolder = (FeedCommentHolder) this.target;
                FeedModel feedModel = (FeedModel) this.argument;
                // Reads the holder's listener at click time and passes the feed item's source user
                // id.
                feedCommentHolder.listener.onShowProfile(feedModel.getSourceUserId());
                return;
            case 1:
                FilterChoiceActivity filterChoiceActivity = (FilterChoiceActivity) this.target;
                // The argument is the list of filters and the activity's selectedIndex picks one;
                // for example, index 2 returns the third filter. The selected types travel
                // alongside under their own extra key.
                Filter filter = (Filter) ((ArrayList) this.argument).get(filterChoiceActivity.selectedIndex);
                Intent intent = new Intent();
                intent.putExtra("selection", filter);
                intent.putExtra("selection_type", filterChoiceActivity.selectedTypes);
                // The result must be set before finish so the caller receives it.
                filterChoiceActivity.setResult(Activity.RESULT_OK, intent);
                filterChoiceActivity.finish();
                return;
            default:
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) this.target;
                View itemView = (View) this.argument;
                // Any other type uses the holder's current adapter position; NO_POSITION while the
                // list is changing ignores the tap.
                if (notificationsHolder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                Notification notification = (Notification) notificationsHolder.adapter.notifications.get(notificationsHolder.getBindingAdapterPosition());
                // Marks the notification read before notifyItemChanged, so the rebound row shows
                // the read state.
                notification.setRead(true);
                notificationsHolder.adapter.notifyItemChanged(notificationsHolder.getBindingAdapterPosition());
                // The position is read again from the holder for each use. The content screen gets
                // the notification's title, content id, destination comment id and link.
                ContentNotificationActivity.start(itemView.getContext(), notification.getTitle(), notification.getContentId(), notification.getDestinationCommentId(), R.string.response, notification.getLink());
                return;
        }
    }
}
