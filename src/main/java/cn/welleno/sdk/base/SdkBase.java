/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package cn.welleno.sdk.base;

public final class SdkBase {
}
