/*
 * Stand-in for Fabric (io.fabric.sdk.android), which no registry here serves. Starting the kits is
 * all the app asks of it; nothing is reported anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Kit... kits) {
        // Starts no kits, unlike the real Fabric.
        return new Fabric();
    }
}
