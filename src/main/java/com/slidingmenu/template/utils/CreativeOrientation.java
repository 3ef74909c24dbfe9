/*
 * Maps a one-letter header to an orientation: "l" or "L" gives LANDSCAPE, "p" or "P" gives
 * PORTRAIT, and anything else gives UNDEFINED.
 */
package com.slidingmenu.template.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public enum CreativeOrientation {
    PORTRAIT, LANDSCAPE, UNDEFINED;

    @NonNull
    public static CreativeOrientation fromHeader(@Nullable String serverHeader) {
        // Calling equalsIgnoreCase on the literal lets a null header fall through to UNDEFINED
        // without throwing.
        if ("l".equalsIgnoreCase(serverHeader)) {
            return LANDSCAPE;
        } else if ("p".equalsIgnoreCase(serverHeader)) {
            return PORTRAIT;
        }
        return UNDEFINED;
    }
}
