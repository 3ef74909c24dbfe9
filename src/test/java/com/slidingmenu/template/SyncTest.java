/*
 * Runs SyncService against a MockWebServer whose dispatcher answers each request path from a map
 * that each test fills, with 404 for any other path. A test fills the map, launches MainActivity,
 * takes the service intent the launch started and calls onHandleIntent on the test thread. It then
 * checks the database rows, the SLMSettings values, the requests the server received and the
 * progress dialog. Paths such as /m2 are the placeholder strings ShadowAppNDK gives for native
 * values. The last test follows a compulsory update through download, signature check and install.
 */
package com.slidingmenu.template;

import static com.slidingmenu.template.ChannelListTest.addChannel;
import static com.slidingmenu.template.ChannelListTest.shownList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import com.slidingmenu.template.utils.SLMSettings;
import com.welvavan.chotoderBanglaChoraVideo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class SyncTest extends AppTestBase {

    /**
     * Holds one channel with has_many_videos set and a url of two parts split by ":::", one plain
     * channel, one video in the plain channel and a "k6" date.
     */
    private static final String CHANNELS_AND_VIDEOS = "{\"success\":true,"
            + "\"Channel\":[{\"id\":\"5\",\"application_id\":\"1\",\"title\":\"smpkNews\",\"logo\":\"\",\"url\":\"a:::b\",\"has_many_videos\":true,\"sort_order\":\"2\"},"
            + "{\"id\":\"1\",\"application_id\":\"1\",\"title\":\"Rhymes\",\"logo\":\"\",\"url\":\"u\",\"has_many_videos\":false,\"sort_order\":\"1\"}],"
            + "\"Video\":[{\"id\":\"10\",\"channel_id\":\"1\",\"title\":\"Ata Gach\",\"url\":\"https://www.youtube.com/watch?v=abc\",\"total_view\":\"7\",\"total_like\":\"41\",\"total_share\":\"3\"}],"
            + "\"k6\":\"2026-12-01 10:00\"}";

    /**
     * Canned responses keyed by the exact request path, with the leading slash included; a later
     * answer for the same path replaces the earlier one.
     */
    private final Map<String, MockResponse> answers = new HashMap<>();
    private MainActivity activity;

    private void answer(String path, int code, String body) {
        answers.put(path, new MockResponse().setResponseCode(code).setBody(body));
    }

    /** Starts the app, then runs the sync it asked for against the mock server. */
    private void runTheAppsSync() {
        startApp();
        runSync(nextStartedService());
    }

    private void startApp() {
        // The dispatcher is set before the launch, so every request from then on is answered from
        // the map.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse answer = answers.get(request.getPath());
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        activity = launch();
    }

    private static void runSync(Intent intent) {
        // Calls onHandleIntent directly, so the whole sync finishes before this returns; idle then
        // runs the UI work it posted.
        Robolectric.buildService(SyncService.class, intent).create().get().onHandleIntent(intent);
        idle();
    }

    private void assertProgressDialogOpenedAndClosed(int message) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Takes the last dialog shown; the cast fails if any dialog other than a ProgressDialog
        // came after it.
        ProgressDialog progress = (ProgressDialog) dialogs.get(dialogs.size() - 1);
        assertEquals(activity.getString(message), shadowOf(progress).getMessage());
        assertFalse(progress.isShowing());
    }

    @Test
    public void aFirstSyncStoresWhatTheServerAnswers() throws Exception {
        answer("/m2", 200, "{\"success\":true}");
        answer("/m3", 200, "{\"message\":[{\"INFO_TEXT\":\"Hello\",\"CROSS_PROMO_COUNT\":2,\"SHOW_TIME\":false,\"rating\":4.5},{\"nested\":{}}]}");
        answer("/m4", 200, CHANNELS_AND_VIDEOS);
        answer("/m6", 200, "{\"success\":true,\"version_code\":7,\"is_update_compulsory\":false,\"download_link\":\"\"}");
        // An editor is opened and committed before the sync, so the sync must still save its own
        // edits after an earlier batch.
        SLMSettings.getInstance(app).getPreferenceEditor();
        SLMSettings.getInstance(app).commitPreferenceEditor(); // an earlier batch of edits, saved
        runTheAppsSync();

        // Channel 5 is not stored itself. Its two url parts become row 20005 "News0" with url a
        // and row 20006 "News1" with url b, and both keep sort_order 2.
        assertEquals("1,Rhymes,u,1;20005,News0,a,2;20006,News1,b,2;",
                query("SELECT _id, title, url, sort_order FROM channels ORDER BY _id"));
        assertEquals("10,1,Ata Gach,7,41,3,false;",
                query("SELECT _id, channel_id, title, total_view, total_like, total_share, viewed FROM videos"));
        SLMSettings settings = SLMSettings.getInstance(app);
        // The /m3 entries reach settings by value type: a string, an int and a double are stored,
        // while "nested", whose value is an object, is not.
        assertTrue(settings.getBoolValue("FIRST_RUN"));
        assertEquals("Hello", settings.getStringValue("INFO_TEXT"));
        assertEquals(2, settings.getIntValue("CROSS_PROMO_COUNT"));
        assertEquals(4.5f, settings.getDoubleValue("rating"), 0f);
        assertFalse(settings.getPreference().contains("nested"));
        // The "k6" field of the channel answer becomes the last update time, and /m6 gives
        // version_code.
        assertEquals("2026-12-01 10:00", settings.getStringValue("last_update_date_time"));
        assertEquals(7, settings.getLongValue("version_code"));
        assertTrue(settings.getBoolValue("SYNC_DONE"));
        // The first request is /m2, and its form carries the package name.
        RecordedRequest register = server.takeRequest();
        assertEquals("/m2", register.getPath());
        assertTrue(register.getBody().readUtf8().contains(app.getPackageName()));

        assertProgressDialogOpenedAndClosed(R.string.checkingnew_bn);
        // Rhymes, with sort_order 1, is the first row of the shown list.
        assertEquals("Rhymes|", texts(shownList(activity).getChildAt(0)));
    }

    @Test
    public void anUnsuccessfulAnswerStopsTheSyncAndStillClosesTheDialog() {
        answer("/m2", 500, "");
        runTheAppsSync();

        // A 500 on the first request ends the sync at once: no other path is asked for and neither
        // flag is set, but the dialog is still dismissed.
        assertEquals(1, server.getRequestCount());
        assertFalse(SLMSettings.getInstance(app).getBoolValue("FIRST_RUN"));
        assertFalse(SLMSettings.getInstance(app).getBoolValue("SYNC_DONE"));
        assertProgressDialogOpenedAndClosed(R.string.checkingnew_bn);
    }

    @Test
    public void successFalseKeepsTheStoredChannels() {
        addChannel(3, "Kept", 1);
        answer("/m2", 200, "{\"success\":false}");
        answer("/m3", 200, "{\"message\":[]}");
        answer("/m4", 200, "{\"success\":false,\"Channel\":[{\"id\":\"9\"}]}");
        answer("/m6", 200, "{\"success\":false,\"download_link\":\"x\"}");
        runTheAppsSync();

        // Unlike an HTTP error, success false does not stop the sync: all four paths are
        // requested, yet none of their data is stored.
        assertEquals(4, server.getRequestCount());
        assertEquals("3,Kept;", query("SELECT _id, title FROM channels"));
        SLMSettings settings = SLMSettings.getInstance(app);
        assertFalse(settings.getBoolValue("FIRST_RUN"));
        assertEquals("", settings.getStringValue("last_update_date_time"));
        // Unset strings read back as "", so the "x" link was not saved.
        assertEquals("", settings.getStringValue("download_link"));
        assertFalse(settings.getBoolValue("SYNC_DONE"));
    }

    private static PackageInfo signedBy(String signature, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.signatures = new Signature[] { new Signature(signature) };
        info.versionCode = versionCode;
        return info;
    }

    @Test
    public void aCompulsoryUpdateInstallsOnlyAFileSignedLikeTheApp() throws Exception {
        answer("/app.apk", 200, "the archive");
        startApp();
        // The launch's own sync request, action 1, is taken off the queue and never run.
        assertEquals(1, nextStartedService().getIntExtra("SYNC_ACTION", 0));
        // The link is stored in settings Base64-encoded.
        String link = Base64.encodeToString(server.url("/app.apk").toString().getBytes("UTF-8"), Base64.NO_WRAP);
        SLMSettings.getInstance(app).setStringValue("download_link", link);
        SLMSettings.getInstance(app).setBoolValue("is_update_compulsory", true);
        File archive = new File(app.getFilesDir(), "livetv.apk");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // The installed app is signed 0a0b while the first archive claims 0c0d, so the signatures
        // differ.
        packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = signedBy("0a0b", 1).signatures;
        packages.setPackageArchiveInfo(archive.getPath(), signedBy("0c0d", 2));

        // With is_update_compulsory set, the info dialog starts a background sync with action 3.
        activity.onShowInfoDialog();
        Intent update = nextStartedService();
        assertEquals(3, update.getIntExtra("SYNC_ACTION", 0));
        assertTrue(update.getBooleanExtra("SYNC_BACKGROUND", false));
        runSync(update);

        assertEquals("/app.apk", server.takeRequest().getPath());
        // The mismatched archive is deleted, the link is kept for another try and no install
        // starts.
        assertFalse(archive.exists());
        assertEquals(link, SLMSettings.getInstance(app).getStringValue("download_link"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertProgressDialogOpenedAndClosed(R.string.upgrade_bn);

        // This time the archive has the app's signature, so the file stays, an install intent for
        // it starts, and both update settings are cleared.
        packages.setPackageArchiveInfo(archive.getPath(), signedBy("0a0b", 2));
        runSync(update);
        assertTrue(archive.exists());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(archive.getPath(), install.getData().getPath());
        assertEquals("", SLMSettings.getInstance(app).getStringValue("download_link"));
        assertFalse(SLMSettings.getInstance(app).getBoolValue("is_update_compulsory"));
    }
}
