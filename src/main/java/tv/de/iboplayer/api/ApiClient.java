package tv.de.iboplayer.api;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Talks to the saved IPTV server: builds its stream URLs and fetches a stream's EPG.
 */
public class ApiClient {
    private final OkHttpClient client = new OkHttpClient();
    private String url = "";

    /**
     * The server's base, e.g. "http://host:8080", with no trailing slash.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String buildLiveStreamURL(String username, String password, String stream_id, String extension) {
        return buildStreamURL("live", username, password, stream_id, extension);
    }

    public String buildMovieStreamURL(String username, String password, String stream_id, String extension) {
        return buildStreamURL("movie", username, password, stream_id, extension);
    }

    public String buildSeriesStreamURL(String username, String password, String stream_id, String extension) {
        return buildStreamURL("series", username, password, stream_id, extension);
    }

    private String buildStreamURL(String type, String username, String password, String stream_id, String extension) {
        return url + "/" + type + "/" + username + "/" + password + "/" + stream_id + "." + extension;
    }

    /**
     * The server's EPG table of one stream as JSON text, or "null_error_response" when the request
     * fails or the server answers with an error.
     */
    public String getAllEPGOfStream(String username, String password, String stream_id) {
        try {
            HttpUrl httpUrl = HttpUrl.get(url + "/player_api.php").newBuilder()
                    .addQueryParameter("username", username)
                    .addQueryParameter("password", password)
                    .addQueryParameter("action", "get_simple_data_table")
                    .addQueryParameter("stream_id", stream_id)
                    .build();
            try (Response response = client.newCall(new Request.Builder().url(httpUrl).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    return response.body().string();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "null_error_response";
    }
}
