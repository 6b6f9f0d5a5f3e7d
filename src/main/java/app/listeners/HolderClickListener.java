/*
 * Click dispatcher for several row and screen types, switched on the integer action set at
 * construction, with holder and data cast in each branch. Actions 0 and 1 focus the description
 * field of a new-content or new-event form and ask its listener to show the keyboard. Action 2
 * passes a tapped address to the bottom-sheet map listener, 3 toggles a user-ignore row, and 4
 * opens the profile of a feed item's source user. Any other action dismisses a dialog on the
 * content upload fragment and refreshes the zone label row from the selected zone option.
 */
package app.listeners;

import android.app.AlertDialog;
import android.location.Address;
import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataHolder.BottomSheetMapHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;
import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;

public final class HolderClickListener implements View.OnClickListener
{
   public final Object holder;
   public final Object data;
   public final int    action;

   public HolderClickListener(Object holder, Object data, int action)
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
            NewContentAdapter.ContentDescHolder descHolder  = (NewContentAdapter.ContentDescHolder) holder;
            NewContentAdapter.NewContentFormListener listener  = (NewContentAdapter.NewContentFormListener) data;

            descHolder.descInput.requestFocus();
            listener.onShowKeyboard();
            break;
         }

         case 1 : {
            NewEventAdapter.ContentDescHolder   descHolder  = (NewEventAdapter.ContentDescHolder) holder;
            NewEventAdapter.NewEventFormListener listener  = (NewEventAdapter.NewEventFormListener) data;

            descHolder.descInput.requestFocus();
            listener.onShowKeyboard();
            break;
         }

         case 2 : {
            BottomSheetMapHolder mapHolder  = (BottomSheetMapHolder) holder;
            Address              address    = (Address) data;

            mapHolder.listener.onItemClick(address);
            break;
         }

         case 3 :
         {
            EditUserDislikeHolder dislikeHolder = (EditUserDislikeHolder) holder;
            User                  user          = (User) data;

            // Same pattern as the dislike toggle: nothing happens while the toggle is hidden.
            // Otherwise the listener receives the negated checked flag, which then becomes the
            // stored value.
            if (dislikeHolder.ignoreToggle.getVisibility() == View.VISIBLE)
            {
               // Toggle switch state
               dislikeHolder.updateToggle(dislikeHolder.checked);

               // Notify listener with switch state
               EditFollowSearchAdapter.OnFollowClickListener listener = dislikeHolder.listener;
               if (listener != null)
               {
                  listener.onUserIgnore(user, !dislikeHolder.checked /* valore selezionato */);
               }

               // Change switch state
               dislikeHolder.checked = !dislikeHolder.checked;
            }

            break;
         }

         case 4 :
         {
            FeedProfileHolder profileHolder = (FeedProfileHolder) holder;
            FeedModel         feed          = (FeedModel) data;

            // Only the feed item's source user id is passed to the listener.
            profileHolder.listener.onShowProfile(feed.getSourceUserId());
            break;
         }

         default: {
            // In this default branch the holder must be the upload fragment and the data the
            // dialog; the dialog is dismissed before the try block, so it closes even if the label
            // update fails.
            NewContentUploadFragment   fragment  = (NewContentUploadFragment) holder;
            AlertDialog                dialog    = (AlertDialog) data;

            // dismiss dialog
            dialog.dismiss();

            // failures while updating the label are ignored
            try
            {
               // find the zone label holder
               View            buttonView      = fragment.recyclerView.findViewWithTag(NewContent.ContentType.POP_UP);
               // The label row is found through the view tagged POP_UP and its containing view
               // holder. If that row is not attached, either the holder is null or the lookup
               // throws into the ignored catch, and the label stays unchanged.
               NewContentAdapter.ContentLabelHolder viewHolder = (NewContentAdapter.ContentLabelHolder) fragment.recyclerView.findContainingViewHolder(buttonView);

               if (viewHolder != null)
               {
                  // get check group index
                  int position = fragment.selectedZoneOption.get();

                  // Options 0 and 1 each pick their own label string. Any other index leaves the
                  // label text as it was, but the confirm button is still re-checked.
                  if (position == 0)
                  {
                     // set form edit button for zone
                     viewHolder.setFormEdit(fragment.getString(R.string.upload_edit_zone_1));
                  }
                  else if (position == 1)
                  {
                     // set form edit button for zone
                     viewHolder.setFormEdit(fragment.getString(R.string.upload_edit_zone_2));
                  }

                  // check for enabling confirm button
                  fragment.checkEnableConfirmBtn();
               }
            }
            catch (Exception ignore) {/* do nothing */}
            break;
         }
      }
   }
}
