/*
 * Spinner control: fragments call show with a message before a background request and call hide in
 * its callback.
 */
package com.selvalin.junhaisdk.oauth;

public interface OnShowProgressSpinnerInterface {

    public void showProgressSpinner(String msg);

    public void hideProgressSpinner();
}
