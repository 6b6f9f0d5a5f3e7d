/*
 * The setters put the whole text on the view first, then hand it, inside an event object, to
 * MeasureView.measureIfNeeded. cropText builds a shortened text for a given size: it lays the text
 * out at the view's width without padding and keeps the whole lines that fit.
 */
package it.qualebex.qualebex.ui.views;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.events.AudioDecoderReleasedOrDrmErrorEvent;
import app.events.LoadStartedOrMeasureEvent;

import it.qualebex.qualebex.ui.utils.MeasureView;

/**
 * The app's text view: shows a text cropped to the lines that fit its measured size.
 */
public class QualeBexTextView extends AppCompatTextView {

    /**
     * Receives whether the text was cut and the text itself; here it only travels inside the event
     * that setCroppedText builds.
     */
    public interface OnCroppedListener {
        void onCrop(boolean cropped, CharSequence text);
    }

    private static final String ELLIPSIS = "…";

    public QualeBexTextView(Context context) {
        super(context);
    }

    public QualeBexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QualeBexTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCroppedText(CharSequence text) {
        setCroppedText(text, null);
    }

    public void setCroppedText(CharSequence text, OnCroppedListener listener) {
        setText(text);
        MeasureView.measureIfNeeded(this, new LoadStartedOrMeasureEvent(this, text, listener));
    }

    public void setCroppedTextAndWrapToContent(CharSequence text) {
        setText(text);
        MeasureView.measureIfNeeded(this, new AudioDecoderReleasedOrDrmErrorEvent(this, text, 0));
    }

    /**
     * The part of the text whose lines fit in the given size, ending with an ellipsis when some
     * text was left out.
     */
    public CharSequence cropText(CharSequence text, int width, int height) {
        int textWidth = width - getPaddingLeft() - getPaddingRight();
        int textHeight = height - getPaddingTop() - getPaddingBottom();
        // Padding comes off the size first: 300 wide with 10 on each side leaves 280 for the text.
        // With nothing to crop, or no room at all, the text comes back as given.
        if (text == null || text.length() == 0 || textWidth <= 0 || textHeight <= 0) {
            return text;
        }
        StaticLayout layout = new StaticLayout(text, getPaint(), textWidth, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        int lines = 0;
        // Counts the leading lines whose bottom fits: with line bottoms 40, 80 and 120 and a
        // height of 100, two lines are kept.
        while (lines < layout.getLineCount() && layout.getLineBottom(lines) <= textHeight) {
            lines++;
        }
        if (lines >= layout.getLineCount()) {
            return text;
        }
        // Not even the first line fits, so nothing is shown.
        if (lines == 0) {
            return "";
        }
        int end = layout.getLineEnd(lines - 1);
        float lineWidth = layout.getLineWidth(lines - 1) + getPaint().measureText(ELLIPSIS);
        // Steps the end back from the last kept line's end until that line plus the ellipsis fits
        // the width and does not end in whitespace (getLineEnd counts a trailing space or
        // newline); it never goes before the line's start.
        while (end > layout.getLineStart(lines - 1)
                && (lineWidth > textWidth || Character.isWhitespace(text.charAt(end - 1)))) {
            end--;
            lineWidth = getPaint().measureText(text, layout.getLineStart(lines - 1), end) + getPaint().measureText(ELLIPSIS);
        }
        // Only the first end characters are kept, followed by the ellipsis.
        return new SpannableStringBuilder(text, 0, end).append(ELLIPSIS);
    }
}
