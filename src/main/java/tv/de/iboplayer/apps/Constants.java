/*
 * Holds shared string keys, pseudo category ids, media type codes and date formats as static
 * members. The three pseudo ids are compared against category ids by the Realm query helpers to
 * pick recent, all or favourite lists instead of a real category.
 */
package tv.de.iboplayer.apps;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Constants {
    public static final String SERIES = "series";
    public static final String LIVE = "live";
    public static final String MOVIE = "movie";
    public static final String SETTING = "setting";
    public static final String TV_GUIDE = "tv_guide";
    public static final String Favorites = "Favorites";
    public static final String All = "All";
    public static final String Recently_Viewed = "Recently Viewed";
    /**
     * These ids stand in for real category ids, so a real category with id "1000", "2000" or
     * "3000" would be taken as recent, all or favourites.
     */
    public static final String recent_id = "1000";
    public static final String all_id = "2000";
    public static final String fav_id = "3000";
    public static final String CHANGE_PLAYLIST = "change_playlist";
    public static final int POST = 1111;

    /**
     * Fields without an initializer here start as null, and a caller that formats with one before
     * it is assigned gets a NullPointerException.
     */
    public static SimpleDateFormat live_dateFormat;
    public static SimpleDateFormat guide_timeFormat;
    /**
     * Uses the 12-hour "hh" field with no am/pm marker, so morning and evening times format the
     * same.
     */
    public static SimpleDateFormat clock12Format = new SimpleDateFormat("hh:mm");
    public static SimpleDateFormat programTimeFormat;
    public static SimpleDateFormat programTimeFormatLong;
    public static SimpleDateFormat clockFormat;
    public static SimpleDateFormat home_time;
    public static SimpleDateFormat stampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The trailing Z parses or prints a numeric zone offset after a space, following the
     * digits-only date and time.
     */
    public static SimpleDateFormat epgFormat = new SimpleDateFormat("yyyyMMddHHmmss Z");
    public static SimpleDateFormat catchupFormat = new SimpleDateFormat("yyyy-MM-dd:HH-mm");
    public static SimpleDateFormat expiredFormat = new SimpleDateFormat("yyyy/MM/dd");

    public static SimpleDateFormat live_sdf;
    public static final int VIDEO_TYPE = 1;
    public static final int CHANNEL_TYPE = 0; // Channel
    public static final int NO_MEDIA_TYPE = -1;
    public static final int SERIES_TYPE = 2;

    public static final String XSTREAM_EPG_CONST_PART = "/xmltv.php?";

    public static List<String> xxx_vod_category_id = new ArrayList<>();

    public static List<String> xxx_category_id = new ArrayList<>();

    /**
     * Equals 120000.
     */
    public static long EPG_TIME = 2 * 60000;

    /**
     * A new instance is built on each call, so callers never share its parse or format state.
     */
    public static SimpleDateFormat getEPGTimeFormat() {
        return new SimpleDateFormat("HH:mm", Locale.US);
    }
}
