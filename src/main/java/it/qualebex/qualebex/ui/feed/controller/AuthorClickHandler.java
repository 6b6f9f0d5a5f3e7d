package it.qualebex.qualebex.ui.feed.controller;

/**
 * The target of a click on a user author: the row's controller, whose view gives the context the
 * public profile opens from.
 */
public class AuthorClickHandler {

    public final FeedAuthorViewController controller;

    public AuthorClickHandler(FeedAuthorViewController controller) {
        this.controller = controller;
    }
}
