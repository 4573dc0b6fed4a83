/*
 * A live channel stored in Realm, with plain fields and accessors and no logic of its own. As a
 * RealmObject, setters on an instance managed by Realm must run inside a write transaction.
 */
package tv.de.iboplayer.models;

import io.realm.RealmObject;

/**
 * A live channel in the Realm store; id is its EPG channel id, tv_archive "1" marks catch-up.
 */
public class EPGChannel extends RealmObject {
    private String id;
    /**
     * Kept separate from id, which holds the EPG channel id.
     */
    private String stream_id;
    private String name;
    private String url;
    private String category_id;
    /**
     * Stored as text rather than as a boolean.
     */
    private String tv_archive;
    /**
     * Favourite and recent are independent flags, so a channel can be both.
     */
    private boolean is_favorite;
    private boolean is_recent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getTv_archive() {
        return tv_archive;
    }

    public void setTv_archive(String tv_archive) {
        this.tv_archive = tv_archive;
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
