/*
 * Keeps a NewContent value in step with a switch: checking it locks the row's EditText and moves
 * the typed text into the hint and the content's description. Unchecking unlocks the field, puts
 * the text back from the hint and re-attaches the error watcher. The EditText's hint is the only
 * place the text lives while the switch is on, so the two branches must stay in step.
 */
package app.listeners;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

public final class ProductSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final NewContent content;
    public final NewProductAdapter.ContentSwitchHolder contentHolder;

    public ProductSwitchCheckedListener(final NewProductAdapter.ContentSwitchHolder contentHolder,
                                  final NewContent content) {
        this.contentHolder = contentHolder;
        this.content = content;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        NewProductAdapter.ContentSwitchHolder holder = this.contentHolder;
        // The value becomes "true" or "false" from the switch state, and the checked branch sets
        // "true" again.
        content.setValue(String.valueOf(isChecked));
        if (isChecked) {
            // Lock the input and keep its current text as hint
            holder.editText.setFocusable(false);
            holder.editText.setFocusableInTouchMode(false);
            holder.editText.setClickable(false);
            EditText editText = holder.editText;
            // For example, text "Rome" becomes hint "Rome", then the text is cleared and "Rome" is
            // saved as the description.
            editText.setHint(editText.getText());
            holder.editText.setText("");
            content.setValue("true");
            content.setDescription(holder.editText.getHint().toString());
            holder.listener.onHideKeyboard();
        } else {
            // Unlock the input and restore the text from the hint
            holder.editText.setFocusable(true);
            holder.editText.setFocusableInTouchMode(true);
            holder.editText.setClickable(true);
            TextView textView = holder.editText;
            // Restoring from the hint turns hint "Rome" back into text "Rome" before the hint is
            // cleared.
            textView.setText(textView.getHint());
            holder.editText.setHint("");
            // Adds the listener each time the switch is unchecked, once: a copy from an earlier
            // toggle is removed first.
            holder.editText.removeTextChangedListener(holder.errorListener);
            holder.editText.addTextChangedListener(holder.errorListener);
            // The listener hears about the restored text together with the content's id.
            holder.listener.onTextChange(holder.editText, content.getContentId());
        }
    }
}
