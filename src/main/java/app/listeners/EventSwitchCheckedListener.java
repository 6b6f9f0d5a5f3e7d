/*
 * Keeps a content entry in step with a switch: switching on locks its text field and stores
 * "true", and switching off unlocks the field and restores its text. While the field is locked its
 * text is parked in the hint, so each toggle swaps text and hint back and forth.
 */
package app.listeners;

import android.widget.CompoundButton;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

public final class EventSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

	public final NewEventAdapter.ContentSwitchHolder switchHolder;
	public final NewContent content;

	public EventSwitchCheckedListener(NewEventAdapter.ContentSwitchHolder contentSwitchHolder, NewContent newContent) {
		this.switchHolder = contentSwitchHolder;
		this.content = newContent;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		// The value is first set to the switch state. On the true path it is set to "true" again,
		// and on the false path it stays "false".
		content.setValue(String.valueOf(b));
		if (b) {
			// Lock the input and keep its text as hint while the switch is on
			switchHolder.inputView.setFocusable(false);
			switchHolder.inputView.setFocusableInTouchMode(false);
			switchHolder.inputView.setClickable(false);
			switchHolder.inputView.setHint(switchHolder.inputView.getText());
			switchHolder.inputView.setText("");
			content.setValue("true");
			// The description keeps the parked text: typed text "Free" becomes both hint and
			// description while the input itself empties.
			content.setDescription(switchHolder.inputView.getHint().toString());
			switchHolder.listener.onHideKeyboard();
		} else {
			switchHolder.inputView.setFocusable(true);
			switchHolder.inputView.setFocusableInTouchMode(true);
			switchHolder.inputView.setClickable(true);
			switchHolder.inputView.setText(switchHolder.inputView.getHint());
			switchHolder.inputView.setHint("");
			// The error listener is added on every switch-off, once: a copy from an earlier
			// toggle is removed first.
			switchHolder.inputView.removeTextChangedListener(switchHolder.errorListener);
			switchHolder.inputView.addTextChangedListener(switchHolder.errorListener);
			switchHolder.listener.onTextChange(switchHolder.inputView, content.getContentId());
		}
	}
}
