/*
 * Checks the static helpers in Utils under Robolectric, one test per area: saving a playlist login
 * and building stream URLs, category filters, clock offset and time formats, player maths, XMLTV
 * times, device checks and finding external players. Preferences and the static lists and offset
 * in IboPlayerAPP live beyond a single call, so tests write them first and reset what later tests
 * would see.
 */
package tv.de.iboplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Locale;

import tv.de.iboplayer.apps.Constants;
import tv.de.iboplayer.apps.IboPlayerAPP;
import tv.de.iboplayer.helper.SharedPreferenceHelper;
import tv.de.iboplayer.models.EPGEvent;
import tv.de.iboplayer.models.EpisodeModel;
import tv.de.iboplayer.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferenceHelper preferences = new SharedPreferenceHelper(context);

    @Test
    public void playListUrlSavesLoginForBothFormsAndBuildsStreamUrls() {
        // The path form "/live/user/pass/id.ext" keeps only scheme, host and port as the server
        // base.
        Utils.setPlayListUrl("http://tv.example:8080/live/anna/secret/1.ts", context);
        assertEquals("http://tv.example:8080", preferences.getSharedPreferenceServerUrl());
        assertEquals("anna", preferences.getSharedPreferenceUsername());
        assertEquals("secret", preferences.getSharedPreferencePassword());
        // The form without a type segment gives the same split, and the base has no port when the
        // URL has none.
        Utils.setPlayListUrl("https://other.example/bob/pw/1", context);
        assertEquals("https://other.example", preferences.getSharedPreferenceServerUrl());
        assertEquals("bob", preferences.getSharedPreferenceUsername());
        assertEquals("pw", preferences.getSharedPreferencePassword());
        // With the query form, the login comes from the username and password parameters; the
        // server base is not asserted here.
        Utils.setPlayListUrl("http://query.example/get.php?username=carl&password=pw2&type=m3u", context);
        assertEquals("carl", preferences.getSharedPreferenceUsername());
        assertEquals("pw2", preferences.getSharedPreferencePassword());
        // Restores the bob/pw login, because the query form call replaced it and the URL builders
        // below read it from the preferences.
        Utils.setPlayListUrl("https://other.example/bob/pw/1", context);
        // These results show the live URL built with the ts extension and the movie URL with mp4,
        // each in the form base/type/user/pass/id.ext.
        assertEquals("https://other.example/live/bob/pw/5.ts", Utils.getLiveChannelUrl(context, Fixtures.channel("5", "News", "1", "0")));
        assertEquals("https://other.example/movie/bob/pw/6.mp4", Utils.getMovieUrl(context, Fixtures.movie("6", "Alpha", "1")));
        EpisodeModel episode = new EpisodeModel();
        episode.setStream_id("7");
        episode.setContainer_extension("mkv");
        episode.setUrl("http://m3u.example/7.mkv");
        assertEquals("https://other.example/series/bob/pw/7.mkv", Utils.getSeriesUrl(context, episode));
        // Once the playlist counts as M3U, an episode plays from its own stored url instead of a
        // server-built one.
        preferences.setSharedPreferenceISM3U(true);
        assertEquals("http://m3u.example/7.mkv", Utils.getSeriesUrl(context, episode));
    }

    @Test
    public void categoryFiltersDropIgnoredIds() {
        preferences.setSharedVodCategoryModels(Fixtures.categories("1", "Action", "2", "Adult"));
        preferences.setSharedLiveCategoryModels(Fixtures.categories("a", "News", "B", "Sport"));
        preferences.setSharedSeriesCategoryModels(Fixtures.categories("3", "Drama"));
        // Ignored ids are matched against the saved categories' ids; the live case shows the match
        // ignores case, since "b" removes "B".
        Utils.getVodFilter(List.of("2"));
        Utils.getLiveFilter(List.of("b"));
        Utils.getSeriesFilter(null);
        assertEquals(1, IboPlayerAPP.vod_categories_filter.size());
        assertEquals("Action", IboPlayerAPP.vod_categories_filter.get(0).getName());
        assertEquals("News", IboPlayerAPP.live_categories_filter.get(0).getName());
        assertEquals(1, IboPlayerAPP.live_categories_filter.size());
        assertEquals("Drama", IboPlayerAPP.series_categories_filter.get(0).getName());
    }

    @Test
    public void serverClockOffsetAndTimeFormats() throws Exception {
        // The stamp is read in the device time zone and turned into epoch seconds, because the
        // server time argument is given in seconds.
        long serverNow = Constants.stampFormat.parse("2026-12-16 10:00:00").getTime() / 1000;
        // The offset is server time minus the device stamp: (serverNow + 3600) s gives 3 600 000
        // ms.
        Utils.setServerTimeOffset(serverNow + 3600, "2026-12-16 10:00:00");
        assertEquals(3600000, IboPlayerAPP.SERVER_OFFSET);
        // A stamp that cannot be parsed leaves the earlier offset in place instead of resetting
        // it.
        Utils.setServerTimeOffset(0, "not a stamp");
        assertEquals(3600000, IboPlayerAPP.SERVER_OFFSET);
        Utils.setTimeFormat(0);
        // Format 0 is 24-hour and adds the 1 h offset, so 13:30 shows as 14:30.
        assertEquals("14:30", Utils.Offset(false, "2026-12-16 13:30:00"));
        Utils.setTimeFormat(1);
        // Format 1 is 12-hour with no AM/PM marker, so 14:30 shows as 02:30; the flag gives the
        // same text for this stamp.
        assertEquals("02:30", Utils.Offset(false, "2026-12-16 13:30:00"));
        assertEquals("02:30", Utils.Offset(true, "2026-12-16 13:30:00"));
        // Input that is not a full date-time stamp gives an empty string.
        assertEquals("", Utils.Offset(true, "13:30"));
        // The offset is static, so it is reset to keep other tests from seeing one hour of skew.
        IboPlayerAPP.SERVER_OFFSET = 0;
    }

    @Test
    public void playerHelpers() {
        // 3 723 000 ms is 1 h 2 min 3 s; hours appear only when non-zero, minutes are not padded
        // and seconds are.
        assertEquals("1:2:03", Utils.milliSecondsToTimer(3723000));
        assertEquals("1:05", Utils.milliSecondsToTimer(65000));
        assertEquals("00:00", Utils.milliSecondsToTimer(-1));
        // 30 500 of 120 000 is 25.4 %, truncated to 25; the reverse call gives 25 % of 120 000,
        // which is 30 000 ms.
        assertEquals(25, Utils.getProgressPercentage(30500, 120000));
        assertEquals(30000, Utils.progressToTimer(25, 120000));
        EPGEvent first = new EPGEvent();
        first.setT_time("2026-12-16 10:00:00");
        first.setT_time_to("2026-12-16 11:00:00");
        EPGEvent second = new EPGEvent();
        second.setT_time("2026-12-16 11:00:00");
        second.setT_time_to("2026-12-16 12:00:00");
        List<EPGEvent> events = List.of(first, second);
        long at = second.getStartTime().getTime();
        // One millisecond after 11:00 falls inside the second event, at index 1, but 11:00 itself
        // is claimed by neither event, so -1 means no event.
        assertEquals(1, Utils.findCatchEvent(events, at + 1));
        assertEquals(-1, Utils.findCatchEvent(events, at));
    }

    @Test
    public void xmltvTimesAndM3uDomain() {
        // XMLTV times are "yyyyMMddHHmmss zone"; 10:00 at +0200 is 08:00 UTC, so the second result
        // is 7 200 000 ms smaller.
        assertEquals(1797242400000L, Utils.getTimeInLocalMilli("20261214100000 +0000"));
        assertEquals(1797235200000L, Utils.getTimeInLocalMilli("20261214100000 +0200"));
        // A date without a time or zone, and null, both give -1 instead of throwing.
        assertEquals(-1, Utils.getTimeInLocalMilli("2026-12-14"));
        assertEquals(-1, Utils.getTimeInLocalMilli(null));
        // Every character that is not a letter or digit is dropped from the playlist URL.
        assertEquals("httpsab8080getphpu1p2", Utils.getM3uDomain("https://a.b:8080/get.php?u=1&p=2"));
    }

    /**
     * The xlarge screen makes the device count as a television, and the hdpi scale of 1.5 turns 10
     * dp into 15 px.
     */
    @Test
    @Config(qualifiers = "xlarge-hdpi")
    public void deviceHelpers() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // The device id is the first twelve characters of ANDROID_ID, in colon-separated pairs.
        assertEquals("01:23:45:67:89:ab", Utils.getDeviceId(context));
        assertTrue(Utils.checkIsTelevision(context));
        assertFalse(Utils.isFireTV());
        assertFalse(Utils.isHdmiSwitchSet());
        assertEquals(15, Utils.dp2px(context, 10));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.FullScreenCall(activity);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Language index 1 sets German on the context's resources.
        Utils.setLanguage(context, 1);
        assertEquals("de", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // An index with no language behind it falls back to English, which shows up in the JVM
        // default locale.
        Utils.setLanguage(context, 99);
        assertEquals(Locale.ENGLISH, Locale.getDefault());
        assertEquals(Environment.getExternalStorageDirectory(), Utils.getDefaultAssetsPath(context));
    }

    @Test
    public void normalPhoneIsNoTelevision() {
        // Default qualifiers give a normal-size screen, which is not taken for a television.
        assertFalse(Utils.checkIsTelevision(context));
    }

    /**
     * Registers a package with Robolectric's package manager, with its application enabled or
     * disabled as given.
     */
    private void install(String packageName, boolean enabled) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.enabled = enabled;
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
    }

    @Test
    public void externalPlayersMustBeInstalledAndEnabled() {
        assertNull(Utils.getVlcPackageInfo(context));
        assertNull(Utils.getMXPackageInfo(context));
        install("org.videolan.vlc", false);
        install("com.mxtech.videoplayer.ad", true);
        // Being installed is not enough: the disabled VLC package still gives null.
        assertNull(Utils.getVlcPackageInfo(context));
        assertEquals("com.mxtech.videoplayer.ad", Utils.getMXPackageInfo(context).packageName);
        install("com.mxtech.videoplayer.pro", true);
        // When both MX packages are installed and enabled, the pro package is the one returned.
        assertEquals("com.mxtech.videoplayer.pro", Utils.getMXPackageInfo(context).packageName);
    }
}
