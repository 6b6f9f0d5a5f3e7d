/*
 * Holds three untyped values that serve two roles. As a ListenerSet.Event it reports an audio
 * input format change to an AnalyticsListener. As a SuccessContinuation it stores a freshly
 * fetched messaging token: first is a FirebaseMessaging instance, second a sender id and third the
 * previously cached Store.Token, possibly null. The new token arrives as the task result and is
 * returned in an already-completed task.
 */
package app.events;

import android.content.SharedPreferences;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.Store;

public final class AudioInputFormatChangedEvent implements ListenerSet.Event, SuccessContinuation {
    public AudioInputFormatChangedEvent(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Task then(Object result) {
        String encodedToken;
        FirebaseMessaging messaging = (FirebaseMessaging) this.first;
        String senderId = (String) this.second;
        Store.Token cachedToken = (Store.Token) this.third;
        String token = (String) result;
        Store store = FirebaseMessaging.getStore(messaging.context);
        String subtype = messaging.getSubtype();
        String appVersion = messaging.metadata.getAppVersionCode();
        // Encoding and writing hold the store's lock, so they do not overlap other code
        // synchronized on the same store; a null encoding skips the write.
        synchronized (store) {
            encodedToken = Store.Token.encode(token, appVersion, System.currentTimeMillis());
            if (encodedToken != null) {
                SharedPreferences.Editor edit = store.store.edit();
                edit.putString(store.createTokenKey(subtype, senderId), encodedToken);
                // commit writes synchronously, so the token is saved before the refresh check
                // below runs.
                edit.commit();
            }
        }
        // invokeOnTokenRefresh runs only for a first token or one that differs from the cached
        // token; a repeated token skips it.
        if (cachedToken == null || !token.equals(cachedToken.token)) {
            messaging.invokeOnTokenRefresh(token);
        }
        return Tasks.forResult(token);
    }

    @Override
    public final void invoke(Object listener) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.first;
        Format format = (Format) this.second;
        DecoderReuseEvaluation decoderReuseEvaluation = (DecoderReuseEvaluation) this.third;
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        // The listener hears of the change three times: the two-argument and three-argument audio
        // callbacks, then the generic decoder callback with track type 1.
        analyticsListener.onAudioInputFormatChanged(eventTime, format);
        analyticsListener.onAudioInputFormatChanged(eventTime, format, decoderReuseEvaluation);
        analyticsListener.onDecoderInputFormatChanged(eventTime, 1, format);
    }

    public final Object first;
    public final Object second;
    public final Object third;
}
