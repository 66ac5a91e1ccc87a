/*
 * Posts events to EventBus's default bus for its registered subscribers.
 */
package com.dorverel.app.lib_base.eventbus;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {
    public static void post(EventMessage event) {
        EventBus.getDefault().post(event);
    }
}
