package it.qualebex.qualebex.ui.content;

import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import androidx.fragment.app.Fragment;

import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.body.Heading;

/**
 * Builds the texts of a content as styled text: the title with its summary, body paragraphs and
 * headings.
 */
public class TextPresenter {

    public final Fragment fragment;

    public TextPresenter(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The title, large and bold, followed by the summary.
     */
    public CharSequence buildTitle(ContentDetails details) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String title = details.getTitle() != null ? details.getTitle() : "";
        builder.append(title);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.4F), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CharSequence summary = buildText(details.getDescription());
        if (summary.length() > 0) {
            builder.append("\n\n").append(summary);
        }
        return builder;
    }

    /**
     * HTML as styled text, without the blank lines HTML paragraphs leave at the end.
     */
    public CharSequence buildText(String html) {
        if (html == null || html.isEmpty()) return "";
        CharSequence text = Html.fromHtml(html);
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) end--;
        return text.subSequence(0, end);
    }

    /**
     * A heading of the body, bold and sized by its level (h1 largest).
     */
    public CharSequence buildHeading(Heading heading) {
        SpannableStringBuilder builder = new SpannableStringBuilder(buildText(heading.getHtml()));
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.5F - heading.getPriority() * 0.1F), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
