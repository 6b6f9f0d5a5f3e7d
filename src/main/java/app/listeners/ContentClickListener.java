/*
 * Shared click handler whose integer action picks one of six behaviours on a single target, cast
 * to the type that action expects. The actions cover a new-event map row, a content adapter
 * action, opening the zone follow editor, cancelling a filter choice screen, and resetting an
 * upload zone option to the first choice. Any other value requests a code for an email sign-up. A
 * target of the wrong type for its action fails with a ClassCastException at click time.
 */
package app.listeners;

import android.app.Activity;
import android.text.InputType;
import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.ui.feed.SettingsFollowFragment;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;

public final class ContentClickListener implements View.OnClickListener
{
   public final Object target;
   public final int    action;

   public ContentClickListener(Object target, int action)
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
            NewEventAdapter.ContentMapHolder mapHolder  = (NewEventAdapter.ContentMapHolder) target;

            // Setting the input type to TYPE_NULL means the field asks for no text input type, so
            // the tap only reports the row's content type, read from its item view tag.
            mapHolder.inputView.setInputType(InputType.TYPE_NULL);
            mapHolder.listener.onItemSelected((NewContent.ContentType) mapHolder.itemView.getTag());
            break;
         }

         case 1 : {
            ContentAdapter adapter = (ContentAdapter) target;

            if (adapter != null)
               adapter.onActionClick();
            break;
         }

         case 2 : ((SettingsFollowFragment) target).followListener.showEditFollow(FeedModel.FeedType.ZONE); break;

         case 3 :
         {
            FilterChoiceActivity choiceActivity = ((FilterChoiceActivity) target);

            choiceActivity.setResult(Activity.RESULT_CANCELED);
            choiceActivity.finish();
            break;
         }

         case 4 :
         {
            NewEventUploadFragment fragment = ((NewEventUploadFragment) target);

            fragment.selectedZoneOption.set(0);

            // Both rows are cleared first and the first is then checked, so only option 0 shows as
            // selected, whatever the previous state was.
            fragment.firstOptionRow.setRadioChecked(false);
            fragment.secondOptionRow.setRadioChecked(false);

            fragment.firstOptionRow.setRadioChecked(true);
            break;
         }

         default: {
            SignUpWithEmailFragment.SignUpWithEmailAdapter  adapter = ((SignUpWithEmailFragment.SignUpWithEmailAdapter) target);
            SignUpWithEmailFragment                         fragment= adapter.fragment;

            // No code is requested while the fragment has no email.
            if (fragment.email != null)
               fragment.eventListener.userGeneratedCode(fragment.email, SignActivity.SignUpType.EMAIL);

            break;
         }
      }
   }
}
