/*
 * Sends each state as a local broadcast, so only receivers registered in this process get it, with
 * the state in the STATUS extra.
 */
package com.slidingmenu.template.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Sends SyncService's states to MainActivity's DownloadStateReceiver as local broadcasts.
 */
public class BroadcastNotifier {
    private final LocalBroadcastManager mBroadcaster;

    public BroadcastNotifier(Context context) {
        mBroadcaster = LocalBroadcastManager.getInstance(context);
    }

    public void broadcastIntentWithState(int state) {
        Intent localIntent = new Intent("com.welvavan.chotoderBanglaChoraVideo.BROADCAST");
        // A receiver's intent filter must list this category as well as the action for the
        // broadcast to match.
        localIntent.addCategory(Intent.CATEGORY_DEFAULT);
        localIntent.putExtra("com.welvavan.chotoderBanglaChoraVideo.STATUS", state);
        mBroadcaster.sendBroadcast(localIntent);
    }
}
