package com.slidingmenu.template.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.slidingmenu.template.MainActivity;
import com.welvavan.chotoderBanglaChoraVideo.R;

/**
 * Receives the daily alarm set by Utils.scheduleAlarm and posts a reminder that opens the app.
 */
public class AlarmReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Uses the same title as the push notifications. The alarm intent's extras are not read.
        NotificationUtils.showNotificationMessage(context, Utils.getNotifiContentTitle(context).toString(),
                context.getString(R.string.daily_reminder), new Intent(context, MainActivity.class), null);
    }
}
