/*
 * Shows one video from the content body with its title. VideoPage carries the video and title
 * through the fragment arguments, and onCreateView builds an AutoVideoPlayer from them. The
 * fragment lifecycle then drives the player: onResume plays, onPause pauses and onDetach releases.
 * Because the player is built in onCreateView but not started there, playback begins with the
 * following onResume.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;
import it.qualebex.qualebex.ui.utils.videoplayer.VideoPlayer;

import pages.PlayClickListener;

public class VideoPageFragment extends PageFragment {

    public static final int PLAY_MODE = 0;

    /**
     * Set in onCreateView and kept across view rebuilds. It is null until the first view is made,
     * which each lifecycle method checks before use.
     */
    public AutoVideoPlayer player;

    @Override
    public int getLayoutId() {
        return R.layout.view_content_page_video;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        VideoPage page = (VideoPage) getPageArgs();
        // The inline player uses the SD stream.
        String videoUrl = page.video.getUrl(ContentVideo.Quality.SD);
        if (root != null) {
            TextView videoTitle = root.findViewById(R.id.video_title);
            videoTitle.setText(page.title);
            // An empty title hides the title view; any other title shows it.
            videoTitle.setVisibility(page.title.isEmpty() ? View.GONE : View.VISIBLE);
            // The play button has the size the head pager gives video items. A view made again
            // without a detach frees the player of the view before.
            if (player != null) {
                player.release();
            }
            player = new AutoVideoPlayer(root.findViewById(R.id.video), videoUrl, page.video.getThumb(), VideoPlayer.PLAY_BUTTON_X_LARGE);
            player.setOnPlayClickListener(new PlayClickListener(this, page, 0));
        }
        return root;
    }

    @Override
    public void onPause() {
        if (player != null) {
            player.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (player != null) {
            player.play();
        }
        super.onResume();
    }

    @Override
    public void onDetach() {
        if (player != null) {
            player.release();
        }
        super.onDetach();
    }

    /**
     * A page for one body video. It keeps the video's ContentVideo and title and passes them
     * through the fragment arguments.
     */
    public static class VideoPage extends Page {

        public static final Parcelable.Creator<VideoPage> CREATOR = new Parcelable.Creator<VideoPage>() {
            @Override
            public VideoPage createFromParcel(Parcel in) {
                return new VideoPage(in);
            }

            @Override
            public VideoPage[] newArray(int size) {
                return new VideoPage[size];
            }
        };

        @Override
        public int getTryLayoutId() {
            return R.id.content_page_image;
        }

        public final ContentVideo video;
        public final String title;

        /**
         * Reads the base fields, then the video, then the title, mirroring the order in
         * writeToParcel.
         */
        public VideoPage(Parcel in) {
            super(in);
            video = in.readParcelable(ContentVideo.class.getClassLoader());
            title = in.readString();
        }

        /**
         * Takes the ContentVideo from the body Video's getVideoUrl and also its title; the caption
         * goes to the base page.
         */
        public VideoPage(ContentActivity contentActivity, CharSequence caption, Video video) {
            super(contentActivity, caption);
            this.video = video.getVideoUrl();
            this.title = video.getTitle();
        }

        @Override
        public PageFragment getFragment() {
            // The new fragment gets this page as its arguments, and onCreateView reads it back
            // through getPageArgs.
            PageFragment fragment = new VideoPageFragment();
            fragment.setArguments(getArguments(this));
            return fragment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(video, flags);
            dest.writeString(title);
        }
    }
}
