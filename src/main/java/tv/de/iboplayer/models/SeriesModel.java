/*
 * Stores one series as a Realm row: its id and name, both the category id and the category name,
 * and favourite and recent flags. Only getters and setters touch the fields, and Realm persists
 * each field as a column.
 */
package tv.de.iboplayer.models;

import io.realm.RealmObject;

/**
 * A series in the Realm store; M3U logins match it by category_name, others by category_id.
 */
public class SeriesModel extends RealmObject {
    private String series_id;
    private String name;
    private String category_id;
    private String category_name;
    /**
     * Both flags start false on a new instance, so a series shows as favourite or recent only
     * after a setter is called.
     */
    private boolean is_favorite;
    private boolean is_recent;

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public boolean isIs_recent() {
        return is_recent;
    }

    public void setIs_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }
}
