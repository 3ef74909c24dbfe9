/*
 * Stand-in for the Crashlytics kit (com.crashlytics.android), which no registry here serves:
 * crashes are left to the host's own report.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Empty; the real kit reports crashes.
 */
public class Crashlytics extends Kit {
}
