package it.qualebex.qualebex.core.models.content.body;

import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;

import org.json.JSONObject;

/**
 * A video in a content's body: the video streams plus its title.
 */
public class Video extends BodyItem {

    public final String title;
    public final ContentVideo videoUrl;

    /**
     * The same keys as ContentVideo ("sd", "hd", "thumb") plus "title".
     */
    public Video(String uuid, JSONObject video) {
        super(uuid);
        this.title = video.optString("title", "");
        this.videoUrl = new ContentVideo(video);
    }

    public ContentVideo getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title;
    }
}
