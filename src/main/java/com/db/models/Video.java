/*
 * Row model for the videos table. It holds the table name, its column names, and one public field
 * per column, which DatabaseHelper copies into ContentValues and FullscreenYoutubeActivity reads
 * from the selected video.
 */
package com.db.models;

public class Video {
    public static final String _TABLE="videos";
    public interface ColumnNames{
        public static final String ID="_id";
        public static final String CHANNEL_ID="channel_id";
        public static final String TITLE="title";
        public static final String URL="url";
        public static final String TOTAL_VIEW="total_view";
        public static final String TOTAL_LIKE="total_like";
        public static final String TOTAL_SHARE="total_share";
        public static final String IS_LIKED="is_liked";
        public static final String VIEWED="viewed";
    }

    public Long ID;
    public Long CHANNEL_ID;
    public String TITLE;
    public String URL;
    public Long TOTAL_VIEW;
    public Long TOTAL_LIKE;
    public Long TOTAL_SHARE;
    /**
     * These two fields hold "true" or "false" as text. The update methods write "true", and
     * FullscreenYoutubeActivity tests VIEWED with equalsIgnoreCase.
     */
    public String IS_LIKED;
    public String VIEWED;
}
