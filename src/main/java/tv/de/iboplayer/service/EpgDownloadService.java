/*
 * Downloads the XMLTV programme guide from the stored server and, when parsing succeeds, replaces
 * every stored EPGModel row in Realm with the result. onHandleIntent runs on the IntentService
 * worker thread. It opens Realm, marks the shared status as downloading and starts a
 * once-per-second status broadcast. It then calls backgroundTask, which fetches the feed and
 * streams the body into parseEpgXml, and closes Realm once that returns. parseEpgXml builds the
 * whole programme list in memory, fills gaps within a channel with placeholder entries, and writes
 * the list in one transaction. onDestroy resets the status to downloaded, sends one last broadcast
 * and stops the loop.
 */
package tv.de.iboplayer.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import tv.de.iboplayer.apps.Constants;
import tv.de.iboplayer.helper.SharedPreferenceHelper;
import tv.de.iboplayer.models.EPGModel;
import tv.de.iboplayer.utils.Utils;

public class EpgDownloadService extends IntentService {
    public static final String BROADCAST_EPG_DOWNLOADED = "tv.icons.iboppicons.epg_downloaded";
    public static final String BROADCAST_EPG_DOWNLOADING = "tv.icons.iboppicons.epg_downloading";
    /**
     * Static, so it is shared by every instance and readable from other classes. It starts as
     * DOWNLOADED, becomes DOWNLOADING in onHandleIntent and is set back in onDestroy. The
     * repeating runnable broadcasts whichever value it holds at that moment.
     */
    public static String currentDownload_status = BROADCAST_EPG_DOWNLOADED;
    private EpgDownloadService mContext;
    private Realm realm;
    private SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * Created while the service is constructed, so it is bound to that thread's Looper, the main
     * thread for a service. The broadcast runnable therefore runs there, not on the worker thread.
     */
    private Handler broadCastHandler = new Handler();
    /**
     * Each run broadcasts the current status action and then reposts itself 1000 ms later. Nothing
     * else stops it, so a receiver registered at any point sees the status within about a second
     * until onDestroy removes it.
     */
    Runnable broadCastRunnable = new Runnable() {

        @Override
        public void run() {
            Log.e("res_broadCastRunnable", "broadCastRunnable");
            Log.e("fetch1231_", "Success");
            Intent intent = new Intent();
            intent.setAction(currentDownload_status);
            sendBroadcast(intent);
            broadCastHandler.postDelayed(this, 1000);

        }
    };

    /**
     * IntentService needs a name for its worker thread passed to super.
     */
    public EpgDownloadService() {
        super("EpgDownloadService");
        mContext = this;
    }

    @Override
    public void onDestroy() {
        Log.e("responseEPG_onDestroy", "onDestroy");
        // The status is reset before the final broadcast, so that broadcast and any later reader
        // see DOWNLOADED.
        currentDownload_status = BROADCAST_EPG_DOWNLOADED;
        Intent intent = new Intent();
        intent.setAction(currentDownload_status);
        sendBroadcast(intent);
        // Without this removal the self-reposting runnable would keep broadcasting on the main
        // thread after the service is gone.
        broadCastHandler.removeCallbacks(broadCastRunnable);
        super.onDestroy();
    }

