package requests;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Token requests still running, by key, so a second request for the same key waits for the first
 * one instead of starting another. Code touching pendingRequests holds this object's lock.
 */
public final class TokenCache {
    public final Map<String, Task<?>> pendingRequests = new HashMap<>();
}
