/*
 * Stores one playable episode as a Realm row: its stream id, the names of the series, season and
 * category it belongs to, the address to play and the container extension. Only bean accessors
 * read and write the fields, and Realm persists each field as a column.
 */
package tv.de.iboplayer.models;

import io.realm.RealmObject;

/**
 * An episode in the Realm store, linked to its series and season by name.
 */
public class EpisodeModel extends RealmObject {
    /**
     * Kept as text, so ids compare as strings; "11" and "011" are different values.
     */
    private String stream_id;
    private String series_name;
    private String season_name;
    private String category_name;
    private String url;
    private String container_extension;

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public String getSeason_name() {
        return season_name;
    }

    public void setSeason_name(String season_name) {
        this.season_name = season_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    public void setContainer_extension(String container_extension) {
        this.container_extension = container_extension;
    }
}
