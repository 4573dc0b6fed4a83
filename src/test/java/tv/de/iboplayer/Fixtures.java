/*
 * Builds model objects for tests and writes them into the Realm file the app reads, so a test can
 * set up rows before opening a screen or calling a query helper.
 */
package tv.de.iboplayer;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.de.iboplayer.models.CategoryModel;
import tv.de.iboplayer.models.EPGChannel;
import tv.de.iboplayer.models.MovieModel;

/** Input the app's earlier screens leave behind: rows in the app's Realm file and categories. */
public class Fixtures {
    public static void store(RealmObject... objects) {
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("IboTV.realm").build());
        // All given objects are written in one transaction, so the rows are saved together.
        realm.executeTransaction(r -> r.insertOrUpdate(Arrays.asList(objects)));
    }

    public static MovieModel movie(String stream_id, String name, String category_id) {
        MovieModel movie = new MovieModel();
        movie.setStream_id(stream_id);
        movie.setName(name);
        movie.setCategory_id(category_id);
        movie.setExtension("mp4");
        return movie;
    }

    public static EPGChannel channel(String stream_id, String name, String category_id, String tv_archive) {
        EPGChannel channel = new EPGChannel();
        channel.setStream_id(stream_id);
        // The id is the lower-cased name, so channel("1", "News", ...) gets the id news.
        channel.setId(name.toLowerCase());
        channel.setName(name);
        channel.setCategory_id(category_id);
        channel.setTv_archive(tv_archive);
        return channel;
    }

    public static List<CategoryModel> categories(String... idsAndNames) {
        List<CategoryModel> categories = new ArrayList<>();
        // Arguments are read as id, name pairs: categories("7", "Action", "8", "Adult") gives two
        // categories, and an odd count fails on the last index.
        for (int i = 0; i < idsAndNames.length; i += 2) {
            CategoryModel category = new CategoryModel();
            category.setId(idsAndNames[i]);
            category.setName(idsAndNames[i + 1]);
            categories.add(category);
        }
        return categories;
    }
}
