/*
 * Runs the app once inside Robolectric and reports on it. main hands this class to JUnit so that
 * its one test, launch, runs in the sandbox, and turns the result into an exit status. launch
 * drives MainActivity through its start and answers any permission request as granted. It then
 * lets queued and background work settle, prints the shown fragment, the visible texts, the
 * started services and the scheduled alarms, and draws the window into a PNG.
 */
package com.slidingmenu.template;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.FileOutputStream;
import java.util.Date;

/**
 * The start: the app in its host, Robolectric. The host creates the application from the manifest
 * and starts MainActivity (onCreate, onStart, onResume), the user grants the permissions asked
 * for, and then this prints what the screen shows and what the app asked of the system, and saves
 * a screenshot to target/screenshot.png.
 * Run: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        // Running through JUnitCore, rather than calling launch directly, puts the test under the
        // RobolectricTestRunner named by @RunWith, which supplies the Android framework.
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric leaves threads of its own running
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // This is null when the activity asked for no permissions, and then the grant step is
        // skipped.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            System.out.println("Permissions asked: " + String.join(", ", request.requestedPermissions) + " - granted");
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so
            // every requested permission is reported as granted.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
        // idle only runs messages already queued. Sleeping 50 ms between 20 rounds gives work on
        // other threads about a second to post its results to the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        View screen = activity.getWindow().getDecorView();
        // This goes two fragment levels down; if either findFragmentById finds nothing it returns
        // null, and the run ends with a failure.
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " showing "
                + activity.getSupportFragmentManager().findFragmentById(com.welvavan.chotoderBanglaChoraVideo.R.id.simple_fragment)
                        .getChildFragmentManager().findFragmentById(com.welvavan.chotoderBanglaChoraVideo.R.id.menu1Content)
                        .getClass().getSimpleName());
        printTexts(screen);

        Intent service;
        // Each call removes one recorded start and returns null once none are left, so the loop
        // drains the queue.
        while ((service = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
            System.out.println("Service started: " + service.getComponent().getClassName() + " " + service.getExtras());
        }
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            System.out.println("Alarm: first at " + new Date(alarm.getTriggerAtMs()) + ", every " + alarm.getIntervalMs()
                    + " ms, for " + shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }

        // createBitmap needs a positive width and height, so this relies on the decor view having
        // been laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    private static void printTexts(View view) {
        // Returning here skips the whole subtree, since the children of a hidden view are not
        // shown either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
