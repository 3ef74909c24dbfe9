/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player): a view whose
 * player plays nothing. Loading a video reports loading, loaded and started to the state listener
 * and shows the video id on the view.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        } else {
            listener.onInitializationSuccess(this, new Player(), false);
        }
    }

    private class Player implements YouTubePlayer {
        private PlayerStateChangeListener mListener;

        @Override
        public void addFullscreenControlFlag(int controlFlag) {
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            mListener = listener;
        }

        @Override
        public void loadVideo(String videoId) {
            // Calls the listener at once, so a listener must be set; the real player calls it
            // later and works without one.
            mListener.onLoading();
            if (videoId == null || videoId.isEmpty()) {
                mListener.onError(ErrorReason.NOT_PLAYABLE);
                return;
            }
            setText("\u25B6 " + videoId);
            mListener.onLoaded(videoId);
            mListener.onVideoStarted();
        }
    }
}
