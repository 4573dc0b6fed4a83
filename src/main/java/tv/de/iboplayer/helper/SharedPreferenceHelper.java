/*
 * Reads and writes the app's settings in one private SharedPreferences file named "iboplayer".
 * Each simple value has its own key and a fixed default. The catch-up programme is stored as one
 * JSON object, and each category list as one JSON array of id/name objects, converted by
 * getCategoryModels and setCategoryModels. Every write uses apply(), so the disk write is queued,
 * while later reads through any helper see the new value at once.
 */
package tv.de.iboplayer.helper;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import tv.de.iboplayer.models.AppInfoModel;
import tv.de.iboplayer.models.CategoryModel;
import tv.de.iboplayer.models.EPGEvent;

/**
 * The app's saved login, choices and category lists, on its SharedPreferences. Category lists and
 * the chosen catch-up programme are kept as JSON.
 */
public class SharedPreferenceHelper {
    /**
     * Connection id of the stored EPG rows.
     */
    public static long USER_ID = 0;
    /**
     * These are the key names the values are saved under; renaming one makes values saved under
     * the old name unreachable.
     */
    private static final String SERVER_URL = "server_url";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String IS_M3U = "is_m3u";
    private static final String THEME_POSITION = "theme_position";
    private static final String VOD_CATEGORY_POS = "vod_category_pos";
    private static final String PIN_CODE = "pin_code";
    private static final String LAST_EPG_DATE = "last_epg_date";
    private static final String CATCH_UP_MODEL = "catch_up_model";
    private static final String VOD_CATEGORIES = "vod_categories";
    private static final String LIVE_CATEGORIES = "live_categories";
    private static final String SERIES_CATEGORIES = "series_categories";
    private final SharedPreferences sharedPreferences;

