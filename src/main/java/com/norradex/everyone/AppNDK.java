/*
 * Loads the native library AppLibrary at most once per process and hands out one shared AppNDK,
 * whose native methods return strings from that library. The class lock makes the check, the load
 * and the flag update one step. If loading throws, the flag stays false, so a later call tries
 * again.
 */
package com.norradex.everyone;

public class AppNDK {

    private static AppNDK appNDK;
    private static final AppLibLoader sLocalLibLoader = new AppLibLoader() {
        @Override
        public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
            System.loadLibrary(libName);
        }
    };
    private static volatile boolean mIsLibLoaded = false;

    public static AppNDK loadLibrariesOnce(AppLibLoader libLoader) {
        synchronized (AppNDK.class) {
            if (!mIsLibLoaded) {
                // A null argument falls back to the default loader, which uses System.loadLibrary.
                AppLibLoader loader = libLoader != null ? libLoader : sLocalLibLoader;
                loader.loadLibrary("AppLibrary");
                mIsLibLoaded = true;
                appNDK = new AppNDK();
            }
            return appNDK;
        }
    }

    public native String getKString(int _k);

    public native String getMString(int _m);

    public native String getVString(int _v);
}
