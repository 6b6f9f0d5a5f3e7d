package handlers;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewProductAdapter;

/**
 * A tap on the position field of the product form does what its button does.
 */
public final class ContentInputClickListener implements View.OnClickListener {

    public final NewProductAdapter.ContentMapHolder holder;
    public final int kind;

    public ContentInputClickListener(NewProductAdapter.ContentMapHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        holder.button.callOnClick();
    }
}
