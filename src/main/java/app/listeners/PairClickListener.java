/*
 * Forwards clicks from upload-type, author, follow and feed-comment views, picking one of four
 * branches by kind; any value other than 0 to 2 takes the comment branch. Each branch casts target
 * to a holder or controller and item to the model it reads, then passes fields of that model to a
 * listener or starts an activity. Types that don't match kind fail the cast when clicked.
 */
package app.listeners;

import android.view.View;

import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.dataAdapters.NewTypeUploadAdapter;
import it.qualebex.qualebex.dataModels.ContentTypeCategoryModel;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.AuthorViewController;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolder.FollowHolderListener;

public final class PairClickListener implements View.OnClickListener {

    public final Object target;
    public final Object item;
    public final int kind;

    public PairClickListener(final Object target, final Object item, int kind) {
        this.kind = kind;
        this.target = target;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                NewTypeUploadAdapter.TypeUploadHolder holder = (NewTypeUploadAdapter.TypeUploadHolder) target;
                ContentTypeCategoryModel category = (ContentTypeCategoryModel) item;
                // The category's title and name are the two arguments that start a new upload.
                holder.listener.uploadNewContent(category.getTitle(), category.getName());
                break;
            }
            case 1: {
                AuthorViewController controller = (AuthorViewController) target;
                Author author = (Author) item;
                // The profile screen opens with the author's id, using the controller's root view
                // as the context.
                PublicProfileActivity.startActivity(controller.rootView.getContext(), author.getId());
                break;
            }
            case 2: {
                FollowHolderListener listener = (FollowHolderListener) target;
                FeedModel model = (FeedModel) item;
                // The profile is looked up by the feed model's data id, through the listener on
                // the follow holder.
                listener.holder.listener.onProfileClick(model.getDataId());
                break;
            }
            default: {
                FeedProfileCommentHolder holder = (FeedProfileCommentHolder) target;
                FeedModel model = (FeedModel) item;
                // Five values from the feed model go to the comment screen: feed API, inner feed
                // model, domain, the object's id and the feed item's id.
                holder.listener.onShowComment(model.getFeedApi(), model.getFeedModel(), model.getDomain(),
                        model.getObject().getId(), model.getId());
                break;
            }
        }
    }
}
