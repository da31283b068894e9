package com.valrevan.immediateposition.core.util;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers screens, fragments and views on the default EventBus. A second register or an
 * unregister of a subscriber that is not registered is ignored, so lifecycle callbacks may call
 * these freely.
 */
public class EventBusHelper {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
