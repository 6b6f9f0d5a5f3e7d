/*
 * Chooses among six click actions by the mode fixed at construction and applies the chosen one to
 * the target cast to that branch's type. Two branches turn a form field into a picker trigger, one
 * opens an image in the gallery, and one selects the second of two radio rows. Another logs an
 * event and opens sign-in from settings, and the default refreshes the editorial action label. Any
 * mode other than 0 to 4 reaches that default, which expects an EditorialPrefsActivity.
 */
package app.listeners;

import android.text.InputType;
import android.view.View;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.scroll.ImageHolder;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;

public final class ImageSettingsClickListener implements View.OnClickListener {

	// Selects which of the bundled click actions onClick runs
	public final int mode;
	public final Object target;
	
	@Override
	public final void onClick(View view) {
		switch(mode){
			
			case 0:
				NewContentAdapter.ContentFormHolder formHolder = (NewContentAdapter.ContentFormHolder) target;
				// TYPE_NULL stops the field from opening the keyboard, so the picker chosen by
				// the listener takes over.
				formHolder.inputView.setInputType(InputType.TYPE_NULL);
				formHolder.listener.onItemSelected((NewContent.ContentType) formHolder.itemView.getTag());
				break;
			case 1:
				NewEventAdapter.ContentFormHolder eventHolder = (NewEventAdapter.ContentFormHolder) target;
				// Same as case 0, except it always requests the POSITION picker rather than the
				// type tagged on the row.
				eventHolder.inputView.setInputType(InputType.TYPE_NULL);
				eventHolder.listener.onItemSelected(NewContent.ContentType.POSITION);
				break;
			case 2:
				ImageHolder.ImageItem imageItem = (ImageHolder.ImageItem) target;
				GalleryActivity.start(imageItem.image, view.getContext());
				break;
			case 3:
				NewDiscussionUploadFragment discussionFragment = (NewDiscussionUploadFragment) target;
				// Records row 1 as selected, then clears both radios before checking the second,
				// so only that row shows as checked.
				discussionFragment.selectedRow.set(1);
				discussionFragment.firstUserRow.setRadioChecked(false);
				discussionFragment.secondUserRow.setRadioChecked(false);
				discussionFragment.secondUserRow.setRadioChecked(true);
				break;
			case 4:
				SettingsFragment settingsFragment = (SettingsFragment) target;
				// Sign-in opens only when the fragment is hosted by MainActivity. Elsewhere the
				// click does nothing, and no analytics event is logged.
				if(settingsFragment.getActivity() instanceof MainActivity) {
					((MainAppLauncher) settingsFragment.getActivity().getApplicationContext()).getAnalytics().trackEvent(1, 4, "");
					SignActivity.openSign(settingsFragment.getContext(), false, true);
				}
				break;
			default:
				EditorialPrefsActivity prefsActivity = (EditorialPrefsActivity) target;
				int size = prefsActivity.dislikeAdapter.getSelectedDislike().size();
				// The label fades down, takes its new text, then fades from 0.5 back to 1.0 after
				// 100. With 3 dislikes selected it shows the plural string for 3, and with none it
				// shows the default action name.
				prefsActivity.actionText.startAnimation(prefsActivity.createFadeAnimation(0, 1.0f, 0.5f));
				if(size>0) {
					prefsActivity.actionText.setText(prefsActivity.getResources().getQuantityString(R.plurals.editorial_action_selected, size, size));
				}else{
					prefsActivity.actionText.setText(R.string.name_editorial_action);
				}
				prefsActivity.actionText.startAnimation(prefsActivity.createFadeAnimation(100, 0.5f, 1.0f));
				break;
		}
	}
	
	public ImageSettingsClickListener(Object target, int mode) {
		this.mode=mode;
		this.target=target;
	}
}
