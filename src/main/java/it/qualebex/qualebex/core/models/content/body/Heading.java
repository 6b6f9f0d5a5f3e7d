/*
 * Wraps a parsed hN heading element as a body item, keeping its level, its inner HTML and whether
 * any element in it carries an href. A level-3 heading with such a link counts as evidence.
 */
package it.qualebex.qualebex.core.models.content.body;

import java.util.regex.Pattern;

import org.jsoup.nodes.Element;

public class Heading extends BodyItem {

    public final int priority;
    public final String html;
    public boolean hasLink;

    public Heading(String uuid, Element element) {
        super(uuid);
        // the digit of the hN tag name
        priority = Integer.parseInt(element.tagName().charAt(1) + "");
        html = element.html();
        // getAllElements includes the heading itself, so an href on the hN tag counts too. The
        // loop stops at the first match.
        for (Element e : element.getAllElements())
            if (e.hasAttr("href")) {
                hasLink = true;
                break;
            }
    }

    public static boolean isHeading(Element element) {
        // find matches the pattern anywhere in the tag name, not only the whole name.
        return Pattern.compile("h[1-6]").matcher(element.tagName()).find();
    }

    public String getHtml() {
        return html;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isEvidence() {
        return priority == 3 && hasLink;
    }
}
