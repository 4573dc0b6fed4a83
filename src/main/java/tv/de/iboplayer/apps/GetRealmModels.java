/*
 * Static query layer over one Realm database for live channels, movies, series, episodes and EPG
 * programmes. Every public call opens the store through getRealm, which keeps the newest instance
 * in the shared static realm field, then runs one query and copies the results into an ArrayList.
 * Channel, movie and series lookups dispatch on a category id, with the three pseudo ids from
 * Constants choosing the recent, all or favourite lists. Flag updates run inside
 * executeTransaction, and seasons are built by grouping episodes in a static map that each
 * grouping call rebuilds.
 */
package tv.de.iboplayer.apps;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import tv.de.iboplayer.epg.epg_mobile.model.EpgEventModel;
import tv.de.iboplayer.epg.epg_mobile.model.LiveChannelWithEpgModel;
import tv.de.iboplayer.helper.SharedPreferenceHelper;
import tv.de.iboplayer.models.CategoryModel;
import tv.de.iboplayer.models.EPGChannel;
import tv.de.iboplayer.models.EPGModel;
import tv.de.iboplayer.models.EpisodeModel;
import tv.de.iboplayer.models.MovieModel;
import tv.de.iboplayer.models.SeasonModel;
import tv.de.iboplayer.models.SeriesModel;

public class GetRealmModels {
    /**
     * Overwritten by every query and update, so it only refers to the instance opened by the most
     * recent call.
     */
    public static Realm realm;
    /**
     * Season name to its episodes, rebuilt from scratch by each getSeasonFromEpisodes call and
     * read only while that call runs.
     */
    private static HashMap<String, List<EpisodeModel>> episodeModelHashMap;

    private static Realm getRealm(Context context) {
        // Init and configuration run again on every call, so each query also resets the default
        // configuration to the same settings.
        Realm.init(context);
        // A schema change wipes the stored data instead of migrating it, and UI-thread writes are
        // allowed so the executeTransaction calls below may run on the main thread.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("IboTV.realm")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .allowWritesOnUiThread(true)
                .build();
        Realm.setDefaultConfiguration(config);
        return Realm.getInstance(config);
    }

    /**
     * Any id other than the pseudo ids in Constants is matched against category_id.
     */
    public static List<EPGChannel> getLiveChannels(Context context, String category_id) {
        // Passing a null id throws NullPointerException, because a switch on a String dereferences
        // it.
        List<EPGChannel> list;
        switch (category_id) {
            case Constants.recent_id:
                list = getRecentChannels(context);
                break;
            case Constants.all_id:
                list = getAllChannels(context);
                break;
            case Constants.fav_id:
                list = getFavChannels(context);
                break;
            default:
                list = getChannelsByCategory(context, category_id);
                break;
        }
        return list;
    }

    public static List<LiveChannelWithEpgModel> getLiveChannelByCategory(Context ctx, String category_id, boolean is_archive) {
        List<EPGChannel> list;
        // The archive branch skips the pseudo id dispatch, so all_id with is_archive true looks
        // for channels whose category_id is literally "2000".
        if (is_archive) {
            list = get_archive_count_channels(ctx, category_id);
        } else {
            list = getLiveChannels(ctx, category_id);
        }
        List<LiveChannelWithEpgModel> channelWithEpgModelList = new ArrayList<>();
        // Each wrapper gets only its channel; the list keeps the query order.
        for (int i = 0; i < list.size(); i++) {
            LiveChannelWithEpgModel channelWithEpgModel = new LiveChannelWithEpgModel();
            channelWithEpgModel.setLiveTVModel(list.get(i));
            channelWithEpgModelList.add(channelWithEpgModel);
        }
        return channelWithEpgModelList;
    }

