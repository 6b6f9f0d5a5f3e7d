/*
 * Routes a click to one of five actions, chosen by the integer kind given at construction, and
 * casts the single target object to the type that action expects. Kinds 0 to 3 each handle one
 * case. Any other value is treated as a city list row, which opens that city's store link. Several
 * cases read the holder's adapter position at click time and use it as an index into the adapter's
 * items.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.filtered.films.FilmsAdapter;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.settings.CitiesActivity;

import java.util.Objects;

public final class ActionClickListener3 implements View.OnClickListener {

    /**
     * Holder, fragment or listener whose type depends on kind; a target that does not match its
     * kind fails with ClassCastException when clicked.
     */
    public final Object target;
    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                NewProductAdapter.NewProductFormListener formListener = (NewProductAdapter.NewProductFormListener) this.target;
                // The clicked view's tag must hold the NewContent.ContentType that this form entry
                // stands for.
                formListener.onItemSelected((NewContent.ContentType) v.getTag());
                return;
            case 1:
                CommentHolder commentHolder = (CommentHolder) this.target;
                // Passes the Comment stored in the row's tag and the row's current position to the
                // holder's clickListener through its onLongClick method.
                commentHolder.clickListener.onLongClick(((Comment) commentHolder.itemView.getTag()), commentHolder.getAbsoluteAdapterPosition());
                return;
            case 2:
                FilmsAdapter.FilmHolder filmHolder = (FilmsAdapter.FilmHolder) this.target;
                // The position is read at tap time, so it points at the item now shown in that
                // row; 1 is passed as the second argument to ContentActivity.open.
                ContentActivity.open((ContentDetails) filmHolder.adapter.items.get(filmHolder.getAbsoluteAdapterPosition()), 1, v.getContext());
                return;
            case 3:
                ((SignUpFragment) this.target).signEventListener.onSkipButton();
                return;
            default:
                // Every kind other than 0 to 3 lands here, so kind 4 and kind 99 both expect a
                // CityAppHolder.
                CitiesActivity.CityAppAdapter.CityAppHolder cityHolder = (CitiesActivity.CityAppAdapter.CityAppHolder) this.target;
                CityApp city = cityHolder.adapter.items.get(cityHolder.getAbsoluteAdapterPosition());

                Context context = cityHolder.adapter.context;
                // A null adapter context throws NullPointerException here, before any intent is
                // built.
                Objects.requireNonNull(context);
                // ACTION_VIEW with the store link as its data lets the system choose an activity
                // that can show that URI.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(city.storeLink));
                context.startActivity(intent);
        }
    }

    public ActionClickListener3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
