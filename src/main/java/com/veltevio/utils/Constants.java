package com.veltevio.utils;

/**
 * Shared by the game shell classes that implement it; none of its implementers reads a constant
 * from it yet.
 */
public interface Constants {
}
