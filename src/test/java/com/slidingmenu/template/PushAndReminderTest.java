/*
 * Checks how a Parse push and the daily alarm reach the user. A push broadcast posts one
 * notification, titled with the app name, that opens MainActivity. The next start shows the
 * message in a dialog whose buttons share to Google+, Facebook or Twitter, and later starts don't
 * show it again. Firing the alarm scheduled at start posts the daily reminder, which is checked
 * the same way.
 */
package com.slidingmenu.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.parse.ParsePushBroadcastReceiver;
import com.welvavan.chotoderBanglaChoraVideo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PushAndReminderTest extends AppTestBase {

    private Notification onlyNotification() {
        // Requires exactly one notification in all, so a duplicate post fails here.
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        return notification;
    }

    /** A push arrives, then the app starts and shows it; returns the started activity. */
    private MainActivity startAfterPush(String message) {
        // The message goes into the JSON unescaped, so it must hold no quotes or backslashes.
        app.sendBroadcast(new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_RECEIVE)
                .putExtra(ParsePushBroadcastReceiver.KEY_PUSH_DATA, "{\"alert\":\"" + message + "\"}"));
        // Runs the receiver before the launch, so the push is already waiting when the activity
        // starts.
        idle();
        return launch();
    }

    private static void tapInPushDialog(String message, int button) {
        Dialog push = ShadowDialog.getLatestDialog();
        assertTrue(push.isShowing());
        // The dialog's texts must begin with the whole message and then the separator, so "New"
        // alone would not match "New rhymes today".
        assertTrue(texts(push.findViewById(R.id.title_text).getRootView()).startsWith(message + "|"));
        push.findViewById(button).performClick();
        idle();
    }

    @Test
    public void aPushIsNotifiedAndShownOnceAtTheNextStart() {
        MainActivity activity = startAfterPush("New rhymes today");
        assertEquals("New rhymes today", onlyNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        tapInPushDialog("New rhymes today", R.id.imgGoogle);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The PlusShare stub builds a plain ACTION_SEND aimed at the Google+ package.
        assertEquals("com.google.android.apps.plus", share.getPackage());

        // Forgets earlier dialogs, so the check below sees only what the second start shows.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void thePushDialogsOtherButtonsShareToo() {
        MainActivity activity = startAfterPush("Facebook");
        tapInPushDialog("Facebook", R.id.imgFacebook);
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + app.getString(R.string.app_url_fb),
                shadowOf(activity).getNextStartedActivity().getDataString());

        startAfterPush("Twitter");
        tapInPushDialog("Twitter", R.id.imgTwitter);
        // The Twitter button ends in this toast rather than a share.
        assertEquals("Twitter app isn't found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDailyAlarmPostsTheReminder() throws Exception {
        launch();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Sends the alarm's pending intent at once instead of waiting a day.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        idle();

        assertEquals(app.getString(R.string.daily_reminder), onlyNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
