/*
 * Shows a channel's past programme guide grouped by day and lets the viewer pick a programme to
 * play. onCreate builds a day list and a programme list, then loads the guide off the main thread.
 * getEpg fetches and parses the events, and getCatchupModels sorts them and groups them into
 * per-day models up to the present moment. The first day and its first event are shown at once.
 * Picking a day swaps the programme list, the second programme callback refills the header through
 * setDescription, and picking a programme stores it in shared preferences and opens the player.
 */
package tv.de.iboplayer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.de.iboplayer.R;
import tv.de.iboplayer.adapter.DateAdapter;
import tv.de.iboplayer.adapter.ProgramsCatchUpAdapter;
import tv.de.iboplayer.apps.IboPlayerAPP;
import tv.de.iboplayer.helper.SharedPreferenceHelper;
import tv.de.iboplayer.models.AppInfoModel;
import tv.de.iboplayer.models.CatchupModel;
import tv.de.iboplayer.models.EPGEvent;
import tv.de.iboplayer.utils.Utils;

public class CatchUpActivity extends AppCompatActivity {
    private String TAG = this.getClass().getSimpleName();
    /**
     * Used only by getCatchupModels, which runs in the main-thread subscriber. Its output (day,
     * short month, year) is the key that decides which events share a day group.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM, yyyy");
    private DateAdapter dateAdapter;
    private ProgramsCatchUpAdapter liveTvProgramsAdapter;
    private TextView duration, title, content;
    /**
     * Both extras are passed on unchanged to LivePlayerActivity, and the image url also feeds the
     * channel logo.
     */
    String stream_id = "";
    String image_url = "";
    SharedPreferenceHelper sharedPreferenceHelper;
    AppInfoModel appInfoModel;
    /**
     * Kept so onDestroy can cancel a guide load that is still in progress.
     */
    private Disposable epgSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_up);
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        appInfoModel = sharedPreferenceHelper.getSharedPreferenceAppInfo();
        appInfoModel.setupBackgroundActivity(this, sharedPreferenceHelper.getSharedPreferenceThemePosition());
        Utils.FullScreenCall(this);
        stream_id = getIntent().getStringExtra("stream_id");
        image_url = getIntent().getStringExtra("image_url");
        RecyclerView dateRecyclerView = findViewById(R.id.dateRecyclerView);
        RecyclerView epgRecyclerview = findViewById(R.id.epg_recyclerview);
        dateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        epgRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        ImageView imageView = findViewById(R.id.current_channel_image);
        // If starting the remote image load throws, the placeholder drawable is loaded on its own,
        // so the view still gets an image.
        try {
            Glide.with(this).load(image_url).placeholder(R.drawable.ic_smart_tv_svg).error(R.drawable.ic_smart_tv_svg).into(imageView);
        }catch (Exception e){
            Glide.with(this).load(R.drawable.ic_smart_tv_svg).placeholder(R.drawable.ic_smart_tv_svg).error(R.drawable.ic_smart_tv_svg).into(imageView);
        }
        duration = findViewById(R.id.textView4);
        title = findViewById(R.id.textView7);
        content = findViewById(R.id.textView8);
        // The picked event is written to shared preferences before the player starts, because the
        // intent carries only the stream id, the image url and is_archive=false. Both callbacks
        // return null because the adapter's callback type expects a return value.
        liveTvProgramsAdapter = new ProgramsCatchUpAdapter(new ArrayList<>(), (integer, epgEvent) -> {
            sharedPreferenceHelper.setSharedPreferenceCatchUpModel(epgEvent);
            Intent intent = new Intent(this, LivePlayerActivity.class);
            intent.putExtra("stream_id", stream_id);
            intent.putExtra("image_url", image_url);
            intent.putExtra("is_archive", false);
            startActivity(intent);
            return null;
        }, (integer, epgEvent) -> {
            // Only refreshes the header with the given event. The list and the player are not
            // touched.
            setDescription(epgEvent);
            return null;
        });
        // The swap is posted to a Handler, so it runs on a later main-loop pass and not inside the
        // day adapter's own callback.
        dateAdapter= new DateAdapter(new ArrayList<>(), (catchupModel, integer) ->{
            new Handler().post(() ->{
                liveTvProgramsAdapter.setEpgModels(catchupModel.getEpgEvents());
            });
            return null;
        });
        dateRecyclerView.setAdapter(dateAdapter);
        epgRecyclerview.setAdapter(liveTvProgramsAdapter);
        // fromCallable runs the blocking getEpg on an io thread, and the result arrives on the
        // main thread where the adapters and views may be changed.
        epgSubscription = Observable.fromCallable(() -> getEpg()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(epgEvents -> {
            List<CatchupModel> catchupModels = getCatchupModels(epgEvents);
            if (catchupModels.size() > 0) {
                // getCatchupModels sorts epgEvents in place, so index 0 below is the earliest
                // event, the first entry of the first day shown. An empty result leaves both lists
                // empty and the header unchanged.
                liveTvProgramsAdapter.setEpgModels(catchupModels.get(0).getEpgEvents());
                dateAdapter.setList(catchupModels);
                setDescription(epgEvents.get(0));
            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only onCreate subscribes, so the load is released here and not when the screen stops;
        // a screen left before the guide arrives shows it on return.
        if (epgSubscription != null && !epgSubscription.isDisposed())
            epgSubscription.dispose();
    }

    /**
     * Never returns null. An error-marker response, a JSON failure or any other exception all give
     * an empty list, so the subscriber needs no error path.
     */
    private List<EPGEvent> getEpg() {
        try {

            String epg = IboPlayerAPP.instance.getApiClient().getAllEPGOfStream(sharedPreferenceHelper.getSharedPreferenceUsername(), sharedPreferenceHelper.getSharedPreferencePassword(), "" + stream_id);
            Log.e(getClass().getSimpleName(), epg);
            // Drops every character outside 0x00-0x7F before parsing. The Base64 title and
            // description are pure ASCII and come through whole.
            epg = epg.replaceAll("[^\\x00-\\x7F]", "");

            // Any response that contains this marker text counts as having no guide at all.
            if (!epg.contains("null_error_response")) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(epg);
                    // A listing that lacks any of the keys read below throws JSONException, and
                    // that discards the whole list, not just that one event.
                    JSONArray jsonArray_epg = jsonObject.getJSONArray("epg_listings");
                    List<EPGEvent> epgEvents = new ArrayList<>();
                    for (int i = 0; i < jsonArray_epg.length(); i++) {
                        JSONObject eventObject = jsonArray_epg.getJSONObject(i);
                        EPGEvent epgEvent = new EPGEvent();
                        epgEvent.setId(eventObject.getString("id"));
                        epgEvent.setEpg_id(eventObject.getString("epg_id"));
                        // Title and description are Base64-decoded and turned into text with the
                        // platform default charset. The other fields are copied as raw strings.
                        epgEvent.setTitle(new String(Base64.decode(eventObject.getString("title"), Base64.DEFAULT)));
                        epgEvent.setT_time(eventObject.getString("start"));
                        epgEvent.setT_time_to(eventObject.getString("end"));
                        epgEvent.setDec(new String(Base64.decode(eventObject.getString("description"), Base64.DEFAULT)));
                        epgEvent.setChannel_id(eventObject.getString("channel_id"));
                        epgEvent.setStart_timestamp(eventObject.getString("start_timestamp"));
                        epgEvent.setStop_timestamp(eventObject.getString("stop_timestamp"));
                        epgEvents.add(epgEvent);
                    }
                    return epgEvents;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return new ArrayList<>();
                }
            } else {
                return new ArrayList<>();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Builds one CatchupModel per display day. For example, with A and B on day 1, C on day 2
     * before now, and D later on day 2 but after now: A opens day 1 and B joins it. C closes [A,B]
     * and opens day 2. D hits the break, and the code after the loop adds day 2 with [C].
     */
    private List<CatchupModel> getCatchupModels(List<EPGEvent> epgEvents) {
        // The start timestamps are compared as strings, so the order is chronological only while
        // every timestamp has the same number of digits.
        Collections.sort(epgEvents, (o1, o2) -> o1.getStart_timestamp().compareTo(o2.getStart_timestamp()));
        List<CatchupModel> catchupModels = new ArrayList<>();
        List<EPGEvent> dateEvents = new ArrayList<>();
        String dateName = null;
        // "Now" is taken once, so every event is judged against the same instant. It is compared
        // with the shifted event time.
        Date currentDate = new Date();
        for (EPGEvent epgEvent : epgEvents) {
            Date dTime = new Date();
            // SERVER_OFFSET shifts event times for display. setDescription applies the same shift,
            // so the day labels and the header agree.
            dTime.setTime(epgEvent.getStartTime().getTime() + IboPlayerAPP.SERVER_OFFSET);
            String time = simpleDateFormat.format(dTime);
            if (dateName == null) {
                dateEvents = new ArrayList<>();
                Log.e("FragmentCatchupDetail", "initialize");
                dateName = time;
            }
            // A day's group is closed and added when the first event of a different day is
            // reached, and the last day's group after the loop. The formatted day string is also
            // the label shown in the day list.
            if (!time.equals(dateName)) {
                CatchupModel catchupModel = new CatchupModel();
                catchupModel.setName(dateName);
                catchupModel.setEpgEvents(dateEvents);
                Log.e("FragmentCatchupDetail", dateName + " " + dateEvents.size());
                catchupModels.add(catchupModel);
                dateEvents = new ArrayList<>();
                dateName = time;
            }
            // Stops at the first event that starts after now. The programme on air now started
            // earlier, so it is kept. A future event that falls on a new day still closes the
            // previous day first, and the new group stays empty.
            if (currentDate.before(dTime))
                break;
            dateEvents.add(epgEvent);
        }
        // Covers the last day. The group is empty when the input is empty or the first event is
        // already in the future, and then no model is added.
        if (!dateEvents.isEmpty()) {
            CatchupModel catchupModel = new CatchupModel();
            catchupModel.setName(dateName);
            catchupModel.setEpgEvents(dateEvents);
            catchupModels.add(catchupModel);
        }
        return catchupModels;
    }

    /**
     * Shows the event as "short month, day, start time - end time". The end shows only the time of
     * day, even when it falls on the next day.
     */
    private void setDescription(EPGEvent epgEvent) {
        Log.e(TAG, "initialize header by changing program");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MMM d, HH:mm");
        // A null event resets the header to a dash, the no-information text and an empty
        // description.
        if (epgEvent != null) {
            Log.e(TAG, epgEvent.getStart_timestamp());
            Date start = new Date();
            start.setTime(epgEvent.getStartTime().getTime() + IboPlayerAPP.SERVER_OFFSET);
            Date end = new Date();
            end.setTime(epgEvent.getEndTime().getTime() + IboPlayerAPP.SERVER_OFFSET);
            duration.setText(dateTimeFormat.format(start) + " - " + timeFormat.format(end));
            title.setText(epgEvent.getTitle());
            content.setText(epgEvent.getDec());
        } else {
            duration.setText("-");
            title.setText(getString(R.string.no_information));
            content.setText("");
        }
    }
}
