package it.qualebex.qualebex.ui.listener;

import it.qualebex.qualebex.dataModels.FeedModel;

/**
 * Host of the followed-contents settings: opens the editor of one kind of follows.
 */
public interface SettingsFollowListener {

    void showEditFollow(FeedModel.FeedType type);
}
