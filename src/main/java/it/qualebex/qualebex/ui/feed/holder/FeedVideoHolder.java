/*
 * Shows a video entry in the feed. FeedVideoItem carries a ContentVideo and a title, and it can be
 * written to and rebuilt from a Parcel. bind turns an item into an AutoVideoPlayer attached to the
 * holder's view, replacing any player left from an earlier bind.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import app.clicklisteners.FeedActionClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;

public class FeedVideoHolder extends ItemHolder {

	/**
	 * View type id taken from newType() once when the class loads and shared by every holder of
	 * this kind.
	 */
	public static int FEED_VIDEO_TYPE = newType();

	public AutoVideoPlayer videoPlayer;

	public FeedVideoHolder(ViewGroup parent) {
		super(parent, R.layout.item_feed_content_video);
	}

	public static class FeedVideoItem extends ScrollPresenter.ScrollItem implements Parcelable {

		public final ContentVideo video;
		public final String title;

		/**
		 * Reads the fields in the same order writeToParcel writes them, video first and then
		 * title. Changing one order without the other corrupts restored items.
		 */
		public FeedVideoItem(Parcel in) {
			video = in.readParcelable(ContentVideo.class.getClassLoader());
			title = in.readString();
		}

		public FeedVideoItem(Video video) {
			this.video = video.getVideoUrl();
			this.title = video.getTitle();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(video, flags);
			dest.writeString(title);
		}

		public static final Creator<FeedVideoItem> CREATOR = new Creator<FeedVideoItem>() {
			@Override
			public FeedVideoItem createFromParcel(Parcel in) {
				return new FeedVideoItem(in);
			}

			@Override
			public FeedVideoItem[] newArray(int size) {
				return new FeedVideoItem[size];
			}
		};
	}

	public void bind(FeedVideoItem item) {
		// A recycled holder may still own the player from its previous item, so that player is
		// released before the new one is created.
		if (videoPlayer != null) {
			videoPlayer.release();
		}

		// The player gets the SD-quality URL and the thumbnail of the item's video.
		videoPlayer = new AutoVideoPlayer(itemView,
				item.video.getUrl(ContentVideo.Quality.SD),
				item.video.getThumb(),
				44
		);
		videoPlayer.setOnPlayClickListener(new FeedActionClickListener(this, item, 2));
	}
}
