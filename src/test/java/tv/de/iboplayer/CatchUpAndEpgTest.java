/*
 * Runs the catch-up screen and the guide download service under Robolectric against a local stub
 * IPTV server that serves a sample XMLTV guide to one user name and password. Each test starts a
 * fresh server, points the app's playlist address at it and drives the activity or service. It
 * then polls with await until background work has changed the views, preferences or Realm rows.
 * Expected dates go through the app's own time parser, so they follow the machine's time zone.
 */
package tv.de.iboplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import iptv.server.IptvServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import tv.de.iboplayer.activities.CatchUpActivity;
import tv.de.iboplayer.activities.LivePlayerActivity;
import tv.de.iboplayer.apps.Constants;
import tv.de.iboplayer.apps.GetRealmModels;
import tv.de.iboplayer.epg.epg_mobile.model.EpgEventModel;
import tv.de.iboplayer.helper.SharedPreferenceHelper;
import tv.de.iboplayer.models.EPGModel;
import tv.de.iboplayer.service.EpgDownloadService;
import tv.de.iboplayer.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class CatchUpAndEpgTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final IptvServer server = new IptvServer(new File("stubs/iptv/server/sample-epg.xml"), "anna", "secret");

    @Before
    public void startServer() throws Exception {
        // Every address in the tests is built from server.url() after this call, so no test
        // depends on a fixed port.
        server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds or five seconds pass. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the main looper's clock by 50 ms and sleeps 50 ms of real time so
        // background threads can post results; 100 rounds make the five-second limit. The
        // condition is returned unasserted, so a caller can also pass one that never holds and use
        // this as a fixed wait.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    private static List<String> rowTexts(Activity activity, int recyclerId, int textId) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            texts.add(((TextView) recycler.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ActivityController<CatchUpActivity> startCatchUp(String password) {
        // The user name and password travel in the playlist path, which is how the wrong-login
        // test swaps in a bad password.
        Utils.setPlayListUrl(server.url() + "/live/anna/" + password + "/1.ts", context);
        Intent intent = new Intent(context, CatchUpActivity.class).putExtra("stream_id", "101").putExtra("image_url", "");
        return Robolectric.buildActivity(CatchUpActivity.class, intent).setup();
    }

    private static String day(String xmltvTime) {
        // Formats the instant the way the date rows do; in a UTC default zone, 20261214100000
        // +0000 becomes 14 Dec, 2026.
        return new SimpleDateFormat("d MMM, yyyy").format(new Date(Utils.getTimeInLocalMilli(xmltvTime)));
    }

    @Test
    public void catchUpListsPastDaysAndSwapsProgrammes() throws Exception {
        CatchUpActivity activity = startCatchUp("secret").get();
        // The sample guide has two past days for channel 101. The first day starts selected, with
        // Morning News shown in the detail views.
        assertTrue(await(() -> rowTexts(activity, R.id.dateRecyclerView, R.id.txt_date).size() == 2));
        assertEquals(List.of(day("20261214100000 +0000"), day("20261215100000 +0000")), rowTexts(activity, R.id.dateRecyclerView, R.id.txt_date));
        assertEquals(List.of("Morning News", "Weather"), rowTexts(activity, R.id.epg_recyclerview, R.id.txt_title));
        assertEquals("Morning News", text(activity, R.id.textView7));
        assertEquals("News of the morning.", text(activity, R.id.textView8));

        ((RecyclerView) activity.findViewById(R.id.dateRecyclerView)).getChildAt(1).performClick();
        // Clicking the second date replaces the programme list, so the wait is on a programme that
        // only that day has.
        assertTrue(await(() -> rowTexts(activity, R.id.epg_recyclerview, R.id.txt_title).contains("Midday Movie")));
        assertEquals(List.of("Cooking Show", "Midday Movie"), rowTexts(activity, R.id.epg_recyclerview, R.id.txt_title));
        android.view.View row = ((RecyclerView) activity.findViewById(R.id.epg_recyclerview)).getChildAt(1);
        row.getOnFocusChangeListener().onFocusChange(row, true);
        assertEquals("Midday Movie", text(activity, R.id.textView7));
    }

    @Test
    public void catchUpClickPlaysProgrammeFromArchive() throws Exception {
        CatchUpActivity activity = startCatchUp("secret").get();
        assertTrue(await(() -> rowTexts(activity, R.id.epg_recyclerview, R.id.txt_title).size() == 2));
        ((RecyclerView) activity.findViewById(R.id.epg_recyclerview)).getChildAt(1).performClick();
        assertEquals("Weather", new SharedPreferenceHelper(context).getSharedPreferenceCatchUpModel().getTitle());
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), play.getComponent().getClassName());
        LivePlayerActivity player = Robolectric.buildActivity(LivePlayerActivity.class, play).setup().get();
        VideoView video = player.findViewById(R.id.video_view);
        // The expected archive address is the timeshift path with the user, the password, a fixed
        // 60 and the programme's start, formatted by Constants.catchupFormat in local time.
        String start = Constants.catchupFormat.format(new Date(Utils.getTimeInLocalMilli("20261214110000 +0000")));
        assertEquals(server.url() + "/timeshift/anna/secret/60/" + start + "/101.ts", shadowOf(video).getVideoURIString());
    }

    @Test
    public void catchUpLeftBeforeTheGuideArrivesShowsItOnReturn() throws Exception {
        // The activity is stopped right after setup, before the guide can arrive, and is then
        // brought back; the dates must still appear after it resumes.
        ActivityController<CatchUpActivity> controller = startCatchUp("secret").pause().stop();
        controller.restart().start().resume();
        assertTrue(await(() -> rowTexts(controller.get(), R.id.dateRecyclerView, R.id.txt_date).size() == 2));
    }

    @Test
    public void wrongLoginLeavesCatchUpEmpty() throws Exception {
        CatchUpActivity activity = startCatchUp("wrong").get();
        // A condition that never holds makes this a full five-second wait, giving any response
        // time to arrive before the adapter counts are checked for zero.
        await(() -> false);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.dateRecyclerView)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.epg_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void epgDownloadReplacesStoredGuideAndBroadcasts() throws Exception {
        Utils.setPlayListUrl(server.url() + "/anna/secret/1", context);
        EPGModel old = new EPGModel();
        old.setEpg_channel_id("101");
        old.setProgramme_title("Old");
        // This stale programme for channel 101 must be gone afterwards, since the expected titles
        // contain no "Old".
        Fixtures.store(old);
        SharedPreferenceHelper preferences = new SharedPreferenceHelper(context);
        ServiceController<EpgDownloadService> service = Robolectric.buildService(EpgDownloadService.class, new Intent()).create().startCommand(0, 1);
        // Waiting for the last-EPG-date preference, then idling one more simulated second, gives
        // the final broadcast time to go out before the service is destroyed.
        assertTrue(await(() -> !preferences.getSharedPreferenceLastEpgDate().isEmpty()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        service.destroy();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), preferences.getSharedPreferenceLastEpgDate());
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(context).getBroadcastIntents()) actions.add(intent.getAction());
        assertEquals(EpgDownloadService.BROADCAST_EPG_DOWNLOADING, actions.get(0));
        assertEquals(EpgDownloadService.BROADCAST_EPG_DOWNLOADED, actions.get(actions.size() - 1));

        List<String> titles = new ArrayList<>();
        List<EpgEventModel> events = GetRealmModels.getEpgEvents(context, Fixtures.channel("101", "101", "1", "1"));
        for (EpgEventModel event : events) titles.add(event.getProgramme_title());
        // Gaps between programmes come back as "No Programme Found." fillers, and a filler spans
        // exactly from the previous programme's end to the next one's start, as the two checks
        // below show for the first filler.
        assertEquals(List.of("Morning News", "Weather", "No Programme Found.", "Cooking Show", "No Programme Found.",
                "Midday Movie", "No Programme Found.", "Future News", "Future Weather"), titles);
        assertEquals(events.get(1).getEnd_time(), events.get(2).getStart_time());
        assertEquals(events.get(3).getStart_time(), events.get(2).getEnd_time());
        assertEquals(2, GetRealmModels.getEpgEvents(context, Fixtures.channel("102", "102", "1", "1")).size());
    }
}
