/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player): why a player
 * could not be initialized.
 */
package com.google.android.youtube.player;

/**
 * One reason only, unlike the real enum.
 */
public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID
}
