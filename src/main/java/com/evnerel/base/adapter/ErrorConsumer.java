/*
 * Rx Consumer of Throwable, for use as a subscription's error callback.
 */
package com.evnerel.base.adapter;

import io.reactivex.functions.Consumer;

class ErrorConsumer implements Consumer<Throwable> {
    // Errors are ignored.
    @Override
    public void accept(Throwable throwable) {
    }
}
