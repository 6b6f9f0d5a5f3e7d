package it.qualebex.qualebex.core.models.content.body;

/**
 * One item of a content's body (a heading, an embed, a video), identified by its uuid.
 */
public class BodyItem {

    public final String uuid;

    public BodyItem(String uuid) {
        this.uuid = uuid;
    }
}
