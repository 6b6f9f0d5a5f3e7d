/*
 * Turns a content's details into the ordered rows the scroll adapter shows, and maps each row to a
 * view type. getItems appends rows in a fixed order and parses the HTML body with Jsoup into text,
 * heading, embed, video and image rows. It then inserts the adverts at their own indices. Title,
 * headings and text are built by the given TextPresenter. getType is the one place that ties each
 * row class, including those declared in the holder classes, to its view type.
 */
package it.qualebex.qualebex.ui.content.scroll;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.body.Heading;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.body.WebContent;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.content.TextPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * The rows of a content's scroll: the film's poster, the title and summary, the event facts, the
 * body (paragraphs, headings, embeds, images, videos), the film's trailer, the tags, and the
 * adverts placed between them at their index.
 */
public class ScrollPresenter {

    /**
     * Numbers come from ItemHolder.newType, the same source the holders use for their own types.
     */
    public static final int TEXT_TYPE = ItemHolder.newType();
    public static final int HEADING_TYPE = ItemHolder.newType();
    public static final int WEB_TYPE = ItemHolder.newType();
    public static final int GALLERY_TYPE = ItemHolder.newType();
    public static final int TAGS_TYPE = ItemHolder.newType();

    /**
     * One row of the scroll.
     */
    public abstract static class ScrollItem {
    }

    public static class ScrollItems extends ArrayList<ScrollItem> {
    }

    public static class TextItem extends ScrollItem {
        public final CharSequence text;
        /**
         * True for body headings; getType uses it to pick HEADING_TYPE over TEXT_TYPE.
         */
        public final boolean heading;

        public TextItem(CharSequence text, boolean heading) {
            this.text = text;
            this.heading = heading;
        }
    }

    public static class WebItem extends ScrollItem {
        public final WebContent content;

        public WebItem(WebContent content) {
            this.content = content;
        }
    }

    public static class GalleryItem extends ScrollItem {
        public final ArrayList<ContentImage> images;

        public GalleryItem(ArrayList<ContentImage> images) {
            this.images = images;
        }
    }

    public static class TagsItem extends ScrollItem {
        public final List<Tag> tags;

        public TagsItem(List<Tag> tags) {
            this.tags = tags;
        }
    }

    public final TextPresenter textPresenter;
    public final ContentDetails details;

    public ScrollPresenter(TextPresenter textPresenter, ContentDetails details) {
        this.textPresenter = textPresenter;
        this.details = details;
    }

    public ScrollItems getItems(@Nullable List<AdResponse> adverts) {
        ScrollItems items = new ScrollItems();
        // Only a ContentVideo is used; any other kind of video, or none, leaves this null.
        ContentVideo video = details.getVideo() instanceof ContentVideo ? (ContentVideo) details.getVideo() : null;
        boolean film = details.getModel() == ContentDetails.Model.FILM;
        // A film starts with a poster row.
        if (film) {
            items.add(new FilmCoverHolder.FilmCoverItem(details.getImage(), video));
        }
        items.add(new TextItem(textPresenter.buildTitle(details), false));
        if (details.getEventInfo() != null) {
            items.add(new EventInfoHolder.EventInfoItem(details.getEventInfo()));
        }
        addBody(items);
        // A film without a usable video gets no trailer row.
        if (film && video != null) {
            items.add(new FilmTrailerHolder.FilmTrailerItem(video.getUrl(ContentVideo.Quality.HD), video.getThumb(), details.getTitle()));
        }
        List<Tag> tags = getTags(details);
        if (!tags.isEmpty()) {
            items.add(new TagsItem(tags));
        }
        // Adverts are inserted after all other rows, in list order, each at its index clamped into
        // 0..size. With 8 rows, an index of 20 puts the advert last, at 8, and -3 puts it first.
        // Each insertion shifts later rows, so a later advert's index also counts the adverts
        // already placed.
        if (adverts != null) {
            for (AdResponse advert : adverts) {
                items.add(Math.max(0, Math.min(advert.getIndex(), items.size())), new AdvHolder.AdvItem(advert));
            }
        }
        return items;
    }

    /**
     * The videos of the body, in their order.
     */
    public List<Video> getVideos() {
        List<Video> videos = new ArrayList<>();
        // No body gives an empty list. Video elements are taken at any depth, unlike addBody,
        // which looks only at direct children of the body.
        if (details.getBody() == null) return videos;
        for (Element element : Jsoup.parseBodyFragment(details.getBody()).body().getElementsByTag("video")) {
            videos.add(toVideo(element));
        }
        return videos;
    }

