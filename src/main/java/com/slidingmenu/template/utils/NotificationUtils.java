/*
 * Posts one status-bar notification built from a title, a message, the Intent to launch on tap and
 * an optional large icon. A null or empty message posts nothing.
 */
package com.slidingmenu.template.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.pedant.SweetAlert.R;

public class NotificationUtils {
    private String TAG = NotificationUtils.class.getSimpleName();

    /**
     * The notification id is always 1, so each call replaces the notification currently shown
     * instead of adding another. FLAG_CANCEL_CURRENT with request code 0 cancels any earlier
     * PendingIntent of that code, so a tap delivers only the newest Intent and its extras.
     */
    public static void showNotificationMessage(Context mContext, String title, String message, Intent intent, Bitmap larBitmap) {
        if (!TextUtils.isEmpty(message)) {
            int mNotificationId = 1;

            // This icon comes from the SweetAlert library's R class. It is used only as the large
            // icon when larBitmap is null; the small icon comes from the app's own R.
            int icon = R.drawable.ic_launcher;
            PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            // Auto-cancel removes the notification once it is tapped, and the default notification
            // sound plays when it is posted.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    mContext).setSmallIcon(com.welvavan.chotoderBanglaChoraVideo.R.drawable.icon_not_small).setTicker(title).setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setStyle(inboxStyle)
                    .setContentIntent(resultPendingIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setLargeIcon((larBitmap == null) ? BitmapFactory.decodeResource(mContext.getResources(), icon) : larBitmap)
                    .setContentText(message);

            Notification notification = mBuilder.build();

            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(mNotificationId, notification);
        }
    }
}
