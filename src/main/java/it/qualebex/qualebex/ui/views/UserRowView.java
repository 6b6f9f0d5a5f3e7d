/*
 * Builds its children in code: a title that takes all width left over, then a switch and a radio
 * button that stay GONE until a setter that uses them makes them visible. The switch's listener is
 * either the plain CompoundButton callback or one that also passes this row, while the row's own
 * click listener covers taps on the whole row.
 */
package it.qualebex.qualebex.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;

/**
 * A settings row: its title (android:title in the layout) and, once the code uses them, a switch
 * or a radio button at its end.
 */
public class UserRowView extends LinearLayout {

    /**
     * Hears a switch change together with the row it belongs to, so one listener can serve several
     * rows.
     */
    public interface OnUserRowViewChanged {
        void onUserRowViewChanged(UserRowView userRowView, CompoundButton compoundButton, boolean checked);
    }

    public final TextView titleView;
    public final SwitchCompat switchView;
    public final RadioButton radioButton;

    public UserRowView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here; with attrs null, as from the one-argument constructor, the title
     * starts empty.
     */
    public UserRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels for this screen, e.g. 32 px at a density of 2; applied left and right
        // only.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.blackTextColor));
        // Width 0 with weight 1 makes the title take the room the two buttons leave.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        switchView = new SwitchCompat(context);
        switchView.setVisibility(View.GONE);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        radioButton = new RadioButton(context);
        radioButton.setVisibility(View.GONE);
        // The radio button only shows a state: since it is not clickable, a tap on it reaches the
        // row's own click listener.
        radioButton.setClickable(false);
        addView(radioButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            // Reads android:title from the layout's attributes; the TypedArray is recycled once
            // read.
            TypedArray values = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
            titleView.setText(values.getText(0));
            values.recycle();
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    /**
     * A tap anywhere on the row.
     */
    public void setOnSectionClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * Shows the switch in the given state (its listener is told as for a user's change).
     */
    public void setSwitchChecked(boolean checked) {
        switchView.setVisibility(View.VISIBLE);
        switchView.setChecked(checked);
    }

    /**
     * Changes only whether the switch takes input; it does not make the switch visible.
     */
    public void setCheckBoxEnabled(boolean enabled) {
        switchView.setEnabled(enabled);
    }

    /**
     * Shows the switch and reports its changes, with this row, to the listener.
     */
    public void setCheckBoxOnChange(final OnUserRowViewChanged listener) {
        switchView.setVisibility(View.VISIBLE);
        // A null listener removes the current one; otherwise each change is passed on together
        // with this row.
        switchView.setOnCheckedChangeListener(listener == null ? null : (button, checked) -> listener.onUserRowViewChanged(this, button, checked));
    }

    /**
     * Same as the other overload, but the listener gets the switch alone, without the row.
     */
    public void setCheckBoxOnChange(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setVisibility(View.VISIBLE);
        switchView.setOnCheckedChangeListener(listener);
    }

    /**
     * Shows the radio button in the given state.
     */
    public void setRadioChecked(boolean checked) {
        radioButton.setVisibility(View.VISIBLE);
        radioButton.setChecked(checked);
    }
}
