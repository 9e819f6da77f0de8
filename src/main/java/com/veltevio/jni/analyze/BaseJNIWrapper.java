package com.veltevio.jni.analyze;

/** Base of the static bridges that the native game calls over JNI. */
public class BaseJNIWrapper {
}
