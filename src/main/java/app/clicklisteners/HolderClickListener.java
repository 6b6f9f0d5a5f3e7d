/*
 * Dispatches a view-holder click by action code: 0 reports a search word to the bottom sheet
 * listener, 1 plays a film cover's video full screen, 2 flips a user's ignore toggle, and any
 * other value opens the profile of a feed's source user. The toggle branch keeps the holder's
 * checked flag, its visual toggle and the listener in step.
 */
package app.clicklisteners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dataHolder.BottomSheetSearchHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.scroll.FilmCoverHolder;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;

public final class HolderClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder target;
    public final Object payload;
    public final int action;

    public HolderClickListener(RecyclerView.ViewHolder target, Object payload, int action) {
        this.target = target;
        this.payload = payload;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                BottomSheetSearchHolder bottomSheetSearchHolder = (BottomSheetSearchHolder) target;
                String word = (String) payload;
                bottomSheetSearchHolder.listener.onItemClick(word);
                break;
            case 1:
                FilmCoverHolder filmCoverHolder = (FilmCoverHolder) target;
                ContentVideo video = (ContentVideo) payload;
                // The intent carries only the HD video URL.
                ((Activity) filmCoverHolder.itemView.getContext()).startActivity(
                        new Intent(filmCoverHolder.itemView.getContext(), VideoFullscreenActivity.class)
                                .putExtra("videoPath", video.getUrl(ContentVideo.Quality.HD)));
                break;
            case 2:
                EditUserDislikeHolder editUserDislikeHolder = (EditUserDislikeHolder) target;
                User user = (User) payload;
                // The toggle only happens while the ignore control is shown; otherwise the click
                // does nothing.
                if (editUserDislikeHolder.ignoreToggle.getVisibility() == View.VISIBLE) {
                    // updateToggle receives the value before the flip, the listener is told the
                    // new value, and only then is checked inverted; for example, checked false
                    // gives updateToggle(false), onUserIgnore(user, true), and checked becomes
                    // true.
                    editUserDislikeHolder.updateToggle(editUserDislikeHolder.checked);

                    // The listener may be null, in which case the toggle still flips locally.
                    if (editUserDislikeHolder.listener != null) {
                        editUserDislikeHolder.listener.onUserIgnore(user, !editUserDislikeHolder.checked);
                    }
                    editUserDislikeHolder.checked = !editUserDislikeHolder.checked;
                    break;
                }
                break;
            default:
                FeedProfileHolder feedHolder = (FeedProfileHolder) target;
                FeedModel feed = (FeedModel) payload;
                // The profile shown is the feed's source user, taken from the feed model.
                feedHolder.listener.onShowProfile(feed.getSourceUserId());
                break;
        }
    }

}
