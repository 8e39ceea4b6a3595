package com.evnerel.cosmetic.data;

import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.cosmetic.data.entity.MessageAmountBean;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CoreDataHelper {

    private static List<NotifyT<Integer>> listeners = new ArrayList<>();
    private static int unreadCount;

    public static void subscribeMessageAmount() {
        DataManager.getInstance().getMessageAmount().subscribe(new Consumer<MessageAmountBean>() {
            @Override
            public void accept(MessageAmountBean bean) {
                unreadCount = bean.getBenefit() + bean.getOrder() + bean.getSystem();
                for (NotifyT<Integer> t : listeners) {
                    t.notifyT(unreadCount);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // errors are ignored
            }
        });
    }

    public static void addListener(NotifyT<Integer> t) {
        if (!listeners.contains(t)) {
            listeners.add(t);
        }
        if (unreadCount > 0) {
            t.notifyT(unreadCount);
        }
    }

    public static void clearListeners() {
        for (NotifyT<Integer> t : listeners) {
            t.notifyT(0);
        }
        listeners.clear();
    }
}
