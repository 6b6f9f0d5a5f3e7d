/*
 * Routes a click to one of six actions, selected by the mode passed at construction, and casts the
 * target to what each branch uses. The branches forward a form click, pick a tagged content type,
 * open a gallery, or select the first of two radio rows. Others open a neighbourhood news channel
 * from settings or save editorial dislike choices. Every mode beyond 0 to 4 uses the last one,
 * which needs an EditorialPrefsActivity target.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.core.models.ApiURL;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.content.GalleryViewController;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;

import java.util.List;

import likecallbacks.DislikePrefsCallback;

public final class PrefsChannelClickListener implements View.OnClickListener {

	// Selects which of the bundled click actions onClick runs
	public final int mode;
	public final Object target;
	
	@Override
	public final void onClick(View view) {
		switch(mode){
			
			case 0:
				NewContentAdapter.ContentFormHolder formHolder = (NewContentAdapter.ContentFormHolder) target;
				// Forwards the tap to the row's action view, so both views share one handler.
				formHolder.actionView.callOnClick();
				break;
			case 1:
				NewEventAdapter.ContentFormHolder eventHolder = (NewEventAdapter.ContentFormHolder) target;
				eventHolder.listener.onItemSelected((NewContent.ContentType) eventHolder.itemView.getTag());
				break;
			case 2:
				GalleryViewController.GalleryAdapter.GalleryItemHolder galleryHolder = (GalleryViewController.GalleryAdapter.GalleryItemHolder) target;
				// Passes the holder's absolute position so the gallery opens on the tapped image
				// of the adapter's image list.
				GalleryActivity.start(galleryHolder.adapter.images, galleryHolder.getAbsoluteAdapterPosition(), view.getContext());
				break;
			case 3:
				NewDiscussionUploadFragment discussionFragment = (NewDiscussionUploadFragment) target;
				// Mirrors selecting the second row: index 0 is recorded, both radios are cleared,
				// and then only the first is checked.
				discussionFragment.selectedRow.set(0);
				discussionFragment.firstUserRow.setRadioChecked(false);
				discussionFragment.secondUserRow.setRadioChecked(false);
				discussionFragment.firstUserRow.setRadioChecked(true);
				break;
			case 4:
				SettingsFragment settingsFragment = (SettingsFragment) target;
				Channel channel = new Channel("https://www.news-portal.example/~shared/do/api/mobile-app/", Channel.ChannelTypes.NORMAL_CHANNEL,settingsFragment.getContext());
				channel.setChannelType(Channel.ChannelTypes.NORMAL_CHANNEL);
				channel.setContentUrl(new ApiURL("https://www.news-portal.example/~shared/do/api/mobile-app//item/list/by_zone/"));
				String title;
				// Without a session, user or zone, the channel gets a generic name. Otherwise the
				// user's zone is appended to both the name and the title.
				if(settingsFragment.session==null || settingsFragment.session.getUser()==null || settingsFragment.session.getUser().getZone()==null){
					channel.setName("Notizie dalla tua zona");
					title = "Notizie dalla tua zona";
				} else{
					channel.setName("Notizie da "+settingsFragment.session.getUser().getZone());
					title = "Notizie da "+settingsFragment.session.getUser().getZone();
				}
				channel.setTitle(title);
				// The channel is built even when the fragment has no context, but tracking and
				// opening happen only while it is attached.
				if(settingsFragment.getContext()!=null){
					((MainAppLauncher) settingsFragment.getContext().getApplicationContext()).getAnalytics().trackScreen("Channel neighborhood");
					ChannelActivity.start(channel, settingsFragment.getContext());
				}
				break;
			default:
				EditorialPrefsActivity prefsActivity = (EditorialPrefsActivity) target;
				if(prefsActivity.dislikeAdapter!=null) {
					prefsActivity.analytics.trackPreferences(true);
					// Selecting no dislikes stores 3 under the screen-count preference and closes
					// the screen at once. Otherwise loading shows, the selected list is sent, and
					// the callback handles the result. Preference tracking is logged first in both
					// cases.
					if (prefsActivity.dislikeAdapter.getSelectedDislike().size() == 0) {
						prefsActivity.preferences.getEditor().putInt("app.editorialprefsscreen.count", 3).apply();
						prefsActivity.finish();
					} else {
						List<Dislike> dislikes = prefsActivity.dislikeAdapter.getSelectedDislike();
						prefsActivity.showLoading(true);
						prefsActivity.dislikeController.enableDislikePrefs(dislikes, new DislikePrefsCallback(prefsActivity));
					}
				}
				break;
		}
	}
	
	public PrefsChannelClickListener(Object target, int mode) {
		this.mode=mode;
		this.target=target;
	}
}
