/*
 * Plays one past programme from the server's timeshift archive in a VideoView. onCreate takes the
 * stream id from the intent and the programme from SharedPreferenceHelper. getCatchUpUrl combines
 * both with the saved server URL and login into one URL, and playback starts on that URI at once.
 */
package tv.de.iboplayer.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import tv.de.iboplayer.R;
import tv.de.iboplayer.apps.Constants;
import tv.de.iboplayer.helper.SharedPreferenceHelper;
import tv.de.iboplayer.models.EPGEvent;
import tv.de.iboplayer.utils.Utils;

/**
 * Plays the catch-up programme that CatchUpActivity stored in shared preferences, from the
 * server's timeshift archive of the stream given by the "stream_id" extra.
 */
public class LivePlayerActivity extends AppCompatActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_player);
        Utils.FullScreenCall(this);
        videoView = findViewById(R.id.video_view);
        SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(this);
        String stream_id = getIntent().getStringExtra("stream_id");
        // The programme is read from the preferences, not from the intent, so it must be saved
        // there before this activity starts.
        EPGEvent epgEvent = sharedPreferenceHelper.getSharedPreferenceCatchUpModel();
        String url = getCatchUpUrl(sharedPreferenceHelper, stream_id, epgEvent);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    /**
     * serverUrl/timeshift/username/password/minutes/start/stream_id.ts, with the start in the
     * server's local time as stored in the event.
     */
    private String getCatchUpUrl(SharedPreferenceHelper sharedPreferenceHelper, String stream_id, EPGEvent epgEvent) {
        // Both times are on the server's clock, so any offset between server and device cancels
        // out. The result is cut to whole minutes: 20:00 to 21:30 gives 5,400,000 / 60000 = 90.
        long durationMinutes = (epgEvent.getEndTime().getTime() - epgEvent.getStartTime().getTime()) / 60000;
        return sharedPreferenceHelper.getSharedPreferenceServerUrl() + "/timeshift/"
                + sharedPreferenceHelper.getSharedPreferenceUsername() + "/"
                + sharedPreferenceHelper.getSharedPreferencePassword() + "/"
                + durationMinutes + "/"
                + Constants.catchupFormat.format(epgEvent.getStartTime()) + "/"
                + stream_id + ".ts";
    }
}
