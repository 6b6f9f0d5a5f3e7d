/*
 * Routes bottom-bar taps to MainActivity by overwriting its shared previousFragment and
 * currentFragment fields and then calling showCurrentFragment, so each switch records the screen
 * the user came from. A tap on a tab that is already selected acts on the visible fragment
 * instead: for news it steps a paged block back, and for feed it scrolls to the top.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.ui.activities.MainActivity.CurrentFragment;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;

public final class BottomBarClickListener implements BottomBarHandler.OnBottomBarSelectListener {
    public final MainActivity activity;

    public BottomBarClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNewsClick() {
        this.activity.showHome();
    }

    @Override
    public final void onNewsReClick() {
        // The visible fragment is looked up by the numeric value of currentFragment; if it is not
        // a BlockPagerFragment the re-tap does nothing.
        Object fragment = this.activity.fragments.get(CurrentFragment.getValue(this.activity.currentFragment));
        if (fragment instanceof BlockPagerFragment) {
            BlockPagerFragment blockPagerFragment = (BlockPagerFragment) fragment;
            // A two-step rewind: the first re-tap jumps to the first page, and a further re-tap
            // while already there asks for home.
            if (blockPagerFragment.isFirstItem())
                blockPagerFragment.getHome();
            else
                blockPagerFragment.goToFirstItem();
        }
    }

    @Override
    public final void onFeedClick() {
        // Index 1 is the feed slot, the same index the login response maps to FEED_FRAGMENT.
        this.activity.bottomBarHandler.setSelectedIndex(1, false);
        // previousFragment has to be saved before currentFragment is overwritten, or the screen
        // being left is lost.
        this.activity.previousFragment = this.activity.currentFragment;
        this.activity.currentFragment = CurrentFragment.FEED_FRAGMENT;
        this.activity.showCurrentFragment();
    }

    @Override
    public final void onFeedReClick() {
        // If the feed is already visible it is only scrolled to the top; otherwise an analytics
        // event is logged and the feed is brought in as on a first tap.
        if (this.activity.fragments.get(CurrentFragment.getValue(this.activity.currentFragment)) instanceof FeedFragment)
            ((FeedFragment) this.activity.fragments.get(CurrentFragment.getValue(this.activity.currentFragment))).scrollToTop();
        else {
            ((MainAppLauncher) this.activity.getApplicationContext()).getAnalytics().trackEvent(4, 14, "");
            this.activity.previousFragment = this.activity.currentFragment;
            this.activity.currentFragment = CurrentFragment.FEED_FRAGMENT;
            this.activity.showCurrentFragment();
        }

    }

    @Override
    public final void onChannelClick() {
        this.activity.openChannel(null);
    }

    @Override
    public final void onNotificationsClick() {
        this.activity.previousFragment = this.activity.currentFragment;
        this.activity.currentFragment = CurrentFragment.NOTIFICATIONS_FRAGMENT;
        this.activity.showCurrentFragment();
    }

    @Override
    public final void onProfileClick() {
        this.activity.previousFragment = this.activity.currentFragment;
        this.activity.currentFragment = CurrentFragment.SETTINGS_FRAGMENT;
        this.activity.showCurrentFragment();
    }
}
