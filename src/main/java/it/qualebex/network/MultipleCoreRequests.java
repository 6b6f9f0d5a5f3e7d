/*
 * Fans out several controller calls and gathers their answers. Each CtrlRequest finds its target
 * method by reflection, appends a ParsedResponse to its arguments, invokes it and stores a
 * successful result. The outer start counts the outstanding calls, and finished reports once to
 * the caller when the count reaches zero. That report carries true only if no call failed. The
 * shared counter and flag are reset on each start, so a new start must not begin while an earlier
 * one still has calls pending.
 */
package it.qualebex.network;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runs several controller calls together and reports once every one has answered.
 */
public class MultipleCoreRequests {

    /**
     * Told once all requests have answered; success is true when none of them failed.
     */
    public interface MultipleCoreRequestsResponse {

        void onAllFinished(boolean success);
    }

    /**
     * One controller call, named by the controller, its method name and the arguments before the
     * method's last parameter, which is the ParsedResponse that receives the result.
     */
    public static class CtrlRequest<T> {

        private final Object controller;
        private final String method;
        private final Object[] args;
        private T result;

        public CtrlRequest(Object controller, String method, Object... args) {
            this.controller = controller;
            this.method = method;
            this.args = args;
        }

        /**
         * The result of the call; null until it answered, or when it failed.
         */
        public T getResult() {
            return result;
        }

        /**
         * The call arguments are the stored args followed by a wrapper response that records the
         * result before passing it on; a failure leaves result unchanged. Exceptions thrown by the
         * called method are rethrown: runtime ones as they are, checked ones wrapped in
         * IllegalStateException.
         */
        void start(final CoreController.ParsedResponse<T> done) {
            Method target = findMethod();
            Object[] callArgs = new Object[args.length + 1];
            System.arraycopy(args, 0, callArgs, 0, args.length);
            callArgs[args.length] = new CoreController.ParsedResponse<T>() {
                @Override
                public void onSuccess(T response) {
                    result = response;
                    done.onSuccess(response);
                }

                @Override
                public void onError(String description) {
                    done.onError(description);
                }
            };
            try {
                target.invoke(controller, callArgs);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                throw new IllegalStateException(cause);
            }
        }

        /**
         * Picks the first public method whose name matches, that has one more parameter than args,
         * whose last parameter accepts a ParsedResponse, and whose earlier parameters take each
         * arg; a null arg matches any non-primitive parameter.
         */
        private Method findMethod() {
            for (Method m : controller.getClass().getMethods()) {
                Class<?>[] types = m.getParameterTypes();
                if (!m.getName().equals(method) || types.length != args.length + 1) continue;
                if (!types[args.length].isAssignableFrom(CoreController.ParsedResponse.class)) continue;
                boolean match = true;
                for (int i = 0; i < args.length && match; i++) {
                    match = args[i] == null ? !types[i].isPrimitive() : wrap(types[i]).isInstance(args[i]);
                }
                if (match) return m;
            }
            throw new IllegalArgumentException(controller.getClass().getName() + " has no method " + method + " taking " + args.length + " argument(s) and a ParsedResponse");
        }

        /**
         * Maps a primitive parameter type to its boxed class so that isInstance can test a boxed
         * argument, e.g. int to Integer; char is the only case left at the end.
         */
        private static Class<?> wrap(Class<?> type) {
            if (!type.isPrimitive()) return type;
            if (type == int.class) return Integer.class;
            if (type == boolean.class) return Boolean.class;
            if (type == long.class) return Long.class;
            if (type == double.class) return Double.class;
            if (type == float.class) return Float.class;
            if (type == short.class) return Short.class;
            if (type == byte.class) return Byte.class;
            return Character.class;
        }
    }

    private final CtrlRequest<?>[] requests;
    private int pending;
    private boolean success;

    public MultipleCoreRequests(CtrlRequest<?>... requests) {
        this.requests = requests;
    }

    public void start(final MultipleCoreRequestsResponse response) {
        pending = requests.length;
        success = true;
        // With no requests nothing would ever call finished, so the caller is told at once, with
        // success.
        if (pending == 0) {
            response.onAllFinished(true);
            return;
        }
        for (CtrlRequest<?> request : requests) {
            request.start(new CoreController.ParsedResponse() {
                @Override
                public void onSuccess(Object result) {
                    finished(true, response);
                }

                @Override
                public void onError(String description) {
                    finished(false, response);
                }
            });
        }
    }

    /**
     * Each answer lowers pending by one. With three requests where the second fails, success turns
     * false and onAllFinished(false) fires on the third answer.
     */
    private void finished(boolean ok, MultipleCoreRequestsResponse response) {
        success &= ok;
        if (--pending == 0) response.onAllFinished(success);
    }
}
