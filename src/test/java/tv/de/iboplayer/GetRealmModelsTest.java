/*
 * Checks the static query and update helpers of GetRealmModels for live channels, movies, series
 * and seasons, against rows written through Fixtures. The tests pin down the pseudo category ids
 * alongside real ones: 1000 returns recent items, 2000 returns every item and 3000 returns
 * favourites. Marks set through the setters are read back through the same queries, and for series
 * the M3U preference switches the category match from id to name.
 */
package tv.de.iboplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tv.de.iboplayer.Fixtures.channel;
import static tv.de.iboplayer.Fixtures.movie;
import static tv.de.iboplayer.Fixtures.store;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tv.de.iboplayer.apps.GetRealmModels;
import tv.de.iboplayer.epg.epg_mobile.model.LiveChannelWithEpgModel;
import tv.de.iboplayer.helper.SharedPreferenceHelper;
import tv.de.iboplayer.models.CategoryModel;
import tv.de.iboplayer.models.EPGChannel;
import tv.de.iboplayer.models.EpisodeModel;
import tv.de.iboplayer.models.MovieModel;
import tv.de.iboplayer.models.SeasonModel;
import tv.de.iboplayer.models.SeriesModel;

@RunWith(RobolectricTestRunner.class)
public class GetRealmModelsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static List<String> channelNames(List<LiveChannelWithEpgModel> channels) {
        List<String> names = new ArrayList<>();
        // Channel results wrap the stored row, so the name is read from the wrapped live model.
        for (LiveChannelWithEpgModel channel : channels) names.add(channel.getLiveTVModel().getName());
        return names;
    }

    private static List<String> movieNames(List<MovieModel> movies) {
        List<String> names = new ArrayList<>();
        for (MovieModel movie : movies) names.add(movie.getName());
        return names;
    }

    @Test
    public void liveChannelsByCategoryPseudoIdsAndArchive() {
        EPGChannel news = channel("1", "News", "5", "1");
        EPGChannel sport = channel("2", "Sport", "5", "0");
        news.setIs_recent(true);
        sport.setIs_favorite(true);
        store(news, sport, channel("3", "Kids", "6", "1"));
        // Stored order is kept within a real category: News, then Sport.
        assertEquals(List.of("News", "Sport"), channelNames(GetRealmModels.getLiveChannelByCategory(context, "5", false)));
        assertEquals(List.of("News"), channelNames(GetRealmModels.getLiveChannelByCategory(context, "1000", false)));
        assertEquals(3, GetRealmModels.getLiveChannelByCategory(context, "2000", false).size());
        assertEquals(List.of("Sport"), channelNames(GetRealmModels.getLiveChannelByCategory(context, "3000", false)));
        // With the archive flag set, only channels whose tv_archive is "1" remain, so Sport drops
        // out of category 5.
        assertEquals(List.of("News"), channelNames(GetRealmModels.getLiveChannelByCategory(context, "5", true)));
        // The pseudo ids are not resolved for archive channels.
        assertTrue(GetRealmModels.getLiveChannelByCategory(context, "1000", true).isEmpty());
    }

    @Test
    public void markChannelRecentAndFavourite() {
        store(channel("1", "News", "5", "1"), channel("2", "Sport", "5", "0"));
        GetRealmModels.setRecentChannel(context, "2");
        GetRealmModels.setFavChannel(context, "1", true);
        GetRealmModels.setFavChannel(context, "2", true);
        GetRealmModels.setFavChannel(context, "2", false);
        // Marking an id with no stored channel must neither fail nor add a favourite.
        GetRealmModels.setFavChannel(context, "99", true);
        // Sport was marked recent above, so it heads the recent list; the favourite list keeps
        // only News because Sport's mark was cleared.
        assertEquals("Sport", GetRealmModels.getLiveChannels(context, "1000").get(0).getName());
        assertEquals(List.of("News"), GetRealmModels.getFavChannelNames(context));
    }

    @Test
    public void moviesByCategoryFavouriteAndNewestRecentFirst() {
        store(movie("1", "Alpha", "7"), movie("2", "Beta", "7"), movie("3", "Gamma", "8"));
        assertEquals(List.of("Alpha", "Beta"), movieNames(GetRealmModels.getMovieModels(context, "7")));
        assertEquals(3, GetRealmModels.getMovieModels(context, "2000").size());
        GetRealmModels.setFavMovie(context, "3", true);
        assertEquals(List.of("Gamma"), movieNames(GetRealmModels.getMovieModels(context, "3000")));
        GetRealmModels.setRecentMovies(context, "1", 100);
        GetRealmModels.setRecentMovies(context, "2", 200);
        // Recent movies sort by the value passed in, largest first: 200 before 100 gives Beta,
        // Alpha, and re-marking Alpha with 300 moves it ahead again.
        assertEquals(List.of("Beta", "Alpha"), movieNames(GetRealmModels.getMovieModels(context, "1000")));
        GetRealmModels.setRecentMovies(context, "1", 300);
        assertEquals(List.of("Alpha", "Beta"), movieNames(GetRealmModels.getMovieModels(context, "1000")));
    }

    private static SeriesModel series(String series_id, String name, String category_id, String category_name) {
        SeriesModel series = new SeriesModel();
        series.setSeries_id(series_id);
        series.setName(name);
        series.setCategory_id(category_id);
        series.setCategory_name(category_name);
        return series;
    }

    @Test
    public void seriesByCategoryIdOrM3uNameAndFavouriteToggle() {
        SeriesModel recent = series("1", "Crime", "4", "Drama");
        recent.setIs_recent(true);
        store(recent, series("2", "Laughs", "9", "Comedy"));
        CategoryModel category = Fixtures.categories("9", "!@#%Drama").get(0);
        // Without the M3U preference, the category id 9 is matched, which gives Laughs.
        assertEquals("Laughs", GetRealmModels.getSeriesModels(context, category).get(0).getName());
        new SharedPreferenceHelper(context).setSharedPreferenceISM3U(true);
        // With the preference set, the same category returns Crime, whose category_name is Drama,
        // so the lookup now goes by name rather than by id 9.
        assertEquals("Crime", GetRealmModels.getSeriesModels(context, category).get(0).getName());
        assertEquals("Crime", GetRealmModels.getSeriesModels(context, Fixtures.categories("1000", "Recent").get(0)).get(0).getName());
        assertEquals(2, GetRealmModels.getSeriesModels(context, Fixtures.categories("2000", "All").get(0)).size());
        CategoryModel favourites = Fixtures.categories("3000", "Favorites").get(0);
        GetRealmModels.setFavSeries(context, "2");
        assertEquals("Laughs", GetRealmModels.getSeriesModels(context, favourites).get(0).getName());
        // A second call on the same id clears the favourite, so setFavSeries toggles the mark
        // rather than setting it.
        GetRealmModels.setFavSeries(context, "2");
        assertTrue(GetRealmModels.getSeriesModels(context, favourites).isEmpty());
    }

    private static EpisodeModel episode(String stream_id, String season_name) {
        EpisodeModel episode = new EpisodeModel();
        episode.setStream_id(stream_id);
        // Every episode belongs to series Crime in category Drama, matching the series built in
        // the season test.
        episode.setSeries_name("Crime");
        episode.setSeason_name(season_name);
        episode.setCategory_name("Drama");
        return episode;
    }

    @Test
    public void seasonsGroupEpisodesBySeasonName() {
        // Season 2 is stored first, yet Season 1 comes back first, led by episode 12 in store
        // order.
        store(episode("11", "Season 2"), episode("12", "Season 1"), episode("13", "Season 1"));
        List<SeasonModel> seasons = GetRealmModels.getSeasonBySeries(context, series("1", "Crime", "4", "Drama"));
        assertEquals(2, seasons.size());
        assertEquals("Season 1", seasons.get(0).getName());
        assertEquals("Drama", seasons.get(0).getCategory_name());
        assertEquals("12", seasons.get(0).getEpisodeModels().get(0).getStream_id());
        assertEquals(1, seasons.get(1).getEpisodeModels().size());
        // The per-season query returns the same two episodes that are grouped under Season 1
        // above.
        assertEquals(2, GetRealmModels.getEpisodesBySeason(context, "Crime", "Season 1").size());
    }
}
