/*
 * check() is evaluated on every call, so its answer may differ between calls.
 */
package com.dorrevik.widget.common;

public interface Condition {

	boolean check();
}
