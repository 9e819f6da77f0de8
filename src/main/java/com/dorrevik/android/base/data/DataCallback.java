/*
 * DataRequest passes a parsed ResTO as obj, or the exception that stopped it.
 */
package com.dorrevik.android.base.data;

/**
 * 数据请求的结果，在主线程回调
 */
public interface DataCallback {

	void onSuccess(Object obj);

	void onFailure(Throwable e);
}
