/*
 * Pairs a DataAction with its NotifyT callback; netLife stays null unless code in this package
 * assigns it.
 */
package com.evnerel.base;

import com.evnerel.base.interfaces.NetLife;
import com.evnerel.base.interfaces.NotifyT;

public class Event {
    DataAction action;
    NetLife netLife;
    NotifyT notify;

    public Event(DataAction action, NotifyT notify) {
        this.action = action;
        this.notify = notify;
    }
}
