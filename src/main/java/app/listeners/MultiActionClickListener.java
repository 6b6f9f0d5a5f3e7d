/*
 * Click handler whose integer action selects one of five targets. Form listeners receive the
 * tapped view's tag as the chosen section, a text view has its own click replayed, and a settings
 * screen opens the list of users for the signed-in user's zone. Any other action makes an
 * editorial preferences screen log a skip and close.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.UsersListActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class MultiActionClickListener implements View.OnClickListener
{
   public final Object target;
   public final int    action;

   public MultiActionClickListener(Object target, int action)
   {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void onClick(View view)
   {
      switch (action)
      {
         case 0 : {
            NewContentAdapter.NewContentFormListener  listener  = (NewContentAdapter.NewContentFormListener) target;
            // The content type comes from the clicked view's tag, not from the target, so one
            // listener instance can serve several menu views.
            NewContent.ContentType                    type      = (NewContent.ContentType) view.getTag();

            // notify menu section selected
            listener.onItemSelected(type);
            break;
         }

         case 1: {
            NewEventAdapter.NewEventFormListener  listener  = (NewEventAdapter.NewEventFormListener) target;
            NewContent.ContentType                type      = (NewContent.ContentType) view.getTag();

            // notify menu section selected
            listener.onItemSelected(type);
            break;
         }

         case 2 : ((QualeBexTextView) target).callOnClick(); break;

         case 3 :
         {
            SettingsFragment fragment = ((SettingsFragment) target);
            String titleUserHere = "Utenti dalla tua zona";

            // The title keeps the generic text unless session, user and zone are all present; when
            // a zone exists, the title is built from it.
            if(fragment.session != null && fragment.session.getUser() != null && fragment.session.getUser().getZone() != null) {
                titleUserHere = "Utenti da " + fragment.session.getUser().getZone();
            }

            // Tracking and navigation both need a context, so a fragment without one makes the
            // click do nothing.
            if(fragment.getContext() != null) {
                ((MainAppLauncher) fragment.getContext().getApplicationContext()).getAnalytics().trackScreen("channel neighborhood");

                UsersListActivity.start(fragment.getContext(), titleUserHere);
            }

            break;
         }

         default: {
            EditorialPrefsActivity activity = ((EditorialPrefsActivity) target);

            // The second argument is true when at least three items were selected; for example, 2
            // gives false and 3 gives true.
            activity.analytics.trackPreferencesSkip(activity.selectedCount, activity.selectedCount >= 3);

            activity.finish();
            break;
         }
      }
   }
}
