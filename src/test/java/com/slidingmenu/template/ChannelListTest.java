/*
 * Seeds channels and videos straight into the database, launches the app and walks through the
 * list screens. It checks the channel order, a tap on a channel, that channel's videos with their
 * counts and viewed tint, a rebound row, and the return to the channels.
 */
package com.slidingmenu.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;

import com.db.DatabaseHelper;
import com.db.models.Channel;
import com.db.models.Video;
import com.slidingmenu.template.utils.SLMSettings;
import com.welvavan.chotoderBanglaChoraVideo.R;

import org.junit.Test;

public class ChannelListTest extends AppTestBase {

    static void addChannel(long id, String title, long sortOrder) {
        Channel channel = new Channel();
        channel.ID = id;
        channel.APPLICATION_ID = 1L;
        channel.TITLE = title;
        channel.LOGO = "";
        channel.URL = "";
        channel.HAS_MANY_VIDEOS = "true";
        channel.SORT_ORDER = sortOrder;
        DatabaseHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).addChannel(channel);
    }

    static void addVideo(long id, long channelId, String title, long views, long likes, long shares) {
        Video video = new Video();
        video.ID = id;
        video.CHANNEL_ID = channelId;
        video.TITLE = title;
        video.URL = "https://www.youtube.com/watch?v=vid" + id;
        video.TOTAL_VIEW = views;
        video.TOTAL_LIKE = likes;
        video.TOTAL_SHARE = shares;
        DatabaseHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).addVideo(video);
    }

    /** The list on screen once its loader has delivered rows. */
    static RecyclerView shownList(MainActivity activity) throws Exception {
        // Loaders deliver from another thread, so this polls until the current screen's list has
        // laid out at least one row.
        idleUntil(() -> list(activity) != null && list(activity).getChildCount() > 0);
        return list(activity);
    }

    private static RecyclerView list(MainActivity activity) {
        // CategoryFragment sets CURRENT_FRAGMENT in onResume, and the test expects a
        // VideoListFragment there after a tap, so this reads the list of whichever screen is
        // current.
        return (RecyclerView) MainActivity.CURRENT_FRAGMENT.getView().findViewById(R.id.my_recycler_view);
    }

    @Test
    public void channelsShowInSortOrderAndATapShowsTheChannelsVideos() throws Exception {
        // Ids and sort orders run opposite ways: Rhymes has id 1 and sort 2, Stories has id 2 and
        // sort 1, so Stories must come first.
        addChannel(1, "Rhymes", 2);
        addChannel(2, "Stories", 1);
        addVideo(10, 1, "Ata Gach", 7, 41, 3);
        addVideo(11, 1, "Hatti Ma Tim", 9, 5, 2);
        addVideo(12, 2, "Another channel's video", 1, 1, 1);
        // Video 10's views go from the seeded 7 to 8, and its row below shows 8 and the viewed
        // tint. Video 11 keeps 9 and later shows a transparent background.
        DatabaseHelper.getInstance(app).onUpdateVideoItemViewCount("8", "10");
        DatabaseHelper.getInstance(app).onUpdatVideoItemLikeCount("41", "10");
        assertTrue(DatabaseHelper.getInstance(app).idExistInTable(1, "channels"));
        // Id 3 was never added to channels.
        assertFalse(DatabaseHelper.getInstance(app).idExistInTable(3, "channels"));
        MainActivity activity = launch();

        RecyclerView channels = shownList(activity);
        assertEquals(2, channels.getChildCount());
        assertEquals("Stories|", texts(channels.getChildAt(0)));
        assertEquals("Rhymes|", texts(channels.getChildAt(1)));

        // The second row is Rhymes, id 1, and its two videos follow; video 12, which belongs to
        // channel 2, must not show.
        channels.getChildAt(1).findViewById(R.id.channel_descr).performClick();
        idle();
        assertEquals(1L, (long) SLMSettings.getInstance(app).getSelectedChannel().ID);
        assertTrue(MainActivity.CURRENT_FRAGMENT instanceof VideoListFragment);
        RecyclerView videos = shownList(activity);
        assertEquals(2, videos.getChildCount());
        // Row texts run in the order title, likes, shares, views.
        assertEquals("Ata Gach|41|3|8|", texts(videos.getChildAt(0)));
        assertEquals("Hatti Ma Tim|5|2|9|", texts(videos.getChildAt(1)));
        int viewedTint = app.getResources().getColor(R.color.primary_dark_material_light);
        assertEquals(viewedTint, ((ColorDrawable) videos.getChildAt(0).getBackground()).getColor());
        // the viewed and liked row's view recycled for an unviewed, unliked video
        SimpleCursorRecyclerAdapter.ViewHolder recycled = (SimpleCursorRecyclerAdapter.ViewHolder) videos.getChildViewHolder(videos.getChildAt(0));
        ((SimpleCursorRecyclerAdapter) videos.getAdapter()).bindViewHolder(recycled, 1);
        // Binding row 0's holder to position 1 must reset the background and re-enable the like
        // button, or row 0's state would carry over.
        assertEquals("Hatti Ma Tim|5|2|9|", texts(recycled.itemviews));
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) recycled.itemviews.getBackground()).getColor());
        assertTrue(recycled.itemviews.findViewById(R.id.likebtn).isEnabled());

        // Back returns to the channel list, which reloads on resume.
        activity.onBackPressed();
        idle();
        assertTrue(MainActivity.CURRENT_FRAGMENT instanceof CategoryFragment);
        assertEquals("Stories|", texts(shownList(activity).getChildAt(0)));
    }
}
