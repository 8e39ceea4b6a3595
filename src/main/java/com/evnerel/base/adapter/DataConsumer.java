/*
 * Rx Consumer that forwards each value to holder.bindData; holder must be assigned before use.
 */
package com.evnerel.base.adapter;

import io.reactivex.functions.Consumer;

class DataConsumer implements Consumer {
    MultiTypeDataHolder holder;

    @Override
    public void accept(Object data) {
        holder.bindData(data);
    }
}
