/*
 * Routes a click to one of six navigation actions chosen by the integer stored at construction,
 * casting the held target to the type that action needs. The actions open another screen (a public
 * profile, follow editing or dislikes settings), forward to a listener on the target, open the
 * location picker, or start a search on a toolbar. Index 5, or any value not matched, reaches the
 * toolbar branch. The branches that need a context or a listener return without acting when it is
 * absent.
 */
package app.listeners;

import android.content.Context;
import android.text.InputType;
import android.view.View;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.EditFollowActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.UsersListActivity;
import it.qualebex.qualebex.ui.content.head.HeadItem;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.settings.UserDislikesActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;

/**
 * Click listener that runs one of several actions, chosen by index, on its target
 */
public final class NavigationClickListener2 implements View.OnClickListener {
    public final int action;
    public final Object target;

    public NavigationClickListener2(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                NewDiscussionAdapter.ContentMapHolder contentHolder = (NewDiscussionAdapter.ContentMapHolder) this.target;
                // TYPE_NULL makes the input non-editable, so no soft keyboard opens for it before
                // the selection is reported.
                contentHolder.input.setInputType(InputType.TYPE_NULL);
                contentHolder.listener.onItemSelected((NewContent.ContentType) contentHolder.itemView.getTag());
                return;
            case 1:
                UsersListActivity.UsersListAdapter.UserItemHolder usersHolder = (UsersListActivity.UsersListAdapter.UserItemHolder) this.target;
                UsersListActivity.UsersListAdapter outer = usersHolder.adapter;
                // The clicked user is looked up by the holder's current adapter position, so the
                // users list must still match what is displayed.
                PublicProfileActivity.startActivity(outer.activity.getContext(), outer.users.get(usersHolder.getAbsoluteAdapterPosition()).getId());
                return;
            case 2:
                HeadItem headItem = (HeadItem) target;
                HeadItem.ItemClickListener listener = headItem.listener;
                if (listener != null)
                    listener.onClick(headItem, headItem.vertical);
                return;
            case 3:
                SettingsFragment fragment = (SettingsFragment) target;
                if (fragment.getContext() == null)
                    return;
                ((MainAppLauncher) fragment.getContext().getApplicationContext()).getAnalytics().trackScreen("Content Manager");
                // Logged-in users go to follow editing and set the feed's static isFromSettings
                // flag; guests go to the dislikes screen instead.
                boolean isLogged = fragment.session.isLoggedIn();
                Context ctx = fragment.getContext();
                if (isLogged) {
                    EditFollowActivity.start(ctx);
                    FeedFragment.setIsFromSettings(true);
                } else {
                    UserDislikesActivity.open(ctx);
                }
                return;
            case 4:
                UserProfileFragment profileFragment = (UserProfileFragment) target;
                profileFragment.onLocationPicker();
                return;
            default:
                ((CNToolbar) target).startSearch();
                return;
        }
    }
}
