package tv.de.iboplayer.apps;

import android.app.Application;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import tv.de.iboplayer.api.ApiClient;
import tv.de.iboplayer.helper.SharedPreferenceHelper;
import tv.de.iboplayer.models.CategoryModel;

/**
 * The application: holds the API client, the server clock offset and the category lists that
 * Utils' filters fill.
 */
public class IboPlayerAPP extends Application {
    public static IboPlayerAPP instance;
    /**
     * Server time minus device time, in milliseconds; see Utils.setServerTimeOffset.
     */
    public static long SERVER_OFFSET = 0;
    public static List<CategoryModel> vod_categories_filter = new ArrayList<>();
    public static List<CategoryModel> live_categories_filter = new ArrayList<>();
    public static List<CategoryModel> series_categories_filter = new ArrayList<>();
    private final ApiClient apiClient = new ApiClient();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
        apiClient.setUrl(new SharedPreferenceHelper(this).getSharedPreferenceServerUrl());
    }

    public static IboPlayerAPP getInstance() {
        return instance;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }
}
