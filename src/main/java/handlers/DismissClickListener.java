package handlers;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewProductAdapter;

/**
 * The close button of the product form's map: the position row goes back to its empty field and
 * the chosen position is cleared.
 */
public final class DismissClickListener implements View.OnClickListener {

    public final NewProductAdapter.ContentMapHolder holder;
    public final int kind;

    public DismissClickListener(NewProductAdapter.ContentMapHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        holder.formContainer.setVisibility(View.VISIBLE);
        holder.mapContainer.setVisibility(View.GONE);
        holder.button.setVisibility(View.VISIBLE);
        holder.content.setValue("");
        holder.setFormEdit("", "", null);
    }
}
