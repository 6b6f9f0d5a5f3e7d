/*
 * Holds two untyped values and an int selector, and reuses them in three unrelated callbacks whose
 * meaning depends on what the instance is registered with. As a ListenerSet.Event it forwards an
 * audio-decoder-released event (type 0) or a DRM session manager error (any other type) to an
 * AnalyticsListener. As a MeasureView.OnMeasureListener it crops text to a measured size, and as a
 * Task Continuation it may rebind a messaging intent. Each role casts first and second to its own
 * types, so the constructor arguments must match the role, or a ClassCastException follows.
 */
package app.events;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import java.util.concurrent.Executor;

import ui.events.BindingDeliveryContinuation;

import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class AudioDecoderReleasedOrDrmErrorEvent implements ListenerSet.Event, Continuation, MeasureView.OnMeasureListener {
    public AudioDecoderReleasedOrDrmErrorEvent(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onMeasure(int width, int height) {
        // Expects first to be a QualeBexTextView and second its full text; the shown text becomes
        // the crop for the measured width and height.
        QualeBexTextView qualeBexTextView = (QualeBexTextView) this.first;
        CharSequence charSequence = (CharSequence) this.second;
        qualeBexTextView.setText(qualeBexTextView.cropText(charSequence, width, height));
        ViewGroup.LayoutParams layoutParams = qualeBexTextView.getLayoutParams();
        // Height becomes WRAP_CONTENT and, inside a LinearLayout, weight drops to 0, so the view
        // sizes to the cropped text instead of taking a weighted share of the space.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
            linearParams.weight = 0.0f;
        }
        // Setting the params back is what asks the view for a new layout; editing the params
        // object alone does not.
        qualeBexTextView.setLayoutParams(layoutParams);
    }

    @Override
    public final Object then(Task task) {
        Context context = (Context) this.first;
        Intent intent = (Intent) this.second;
        // Passes the task through unchanged unless the device runs Android O or later and the
        // integer result equals 402. Only then does it bind to the messaging service with the
        // intent and continue with BindingDeliveryContinuation on an executor that runs each step
        // on the calling thread.
        return !PlatformVersion.isAtLeastO() || ((Integer) task.getResult()).intValue() != 402 ? task : FcmBroadcastProcessor.bindToMessagingService(context, intent).continueWith(new Executor() {
            public final void execute(Runnable runnable) {
                runnable.run();
            }
        }, BindingDeliveryContinuation.INSTANCE);
    }

    @Override
    public final void invoke(Object listener) {
        // Type 0 delivers onAudioDecoderReleased; every other value, not just 1, delivers
        // onDrmSessionManagerError.
        switch (this.type) {
            case 0:
                AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
                String decoderName = (String) this.second;
                ((AnalyticsListener) listener).onAudioDecoderReleased(eventTime, decoderName);
                return;
            default:
                AnalyticsListener.EventTime errorEventTime = (AnalyticsListener.EventTime) this.first;
                Exception exception = (Exception) this.second;
                ((AnalyticsListener) listener).onDrmSessionManagerError(errorEventTime, exception);
                return;
        }
    }

    public final Object first;
    public final Object second;
    public final int type;
}