    public static List<EpgEventModel> getEpgEvents(Context context, EPGChannel channel) {
        // Returns an empty list before opening the store when there is no usable channel id.
        if (channel == null || channel.getId() == null || channel.getId().isEmpty()) {
            return new ArrayList<>();
        }
        List<EpgEventModel> list = new ArrayList<>();
        realm = GetRealmModels.getRealm(context);
        // Matches the lower-cased channel id, so a row whose stored epg_channel_id has upper-case
        // letters is not found; ascending start_time puts programmes in broadcast order.
        RealmResults<EPGModel> realmResults = realm.where(EPGModel.class)
                .equalTo("epg_channel_id", channel.getId().toLowerCase())
                .sort("start_time", Sort.ASCENDING)
                .findAll();
        List<EPGModel> epgModels = new ArrayList<>(realmResults);
        // Copies seven fields into plain EpgEventModel objects, so callers get objects separate
        // from the stored rows.
        for (int i = 0; i < epgModels.size(); i++) {
            EPGModel model = epgModels.get(i);
            EpgEventModel epgModel = new EpgEventModel();
            epgModel.setUid(model.getUid());
            epgModel.setConnection_id(model.getConnection_id());
            epgModel.setEpg_channel_id(model.getEpg_channel_id());
            epgModel.setProgramme_desc(model.getProgramme_desc());
            epgModel.setProgramme_title(model.getProgramme_title());
            epgModel.setStart_time(model.getStart_time());
            epgModel.setEnd_time(model.getEnd_time());
            list.add(epgModel);
        }
        return list;
    }

    private static List<EPGChannel> getAllChannels(Context context) {
        realm = GetRealmModels.getRealm(context);
        RealmResults<EPGChannel> realmResults = realm.where(EPGChannel.class)
                .findAll();
        // The ArrayList is a snapshot of the result at query time: later inserts do not change its
        // size.
        return new ArrayList<>(realmResults);
    }

    private static List<EPGChannel> getFavChannels(Context context) {
        realm = GetRealmModels.getRealm(context);
        RealmResults<EPGChannel> realmResults = realm.where(EPGChannel.class)
                .equalTo("is_favorite", true)
                .findAll();
        return new ArrayList<>(realmResults);
    }

    private static List<EPGChannel> getRecentChannels(Context context) {
        realm = GetRealmModels.getRealm(context);
        // No sort is applied, so recent channels come back in store order, not by when they were
        // watched.
        RealmResults<EPGChannel> realmResults = realm.where(EPGChannel.class)
                .equalTo("is_recent", true)
                .findAll();
        return new ArrayList<>(realmResults);
    }

    private static List<EPGChannel> getChannelsByCategory(Context context, String category_id) {
        realm = GetRealmModels.getRealm(context);
        RealmResults<EPGChannel> realmResults = realm.where(EPGChannel.class)
                .equalTo("category_id", category_id)
                .findAll();
        return new ArrayList<>(realmResults);
    }

    public static List<EPGChannel> get_archive_count_channels(Context context, String category_id) {
        realm = GetRealmModels.getRealm(context);
        RealmResults<EPGChannel> realmResults = realm.where(EPGChannel.class)
                .equalTo("category_id", category_id)
                .equalTo("tv_archive", "1")
                .findAll();
        return new ArrayList<>(realmResults);
    }

    public static void setRecentChannel(Context context, String stream_id) {
        realm = GetRealmModels.getRealm(context);
        realm.executeTransaction(realm -> {
            EPGChannel channel = realm.where(EPGChannel.class)
                    .equalTo("stream_id", stream_id)
                    .findFirst();
            // Skips the write when the flag is already set; an unknown stream_id leaves the
            // transaction empty.
            if (channel != null && !channel.isIs_recent()) {
                channel.setIs_recent(true);
            }
        });
    }

    public static void setFavChannel(Context context, String stream_id, boolean is_fav) {
        realm = GetRealmModels.getRealm(context);
        // Sets the flag to the given value, unlike setFavSeries, which flips it.
        realm.executeTransaction(realm -> {
            EPGChannel channel = realm.where(EPGChannel.class)
                    .equalTo("stream_id", stream_id)
                    .findFirst();
            if (channel != null) {
                channel.setIs_favorite(is_fav);
            }
        });
    }

    public static List<String> getFavChannelNames(Context context) {
        List<String> names = new ArrayList<>();
        List<EPGChannel> channels = GetRealmModels.getFavChannels(context);
        // Names follow the favourite query order and may repeat if two favourite channels share a
        // name.
        for (EPGChannel model : channels) {
            names.add(model.getName());
        }
        return names;
    }

    /**
     * Movies
     * MovieModel
     */

