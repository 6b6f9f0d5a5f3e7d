/*
 * Click handler, switched on the integer action given at construction, for form submission,
 * onboarding skip, feed wizard steps, upload zone options and location choices. The target is cast
 * to the type each branch expects. In its wizard branch a step moves on only when it has
 * selections or is step 2. An analytics event reporting the number of selected feeds or zones is
 * sent before the next step is shown.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.OnBoardingAdapter;
import it.qualebex.qualebex.ui.activities.FeedWizardActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.map.MapFragment;

public final class OnboardingClickListener implements View.OnClickListener
{
   public final Object target;
   public final int    action;

   public OnboardingClickListener(Object target, int action)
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
            NewContentAdapter.NewContentFormListener listener = (NewContentAdapter.NewContentFormListener) target;

            listener.sendData();
            break;
         }

         case 1 :
         {
            ( ( OnBoardingAdapter ) target ).listener.onSkipButton();
            break;
         }

         case 2 :
         {
            FeedWizardActivity activity = ( ( FeedWizardActivity ) target );

            // Steps 0 and 1 need at least one selected feed, while step 2 may advance with no
            // selection. For example, currentStep 0 with two feeds becomes 1 and reports "2".
            if (activity.currentStep == 2 || !activity.selectedFeeds.isEmpty())
            {
               // The step is incremented before the switch, so the case tracked is the new step,
               // not the one just completed.
               activity.currentStep = activity.currentStep + 1;

               // track analytics
               switch (activity.currentStep)
               {
                  case 1:
                     ((MainAppLauncher) activity.getApplicationContext()).getAnalytics().trackEvent(15, 47, String.valueOf(activity.selectedFeeds.size()));
                     break;

                  case 2:
                     ((MainAppLauncher) activity.getApplicationContext()).getAnalytics().trackEvent(15, 48, String.valueOf(activity.selectedFeeds.size()));
                     break;

                  case 3:
                     ((MainAppLauncher) activity.getApplicationContext()).getAnalytics().trackEvent(15, 49, String.valueOf(activity.selectedZones.size()));
                     break;

                  default:
                     break;
               }

               activity.goToNextStep();
            }
            break;
         }

         case 3: FeedWizardActivity.open(((FeedFragment) target).getContext()); break;

         case 4 :
         {
            NewContentUploadFragment fragment = ((NewContentUploadFragment) target);

            // Same reset as the first-option case, but for option 1: both rows are cleared and
            // only the second is checked.
            fragment.selectedZoneOption.set(1);

            fragment.firstOptionRow.setRadioChecked(false);
            fragment.secondOptionRow.setRadioChecked(false);

            fragment.secondOptionRow.setRadioChecked(true);
            break;
         }

         case 5: ((SettingsFragment) target).signOut(); break;

         case 6:
            ((SignUpProfileFragment) target).onLocationPicker();
            break;

         default : {
            MapFragment mapFragment = ((MapFragment) target);

            // Without a position listener, this click does nothing.
            if (mapFragment.positionListener != null)
               mapFragment.positionListener.onGpsPosition();

            break;
         }
      }
   }
}