    /**
     * Runs on the worker thread, and each step below is synchronous. The Realm field opened here
     * is used by parseEpgXml and must stay open until backgroundTask returns, which is why close
     * comes last.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        sharedPreferenceHelper = new SharedPreferenceHelper(mContext);
        // On a schema mismatch the database file is deleted rather than migrated, so every stored
        // row is lost. Setting it as the default also changes what later default-instance lookups
        // elsewhere in the app open.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder().name("IboTV.realm").schemaVersion(1).deleteRealmIfMigrationNeeded().allowWritesOnUiThread(true).build();
        Realm.setDefaultConfiguration(realmConfiguration);
        realm = Realm.getInstance(realmConfiguration);

        String epg_url = sharedPreferenceHelper.getSharedPreferenceServerUrl() + Constants.XSTREAM_EPG_CONST_PART;

        Log.e("fetch1231_Epg_url", epg_url);
        // Set before the broadcast loop starts, so the first broadcast already reports
        // downloading.
        currentDownload_status = BROADCAST_EPG_DOWNLOADING;

        Log.e("responseEPG_Runnable", "sendBroadCastFromEPGService");
        // The first broadcast goes out one second after this call, not at once.
        sendBroadCastFromEPGService();
        backgroundTask(epg_url, Constants.POST);
        realm.close();
    }

    /**
     * Any method_type other than Constants.POST sends a GET. The link must be non-null and contain
     * "http" somewhere, otherwise nothing is requested. Any exception during the request is logged
     * and the method returns with the stored EPG left unchanged.
     */
    private void backgroundTask(final String link, int method_type) {
        Response response;
        int status_code = 0;

        try {
            if (link != null && link.contains("http")) {
                Request.Builder builder = new Request.Builder();
                builder.url(link);
                // POST sends the stored username and password as a multipart POST form. Any other
                // value sends a plain GET.
                if (method_type == Constants.POST) {
                    MultipartBody.Builder formBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    formBodyBuilder.addFormDataPart("username", sharedPreferenceHelper.getSharedPreferenceUsername());
                    formBodyBuilder.addFormDataPart("password", sharedPreferenceHelper.getSharedPreferencePassword());
                    builder.post(formBodyBuilder.build());
                } else {
                    builder.get();
                }

                Request request = builder.build();

                // Connect, read and write each allow up to three minutes, so a large or slow feed
                // can hold the worker thread that long.
                OkHttpClient client = new OkHttpClient.Builder().connectTimeout(3, TimeUnit.MINUTES).readTimeout(3, TimeUnit.MINUTES).writeTimeout(3, TimeUnit.MINUTES).build();
                response = client.newCall(request).execute();
                // In OkHttp, networkResponse() is null when no network request was made, for
                // example when the response came only from the cache. In that case nothing is
                // parsed.
                if (response.networkResponse() == null || response.body() == null) {
                    return;
                }
                status_code = response.networkResponse().code();
                Log.e("responseEPG_status", String.valueOf(status_code));
                // Both 200 and 401 go on to parsing. Any other code closes the response and skips
                // parsing.
                if (status_code == 200 || status_code == 401) {

                } else {
                    response.close();
                    return;
                }
            } else {
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("responseEPG_eeeee", String.valueOf(e));
            return;
        }
        // The body is streamed straight into the parser rather than read into memory first. The
        // finally block closes the response whether parsing completes or throws.
        try {
            parseEpgXml(response.body().byteStream());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            response.close();
        }

    }

    /**
     * XmlPullParserException and IOException are logged here, and both leave Realm and the stored
     * last-EPG date untouched. Other runtime exceptions, such as a null channel attribute, reach
     * the catch in backgroundTask instead.
     */
    private void parseEpgXml(InputStream epg_response) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            EPGModel currentProgram = null;
            // A null encoding lets the parser detect the encoding from the stream itself.
            parser.setInput(epg_response, null);

            int event = parser.getEventType();
            long uid = 0;
            List<EPGModel> epg_data_list = new ArrayList<EPGModel>();
            // Holds the text of the most recent TEXT event. The title and desc end tags copy
            // whatever it holds when they close.
            String text = "";
            while (event != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // Tag names are matched case-insensitively, and only programme elements
                        // start a new model.
                        if (name.equalsIgnoreCase("programme")) {
                            currentProgram = new EPGModel();
                            currentProgram.setUid(uid);
                            currentProgram.setConnection_id(SharedPreferenceHelper.USER_ID);
                            String start_dt = parser.getAttributeValue(null, "start");
                            // Utils.getTimeInLocalMilli returns -1 for a missing or unparseable
                            // start or stop attribute, and that -1 is stored as is.
                            currentProgram.setStart_time(Utils.getTimeInLocalMilli(start_dt));
                            String stop_dt = parser.getAttributeValue(null, "stop");
                            currentProgram.setEnd_time(Utils.getTimeInLocalMilli(stop_dt));
                            String channel = parser.getAttributeValue(null, "channel");
                            // Lowercasing makes channel ids from the feed compare
                            // case-insensitively with each other in the gap check below.
                            currentProgram.setEpg_channel_id(channel.toLowerCase());
                        }
                        break;
                    case XmlPullParser.TEXT:
                        text = parser.getText();
                        break;

                    case XmlPullParser.END_TAG:
                        if (name.equalsIgnoreCase("programme")) {
                            if (currentProgram != null) {
                                if (epg_data_list.size() > 0) {
                                    EPGModel previousProgram = epg_data_list.get(epg_data_list.size() - 1);
                                    // Fills gaps within one channel. For example, if the previous
                                    // programme ends at 10:00 and this one starts at 10:30, a
                                    // 10:00–10:30 "No Programme Found." entry is inserted before
                                    // it. Overlapping programmes leave no gap to fill.
                                    if (previousProgram.getEpg_channel_id().equals(currentProgram.getEpg_channel_id()) && previousProgram.getEnd_time() < currentProgram.getStart_time()) {
                                        epg_data_list.add(NoItemEvent(previousProgram.getEpg_channel_id(), previousProgram.getEnd_time(), currentProgram.getStart_time()));
                                    }
                                }

                                // uid counts real programmes only, so the programmes get 0, 1, 2
                                // and so on in file order. Placeholder entries never have setUid
                                // called.
                                uid++;
                                epg_data_list.add(currentProgram);
                            }
                        } else if (name.equalsIgnoreCase("title")) {
                            if (currentProgram != null) {
                                currentProgram.setProgramme_title(text);
                            }
                        } else if (name.equalsIgnoreCase("desc")) {
                            if (currentProgram != null) {
                                currentProgram.setProgramme_desc(text);
                            }
                        }

                        break;
                }
                event = parser.next();

            }
            // The old rows are deleted and the new list is inserted inside one transaction, so the
            // table is replaced atomically.
            final RealmResults<EPGModel> realmResults = realm.where(EPGModel.class).findAll();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realmResults.deleteAllFromRealm();
                    realm.insertOrUpdate(epg_data_list);
                }
            });
            // Written only after the transaction succeeds. The date uses the device's default time
            // zone.
            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
            String stamp = sdFormat.format(new Date());
            sharedPreferenceHelper.setSharedPreferenceLastEpgDate(stamp);
        } catch (XmlPullParserException e) {
            Log.e("epg1234_eee111", String.valueOf(e));
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("epg1234_eee2222", String.valueOf(e));
            e.printStackTrace();
        }
    }

    /**
     * Builds a gap placeholder for one channel, from the previous programme's end to the next
     * programme's start. It has no description and no uid set.
     */
    private EPGModel NoItemEvent(String channel, long start_time, long end_time) {
        EPGModel event = new EPGModel();
        event.setConnection_id(SharedPreferenceHelper.USER_ID);
        event.setStart_time(start_time);
        event.setEnd_time(end_time);
        event.setProgramme_title("No Programme Found.");
        event.setEpg_channel_id(channel);

        return event;
    }

    /**
     * Schedules only the first run. The runnable then reposts itself every second.
     */
    private void sendBroadCastFromEPGService() {
        broadCastHandler.postDelayed(broadCastRunnable, 1000);

    }
}
