/*
 * Stand-in for Fabric's Answers (com.crashlytics.android.answers), which no registry here serves:
 * each event goes to the device log (tag "Answers") instead of the analytics service.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        // Logs instead of sending, unlike the real Answers.
        Log.i("Answers", event.toString());
    }
}
