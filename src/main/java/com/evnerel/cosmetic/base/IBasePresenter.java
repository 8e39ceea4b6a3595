/*
 * Contract for a presenter linked to a view: attach, detach, query the link, destroy.
 */
package com.evnerel.cosmetic.base;

public interface IBasePresenter<T extends IBaseView> {
    /** 绑定View,建立联系 */
    void attachView(T view);

    /** 解绑View,取消联系 */
    void detachView();

    /** 是否已经与View建立联系 */
    boolean isAttached();

    /** 销毁该P时应该要做的事 */
    void destroy();
}
