/*
 * Static helpers used across the app, most of which read or write app-wide state in IboPlayerAPP,
 * Constants or SharedPreferenceHelper. setPlayListUrl turns a playlist URL into the stored server
 * URL and credentials. getLiveChannelUrl, getMovieUrl and getSeriesUrl pass those credentials to
 * the API client whenever the stored M3U flag is off. Offset reads the clock formatter that
 * setTimeFormat installs in Constants and the offset that setServerTimeOffset stores in
 * IboPlayerAPP. The other helpers cover screen and device checks, category filters, playback time
 * arithmetic, external player lookup and XMLTV timestamp parsing.
 */
package tv.de.iboplayer.utils;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.google.common.base.Splitter;

import java.io.File;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import tv.de.iboplayer.apps.Constants;
import tv.de.iboplayer.apps.IboPlayerAPP;
import tv.de.iboplayer.helper.SharedPreferenceHelper;
import tv.de.iboplayer.models.CategoryModel;
import tv.de.iboplayer.models.EPGChannel;
import tv.de.iboplayer.models.EPGEvent;
import tv.de.iboplayer.models.EpisodeModel;
import tv.de.iboplayer.models.MovieModel;

public class Utils {
    /**
     * Hides the status bar, keeps the screen on and hides the navigation bar in immersive mode.
     * All three act on the given activity's window only.
     */
    public static void FullScreenCall(Activity mActivity) {
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View v = mActivity.getWindow().getDecorView();
        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    }

    /**
     * The int cast truncates toward zero, so 10 dp at density 1.5 gives 15, while 3 dp at 1.33
     * gives 3 rather than 4.
     */
    public static int dp2px(Context context, int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Takes the first 12 characters of ANDROID_ID and joins them in pairs with colons, so
     * "0123456789ab" becomes "01:23:45:67:89:ab". The substring call throws if the id is shorter
     * than 12 characters.
     */
    public static String getDeviceId(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID).substring(0, 12);
        final Iterable<String> split = Splitter.fixedLength(2).split(android_id);

        String deviceId = "";
        for (String aSplit : split) {
            deviceId += aSplit + ":";

        }
        return removeLastColon(deviceId);
    }

