/*
 * Carries one season in memory rather than as a Realm row: its name, the category name and the
 * list of episode rows grouped under it.
 */
package tv.de.iboplayer.models;

import java.util.List;

/**
 * The episodes of one season of a series.
 */
public class SeasonModel {
    private String name;
    private String category_name;
    private List<EpisodeModel> episodeModels;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public List<EpisodeModel> getEpisodeModels() {
        return episodeModels;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this object.
     */
    public void setEpisodeModels(List<EpisodeModel> episodeModels) {
        this.episodeModels = episodeModels;
    }
}
