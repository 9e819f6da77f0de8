/*
 * Single-method callback; implementers receive the Error that describes the failure.
 */
package com.dorrevik;

/**
 * 接收加载过程中的错误
 */
public interface CallbackListener {

	void onError(Error e);
}
