/*
 * Turns an embeddable element into HTML ready to render, together with a numeric type code: an
 * iframe, a Flourish chart div, a tweet or Instagram blockquote, or a Twitter timeline.
 * isWebContent decides which elements qualify. The constructor then rewrites sizing and appends
 * the loader script each platform needs. The type stays 13 unless a branch sets 14 (media player
 * embed) or 12 (tweet or Instagram post).
 */
package it.qualebex.qualebex.core.models.content.body;

import org.jsoup.nodes.Element;

public class WebContent extends BodyItem {

    public String html;
    public int type = 13;

    public WebContent(String uuid, Element element) {
        super(uuid);

        String tag = element.tagName();

        // && binds tighter than ||, so any iframe qualifies, while a div must carry exactly the
        // class string "flourish-embed flourish-chart".
        if (tag.equals("iframe") || tag.equals("div") && element.className().equals("flourish-embed flourish-chart")) {
            element.removeAttr("width");
            element.attr("width", "100%");

            // A height attribute moves into an inline style: height="400" gives style "height:
            // 400;", which replaces any style the element already had.
            if (element.hasAttr("height")) {
                String height = element.attr("height");
                element.removeAttr("height");
                if (height != null)
                    element.attr("style", "height: " + height + ";");
            }

            String src = element.attr("src");

            // Only sources on the Spotify, Vimeo or YouTube embed player paths get type 14.
            if (src != null && (src.startsWith("https://open.spotify.com/embed/") || src.startsWith("https://player.vimeo.com/video/") || src.startsWith("https://www.youtube.com/embed/")))
                type = 14;

            html = element.toString();
        } else if (tag.equals("blockquote")) {
            String className = element.className();

            html = element.toString();

            if (className.equals("twitter-tweet")) {
                html += "<script async src=\"//platform.twitter.com/widgets.js\" charset=\"utf-8\"></script>";
                type = 12;
            } else if (className.equals("instagram-media")) {
                html += "<script async defer src=\"https://platform.instagram.com/en_US/embeds.js\"></script>";
                type = 12;
            }
        } else if (element.className().equals("twitter-timeline")) {
            html = element + "<script>!function(d,s,id){var js,fjs=d.getElementsByTagName(s)[0],p=/^http:/.test(d.location)?'http':'https';if(!d.getElementById(id)){js=d.createElement(s);js.id=id;js.src=p+\"://platform.twitter.com/widgets.js\";fjs.parentNode.insertBefore(js,fjs);}}(document,\"script\",\"twitter-wjs\");</script>";
        }
    }

    public static boolean isWebContent(Element element) {
        String tag = element.tagName();

        return tag.equals("iframe") ||
                (tag.equals("div") && element.className().equals("flourish-embed flourish-chart")) ||
                (tag.equals("blockquote") && element.className().equals("twitter-tweet")) ||
                (tag.equals("blockquote") && element.className().equals("instagram-media")) ||
                element.className().equals("twitter-timeline");
    }

    public String getHtml() {
        return html;
    }

    public int getType() {
        return type;
    }
}