    /**
     * Zone, person, argument tags, in that order.
     */
    public static List<Tag> getTags(ContentDetails details) {
        // Zone, then person, then the content's other tags; details.getTags() must not be null,
        // since addAll would throw.
        List<Tag> tags = new ArrayList<>();
        if (details.getZone() != null) tags.add(details.getZone());
        if (details.getPerson() != null) tags.add(details.getPerson());
        tags.addAll(details.getTags());
        return tags;
    }

    private void addBody(ScrollItems items) {
        // A null or empty body adds nothing.
        if (details.getBody() == null || details.getBody().isEmpty()) return;
        ArrayList<ContentImage> images = new ArrayList<>();
        // Position in items where the first picture was met; -1 until then.
        int imagesAt = -1;
        for (Element element : Jsoup.parseBodyFragment(details.getBody()).body().children()) {
            // A fresh random id for each top-level element, given to the heading or embed built
            // from it.
            String uuid = UUID.randomUUID().toString();
            // Checks run in this order, so an element matching an earlier test never reaches a
            // later one.
            if (Heading.isHeading(element)) {
                items.add(new TextItem(textPresenter.buildHeading(new Heading(uuid, element)), true));
            } else if (WebContent.isWebContent(element)) {
                items.add(new WebItem(new WebContent(uuid, element)));
            } else if (element.tagName().equals("video")) {
                Video video = toVideo(element);
                items.add(new VideoHolder.VideoItem(video.getVideoUrl(), video.getTitle()));
            } else if (element.tagName().equals("img") || (element.children().size() == 1 && element.child(0).tagName().equals("img") && element.text().trim().isEmpty())) {
                Element img = element.tagName().equals("img") ? element : element.child(0);
                // Pictures are not added as they are met; they are collected and placed as one row
                // where the first one was found.
                if (imagesAt < 0) imagesAt = items.size();
                // absUrl gives an empty string when the src cannot be made absolute, and then the
                // raw attribute is used.
                images.add(new ContentImage(img.absUrl("src").isEmpty() ? img.attr("src") : img.absUrl("src")));
            } else {
                CharSequence text = textPresenter.buildText(element.outerHtml());
                // An element whose built text is empty adds no row.
                if (text.length() > 0) items.add(new TextItem(text, false));
            }
        }
        // One picture becomes an image row, two or more a gallery. Example: a body [p, img, p,
        // img] after the title row gives title, p, gallery, p, with the gallery at index 2, where
        // the first picture was met.
        if (images.size() == 1) {
            items.add(imagesAt, new ImageHolder.ImageItem(images.get(0)));
        } else if (images.size() > 1) {
            items.add(imagesAt, new GalleryItem(images));
        }
    }

    /**
     * A body video: <video src (SD) data-hd poster title>.
     */
    private static Video toVideo(Element element) {
        // attr gives an empty string for a missing attribute; only the thumb key is left out when
        // there is no poster.
        JSONObject video = new JSONObject();
        try {
            video.put("sd", element.attr("src"));
            video.put("hd", element.attr("data-hd"));
            if (element.hasAttr("poster")) video.put("thumb", element.attr("poster"));
            video.put("title", element.attr("title"));
        } catch (Exception ignored) {
        }
        return new Video(UUID.randomUUID().toString(), video);
    }

    /**
     * The view type of a row.
     */
    public static int getType(ScrollItem item) {
        // Any row class not listed falls back to TEXT_TYPE.
        if (item instanceof TextItem) return ((TextItem) item).heading ? HEADING_TYPE : TEXT_TYPE;
        if (item instanceof WebItem) return WEB_TYPE;
        if (item instanceof GalleryItem) return GALLERY_TYPE;
        if (item instanceof TagsItem) return TAGS_TYPE;
        if (item instanceof ImageHolder.ImageItem) return ImageHolder.IMAGE_TYPE;
        if (item instanceof VideoHolder.VideoItem) return VideoHolder.VIDEO_TYPE;
        if (item instanceof AdvHolder.AdvItem) return AdvHolder.ADV_TYPE;
        if (item instanceof EventInfoHolder.EventInfoItem) return EventInfoHolder.EVENT_INFO_TYPE;
        if (item instanceof FilmCoverHolder.FilmCoverItem) return FilmCoverHolder.FILM_COVER_TYPE;
        if (item instanceof FilmTrailerHolder.FilmTrailerItem) return FilmTrailerHolder.FILM_TRAILER_TYPE;
        return TEXT_TYPE;
    }
}
