/*
 * Adds no members to UserCallback; login calls receive it for results.
 */
package com.selvalin.junhaisdk.oauth;

public interface LogInCallback extends UserCallback {
}
