/*
 * Plays the video currently selected in SLMSettings, in a full-screen YouTube player. onCreate
 * derives the video id from the selected video's URL and starts player initialization. On success,
 * setVideoId sets up full screen and a listener that logs start and error events to Answers. On a
 * fresh start, not a restored one, it loads the video and, if the video is not yet marked viewed,
 * reports a view through ApiManager. The reply comes back through a Handler, which raises the
 * stored view count and marks the selected video as viewed.
 */
package com.slidingmenu.template;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.db.DatabaseHelper;
import com.welvavan.chotoderBanglaChoraVideo.R;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.slidingmenu.template.utils.ApiManager;
import com.slidingmenu.template.utils.SLMSettings;

public class FullscreenYoutubeActivity extends YouTubeFailureRecoveryActivity {
    /**
     * SENSOR_PORTRAIT exists only from Gingerbread on, so older versions get plain portrait.
     */
    private final static int PORTRAIT_ORIENTATION =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    private String videoId;
    private YouTubePlayerView playerView;
    private YouTubePlayer youtubePlayer;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fullscreen_tube);
        // the v parameter of a watch link, else the last path segment (a short link's id)
        Uri videoUri = Uri.parse(SLMSettings.getInstance(this).getSelectedVideo().URL);
        videoId = videoUri.getQueryParameter("v") != null ? videoUri.getQueryParameter("v") : videoUri.getLastPathSegment();
        playerView = (YouTubePlayerView) findViewById(R.id.player);
        // Initialization runs asynchronously. A ready player arrives in onInitializationSuccess.
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
        // Logs the requested id before any playback starts.
        Answers.getInstance().logCustom(new CustomEvent("Youtube").putCustomAttribute("Request:VideoID",videoId));
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {

        // Keeps the player so setVideoId, and a later reinitialization, can use it.
        youtubePlayer = player;
        setVideoId(wasRestored);
    }
    /**
     * Does nothing until a player has been delivered.
     */
    public void setVideoId(boolean wasRestored){
        if (youtubePlayer != null) {
            try {
                // The custom-layout flag makes the player leave layout changes to the activity
                // when it goes full screen.
                youtubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
                youtubePlayer.setFullscreen(true);

                youtubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {

                    @Override
                    public void onLoading() {
                    }

                    @Override

                    public void onLoaded(String s) {
                    }

                    @Override
                    public void onAdStarted() {
                    }

                    @Override
                    public void onVideoStarted() {
                        // Logs each time playback of this video starts.
                        Answers.getInstance().logCustom(new CustomEvent("Youtube").putCustomAttribute("Start:VideoID",videoId));
                    }

                    @Override
                    public void onVideoEnded() {
                    }

                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {
                        // Logs a failed video with its id. The error reason is not recorded.
                        Answers.getInstance().logCustom(new CustomEvent("Youtube").putCustomAttribute("Error:VideoID",videoId));
                    }
                });

                // A restored player continues its earlier video by itself, so loading and view
                // reporting happen only on a fresh start.
                if (!wasRestored) {
                    try {
                        // If loadVideo throws IllegalStateException, this returns early and no
                        // view is reported.
                        youtubePlayer.loadVideo(videoId);
                    } catch (IllegalStateException e) {
                        return;
                    }
                    try {
                        // Handler() binds to the looper of the thread running this callback, so
                        // handleMessage runs on that thread.
                        final Handler mHandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                switch (msg.what) {
                                    // Message 1 from reportPopularity means the remote view was accepted.
                                    // Locally the count goes up by one, so null becomes 1 and 41
                                    // becomes 42.
                                    case 1:
                                        Long totalView = SLMSettings.getInstance(FullscreenYoutubeActivity.this).getSelectedVideo().TOTAL_VIEW;
                                        String newViewCount = totalView == null ? "1" : String.valueOf(totalView + 1);
                                        DatabaseHelper.getInstance(FullscreenYoutubeActivity.this).onUpdateVideoItemViewCount(newViewCount, SLMSettings.getInstance(FullscreenYoutubeActivity.this).getSelectedVideo().ID + "");
                                        SLMSettings.getInstance(FullscreenYoutubeActivity.this).getSelectedVideo().VIEWED = "true";
                                        break;
                                }
                                super.handleMessage(msg);
                            }
                        };
                        // Reports only videos not already marked viewed. A null VIEWED throws
                        // here, and the catch below swallows it, so nothing is sent.
                        if (!SLMSettings.getInstance(this).getSelectedVideo().VIEWED.equalsIgnoreCase("true")) {
                            // Passes the channel id, the video id and the event name "new_view",
                            // with the handler that receives the result message.
                            ApiManager.getInstance(this).reportPopularity(this, mHandler,
                                    SLMSettings.getInstance(this).getSelectedVideo().CHANNEL_ID + "",
                                    SLMSettings.getInstance(this).getSelectedVideo().ID + "",
                                    "new_view");
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (IllegalStateException e) {
                // A player call that throws IllegalStateException leads to a new initialization,
                // which again ends in onInitializationSuccess.
                playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
            }
        }
    }
    /**
     * Saves nothing and does not call the superclass, so no instance state is written to the
     * bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        // Hands back the player view as the provider for the superclass.
        return playerView;
    }

    /**
     * This override and the lifecycle overrides below only forward to the superclass.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
