/*
 * Checks the actions on a channel's video list. Liking, sharing or playing a video updates the
 * row's count and the videos table and reports the action to /m7 as a multipart form. A refused
 * like changes nothing. The last tests check which video id FullscreenYoutubeActivity loads; the
 * YouTubePlayerView stub shows that id on the player view after a play sign.
 */
package com.slidingmenu.template;

import static com.slidingmenu.template.ChannelListTest.addChannel;
import static com.slidingmenu.template.ChannelListTest.addVideo;
import static com.slidingmenu.template.ChannelListTest.shownList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.db.models.Video;
import com.slidingmenu.template.utils.SLMSettings;
import com.welvavan.chotoderBanglaChoraVideo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class VideoActionsTest extends AppTestBase {

    private MainActivity activity;

    /** The first video row of channel 1, whose video 10 has 7 views, 41 likes and 3 shares. */
    private RecyclerView videoList(String serverAnswer) throws Exception {
        // Rows are written straight into the database, then the channel title is clicked to open
        // its videos.
        addChannel(1, "Rhymes", 1);
        addVideo(10, 1, "Ata Gach", 7, 41, 3);
        activity = launch();
        shownList(activity).getChildAt(0).findViewById(R.id.channel_descr).performClick();
        idle();
        // This single answer is queued after the list is open, so it goes to the next request the
        // server receives, the action's report.
        server.enqueue(new MockResponse().setBody(serverAnswer));
        return shownList(activity);
    }

    private void assertReported(String action) throws Exception {
        RecordedRequest request = server.takeRequest();
        assertEquals("/m7", request.getPath());
        String form = request.getBody().readUtf8();
        assertTrue(form.contains(action));
        // The k8 part must hold 1 and the k7 part must hold 10, the video id, which is two bytes
        // long.
        assertTrue(form.contains("name=\"k8\"\r\nContent-Length: 1\r\n\r\n1\r\n"));
        assertTrue(form.contains("name=\"k7\"\r\nContent-Length: 2\r\n\r\n10\r\n"));
    }

    @Test
    public void aLikeCountsOnceOnTheButtonAndInTheDatabase() throws Exception {
        TextView like = videoList("{\"success\":true}").getChildAt(0).findViewById(R.id.likebtn);
        like.performClick();

        // The count goes from 41 to 42 only once the server agrees, and the button then stays
        // disabled so the like cannot repeat.
        idleUntil(() -> "42".contentEquals(like.getText()));
        assertFalse(like.isEnabled());
        assertEquals("42,true;", query("SELECT total_like, is_liked FROM videos WHERE _id = 10"));
        assertReported("new_like");
    }

    @Test
    public void aLikeAnsweredAfterLeavingTheListStillCounts() throws Exception {
        TextView like = videoList("{\"success\":true}").getChildAt(0).findViewById(R.id.likebtn);
        like.performClick();
        // Leaves the list before the answer arrives; the count, the dialog and the database row
        // must still settle.
        activity.onBackPressed();

        idleUntil(() -> "42".contentEquals(like.getText()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("42,true;", query("SELECT total_like, is_liked FROM videos WHERE _id = 10"));
    }

    @Test
    public void aRefusedLikeSaysSoAndChangesNothing() throws Exception {
        TextView like = videoList("{\"success\":false}").getChildAt(0).findViewById(R.id.likebtn);
        like.performClick();

        idleUntil(() -> "We couldn't process your vote, try again...".equals(ShadowToast.getTextOfLatestToast()));
        // A refused like leaves the count at 41 and the button enabled for another try.
        assertEquals("41", like.getText().toString());
        assertTrue(like.isEnabled());
        assertEquals("41,false;", query("SELECT total_like, is_liked FROM videos WHERE _id = 10"));
    }

    @Test
    public void aShareOpensTheChooserAndCounts() throws Exception {
        TextView share = videoList("{\"success\":true}").getChildAt(0).findViewById(R.id.sharebtn);
        share.performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the video's watch link, the app link and the default tag, joined by
        // spaces.
        assertEquals("https://www.youtube.com/watch?v=vid10 " + activity.getString(R.string.app_url_other)
                + " " + activity.getString(R.string.defaulttag), send.getStringExtra(Intent.EXTRA_TEXT));
        // Shares go from 3 to 4.
        idleUntil(() -> "4".contentEquals(share.getText()));
        assertEquals("4;", query("SELECT total_share FROM videos WHERE _id = 10"));
        assertReported("new_share");
    }

    @Test
    public void aTitlePlaysTheVideoAndCountsTheFirstView() throws Exception {
        videoList("{\"success\":true}").getChildAt(0).findViewById(R.id.channel_descr).performClick();

        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenYoutubeActivity.class.getName(), play.getComponent().getClassName());
        // Building the player with the started intent runs its setup, where the stub shows the
        // loaded id.
        FullscreenYoutubeActivity player = Robolectric.buildActivity(FullscreenYoutubeActivity.class, play).setup().get();
        assertTrue(((TextView) player.findViewById(R.id.player)).getText().toString().endsWith(" vid10"));
        // Views go from 7 to 8 and viewed becomes true.
        idleUntil(() -> "8,true;".equals(query("SELECT total_view, viewed FROM videos WHERE _id = 10")));
        assertReported("new_view");
    }

    @Test
    public void aShortLinkOrALinkWithMoreParametersPlaysItsVideoId() {
        Video video = new Video();
        // The video is selected through settings with VIEWED already "true", and its URL is
        // changed on this same object between players.
        video.VIEWED = "true";
        SLMSettings.getInstance(app).setSelectedVideo(video);
        // In a short link the id is the path before the query: vid11.
        video.URL = "https://youtu.be/vid11?t=5";
        assertTrue(playedVideo().endsWith(" vid11"));
        // In a watch link the id is the v parameter, cut at the next &: vid12.
        video.URL = "https://www.youtube.com/watch?v=vid12&t=5";
        assertTrue(playedVideo().endsWith(" vid12"));
    }

    private static String playedVideo() {
        // No intent is given, so the test relies on the video set in SLMSettings.
        FullscreenYoutubeActivity player = Robolectric.buildActivity(FullscreenYoutubeActivity.class).setup().get();
        return ((TextView) player.findViewById(R.id.player)).getText().toString();
    }
}
