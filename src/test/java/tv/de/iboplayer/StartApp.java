/*
 * Runs the app against a local IPTV server inside Robolectric, in a fixed order. It saves a login,
 * VOD categories and movies, then downloads the EPG and reads it back from Realm. It then opens
 * the VOD grid and the catch-up screen. The steps share the app's preferences, the Realm store and
 * IboPlayerAPP's static category lists, so each step relies on the ones before it; for example,
 * the VOD filter must be filled before MovieActivity reads it by index.
 */
package tv.de.iboplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import iptv.server.IptvServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;
import java.util.Date;

import tv.de.iboplayer.activities.CatchUpActivity;
import tv.de.iboplayer.activities.MovieActivity;
import tv.de.iboplayer.apps.Constants;
import tv.de.iboplayer.apps.GetRealmModels;
import tv.de.iboplayer.epg.epg_mobile.model.EpgEventModel;
import tv.de.iboplayer.helper.SharedPreferenceHelper;
import tv.de.iboplayer.models.MovieModel;
import tv.de.iboplayer.service.EpgDownloadService;
import tv.de.iboplayer.utils.Utils;

/**
 * The start example: the host's part and the input the app's earlier screens would leave, then the
 * EPG download, the VOD screen and the catch-up screen, printing what each shows. Run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server is given the same credentials that the playlist URL below carries, so every
        // later request from the app logs in as demo/demo.
        IptvServer server = new IptvServer(new File("stubs/iptv/server/sample-epg.xml"), "demo", "demo");
        server.start(0);
        // The "/live/user/pass/id.ts" form stores the server base, username and password in the
        // preferences, which the API client and the EPG service read from there.
        Utils.setPlayListUrl(server.url() + "/live/demo/demo/1.ts", app);
        SharedPreferenceHelper preferences = new SharedPreferenceHelper(app);
        preferences.setSharedVodCategoryModels(Fixtures.categories("7", "Action", "8", "Comedy"));
        // Two of the three movies belong to category 7, the first saved category, so they are the
        // two the VOD grid is expected to list.
        Fixtures.store(Fixtures.movie("1", "Alpha Strike", "7"), Fixtures.movie("2", "Blue Thunder", "7"), Fixtures.movie("3", "Laugh Lines", "8"));
        // A null ignore list keeps both categories; this fills IboPlayerAPP.vod_categories_filter,
        // which MovieActivity indexes, so it must run after the categories are saved.
        Utils.getVodFilter(null);

        ServiceController<EpgDownloadService> epg = Robolectric.buildService(EpgDownloadService.class, new Intent()).create().startCommand(0, 1);
        // The service runs its download off the test thread, and a non-empty last-EPG date is
        // taken as the sign that it has finished.
        CatchUpAndEpgTest.await(() -> !preferences.getSharedPreferenceLastEpgDate().isEmpty());
        // Lets main-thread work posted by the service run before the service is destroyed and its
        // events are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        epg.destroy();
        System.out.println("EPG downloaded on " + preferences.getSharedPreferenceLastEpgDate() + ":");
        for (String channel : new String[]{"101", "102"}) {
            // Only the channel id matters to the lookup here; the channel's other fields are left
            // empty.
            for (EpgEventModel event : GetRealmModels.getEpgEvents(app, Fixtures.channel(channel, channel, "", ""))) {
                // Event start times are epoch milliseconds, printed in the app's stamp format and
                // the device's time zone.
                System.out.println("  " + channel + "  " + Constants.stampFormat.format(new Date(event.getStart_time())) + "  " + event.getProgramme_title());
            }
        }

        // setup() takes the activity through create, start and resume, so the grid and the
        // category label are already bound when they are read.
        MovieActivity movies = Robolectric.buildActivity(MovieActivity.class).setup().get();
        System.out.println("VOD: " + ((TextView) movies.findViewById(R.id.txt_category)).getText());
        GridView grid = movies.findViewById(R.id.movie_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            System.out.println("  " + ((MovieModel) grid.getAdapter().getItem(i)).getName());
        }

        // An empty "image_url" gives the screen no logo to load, while "101" is one of the
        // channels the EPG covers.
        Intent intent = new Intent(app, CatchUpActivity.class).putExtra("stream_id", "101").putExtra("image_url", "");
        CatchUpActivity catchUp = Robolectric.buildActivity(CatchUpActivity.class, intent).setup().get();
        RecyclerView days = catchUp.findViewById(R.id.dateRecyclerView);
        // The catch-up days are fetched in the background, so rows appear only after that fetch
        // completes.
        CatchUpAndEpgTest.await(() -> days.getChildCount() > 0);
        System.out.println("Catch-up of stream 101: " + ((TextView) catchUp.findViewById(R.id.textView7)).getText());
        for (int day = 0; day < days.getChildCount(); day++) {
            days.getChildAt(day).performClick();
            // Running the main looper lets the click's refresh of the programme list finish before
            // its rows are read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("  " + ((TextView) days.getChildAt(day).findViewById(R.id.txt_date)).getText());
            RecyclerView programmes = catchUp.findViewById(R.id.epg_recyclerview);
            for (int i = 0; i < programmes.getChildCount(); i++) {
                View row = programmes.getChildAt(i);
                System.out.println("    " + ((TextView) row.findViewById(R.id.txt_time)).getText() + "  " + ((TextView) row.findViewById(R.id.txt_title)).getText());
            }
        }
        // Stopped only at the end because the catch-up screen fetches from the server while the
        // test runs.
        server.stop();
    }
}
