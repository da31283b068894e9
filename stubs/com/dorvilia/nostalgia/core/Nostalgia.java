// Stand-in for com.dorvilia.nostalgia.core.Nostalgia (made-up event library, no registry serves it): tag events posted to bound receivers.
package com.dorvilia.nostalgia.core;

import android.os.Handler;
import android.os.Looper;

import com.dorvilia.nostalgia.core.annotation.Receive;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link #bind(Object)} registers the target's {@link Receive} methods; {@link #post(String, Object...)}
 * calls, on the main thread, every bound method that receives the tag, with the posted arguments
 * when their number matches its parameters, or with none when it takes none.
 * {@code LifecycleFilter} is kept in class files only, so it is not read here.
 */
public final class Nostalgia {

    private static final List<Receiver> RECEIVERS = new ArrayList<>();

    private Nostalgia() {
    }

    public static Unbinder bind(final Object target) {
        final List<Receiver> bound = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Receive receive = method.getAnnotation(Receive.class);
                if (receive != null) {
                    method.setAccessible(true);
                    bound.add(new Receiver(target, method, receive.value()));
                }
            }
        }
        synchronized (RECEIVERS) {
            RECEIVERS.addAll(bound);
        }
        return new Unbinder() {
            @Override
            public void unbind() {
                synchronized (RECEIVERS) {
                    RECEIVERS.removeAll(bound);
                }
            }
        };
    }

    public static void post(final String tag, final Object... args) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(tag, args);
                }
            });
            return;
        }
        deliver(tag, args);
    }

    private static void deliver(String tag, Object[] args) {
        List<Receiver> targets = new ArrayList<>();
        synchronized (RECEIVERS) {
            for (Receiver receiver : RECEIVERS) {
                if (receiver.receives(tag)) {
                    targets.add(receiver);
                }
            }
        }
        for (Receiver receiver : targets) {
            receiver.invoke(args);
        }
    }

    private static final class Receiver {
        final Object target;
        final Method method;
        final String[] tags;

        Receiver(Object target, Method method, String[] tags) {
            this.target = target;
            this.method = method;
            this.tags = tags;
        }

        boolean receives(String tag) {
            for (String t : tags) {
                if (t.equals(tag)) {
                    return true;
                }
            }
            return false;
        }

        void invoke(Object[] args) {
            int count = method.getParameterTypes().length;
            if (count != 0 && (args == null || count != args.length)) {
                return;
            }
            try {
                method.invoke(target, count == 0 ? new Object[0] : args);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }
}
