/*
 * A single callback to run when a back press must be handled.
 */
package com.selvalin.junhaisdk.oauth;

public interface OnBackPressInterface {
    public void onBackPress();
}
