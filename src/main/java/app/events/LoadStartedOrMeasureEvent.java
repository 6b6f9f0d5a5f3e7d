/*
 * Holds three untyped values for two roles. As a ListenerSet.Event it reports a load start with
 * its event time, load info and media load data to an AnalyticsListener. As a
 * MeasureView.OnMeasureListener it crops a QualeBexTextView's text to the measured size and
 * reports the outcome to an optional listener.
 */
package app.events;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class LoadStartedOrMeasureEvent implements ListenerSet.Event, MeasureView.OnMeasureListener {
    public LoadStartedOrMeasureEvent(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void invoke(Object listener) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
        LoadEventInfo loadEventInfo = (LoadEventInfo) this.second;
        MediaLoadData mediaLoadData = (MediaLoadData) this.third;
        ((AnalyticsListener) listener).onLoadStarted(eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public final void onMeasure(int width, int height) {
        QualeBexTextView qualeBexTextView = (QualeBexTextView) this.first;
        CharSequence charSequence = (CharSequence) this.second;
        QualeBexTextView.OnCroppedListener onCroppedListener = (QualeBexTextView.OnCroppedListener) this.third;
        CharSequence croppedText = qualeBexTextView.cropText(charSequence, width, height);
        qualeBexTextView.setText(croppedText);
        // The listener may be null. The cropped flag is true only when the cropped text's length
        // differs from the original, so a crop that keeps every character reports false.
        if (onCroppedListener != null) {
            onCroppedListener.onCrop(croppedText.length() != charSequence.length(), croppedText);
        }
    }

    public final Object first;
    public final Object second;
    public final Object third;
}