    public static List<MovieModel> getMovieModels(Context mCtx, String category_id) {
        List<MovieModel> list;
        switch (category_id) {
            case Constants.recent_id:
                list = getRecentMovies(mCtx);
                break;
            case Constants.all_id:
                list = getAllMovies(mCtx);
                break;
            case Constants.fav_id:
                list = getFavMovies(mCtx);
                break;
            default:
                list = getMoviesByCategory(mCtx, category_id);
                break;
        }
        return list;
    }

    private static List<MovieModel> getRecentMovies(Context context) {
        realm = GetRealmModels.getRealm(context);
        // Descending recent_mil lists the latest viewing first: stamps 200 and 100 give the movie
        // with 200 first.
        RealmResults<MovieModel> realmResults = realm.where(MovieModel.class)
                .equalTo("is_recent", true)
                .sort("recent_mil", Sort.DESCENDING)
                .findAll();
        return new ArrayList<>(realmResults);
    }

    private static List<MovieModel> getAllMovies(Context context) {
        realm = GetRealmModels.getRealm(context);
        RealmResults<MovieModel> realmResults = realm.where(MovieModel.class)
                .findAll();
        return new ArrayList<>(realmResults);
    }

    private static List<MovieModel> getFavMovies(Context context) {
        realm = GetRealmModels.getRealm(context);
        RealmResults<MovieModel> realmResults = realm.where(MovieModel.class)
                .equalTo("is_favorite", true)
                .findAll();
        return new ArrayList<>(realmResults);
    }

    private static List<MovieModel> getMoviesByCategory(Context context, String category_id) {
        realm = GetRealmModels.getRealm(context);
        RealmResults<MovieModel> realmResults = realm.where(MovieModel.class)
                .equalTo("category_id", category_id)
                .findAll();
        return new ArrayList<>(realmResults);
    }

    public static void setFavMovie(Context context, String stream_id, boolean is_fav) {
        realm = GetRealmModels.getRealm(context);
        realm.executeTransaction(realm -> {
            MovieModel movie = realm.where(MovieModel.class)
                    .equalTo("stream_id", stream_id)
                    .findFirst();
            if (movie != null) {
                movie.setIs_favorite(is_fav);
            }
        });
    }

    public static void setRecentMovies(Context context, String stream_id, long recent_mil) {
        realm = GetRealmModels.getRealm(context);
        realm.executeTransaction(realm -> {
            MovieModel movie = realm.where(MovieModel.class)
                    .equalTo("stream_id", stream_id)
                    .findFirst();
            // Watching a movie again overwrites recent_mil, moving it back to the top of the
            // recent list.
            if (movie != null) {
                movie.setIs_recent(true);
                movie.setRecent_mil(recent_mil);
            }
        });
    }

    /**
     * End Movies
     */

    /**
     * Series
     * SeriesModel & EpisodesModel
     * SeasonModel
     */

    public static List<EpisodeModel> getEpisodesBySeason(Context context, String seriesName, String seasonName) {
        realm = GetRealmModels.getRealm(context);
        // Matches by series and season names rather than ids, so two series with the same name
        // share their episodes here.
        RealmResults<EpisodeModel> realmResults = realm.where(EpisodeModel.class)
                .equalTo("series_name", seriesName)
                .equalTo("season_name", seasonName)
                .findAll();
        return new ArrayList<>(realmResults);
    }

    public static List<SeriesModel> getSeriesModels(Context context, CategoryModel categoryModel) {
        List<SeriesModel> list;
        // Needs a non-null categoryModel with a non-null id, since the String switch dereferences
        // it.
        switch (categoryModel.getId()) {
            case Constants.recent_id:
                list = getRecentSeries(context);
                break;
            case Constants.all_id:
                list = getAllSeries(context);
                break;
            case Constants.fav_id:
                list = getFavSeries(context);
                break;
            default:
                list = getSeriesByCategory(context, categoryModel);
                break;
        }
        return list;
    }

    private static List<SeriesModel> getRecentSeries(Context context) {
        realm = GetRealmModels.getRealm(context);
        RealmResults<SeriesModel> realmResults = realm.where(SeriesModel.class)
                .equalTo("is_recent", true)
                .findAll();
        return new ArrayList<>(realmResults);
    }

