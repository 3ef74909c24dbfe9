/*
 * Checks how MainActivity starts under Robolectric, where its answer to the permission request
 * decides the outcome. If the permissions are granted, the activity stays open, shows
 * CategoryFragment, starts a foreground SyncService sync, schedules a daily AlarmReciever alarm
 * and reacts to sync broadcasts. If one is denied, it finishes and starts nothing. Other tests
 * start it with no network, and check the Parse installation it fills and the time-zone event
 * logged on resume.
 */
package com.slidingmenu.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.parse.ParseInstallation;
import com.slidingmenu.template.utils.AlarmReciever;
import com.slidingmenu.template.utils.BroadcastNotifier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    /**
     * Launches through setup, so the activity has been created, started and resumed, then answers
     * the permission request it made and runs the posted work.
     */
    private MainActivity startAndAnswer(int answer) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.MY_REQUIRED_PERMISSIONS, request.requestCode);
        // The array starts as all zeros, which is PERMISSION_GRANTED, so only the last permission
        // gets the answer: three permissions with a denial give {0, 0, -1}.
        int[] results = new int[request.requestedPermissions.length];
        results[results.length - 1] = answer;
        // Granting also has to reach the shadow application, so later permission checks find the
        // permissions held.
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
        return activity;
    }

    @Test
    public void grantingThePermissionsRunsDoThings() {
        MainActivity activity = startAndAnswer(PackageManager.PERMISSION_GRANTED);

        assertFalse(activity.isFinishing());
        assertTrue(MainActivity.CURRENT_FRAGMENT instanceof CategoryFragment);
        // SYNC_ACTION 1 with SYNC_BACKGROUND false is a foreground sync; the defaults 0 and true
        // make a missing extra fail.
        Intent sync = nextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
        assertEquals(1, sync.getIntExtra("SYNC_ACTION", 0));
        assertFalse(sync.getBooleanExtra("SYNC_BACKGROUND", true));
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Exactly one alarm, repeating daily, whose pending intent reaches AlarmReciever.
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).getIntervalMs());
        assertEquals(AlarmReciever.class.getName(),
                shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());
        // the sync receiver is registered: state 0 opens the progress dialog
        new BroadcastNotifier(app).broadcastIntentWithState(0);
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void denyingAPermissionClosesWithoutDoThings() {
        MainActivity activity = startAndAnswer(PackageManager.PERMISSION_DENIED);

        assertTrue(activity.isFinishing());
        assertNull(nextStartedService());
    }

    @Test
    public void withNoNetworkAndNoWifiTheAppStartsAndSyncsNothing() {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Clears both the active network and the Wi-Fi entry, so no check finds a connection.
        network.setActiveNetworkInfo(null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        launch();

        assertTrue(MainActivity.CURRENT_FRAGMENT instanceof CategoryFragment);
        assertNull(nextStartedService());
    }

    @Test
    public void parseIsRegisteredAndResumeLogsTheTimeZone() throws Exception {
        ShadowLog.clear();
        launch();
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // The installation is filled asynchronously, so this waits for the channels list to
        // appear.
        idleUntil(() -> installation.getList("channels") != null);
        assertEquals(app.getPackageName(), installation.getString("appIdentifier"));
        assertEquals(Collections.singletonList(""), installation.getList("channels"));
        String zone = installation.getString("timeZone");
        assertNotNull(zone);
        // The CustomEvent stub prints its name, a space and its attribute map, so a "TimeZone"
        // event with a Zone attribute logs exactly this text.
        assertTrue(ShadowLog.getLogsForTag("Answers").stream().anyMatch(log -> log.msg.equals("TimeZone {Zone=" + zone + "}")));
    }
}
