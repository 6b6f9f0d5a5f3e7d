/*
 * A single click handler whose mode selects the action, with target, value and extra cast to
 * whatever types that mode needs. Mode 0 dismisses a dialog shown over a SplashActivity and opens
 * a URL in an external app. Any other mode opens a video full screen from a SingleVideoFragment,
 * or opens the article in an external browser when there is no video.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.recommendations.RecommendationsLauncher;
import it.qualebex.qualebex.ui.fragments.blocks.SingleVideoFragment;

public final class MultiActionClickListener implements View.OnClickListener {

    public final int mode;

    public final Object target;
    public final Object value;
    public final Object extra;

    @Override
    public final void onClick(final View v) {
        switch (this.mode) {
            // Mode 0 expects target to be a SplashActivity, value an AlertDialog and extra a URL
            // string; a mismatched type throws ClassCastException.
            case 0: // openExternalUrl
                SplashActivity splashActivity = (SplashActivity) this.target;
                ((AlertDialog) this.value).dismiss();
                // If no app can handle the view intent, a server error toast is shown instead of
                // the app crashing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse((String) this.extra));
                    splashActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(splashActivity, R.string.server_error, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Every mode other than 0 lands here and expects target to be a
                // SingleVideoFragment, value a ContentVideo or null, and extra a BlockItemNews.
                SingleVideoFragment singleVideoFragment = (SingleVideoFragment) this.target;
                ContentVideo videoFeed = (ContentVideo) this.value;
                BlockItemNews blockItemFeed = (BlockItemNews) this.extra;
                if (videoFeed == null)
                    RecommendationsLauncher.openInExternalBrowser(v.getContext(), blockItemFeed.getArticleUri());
                else {
                    Intent intent = new Intent(singleVideoFragment.getActivity(), VideoFullscreenActivity.class);
                    // The HD quality URL is passed in the "videoPath" extra.
                    intent.putExtra("videoPath", videoFeed.getUrl(ContentVideo.Quality.HD));
                    singleVideoFragment.startActivity(intent);
                }
                break;
        }
    }

    public MultiActionClickListener(Object target, Object value, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }
}
