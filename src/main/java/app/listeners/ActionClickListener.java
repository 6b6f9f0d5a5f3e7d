/*
 * Click handler for three kinds of list rows, picked by the integer action given at construction.
 * The holder and data fields are plain objects that are cast in onClick, so each action must come
 * with the matching holder and data types, or the click throws a ClassCastException. Action 0
 * sends a calendar row's tag to a new-event form listener, action 1 opens an event's web site, and
 * any other value toggles a dislike row.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.content.scroll.EventInfoHolder;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;

public final class ActionClickListener implements View.OnClickListener
{
   public final RecyclerView.ViewHolder holder;
   public final Object                  data;
   /**
    * Selects the branch in onClick; every value other than 0 and 1 goes to the dislike branch.
    */
   public final int                     action;

   public ActionClickListener(RecyclerView.ViewHolder holder, Object data, int action)
   {
      this.action = action;
      this.holder = holder;
      this.data = data;
   }

   @Override
   public final void onClick(View view)
   {
      switch (action)
      {
         case 0 : {
            NewEventAdapter.ContentCalendarHolder calHolder = (NewEventAdapter.ContentCalendarHolder) holder;
            NewEventAdapter.NewEventFormListener  listener  = (NewEventAdapter.NewEventFormListener) data;

            // The keyboard-hide request is sent before the row's content type, read from its item
            // view tag, is reported as selected.
            listener.onHideKeyboard();
            listener.onItemSelected((NewContent.ContentType) calHolder.itemView.getTag());
            break;
         }

         case 1 :
         {
            EventInfoHolder infoHolder  = (EventInfoHolder) holder;
            EventInfo       event       = (EventInfo) data;

            // Get web site
            infoHolder.linkHandler.openLink(event.getWebSite());

            break;
         }

         default: {
            EditUserDislikeHolder dislikeHolder = (EditUserDislikeHolder) holder;
            DislikeAdapter.DislikeRow dislike = (DislikeAdapter.DislikeRow) data;

            // While the toggle is hidden the click does nothing. Otherwise the listener gets the
            // negation of checked, and checked is flipped only afterwards, so it keeps the old
            // value until the end. For example, checked false reports true and then becomes true.
            if (dislikeHolder.ignoreToggle.getVisibility() == View.VISIBLE)
            {
               // Toggle switch state
               dislikeHolder.updateToggle(dislikeHolder.checked);

               // Notify listener with switch state
               EditFollowSearchAdapter.OnFollowClickListener listener = dislikeHolder.listener;
               if (listener != null)
               {
                  listener.onDisableDislike(dislike.getDislike(), !dislikeHolder.checked /* valore selezionato */);
               }

               // Change switch state
               dislikeHolder.checked = !dislikeHolder.checked;
            }

            break;
         }
      }
   }
}
