/*
 * Backs the notifications RecyclerView with one list of Notification objects that its owner
 * replaces or extends. Each holder gets the avatar's click listener once, in its constructor. The
 * row's own click listener is chosen again at every bind, depending on whether the notification
 * names a destination comment. bind also sets the bold title and the unread dot from the read
 * flag.
 */
package it.qualebex.qualebex.ui.notifications;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Notification;

import java.util.ArrayList;
import java.util.List;

import app.clicklisteners.NotificationClickListener;
import ui.listeners.ActionClickListener;

/**
 * The notifications list: one row per notification, in bold with a dot while unread. A tap on a
 * row opens the comment thread it is about (or the content when it names no comment), a tap on
 * the sender's picture opens the sender's profile.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationsHolder> {

    /**
     * Owned by the adapter. NotificationsFragment reads it directly by position, so its order is
     * the order shown on screen.
     */
    public final List<Notification> notifications = new ArrayList<>();

    /**
     * With append false the old rows are dropped first, as for page 1. With append true the rows
     * are added after the existing ones, as for later pages. Either way every row is redrawn.
     */
    public void setNotifications(List<Notification> items, boolean append) {
        if (!append) notifications.clear();
        notifications.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NotificationsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new NotificationsHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationsHolder holder, int position) {
        holder.bind(notifications.get(position));
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public static class NotificationsHolder extends RecyclerView.ViewHolder {

        public static final int TYPE = 0;

        public final NotificationsAdapter adapter;
        public final TextView titleText;
        public final View unreadView;
        public final View avatarView;

        public NotificationsHolder(NotificationsAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            titleText = itemView.findViewById(R.id.notification_title);
            unreadView = itemView.findViewById(R.id.notification_unread);
            avatarView = itemView.findViewById(R.id.notification_avatar);
            // Set once per holder, because the avatar's listener does not depend on which
            // notification is bound.
            avatarView.setOnClickListener(new NotificationClickListener(this, itemView, 4));
        }

        public NotificationsAdapter getAdapter() {
            return adapter;
        }

        public void bind(Notification notification) {
            titleText.setText(notification.getTitle());
            titleText.setTypeface(null, notification.isRead() ? Typeface.NORMAL : Typeface.BOLD);
            // INVISIBLE rather than GONE keeps the dot's space, so read and unread titles line up.
            unreadView.setVisibility(notification.isRead() ? View.INVISIBLE : View.VISIBLE);
            // The row listener is replaced at every bind because holders are reused. A null and an
            // empty comment id take the same branch.
            if (notification.getDestinationCommentId() == null || notification.getDestinationCommentId().isEmpty()) {
                itemView.setOnClickListener(new app.listeners.NotificationClickListener(this, 5));
            } else {
                itemView.setOnClickListener(new ActionClickListener(this, itemView, 2));
            }
        }
    }
}
