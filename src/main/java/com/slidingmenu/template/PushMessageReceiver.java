package com.slidingmenu.template;

import android.content.Context;
import android.content.Intent;

import com.parse.ParsePushBroadcastReceiver;
import com.slidingmenu.template.utils.NotificationUtils;
import com.slidingmenu.template.utils.SLMSettings;
import com.slidingmenu.template.utils.Utils;

import org.json.JSONObject;

/**
 * Receives Parse pushes: keeps the message for MainActivity's next start (PUSH_MESSAGE,
 * PARSE_PUSH) and posts it as the app's own notification in place of Parse's.
 */
public class PushMessageReceiver extends ParsePushBroadcastReceiver {
    @Override
    protected void onPushReceive(Context context, Intent intent) {
        try {
            // A missing or malformed payload throws here and is caught below, so nothing is stored
            // or shown. optString gives "" when there is no alert.
            String message = new JSONObject(intent.getStringExtra(KEY_PUSH_DATA)).optString("alert");
            // Stored before the notification is posted, so a start from that notification finds
            // the message.
            SLMSettings.getInstance(context).setStringValue("PUSH_MESSAGE", message);
            SLMSettings.getInstance(context).setBoolValue("PARSE_PUSH", true);
            NotificationUtils.showNotificationMessage(context, Utils.getNotifiContentTitle(context).toString(),
                    message, new Intent(context, MainActivity.class), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
