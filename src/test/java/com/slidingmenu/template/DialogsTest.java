/*
 * Each test launches the app, discards the launch's own sync service, then sets SLMSettings values
 * and calls onShowInfoDialog or onBackPressed. It checks the latest dialog's texts and taps one
 * button, which must close the dialog. It then checks what activity or service that tap started.
 */
package com.slidingmenu.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.slidingmenu.template.utils.SLMSettings;
import com.welvavan.chotoderBanglaChoraVideo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DialogsTest extends AppTestBase {

    private MainActivity activity;
    private SLMSettings settings;

    /**
     * Removes the launch's sync from the started-services queue, so later checks see only the
     * services a dialog started.
     */
    private void start() {
        activity = launch();
        nextStartedService(); // the start's own sync
        settings = SLMSettings.getInstance(app);
    }

    private static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    private void assertOpened(String uri) {
        // Each call takes the next recorded activity start, so checks must follow the taps in
        // order.
        assertEquals(uri, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anUpdateIsOfferedAndOkStartsTheDownload() {
        start();
        activity.onShowInfoDialog();
        // With no download link or info text set, no dialog shows.
        assertNull(ShadowDialog.getLatestDialog());

        // With a download link and its text set, the update dialog appears showing that text.
        settings.setStringValue("download_link", "aHR0cDovL2xvY2FsaG9zdC9hLmFwaw==");
        settings.setStringValue("DOWNLOAD_APKSTRING", "Version 2 is out");
        activity.onShowInfoDialog();
        assertEquals("Version 2 is out|OK|Cancel|", texts(shown().findViewById(R.id.title_text).getRootView()));
        tap(shown(), R.id.btn_cancel);
        assertNull(nextStartedService());

        activity.onShowInfoDialog();
        tap(shown(), R.id.btn_ok);
        Intent update = nextStartedService();
        assertEquals(3, update.getIntExtra("SYNC_ACTION", 0));
        assertTrue(update.getBooleanExtra("SYNC_BACKGROUND", false));
    }

    @Test
    public void anInfoDialogShowsOncePerIdAndItsButtonsShareOrRate() {
        start();
        // The info dialog is keyed by the id in INFO_DIALOG.
        settings.setStringValue("INFO_DIALOG", "in2");
        settings.setStringValue("INFO_TEXT", "New rhymes every Friday");
        activity.onShowInfoDialog();
        Dialog info = shown();
        assertTrue(texts(info.findViewById(R.id.title_text).getRootView()).startsWith("New rhymes every Friday|"));
        tap(info, R.id.imgFacebook);
        assertOpened("https://www.facebook.com/sharer/sharer.php?u=" + activity.getString(R.string.app_url_fb));

        activity.onShowInfoDialog();
        // A second call with the same id shows no new dialog, so the latest dialog is still the
        // first one.
        assertEquals(info, ShadowDialog.getLatestDialog());

        // With SHOW_TIME set, the same text comes with an action button labelled by ACTION_TEXT
        // that opens the store page for ACTION_VALUE, and the share button is hidden.
        settings.setBoolValue("SHOW_TIME", true);
        settings.setStringValue("ACTION_VALUE", "com.example.other");
        settings.setStringValue("ACTION_TEXT", "Get it");
        activity.onShowInfoDialog();
        Dialog promo = shown();
        assertEquals(View.GONE, promo.findViewById(R.id.imgFacebook).getVisibility());
        assertEquals("New rhymes every Friday|Get it|No, thanks|", texts(promo.findViewById(R.id.title_text).getRootView()));
        tap(promo, R.id.ratebtn);
        assertOpened("market://details?id=com.example.other");
    }

    @Test
    public void backOnTheChannelsAsksBeforeExiting() {
        start();
        activity.onBackPressed();
        Dialog exit = shown();
        // On the channel list, back shows the exit dialog instead of finishing.
        assertEquals("Rate us 5 stars|Exit|Stay|", texts(exit.findViewById(R.id.rate_layout).getRootView()));
        tap(exit, R.id.rate_layout);
        assertOpened("market://details?id=" + app.getPackageName());

        activity.onBackPressed();
        tap(shown(), R.id.btn_cancel);
        // Stay closes the dialog and leaves the activity running.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        tap(shown(), R.id.btn_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withAPromoItemTheExitDialogPromotesIt() {
        start();
        // One promo item, set under the keys ending in _1, puts the promote layout in the exit
        // dialog.
        settings.setIntValue("CROSS_PROMO_COUNT", 1);
        settings.setStringValue("promo_value_1", "com.example.other");
        settings.setStringValue("promo_title_1", "Other rhymes");
        settings.setStringValue("promo_desc_1", "More songs");
        settings.setStringValue("promo_download_1", "Free download");
        activity.onBackPressed();
        Dialog exit = shown();
        assertEquals("Other rhymes|More songs|Free download|INSTALL|Exit|Stay|",
                texts(exit.findViewById(R.id.promote_layout).getRootView()));
        tap(exit, R.id.promote_layout);
        Intent promo = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.other", promo.getDataString());
        // The store page opens as a new task that clears the old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, promo.getFlags());
        // With this set, a start that resolves to no activity throws instead of being recorded.
        // The app must handle that failure, because tap still expects the dialog to close.
        shadowOf(app).checkActivities(true); // no store app on the device
        activity.onBackPressed();
        tap(shown(), R.id.promote_layout);

        activity.onBackPressed();
        tap(shown(), R.id.btn_exit);
        assertTrue(activity.isFinishing());
    }
}
