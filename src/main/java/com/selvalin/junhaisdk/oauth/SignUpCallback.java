/*
 * Adds no members to UserCallback; it only gives this callback a distinct type.
 */
package com.selvalin.junhaisdk.oauth;

public interface SignUpCallback extends UserCallback {
}