    public static List<SeriesModel> getAllSeries(Context context) {
        realm = GetRealmModels.getRealm(context);
        RealmResults<SeriesModel> realmResults = realm.where(SeriesModel.class)
                .findAll();
        return new ArrayList<>(realmResults);
    }

    private static List<SeriesModel> getFavSeries(Context context) {
        realm = GetRealmModels.getRealm(context);
        RealmResults<SeriesModel> realmResults = realm.where(SeriesModel.class)
                .equalTo("is_favorite", true)
                .findAll();
        return new ArrayList<>(realmResults);
    }

    private static List<SeriesModel> getSeriesByCategory(Context context, CategoryModel categoryModel) {
        String column_name;
        String category_value;
        SharedPreferenceHelper sp = new SharedPreferenceHelper(context);
        // The stored playlist flag decides the column: M3U playlists query category_name, others
        // query category_id.
        if (sp.getSharedPreferenceISM3U()) {
            // M3U playlists match series by category name, which may carry a "!@#%" prefix
            category_value = categoryModel.getName();
            if (category_value.contains("!@#%")) {
                // For a name "A!@#%Drama" the split yields ["A", "Drama"] and "Drama" is used;
                // text after a second delimiter would be dropped.
                String[] parts = category_value.split("!@#%");
                category_value = parts[1];
            }
            column_name = "category_name";
        } else {
            category_value = categoryModel.getId();
            column_name = "category_id";
        }
        realm = GetRealmModels.getRealm(context);
        RealmResults<SeriesModel> realmResults = realm.where(SeriesModel.class)
                .equalTo(column_name, category_value)
                .findAll();
        return new ArrayList<>(realmResults);
    }

    public static void setFavSeries(Context context, String series_id) {
        realm = GetRealmModels.getRealm(context);
        realm.executeTransaction(realm -> {
            SeriesModel series = realm.where(SeriesModel.class)
                    .equalTo("series_id", series_id)
                    .findFirst();
            if (series != null) {
                // Flips the stored flag, so two calls restore the original value; an unknown
                // series_id changes nothing.
                series.setIs_favorite(!series.isIs_favorite());
            }
        });
    }

    public static List<SeasonModel> getSeasonBySeries(Context context, SeriesModel seriesModel) {
        realm = GetRealmModels.getRealm(context);
        // Loads every episode whose series_name equals the series name, across all seasons, then
        // groups them by season.
        RealmResults<EpisodeModel> realmResults = realm.where(EpisodeModel.class)
                .equalTo("series_name", seriesModel.getName())
                .findAll();
        return getSeasonFromEpisodes(new ArrayList<>(realmResults));
    }

    private static List<SeasonModel> getSeasonFromEpisodes(List<EpisodeModel> episodeModels) {
        // Reset before grouping so episodes from an earlier series never leak into this result.
        episodeModelHashMap = new HashMap<>();
        for (EpisodeModel episodeModel : episodeModels) {
            addEpisodeToSeason(episodeModel);
        }
        // TreeSet sorts season names as plain strings, so "Season 10" comes before "Season 2"; a
        // null season name would throw here.
        TreeSet<String> sortedKeys = new TreeSet<>(episodeModelHashMap.keySet());
        List<SeasonModel> seasonModels = new ArrayList<>();
        for (String key : sortedKeys) {
            List<EpisodeModel> episodes = episodeModelHashMap.get(key);
            if (episodes != null && episodes.size() > 0) {
                SeasonModel seasonModel = new SeasonModel();
                seasonModel.setName(key);
                // The season takes its category name from its first episode in query order.
                seasonModel.setCategory_name(episodes.get(0).getCategory_name());
                seasonModel.setEpisodeModels(episodes);
                seasonModels.add(seasonModel);
            }
        }
        return seasonModels;
    }

    private static void addEpisodeToSeason(EpisodeModel episodeModel) {
        String seasonName = episodeModel.getSeason_name();
        List<EpisodeModel> episodes = episodeModelHashMap.get(seasonName);
        if (episodes == null) {
            episodes = new ArrayList<>();
        }
        // Episodes keep query order within a season; the put is repeated for an existing list,
        // replacing it with itself.
        episodes.add(episodeModel);
        episodeModelHashMap.put(seasonName, episodes);
    }

    /**
     * End Series
     */
}
