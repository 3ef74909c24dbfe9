/*
 * Loads a native library by name, so AppNDK can use a loader the caller supplies.
 */
package com.norradex.everyone;

public interface AppLibLoader {
    void loadLibrary(String name) throws UnsatisfiedLinkError, SecurityException;
}
