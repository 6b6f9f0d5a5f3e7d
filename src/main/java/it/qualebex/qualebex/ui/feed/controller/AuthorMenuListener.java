package it.qualebex.qualebex.ui.feed.controller;

/**
 * The target of the author row's menu and link clicks: the row's controller.
 */
public class AuthorMenuListener {

    public final FeedAuthorViewController controller;

    public AuthorMenuListener(FeedAuthorViewController controller) {
        this.controller = controller;
    }
}
