/*
 * Receives the result of a screen launched from EditUserFollowActivity. When that screen returns
 * RESULT_OK with data, it reloads the ignored user list and updates the adapter's follow entry for
 * the returned author.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class EditUserFollowResultCallback implements ActivityResultCallback<ActivityResult> {
    public final EditUserFollowActivity activity;

    public EditUserFollowResultCallback(EditUserFollowActivity editUserFollowActivity) {
        this.activity = editUserFollowActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // A cancelled result, or one without data, changes nothing.
        if( result.getResultCode() == Activity.RESULT_OK ) {
            Intent data = result.getData();
            if( data != null ) {
                // Both flags default to false when missing, so a result without them marks the
                // author as neither followed nor blocked.
                boolean blockUser = data.getBooleanExtra( "BLOCK_USER_REQUEST", false );
                boolean followUser = data.getBooleanExtra( "FOLLOW_USER_REQUEST", false );
                String authorId = data.getStringExtra( "comment-author-id" );
                activity.feedCtrl.getIgnoreUserList( new EditUserFollowIgnoreListener( activity ) );
                activity.adapter.updateFollowData( authorId, followUser, blockUser );
            }
        }
    }
}
