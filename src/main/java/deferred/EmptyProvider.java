package deferred;

import com.google.firebase.inject.Provider;

/**
 * The provider of a deferred dependency that has not arrived yet: it gives null.
 */
public final class EmptyProvider implements Provider<Object> {

    public static final Provider INSTANCE = new EmptyProvider();

    @Override
    public Object get() {
        return null;
    }
}
