/*
 * Turns one View click into one of nine actions, picked by kind: kinds 0 to 7 have branches and
 * any other value opens the map's selected content. The branches cover content-form selectors, the
 * delete-account confirmation dialog, choosing an avatar and returning it, opening an image
 * gallery, sign-up skip, profile validation and save, and opening map content. The profile branch
 * checks fields in a fixed order and stops at the first missing one, either with a toast or by
 * setting the address error text. The target must match the type its kind expects, or the cast
 * throws when clicked.
 */
package app.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.clicklisteners.SettingsClickListener2;
import app.dialogs.DialogClickListener;
import app.ui.handlers.UserProfileUpdateCallback;
import app.ui.handlers.UserProfileUploadObserver;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.SelectAvatarActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.ProfileThankYouFragment;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.map.ChannelMapViewCtrl;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.HashMap;

public final class MultiClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public MultiClickListener(final Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                NewDiscussionAdapter.ContentFormHolder holder = (NewDiscussionAdapter.ContentFormHolder) target;
                // Same pattern as the product form in FormClickListener: the input is made
                // non-editable, then the row's tagged type is reported as selected.
                holder.input.setInputType(InputType.TYPE_NULL);
                holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
                break;
            }
            case 1: {
                NewProductAdapter.ContentLabelHolder holder = (NewProductAdapter.ContentLabelHolder) target;
                // Reports the label row's tagged content type, without changing any input type.
                holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
                break;
            }
            case 2: {
                DeleteAccountActivity activity = (DeleteAccountActivity) target;
                // && binds tighter than ||, so when no password is required the dialog opens even
                // while deleting.
                if (!activity.hasPassword || !activity.passwordEmpty && activity.progressContainer.getVisibility() != View.VISIBLE) {
                    activity.hideKeyboard();
                    Dialog dialog = new AlertDialog.Builder(activity.getContext()).create();
                    dialog.show();
                    // The layout is installed after show(), so it replaces the content AlertDialog
                    // builds when first shown.
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.view_profile_dialog, null);
                    dialog.getWindow().setContentView(dialogView);
                    ((LinearLayout) dialogView.findViewById(R.id.user_dialog_dismiss_btn))
                            .setOnClickListener(new DialogClickListener(dialog, 3));
                    ((QualeBexTextView) dialogView.findViewById(R.id.dialog_desc))
                            .setText(R.string.are_you_sure_delete_account);
                    View confirmButton = (LinearLayout) dialogView.findViewById(R.id.user_dialog_confirm_btn);
                    TextView confirmText = (QualeBexTextView) dialogView.findViewById(R.id.dialog_confirm_btn);
                    confirmText.setText(R.string.account_delete_btn);
                    confirmText.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.light_white));
                    confirmButton.setBackground(ContextCompat.getDrawable(activity.getContext(), R.drawable.button_warning));
                    // The warning-styled confirm button hands the activity and the dialog to
                    // SettingsClickListener2, so that listener can act on both.
                    confirmButton.setOnClickListener(new SettingsClickListener2(activity, dialog, 1));
                }
                break;
            }
            case 3: {
                SelectAvatarActivity.AvatarAdapter.AvatarHolder holder = (SelectAvatarActivity.AvatarAdapter.AvatarHolder) target;
                SelectAvatarActivity.AvatarAdapter adapter = holder.adapter;
                int previous = adapter.selectedPosition;
                // -1 means nothing was selected yet. Otherwise the old avatar is unmarked and its
                // row redrawn while selectedPosition still holds the old index.
                if (previous > -1) {
                    adapter.avatars.get(previous).selected = false;
                    SelectAvatarActivity.AvatarAdapter current = holder.adapter;
                    current.notifyItemChanged(current.selectedPosition);
                }
                // The new position is stored before the result is built, because the extras below
                // read the avatar at selectedPosition.
                holder.adapter.selectedPosition = holder.getAbsoluteAdapterPosition();
                holder.adapter.avatars.get(holder.getAbsoluteAdapterPosition()).selected = true;
                // The check icon is shown directly on this holder rather than through a redraw.
                holder.checkIcon.setVisibility(View.VISIBLE);
                Intent intent = new Intent();
                SelectAvatarActivity.AvatarAdapter idAdapter = holder.adapter.activity.adapter;
                intent.putExtra("AVATAR_ID", idAdapter.avatars.get(idAdapter.selectedPosition).getId());
                SelectAvatarActivity.AvatarAdapter linkAdapter = holder.adapter.activity.adapter;
                intent.putExtra("AVATAR_LINK", linkAdapter.avatars.get(linkAdapter.selectedPosition).getLink());
                // The caller receives RESULT_OK with AVATAR_ID and AVATAR_LINK extras, and the
                // picker closes right away.
                holder.adapter.activity.setResult(Activity.RESULT_OK, intent);
                holder.adapter.activity.finish();
                break;
            }
            case 4:
                // Opens the gallery on the content's image, using the clicked view's context.
                GalleryActivity.start(((ContentDetails) target).getImage(), view.getContext());
                break;
            case 5: {
                ProfileThankYouFragment fragment = (ProfileThankYouFragment) target;
                fragment.listener.showUserProfileFragment(false, fragment.profileData);
                break;
            }
            case 6:
                ((SignUpFragment) target).signEventListener.onSkipButton();
                break;
            case 7: {
                UserProfileFragment fragment = (UserProfileFragment) target;
                // When isDataUpdated returns false, the click does nothing.
                if (fragment.isDataUpdated()) {
                    int emptyMessage;
                    // Checks run in this order: first name, last name, street, street number,
                    // city, and the first failure ends the click. For example, a first name of
                    // "Ana" with an empty last name shows the surname_empty toast and saves
                    // nothing.
                    if (fragment.firstNameInput.getText().toString().length() < 1) {
                        emptyMessage = R.string.name_empty;
                    } else {
                        if (fragment.lastNameInput.getText().toString().length() >= 1) {
                            String street = fragment.street;
                            int missingMessage;
                            if (street != null && !street.isEmpty()) {
                                String streetCode = fragment.streetNumber;
                                if (streetCode != null && !streetCode.isEmpty()) {
                                    String location = fragment.city;
                                    if (location != null && !location.isEmpty()) {
                                        String image = fragment.imagePath;
                                        // The progress view is turned on before either save path
                                        // starts.
                                        fragment.setProgressVisible(true);
                                        // With an image path, the data map gains an "image" entry
                                        // and goes through the UserProfileUploadObserver overload.
                                        // Without one, the bar is set to 30 and
                                        // UserProfileUpdateCallback is used.
                                        if (image != null) {
                                            HashMap<String, String> data = fragment.buildUserData();
                                            data.put("image", fragment.imagePath);
                                            fragment.userController.updateUserData(data, fragment, new UserProfileUploadObserver(fragment));
                                            return;
                                        }
                                        HashMap<String, String> data = fragment.buildUserData();
                                        fragment.progressBar.setProgress(30);
                                        fragment.userController.updateUserData(data, new UserProfileUpdateCallback(fragment));
                                        return;
                                    }
                                    int visibility = fragment.mapAddressError.getVisibility();
                                    missingMessage = R.string.new_content_location_missing;
                                    // The toast appears only while the error container is
                                    // hidden, but the error text is set either way.
                                    if (visibility == View.GONE) {
                                        Toast.makeText(fragment.getContext(), fragment.getString(missingMessage), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    int visibility = fragment.mapAddressError.getVisibility();
                                    missingMessage = R.string.new_content_street_code_missing;
                                    if (visibility == View.GONE) {
                                        Toast.makeText(fragment.getContext(), fragment.getString(missingMessage), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                int visibility = fragment.mapAddressError.getVisibility();
                                missingMessage = R.string.new_content_street_missing;
                                if (visibility == View.GONE) {
                                    Toast.makeText(fragment.getContext(), fragment.getString(missingMessage), Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Each address failure ends here: the error text shows the matching
                            // message and the method returns without saving.
                            fragment.mapAddressError.setText(fragment.getString(missingMessage));
                            return;
                        }
                        emptyMessage = R.string.surname_empty;
                    }
                    // The first- and last-name toasts pass the resource id straight to Toast
                    // instead of resolving the string.
                    Toast.makeText(fragment.getContext(), emptyMessage, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                ContentDetails content = ((ChannelMapViewCtrl) target).selectedContent;
                // With no content selected on the map, the click does nothing.
                if (content != null) {
                    ContentActivity.open(content, 3, view.getContext());
                }
                break;
            }
        }
    }
}
