/*
 * Runs the notifications tab. loadPage asks NotificationsCtrl for one page at a time. Page 1
 * replaces the adapter's list, and later pages, triggered by scrolling to the last row, are
 * appended. page, loading and lastPage are the shared paging state that the scroll listener checks
 * before it asks for more. unreadIds collects the unread ids of the loaded pages, and sendRead
 * removes an id when it sends it, so each id goes to the server once. A local broadcast receiver,
 * registered only between onStart and onStop, reloads page 1.
 */
package it.qualebex.qualebex.ui.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.HeaderClickListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The notifications tab: the signed-in user's notifications, newest first, a page more each time
 * the end of the list is reached. A notification opened from the list is marked read on the
 * server too. The list is loaded again when the tab is shown and when "NEW_NOTIFICATION" is
 * broadcast (a push message, a sign-out).
 */
public class NotificationsFragment extends CoreFragment {

    public static final String NEW_NOTIFICATION = "NEW_NOTIFICATION";

    public NotificationsCtrl notificationsCtrl;
    public NotificationsAdapter adapter;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public View progressView;
    /**
     * The last page that loaded successfully. It starts at 0 and is set only in onSuccess.
     */
    public int page;
    /**
     * Set while a request is running. Only the scroll listener checks it before asking for the
     * next page.
     */
    public boolean loading;
    /**
     * True after an empty page or any error. It stops scroll loads until a later page-1 load
     * brings results.
     */
    public boolean lastPage;
    /** Ids of the notifications shown unread, until the server is told they were read. */
    public final Set<String> unreadIds = new HashSet<>();

    public final BroadcastReceiver newNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Always restarts from page 1, so the newest notification appears at the top and later
            // pages are loaded again on scroll.
            loadPage(1);
        }
    };

    public static NotificationsFragment getInstance() {
        return new NotificationsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        notificationsCtrl = new NotificationsCtrl(this);
        view.findViewById(R.id.notifications_settings_btn).setOnClickListener(new HeaderClickListener(this, 6));
        emptyView = view.findViewById(R.id.notifications_empty);
        progressView = view.findViewById(R.id.notifications_progress);
        recyclerView = view.findViewById(R.id.notifications_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NotificationsAdapter();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // The bound on size guards against a change range that reaches past the current
                // list.
                for (int i = positionStart; i < positionStart + itemCount && i < adapter.notifications.size(); i++) {
                    sendRead(adapter.notifications.get(i));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView list, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) list.getLayoutManager();
                // Fires when the last visible row is the last item. For example, with 20 rows a
                // last visible index of 19 meets 20 - 1 and asks for page + 1.
                if (!loading && !lastPage && layoutManager != null && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadPage(page + 1);
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPage(1);
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(newNotificationReceiver, new IntentFilter(NEW_NOTIFICATION));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(newNotificationReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tab is hidden and shown rather than recreated, so it reloads when it comes back. The
        // getView check skips the call made before the view exists.
        if (!hidden && getView() != null) loadPage(1);
    }

    /**
     * Loads a page of notifications; page 1 replaces the list.
     */
    public void loadPage(final int pageToLoad) {
        // The controller is created in onCreateView, so a broadcast or tab change before that
        // point is ignored.
        if (notificationsCtrl == null) return;
        loading = true;
        // Only a full reload shows the spinner; loading more pages happens silently.
        if (pageToLoad == 1) progressView.setVisibility(View.VISIBLE);
        notificationsCtrl.getNotifications(pageToLoad, new CoreController.ParsedResponse<List<Notification>>() {
            @Override
            public void onSuccess(List<Notification> result) {
                // Cleared before the view check, so a reply that arrives after the view is gone
                // does not leave loading stuck at true.
                loading = false;
                if (getView() == null) return;
                progressView.setVisibility(View.GONE);
                page = pageToLoad;
                // An empty page marks the end. A page shorter than usual does not, so one more
                // request follows before paging stops.
                lastPage = result.isEmpty();
                // A full reload clears the unread set first, so only ids from the pages loaded
                // since then can be sent.
                if (pageToLoad == 1) unreadIds.clear();
                for (Notification notification : result) {
                    if (!notification.isRead()) unreadIds.add(notification.getId());
                }
                adapter.setNotifications(result, pageToLoad > 1);
                showEmpty();
            }

            @Override
            public void onError(String description) {
                loading = false;
                if (getView() == null) return;
                progressView.setVisibility(View.GONE);
                // After an error, scrolling asks for nothing more until a page-1 reload succeeds.
                lastPage = true;
                showEmpty();
            }
        });
    }

    public void showEmpty() {
        boolean empty = adapter.getItemCount() == 0;
        // Guests see the sign-in prompt instead of the empty-list text, because they have no
        // notifications to load.
        emptyView.setText(QualeBexSession.getInstance(requireContext()).isLoggedIn() ? R.string.notifications_empty : R.string.notifications_sign_in);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Tells the server a notification was read once a row shows it read; the tab's badge follows.
     */
    public void sendRead(Notification notification) {
        // The request goes out only when the notification reports itself read and its id was still
        // in the set. remove returns false for an id already taken, so one id is sent at most once
        // per reload.
        if (!notification.isRead() || !unreadIds.remove(notification.getId())) return;
        notificationsCtrl.setRead(notification.getId(), new CoreController.ParsedResponse<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Only a MainActivity host gets its bottom bar restarted. On error nothing
                // happens, and the id is not put back.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).getBottomBarHandler().onStart();
                }
            }

            @Override
            public void onError(String description) {
            }
        });
    }
}
