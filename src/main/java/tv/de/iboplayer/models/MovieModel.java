/*
 * Stores one video-on-demand title as a Realm row with its id, name, poster, category, extension
 * and address, plus the favourite and recent marks that the lists filter on. There is no logic
 * here; each field is a Realm column reached through its getter and setter.
 */
package tv.de.iboplayer.models;

import io.realm.RealmObject;

/**
 * A VOD item in the Realm store; is_recent and recent_mil order the recent list.
 */
public class MovieModel extends RealmObject {
    private String stream_id;
    private String name;
    private String stream_icon;
    private String category_id;
    private String extension;
    private String url;
    /**
     * Primitive flags start false on a new instance, so a stored movie is neither favourite nor
     * recent until a setter marks it.
     */
    private boolean is_favorite;
    private boolean is_recent;
    /**
     * A larger value sorts earlier in the recent list; with 100 and 200, the row with 200 comes
     * first.
     */
    private long recent_mil;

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

    public String getStream_icon() {
        return stream_icon;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public long getRecent_mil() {
        return recent_mil;
    }

    public void setRecent_mil(long recent_mil) {
        this.recent_mil = recent_mil;
    }
}
