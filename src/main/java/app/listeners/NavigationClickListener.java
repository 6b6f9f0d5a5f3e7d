/*
 * Click handler for navigation-style actions, switched on the integer action with the target cast
 * in each branch. It replays clicks on calendar and comment views, closes the feed wizard with an
 * analytics event, opens zone editing from the feed, resets the upload zone option, signs out, and
 * starts GPS location for sign-up. By default it hands the click to the toolbar activity's back
 * handling.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.utils.CNToolbar;

public final class NavigationClickListener implements View.OnClickListener
{
   public final Object target;
   public final int    action;

   public NavigationClickListener(Object target, int action)
   {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void onClick(View view)
   {
      switch (action)
      {
         case 0 : ((NewEventAdapter.ContentCalendarHolder) target).buttonView.callOnClick(); break;

         case 1 :
         {
            FeedWizardActivity activity = ((FeedWizardActivity) target);

            // track analytics
            ((MainAppLauncher)activity.getApplicationContext()).getAnalytics().trackEvent(15, 50, activity.currentStep == 0 ? "local" : (activity.currentStep == 1 ? "national" : (activity.currentStep == 2 ? "zones" : "")));

            activity.finish();
            break;
         }

         case 2 : {
            ((FeedFragment) target).needsRefresh = false;
            FeedFragment.setIsFromSettings( true );

            EditZoneActivity.start(view.getContext());
            break;
         }

         case 3 : ((FeedProfileCommentHolder) target).commentView.callOnClick(); break;

         case 4 :
         {
            NewContentUploadFragment fragment = ((NewContentUploadFragment) target);

            // Option 0 is stored, both radio rows are cleared, and then only the first is checked.
            fragment.selectedZoneOption.set(0);

            fragment.firstOptionRow.setRadioChecked(false);
            fragment.secondOptionRow.setRadioChecked(false);

            fragment.firstOptionRow.setRadioChecked(true);
            break;
         }

         case 5: ((SettingsFragment) target).signOut(); break;

         case 6:
            ((SignUpProfileFragment) target).onGpsLocation();
            break;
         default: {
            ((CNToolbar) target).activity.onBackPressed();
            break;
         }
      }
   }
}
