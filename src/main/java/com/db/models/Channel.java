/*
 * Row model for the channels table. It holds the table name, its column names, and one public
 * field per column, which DatabaseHelper copies into ContentValues.
 */
package com.db.models;

public class Channel {
    public static final String _TABLE="channels";
    public interface ColumnNames{
        public static final String ID="_id";
        public static final String APPLICATION_ID="application_id";
        public static final String TITLE="title";
        public static final String LOGO="logo";
        public static final String URL="url";
        public static final String HAS_MANY_VIDEOS="has_many_videos";
        public static final String SORT_ORDER="sort_order";
    }

    public Long ID;
    public Long APPLICATION_ID;
    public String TITLE;
    public String LOGO;
    public String URL;
    /**
     * Holds text such as 'false', the table's default for this column.
     */
    public String HAS_MANY_VIDEOS;
    public Long SORT_ORDER;
}
