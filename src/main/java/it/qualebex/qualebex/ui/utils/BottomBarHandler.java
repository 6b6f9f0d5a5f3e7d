/*
 * Builds the bottom bar's tabs from the icon and label arrays, keeps which tab is selected and
 * turns taps into listener calls. A tap goes through setSelectedIndex, which stores the index and
 * recolors every tab with updateTabs. It then calls the listener method for that tab. onStart
 * refreshes the colors and asks NotificationsCtrl for the unread count, which setBadge shows on
 * the notifications tab.
 */
package it.qualebex.qualebex.ui.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.network.CoreController;

/**
 * The main screen's bottom bar: five tabs (news, feed, channels, notifications, profile). A tap on
 * a tab marks it and tells the listener, a tap on the tab already marked is a re-click. The
 * notifications tab shows the number of unread notifications.
 */
public class BottomBarHandler {

    /**
     * These indexes are positions in TAB_ICONS, TAB_LABELS and tabViews, so all three must list
     * the tabs in this order.
     */
    public static final int NEWS_INDEX = 0;
    public static final int FEED_INDEX = 1;
    public static final int CHANNEL_INDEX = 2;
    public static final int NOTIFICATIONS_INDEX = 3;
    public static final int PROFILE_INDEX = 4;

    /**
     * Only news and feed have a re-click callback; channel, notifications and profile get their
     * click callback again on a repeat tap.
     */
    public interface OnBottomBarSelectListener {

        void onNewsClick();

        void onNewsReClick();

        void onFeedClick();

        void onFeedReClick();

        void onChannelClick();

        void onNotificationsClick();

        void onProfileClick();
    }

    /**
     * Both arrays need the same length: the tab count comes from TAB_ICONS, and TAB_LABELS is
     * indexed with the same loop.
     */
    public static final int[] TAB_ICONS = {R.drawable.ic_tab_news, R.drawable.ic_tab_feed, R.drawable.ic_tab_channels, R.drawable.ic_tab_notifications, R.drawable.ic_tab_profile};
    public static final int[] TAB_LABELS = {R.string.tab_news, R.string.tab_feed, R.string.tab_channels, R.string.tab_notifications, R.string.tab_profile};

    public final NotificationsCtrl notificationsCtrl;
    public final View container;
    public final ViewGroup tabs;
    public final OnBottomBarSelectListener listener;
    public final View[] tabViews = new View[TAB_ICONS.length];
    /**
     * Starts on news; the constructor only colors the tabs and does not notify the listener.
     */
    public int selectedIndex = NEWS_INDEX;

    public BottomBarHandler(NotificationsCtrl notificationsCtrl, View container, View tabs, OnBottomBarSelectListener listener) {
        this.notificationsCtrl = notificationsCtrl;
        this.container = container;
        // The tabs view must be a ViewGroup, or this cast throws.
        this.tabs = (ViewGroup) tabs;
        this.listener = listener;

        LayoutInflater inflater = LayoutInflater.from(tabs.getContext());
        // Clears any earlier children, so building the bar again does not duplicate the tabs.
        this.tabs.removeAllViews();
        for (int i = 0; i < TAB_ICONS.length; i++) {
            View tab = inflater.inflate(R.layout.view_bottom_tab, this.tabs, false);
            // Zero width with weight 1 gives every tab an equal share of the row.
            tab.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            ((ImageView) tab.findViewById(R.id.tab_icon)).setImageResource(TAB_ICONS[i]);
            ((TextView) tab.findViewById(R.id.tab_label)).setText(TAB_LABELS[i]);
            final int index = i;
            tab.setOnClickListener(v -> setSelectedIndex(index, true));
            this.tabs.addView(tab);
            tabViews[i] = tab;
        }
        updateTabs();
    }

    public View getTabView(int index) {
        return tabViews[index];
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Marks the tab; with notify the listener hears a click (or a re-click when the tab was already
     * marked).
     */
    public void setSelectedIndex(int index, boolean notify) {
        // Worked out before selectedIndex changes: tapping feed while feed is selected gives true,
        // while tapping it from news gives false.
        boolean reClick = index == selectedIndex;
        selectedIndex = index;
        updateTabs();
        // The marking is updated even without notify, so callers can move the selection without
        // firing callbacks.
        if (!notify || listener == null) return;
        switch (index) {
            case NEWS_INDEX:
                if (reClick) listener.onNewsReClick();
                else listener.onNewsClick();
                break;
            case FEED_INDEX:
                if (reClick) listener.onFeedReClick();
                else listener.onFeedClick();
                break;
            case CHANNEL_INDEX:
                listener.onChannelClick();
                break;
            case NOTIFICATIONS_INDEX:
                listener.onNotificationsClick();
                break;
            case PROFILE_INDEX:
                listener.onProfileClick();
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the unread notifications badge.
     */
    public void onStart() {
        updateTabs();
        // With no controller the badge keeps what it showed before.
        if (notificationsCtrl == null) return;
        notificationsCtrl.getUnreadCount(new CoreController.ParsedResponse<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                setBadge(count != null ? count : 0);
            }

            @Override
            public void onError(String description) {
                // A failed request hides the badge instead of keeping an old number.
                setBadge(0);
            }
        });
    }

    public void setBadge(int count) {
        TextView badge = tabViews[NOTIFICATIONS_INDEX].findViewById(R.id.tab_badge);
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Zero or less hides the badge, and anything above 99 reads 99+: 150 shows as 99+, while
        // 42 shows as 42.
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    public void updateTabs() {
        for (int i = 0; i < tabViews.length; i++) {
            // The selected tab gets the primary color and every other tab gray; an index outside 0
            // to 4 leaves all tabs gray.
            int color = ContextCompat.getColor(tabViews[i].getContext(), i == selectedIndex ? R.color.colorPrimary : R.color.grayTextColor);
            ((ImageView) tabViews[i].findViewById(R.id.tab_icon)).setColorFilter(color);
            ((TextView) tabViews[i].findViewById(R.id.tab_label)).setTextColor(color);
            tabViews[i].setSelected(i == selectedIndex);
        }
    }
}
