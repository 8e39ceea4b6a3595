/*
 * Callbacks a view implements so request code can report each kind of failure (network, parsing,
 * HTTP, API code, timeout, unknown) and show toasts from text or a string resource.
 */
package com.evnerel.cosmetic.base;

import android.content.Context;
import android.support.annotation.StringRes;

public interface IBaseView {
	/**
	 * 网络错误
	 */
	public void onNetworkError();

	/**
	 *  JSON 解析失败
	 */
	public void onJsonSyntaxError();
	
	/**
	 * http错误
	 */
	public void onHttpError( final String msg);
	
	/**
	 * 请求后台出错
	 */
	public void onApiError( final int code, final String msg);
	
	/**
	 * 连接超时
	 */
	public void onTimeout();
	
	/**
	 * 未知错误
	 */
	public void onUnKnownError();

	public void showToast(String msg);

	public void showToast(@StringRes int id);

    Context getContext();
}
