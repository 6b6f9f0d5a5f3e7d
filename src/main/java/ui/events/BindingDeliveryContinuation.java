package ui.events;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Ends the broadcast that had to be handed to the messaging service by binding to it: whatever the bind task
 * gives, the broadcast's result code becomes {@link #RESULT_DELIVERED_BY_BINDING}.
 */
public final class BindingDeliveryContinuation implements Continuation<Void, Integer> {
    public static final BindingDeliveryContinuation INSTANCE = new BindingDeliveryContinuation();

    /**
     * Result code of a message that reached the service through the bound connection instead of
     * a service start.
     */
    public static final int RESULT_DELIVERED_BY_BINDING = 403;

    private BindingDeliveryContinuation() {
    }

    @Override
    public Integer then(Task<Void> task) {
        return RESULT_DELIVERED_BY_BINDING;
    }
}
