package com.slidingmenu.template;

import com.norradex.everyone.AppNDK;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The tests' own placeholder values for the native strings: the base address is the test's mock
 * server, every other string is its kind and number.
 */
@Implements(AppNDK.class)
public class ShadowAppNDK {
    /**
     * Null until a test sets it to the mock server's address.
     */
    static String baseUrl;

    @Implementation
    public String getKString(int k) {
        return "k" + k;
    }

    @Implementation
    public String getMString(int m) {
        // Any other m gives its number after "m", so getMString(4) is "m4" and the mock server
        // sees the path /m4.
        return m == 1 ? baseUrl : "m" + m;
    }

    @Implementation
    public String getVString(int v) {
        return "v" + v;
    }
}
