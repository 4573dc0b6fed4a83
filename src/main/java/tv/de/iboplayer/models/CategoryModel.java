package tv.de.iboplayer.models;

/**
 * A live, VOD or series category as the server lists it; kept in the preferences as JSON.
 */
public class CategoryModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
