/*
 * Presenter contract, generic over a view type, with only a destroy hook.
 */
package com.evnerel.base.interfaces;

public interface IBasePresenter<T extends IBaseView> {
    void destroy();
}