    /**
     * Removes at most one trailing colon: "a:b:" becomes "a:b" and "a::" becomes "a:". Null and
     * empty strings are returned unchanged.
     */
    public static String removeLastColon(String str) {
        if (str != null && str.length() > 0 && str.charAt(str.length() - 1) == ':') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Positions 0 to 12 each map to one language code. Any other position keeps Locale.ENGLISH.
     * The locale becomes the process default and is applied to the context's resources, so only
     * resources loaded afterwards use it.
     */
    public static void setLanguage(Context context, int language_position) {
        Locale locale = Locale.ENGLISH;

        switch (language_position) {

            case 0:
                locale = new Locale("en");
                break;

            case 1:
                locale = new Locale("de");
                break;

            case 2:
                locale = new Locale("zh");
                break;
            case 3:
                locale = new Locale("ar");
                break;

            case 4:
                locale = new Locale("fr");
                break;
            case 5:
                locale = new Locale("el");
                break;
            case 6:
                locale = new Locale("it");
                break;
            case 7:
                locale = new Locale("tr");
                break;
            case 8:
                locale = new Locale("bg");
                break;
            case 9:
                locale = new Locale("hi");
                break;
            case 10:
                locale = new Locale("nl");
                break;
            case 11:
                locale = new Locale("sl");
                break;
            case 12:
                locale = new Locale("es");
                break;

        }
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        context.createConfigurationContext(config);
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

    }

    public static void getTimeFormat() {
    }

    /**
     * Position 0 installs 24-hour (HH) patterns, and every other value installs 12-hour (hh)
     * patterns. The shared formatters in Constants are replaced, so all later formatting through
     * them uses the new style.
     */
    public static void setTimeFormat(int time_pos) {
        switch (time_pos) {
            case 0:
                Constants.home_time = new SimpleDateFormat("HH:mm");
                Constants.live_sdf = new SimpleDateFormat("MM-dd HH:mm");
                Constants.programTimeFormatLong = new SimpleDateFormat("dd MMM, EEEE  HH:mm");
                Constants.programTimeFormat = new SimpleDateFormat("HH:mm");
                Constants.clockFormat = new SimpleDateFormat("HH:mm");
                Constants.live_dateFormat = new SimpleDateFormat("HH.mm  EEE MM/dd");
                Constants.guide_timeFormat = new SimpleDateFormat("d MMM HH:mm");


                break;
            default:
                Constants.home_time = new SimpleDateFormat("hh:mm");
                Constants.live_sdf = new SimpleDateFormat("MM-dd hh:mm");
                Constants.programTimeFormatLong = new SimpleDateFormat("dd MMM, EEEE  hh:mm");
                Constants.programTimeFormat = new SimpleDateFormat("hh:mm");
                Constants.clockFormat = new SimpleDateFormat("hh:mm");
                Constants.live_dateFormat = new SimpleDateFormat("hh.mm  EEE MM/dd");
                Constants.guide_timeFormat = new SimpleDateFormat("d MMM hh:mm");
                break;

        }

    }

    /**
     * current_timestamp is in seconds and is scaled to milliseconds before the parsed server stamp
     * is subtracted. For example, 1000 s becomes 1,000,000 ms, and against a server time of
     * 999,000 ms the offset is 1000 ms. A stamp that fails to parse leaves the previous offset in
     * place.
     */
    public static void setServerTimeOffset(long current_timestamp, String server_stamp) {


        try {
            Date server_date = Constants.stampFormat.parse(server_stamp);

            long current_date = current_timestamp * 1000;

            long server_time = server_date.getTime();

            IboPlayerAPP.SERVER_OFFSET = current_date - server_time;

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    public static String getM3uDomain(String domain) {
        try {
            domain = domain.replaceAll(":", "");
            domain = domain.replaceAll("/", "");
            domain = domain.replaceAll("\\.", "");
            domain = domain.replaceAll("\\?", "");
            domain = domain.replaceAll("=", "");
            domain = domain.replaceAll("\\&", "");
        } catch (Exception e) {
        }
        return domain;
    }

    public static void setPlayListUrl(String playlist_url, Context context) {

        try {
            SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(context);
            URL url = new URL(playlist_url);

            IboPlayerAPP.instance.getApiClient().setUrl(url.getProtocol() + "://" + url.getAuthority());

            sharedPreferenceHelper.setSharedPreferenceServerUrl(url.getProtocol() + "://" + url.getAuthority());

            // Credentials given as query parameters ("/get.php?username=u&password=p") are taken
            // from there. Otherwise getFile() begins with '/', so index 0 is empty. "/live/u/p/1.ts"
            // puts the credentials at 2 and 3, and "/u/p/1" puts them at 1 and 2. The "live" check
            // looks at the whole url, host included.
            String split_url[] = url.getFile().split("/");
            Uri uri = Uri.parse(playlist_url);
            if (uri.getQueryParameter("username") != null) {
                sharedPreferenceHelper.setSharedPreferenceUsername(uri.getQueryParameter("username"));
                sharedPreferenceHelper.setSharedPreferencePassword(uri.getQueryParameter("password"));
            } else if (playlist_url.contains("live")) {
                sharedPreferenceHelper.setSharedPreferenceUsername(split_url[2]);
                sharedPreferenceHelper.setSharedPreferencePassword(split_url[3]);
            } else {
                sharedPreferenceHelper.setSharedPreferenceUsername(split_url[1]);
                sharedPreferenceHelper.setSharedPreferencePassword(split_url[2]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        /**
         * Internal app storage is chosen only when external storage is both not mounted and
         * removable. In every other case the external storage root is returned.
         */
        public static File getDefaultAssetsPath(Context context) {
            File rootDirectory;
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && isExternalStorageRemovable()) {
                rootDirectory = context.getFilesDir();
            } else {
                rootDirectory = getExternalDir(context);
            }
            return rootDirectory;
        }
        public static boolean isExternalStorageRemovable() {
            return Environment.isExternalStorageRemovable();
        }

        /**
         * The context argument is not used, and the result is always the root of primary external
         * storage.
         */
        public static File getExternalDir(Context context) {
                return new File(Environment.getExternalStorageDirectory().getPath());
        }
    /**
     * Returns true as soon as any check passes, in this order: TV UI mode, HDMI switch state,
     * Amazon manufacturer, a model containing "AFT", then a large or xlarge screen. A tablet
     * therefore also counts as a television here.
     */
    public static boolean checkIsTelevision(Context mContext) {
        UiModeManager uiModeManager = (UiModeManager) mContext.getSystemService(Context.UI_MODE_SERVICE);
        if ((uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
                || isHdmiSwitchSet() || isAmazon() || isFireTV() || isTablet(mContext)) {

            return true;
        }

        return false;
    }

    /**
     * Compares only the size bucket of screenLayout. Normal and small screens give false.
     */
    public static boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }
    public static boolean isFireTV() {
        // The match is case-sensitive and can occur anywhere in the model string.
        return (Build.MODEL.contains("AFT"));
    }
    /**
     * Reads the first integer from the first switch state file, or from the fallback path if the
     * first does not exist. A missing file or a non-integer value is swallowed and gives false,
     * and only a positive state gives true.
     */
    public static boolean isHdmiSwitchSet() {
        boolean hdmi_connected = false;
        File f = new File("/sys/devices/virtual/switch/hdmi/state");
        if (!f.exists())
            f = new File("/sys/class/switch/hdmi/state");
        try {
            Scanner in = new Scanner(f);
            int state = in.nextInt();
            in.close();
            if (state > 0) {

                hdmi_connected = true;
            } else {


                hdmi_connected = false;
            }


        } catch (Exception e) {
        }
        return hdmi_connected;
    }

    private static boolean isAmazon() {
        String manufacturer = Build.MANUFACTURER;
        // Lowercasing makes the manufacturer match case-insensitive.
        if (manufacturer.toLowerCase().contains("amazon")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Rebuilds IboPlayerAPP.vod_categories_filter from the stored VOD categories, then removes
     * each one whose id equals an ignore entry, ignoring case. A null or empty ignore list leaves
     * the full stored list. Each category is checked against every ignore entry.
     */
    public static void getVodFilter(List<String> vod_categories_ignore) {
        SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(IboPlayerAPP.getInstance());
        IboPlayerAPP.vod_categories_filter = new ArrayList<>();
        List<CategoryModel> categoryModels = sharedPreferenceHelper.getSharedVodCategoryModels();
        IboPlayerAPP.vod_categories_filter.addAll(categoryModels);
        if (vod_categories_ignore != null && vod_categories_ignore.size() != 0) {
            for (int i = 0; i < categoryModels.size(); i++) {
                CategoryModel categoryModel = categoryModels.get(i);
                for (String category : vod_categories_ignore) {
                    if (category.equalsIgnoreCase(categoryModel.getId())) {
                        IboPlayerAPP.vod_categories_filter.remove(categoryModel);
                    }
                }
            }
        }
    }


    /**
     * Same steps as getVodFilter, but on the stored live categories and
     * IboPlayerAPP.live_categories_filter.
     */
    public static void getLiveFilter(List<String> live_categories_ignore) {
        SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(IboPlayerAPP.getInstance());
        IboPlayerAPP.live_categories_filter = new ArrayList<>();
        List<CategoryModel> categoryModels = sharedPreferenceHelper.getSharedLiveCategoryModels();
        IboPlayerAPP.live_categories_filter.addAll(categoryModels);
        if (live_categories_ignore != null && live_categories_ignore.size() != 0) {
            for (int i = 0; i < categoryModels.size(); i++) {
                CategoryModel categoryModel = categoryModels.get(i);
                for (String category : live_categories_ignore) {
                    if (category.equalsIgnoreCase(categoryModel.getId())) {
                        IboPlayerAPP.live_categories_filter.remove(categoryModel);
                    }
                }
            }
        }
    }


    /**
     * Same steps as getVodFilter, but on the stored series categories and
     * IboPlayerAPP.series_categories_filter.
     */
    public static void getSeriesFilter(List<String> series_categories_ignore) {
        SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(IboPlayerAPP.getInstance());
        IboPlayerAPP.series_categories_filter = new ArrayList<>();
        List<CategoryModel> categoryModels = sharedPreferenceHelper.getSharedSeriesCategoryModels();
        IboPlayerAPP.series_categories_filter.addAll(categoryModels);
        if (series_categories_ignore != null && series_categories_ignore.size() != 0) {
            for (int i = 0; i < categoryModels.size(); i++) {
                CategoryModel categoryModel = categoryModels.get(i);
                for (String category : series_categories_ignore) {
                    if (category.equalsIgnoreCase(categoryModel.getId())) {
                        IboPlayerAPP.series_categories_filter.remove(categoryModel);
                    }
                }
            }
        }
    }


    /**
     * In M3U mode the channel's own URL is returned. Otherwise the API client builds a URL from
     * the stored username and password and the stream id, always with the "ts" extension.
     */
    public static String getLiveChannelUrl(Context context, EPGChannel channel) {
        SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(context);
        if (sharedPreferenceHelper.getSharedPreferenceISM3U()) {
            return channel.getUrl();
        } else {
            return IboPlayerAPP.instance.getApiClient().buildLiveStreamURL(sharedPreferenceHelper.getSharedPreferenceUsername(), sharedPreferenceHelper.getSharedPreferencePassword(), channel.getStream_id(), "ts");
        }

    }


    /**
     * Same choice as getLiveChannelUrl, except the built URL uses the movie's own extension.
     */
    public static String getMovieUrl(Context context, MovieModel movieModel) {
        SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(context);
        if (sharedPreferenceHelper.getSharedPreferenceISM3U()) {
            return movieModel.getUrl();
        } else {
            return IboPlayerAPP.instance.getApiClient().buildMovieStreamURL(sharedPreferenceHelper.getSharedPreferenceUsername(), sharedPreferenceHelper.getSharedPreferencePassword(), movieModel.getStream_id(), movieModel.getExtension());
        }
    }

    /**
     * Same choice as getLiveChannelUrl, except the built URL uses the episode's container
     * extension.
     */
    public static String getSeriesUrl(Context context, EpisodeModel episodeModel) {
        SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(context);
        if (sharedPreferenceHelper.getSharedPreferenceISM3U()) {
            return episodeModel.getUrl();
        } else {
            return IboPlayerAPP.instance.getApiClient().buildSeriesStreamURL(sharedPreferenceHelper.getSharedPreferenceUsername(), sharedPreferenceHelper.getSharedPreferencePassword(), episodeModel.getStream_id(), episodeModel.getContainer_extension());
        }
    }

    /**
     * Parses the stamp with Constants.stampFormat, shifts it by IboPlayerAPP.SERVER_OFFSET and
     * formats it with the 12-hour or the current clock formatter. A stamp that fails to parse
     * gives an empty string.
     */
    public static String Offset(boolean is_12Format, String stamp) {

        try {
            Date server_date = Constants.stampFormat.parse(stamp);

            server_date.setTime(server_date.getTime() + IboPlayerAPP.SERVER_OFFSET);

            if (is_12Format) {
                return Constants.clock12Format.format(server_date);
            } else {
                return Constants.clockFormat.format(server_date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the index of the first event whose start is strictly before and whose end is
     * strictly after the selected time. A time exactly at a boundary matches neither neighbour. An
     * empty list or no match gives -1.
     */
    public static int findCatchEvent(List<EPGEvent> eventList, long mselecteddate) {
        Calendar selected_date = Calendar.getInstance();
        selected_date.setTimeInMillis(mselecteddate);
        Calendar epg_start_time = Calendar.getInstance();
        Calendar epg_end_time = Calendar.getInstance();
        for (int k = 0; k < eventList.size(); k++) {
            EPGEvent entry = eventList.get(k);
            Date startTime = entry.getStartTime();
            epg_start_time.setTime(startTime);
            Date endTime = entry.getEndTime();
            epg_end_time.setTime(endTime);
            if (selected_date.compareTo(epg_start_time) > 0 && selected_date.compareTo(epg_end_time) < 0) {
                return k;
            }
        }
        return -1;
    }

    /**
     * Negative input gives "00:00". Otherwise 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds,
     * formatted as "1:2:05". Only seconds are zero-padded, and the hours part appears only when it
     * is above zero.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        String hoursString = "";
        if (milliseconds < 0) {
            return "00:00";
        } else {
            // Convert total duration into time
            int hours = (int) (milliseconds / (1000 * 60 * 60));
            int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
            int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
            // Add hours if there
            if (hours > 0) {
                hoursString = hours + ":";
            }

            // Prepending 0 to seconds if it is one digit
            if (seconds < 10) {
                secondsString = "0" + seconds;
            } else {
                secondsString = "" + seconds;
            }

            finalTimerString = hoursString + minutes + ":" + secondsString;
            // return timer string
            return finalTimerString;
        }
    }

    /**
     * Function to get Progress percentage
     *
     * @param currentDuration
     * @param totalDuration
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        // Both durations are cut to whole seconds first. For example, 30,500 of 120,000 ms gives
        // 30/120, which is 25. A total under 1000 ms divides by zero seconds, and the int cast then
        // yields 0 for NaN or Integer.MAX_VALUE for infinity.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);




        // calculating percentage
        double percentage = (((double) currentSeconds) / totalSeconds) * 100;

        // return percentage
        return (int) percentage;
    }

    /**
     * The inverse of getProgressPercentage, with the total cut to whole seconds. Progress 25 of
     * 120,500 ms uses 120 s, gives 30 s, and returns 30,000 ms.
     */
    public static int progressToTimer(int progress, long totalDuration) {
        totalDuration = (int) (totalDuration / 1000);
        int currentDuration = (int) ((((double) progress) / 100) * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }


    /**
     * Pairs a player package name with the activity that plays video.
     */
    public static class VLCPackageInfo {
        final String packageName;
        final String activityName;

        VLCPackageInfo(String packageName, String activityName) {
            this.packageName = packageName;
            this.activityName = activityName;
        }
    }

    private static final String PACKAGE_NAME = "org.videolan.vlc";
    private static final String PLAYBACK_ACTIVITY = "org.videolan.vlc.gui.video.VideoPlayerActivity";
    private static final VLCPackageInfo[] VLC_PACKAGES = {
            new VLCPackageInfo(PACKAGE_NAME, PLAYBACK_ACTIVITY),
    };
    /**
     * Checks the single VLC entry. Null is returned when the package is not installed or is
     * installed but disabled.
     */
    public static VLCPackageInfo getVlcPackageInfo(Context context) {
        if (VLC_PACKAGES.length > 0) {
            VLCPackageInfo pkgInfo = VLC_PACKAGES[0];
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                        pkgInfo.packageName, 0);
                return appInfo.enabled ? pkgInfo : null; // found
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return null;
    }

    public static class MXPackageInfo {
        public final String packageName;
        public final String activityName;

        MXPackageInfo(String packageName, String activityName) {
            this.packageName = packageName;
            this.activityName = activityName;
        }
    }

    private static final String PACKAGE_NAME_PRO = "com.mxtech.videoplayer.pro";
    private static final String PACKAGE_NAME_AD = "com.mxtech.videoplayer.ad";
    private static final String PLAYBACK_ACTIVITY_PRO = "com.mxtech.videoplayer.ActivityScreen";
    private static final String PLAYBACK_ACTIVITY_AD = "com.mxtech.videoplayer.ad.ActivityScreen";

    /**
     * Order matters: the pro package is tried before the ad-supported one.
     */
    public static final MXPackageInfo[] MX_PACKAGES = {
            new MXPackageInfo(PACKAGE_NAME_PRO, PLAYBACK_ACTIVITY_PRO),
            new MXPackageInfo(PACKAGE_NAME_AD, PLAYBACK_ACTIVITY_AD)
    };

    /**
     * Returns the first package in MX_PACKAGES that is installed and enabled. Disabled or missing
     * packages are skipped, and null is returned when none qualifies.
     */
    public static MXPackageInfo getMXPackageInfo(Context context) {
        MXPackageInfo pkgInfo = null;
        ApplicationInfo appInfo;
        for (MXPackageInfo packageInfo : MX_PACKAGES) {
            try {
                appInfo = context.getPackageManager().getApplicationInfo(
                        packageInfo.packageName, 0);
                if (appInfo.enabled) {
                    pkgInfo = packageInfo; // found
                    break;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return pkgInfo;
    }

    /**
     * Expects 14 digits of date and time, a space, then a numeric zone offset such as +0200. The
     * US locale keeps parsing independent of the device language.
     */
    private static SimpleDateFormat timeZoneFormat = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);

    //method to return time in milli seconds
    public static long getTimeInLocalMilli(String datetime_str) {
        // The zone offset in the string is applied, so the result is epoch milliseconds. A null or
        // unparseable string yields -1, and parse errors are only printed.
        long result = -1;
        if (datetime_str != null) {
            try {
                Date date_from_str = timeZoneFormat.parse(datetime_str);
                result = date_from_str.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }



}