    /**
     * Every instance opens the same file, so helpers created in different activities share the
     * same values.
     */
    public SharedPreferenceHelper(Context context) {
        sharedPreferences = context.getSharedPreferences("iboplayer", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new AppInfoModel on each call; nothing is read from the preferences.
     */
    public AppInfoModel getSharedPreferenceAppInfo() {
        return new AppInfoModel();
    }

    public String getSharedPreferenceServerUrl() {
        return sharedPreferences.getString(SERVER_URL, "");
    }

    public void setSharedPreferenceServerUrl(String server_url) {
        sharedPreferences.edit().putString(SERVER_URL, server_url).apply();
    }

    public String getSharedPreferenceUsername() {
        return sharedPreferences.getString(USERNAME, "");
    }

    public void setSharedPreferenceUsername(String username) {
        sharedPreferences.edit().putString(USERNAME, username).apply();
    }

    public String getSharedPreferencePassword() {
        return sharedPreferences.getString(PASSWORD, "");
    }

    public void setSharedPreferencePassword(String password) {
        sharedPreferences.edit().putString(PASSWORD, password).apply();
    }

    public boolean getSharedPreferenceISM3U() {
        return sharedPreferences.getBoolean(IS_M3U, false);
    }

    public void setSharedPreferenceISM3U(boolean is_m3u) {
        sharedPreferences.edit().putBoolean(IS_M3U, is_m3u).apply();
    }

    public int getSharedPreferenceThemePosition() {
        return sharedPreferences.getInt(THEME_POSITION, 0);
    }

    public int getSharedPreferenceVodCategoryPos() {
        // The default of 0 selects the first category when none has been saved.
        return sharedPreferences.getInt(VOD_CATEGORY_POS, 0);
    }

    public void setSharedPreferenceVodCategoryPos(int position) {
        sharedPreferences.edit().putInt(VOD_CATEGORY_POS, position).apply();
    }

    public String getSharedPreferencePinCode() {
        // Falls back to "0000" when no PIN has been saved.
        return sharedPreferences.getString(PIN_CODE, "0000");
    }

    public String getSharedPreferenceLastEpgDate() {
        return sharedPreferences.getString(LAST_EPG_DATE, "");
    }

    public void setSharedPreferenceLastEpgDate(String date) {
        sharedPreferences.edit().putString(LAST_EPG_DATE, date).apply();
    }

    /**
     * optString turns missing keys into empty strings, so an absent or partial entry still yields
     * an event. Only stored text that is not a JSON object returns null.
     */
    public EPGEvent getSharedPreferenceCatchUpModel() {
        try {
            JSONObject json = new JSONObject(sharedPreferences.getString(CATCH_UP_MODEL, "{}"));
            EPGEvent event = new EPGEvent();
            event.setId(json.optString("id"));
            event.setEpg_id(json.optString("epg_id"));
            event.setTitle(json.optString("title"));
            event.setDec(json.optString("dec"));
            event.setT_time(json.optString("t_time"));
            event.setT_time_to(json.optString("t_time_to"));
            event.setChannel_id(json.optString("channel_id"));
            event.setStart_timestamp(json.optString("start_timestamp"));
            event.setStop_timestamp(json.optString("stop_timestamp"));
            return event;
        } catch (JSONException e) {
            return null;
        }
    }

    public void setSharedPreferenceCatchUpModel(EPGEvent event) {
        try {
            // org.json drops a key that is put with a null value, so a null field is saved as
            // absent and read back as an empty string.
            JSONObject json = new JSONObject().put("id", event.getId()).put("epg_id", event.getEpg_id())
                    .put("title", event.getTitle()).put("dec", event.getDec())
                    .put("t_time", event.getT_time()).put("t_time_to", event.getT_time_to())
                    .put("channel_id", event.getChannel_id()).put("start_timestamp", event.getStart_timestamp())
                    .put("stop_timestamp", event.getStop_timestamp());
            // Replaces any earlier programme; only one is kept.
            sharedPreferences.edit().putString(CATCH_UP_MODEL, json.toString()).apply();
        } catch (JSONException e) {
            // On failure nothing is written, and the previously saved programme stays.
            e.printStackTrace();
        }
    }

    public List<CategoryModel> getSharedVodCategoryModels() {
        return getCategoryModels(VOD_CATEGORIES);
    }

    public void setSharedVodCategoryModels(List<CategoryModel> categoryModels) {
        setCategoryModels(VOD_CATEGORIES, categoryModels);
    }

    public List<CategoryModel> getSharedLiveCategoryModels() {
        return getCategoryModels(LIVE_CATEGORIES);
    }

    public void setSharedLiveCategoryModels(List<CategoryModel> categoryModels) {
        setCategoryModels(LIVE_CATEGORIES, categoryModels);
    }

    public List<CategoryModel> getSharedSeriesCategoryModels() {
        return getCategoryModels(SERIES_CATEGORIES);
    }

    public void setSharedSeriesCategoryModels(List<CategoryModel> categoryModels) {
        setCategoryModels(SERIES_CATEGORIES, categoryModels);
    }

    /**
     * Reading stops at the first entry that is not an object or lacks "id" or "name", and keeps
     * the entries before it: if the third entry has no "name", two categories come back.
     */
    private List<CategoryModel> getCategoryModels(String key) {
        List<CategoryModel> categoryModels = new ArrayList<>();
        try {
            // With nothing saved, "[]" yields an empty list, so the result is never null.
            JSONArray jsonArray = new JSONArray(sharedPreferences.getString(key, "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                CategoryModel categoryModel = new CategoryModel();
                categoryModel.setId(jsonArray.getJSONObject(i).getString("id"));
                categoryModel.setName(jsonArray.getJSONObject(i).getString("name"));
                categoryModels.add(categoryModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categoryModels;
    }

    /**
     * The array is written even after an exception, so a failure part way through stores only the
     * categories converted before it.
     */
    private void setCategoryModels(String key, List<CategoryModel> categoryModels) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (CategoryModel categoryModel : categoryModels) {
                jsonArray.put(new JSONObject().put("id", categoryModel.getId()).put("name", categoryModel.getName()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sharedPreferences.edit().putString(key, jsonArray.toString()).apply();
    }
}
