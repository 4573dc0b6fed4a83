/*
 * Drives the movie browsing screen under Robolectric with three saved categories (Action, Adult
 * and Empty) and three stored movies, two in Action and one in Adult. Each test starts the
 * activity fresh and checks one behaviour: the starting category and its saved position, the PIN
 * gate on locked categories, grid search, favourite toggling from the grid and from the info
 * screen's result, the empty-category exit, and the settings rows. Helpers read views and adapter
 * items directly.
 */
package tv.de.iboplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import tv.de.iboplayer.activities.MovieActivity;
import tv.de.iboplayer.activities.MovieInfoActivity;
import tv.de.iboplayer.adapter.SettingListAdapter;
import tv.de.iboplayer.apps.Constants;
import tv.de.iboplayer.apps.GetRealmModels;
import tv.de.iboplayer.helper.SharedPreferenceHelper;
import tv.de.iboplayer.models.MovieModel;
import tv.de.iboplayer.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class MovieActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferenceHelper preferences = new SharedPreferenceHelper(context);

    @Before
    public void saveCategoriesAndMovies() {
        preferences.setSharedVodCategoryModels(Fixtures.categories("7", "Action", "8", "Adult", "9", "Empty"));
        Utils.getVodFilter(null);
        // The locked-category set is static, so it is emptied before each test; the lock test adds
        // category 8 after this runs.
        Constants.xxx_vod_category_id.clear();
        Fixtures.store(Fixtures.movie("1", "Alpha", "7"), Fixtures.movie("2", "Beta", "7"), Fixtures.movie("3", "Gamma", "8"));
    }

    private MovieActivity start() {
        return Robolectric.buildActivity(MovieActivity.class).setup().get();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_category)).getText().toString();
    }

    private static GridView grid(Activity activity) {
        return activity.findViewById(R.id.movie_grid);
    }

    private static String gridName(Activity activity, int position) {
        // Reads the adapter item rather than a child view, so positions work without layout.
        return ((MovieModel) grid(activity).getAdapter().getItem(position)).getName();
    }

    private static void clickCategory(Activity activity, int position) {
        ListView categories = activity.findViewById(R.id.vod_category_recyclerview);
        // A null view is passed, and the row id is set equal to the position.
        categories.performItemClick(null, position, position);
    }

    private static void search(Activity activity, String query) {
        ((TextView) activity.findViewById(R.id.txt_search)).setText(query);
    }

    @Test
    public void opensOnSavedCategory() {
        preferences.setSharedPreferenceVodCategoryPos(1);
        MovieActivity activity = start();
        // The title shows the category name with its movie count; Adult holds only Gamma, hence
        // "Adult (1)".
        assertEquals("Adult (1)", title(activity));
        assertEquals(1, grid(activity).getAdapter().getCount());
        assertEquals("Gamma", gridName(activity, 0));
    }

    @Test
    public void categoryClickSwitchesAndSavesPosition() {
        MovieActivity activity = start();
        assertEquals("Action (2)", title(activity));
        clickCategory(activity, 1);
        assertEquals("Adult (1)", title(activity));
        assertEquals("Gamma", gridName(activity, 0));
        // The clicked position is saved to the same preference that opensOnSavedCategory sets
        // before start.
        assertEquals(1, preferences.getSharedPreferenceVodCategoryPos());
    }

    private static void enterPin(String pin) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.txt_pin)).setText(pin);
        dialog.findViewById(R.id.btn_ok).performClick();
        // The dialog must close whether or not the PIN is right.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lockedCategoryOpensOnlyWithStoredPin() {
        // Locking category 8 makes a click on Adult ask for a PIN instead of switching.
        Constants.xxx_vod_category_id.add("8");
        MovieActivity activity = start();
        clickCategory(activity, 1);
        enterPin("1234");
        // A wrong PIN shows the pin_incorrect toast and leaves Action in place.
        assertEquals(context.getString(R.string.pin_incorrect), ShadowToast.getTextOfLatestToast());
        assertEquals("Action (2)", title(activity));
        clickCategory(activity, 1);
        // The PIN the app has stored opens Adult.
        enterPin("0000");
        assertEquals("Adult (1)", title(activity));
    }

    @Test
    public void searchFiltersGridAndEmptyBoxRestores() {
        MovieActivity activity = start();
        // Matching ignores case, so BET finds Beta; clearing the box brings back both Action
        // movies.
        search(activity, "BET");
        assertEquals(1, grid(activity).getAdapter().getCount());
        assertEquals("Beta", gridName(activity, 0));
        search(activity, "");
        assertEquals(2, grid(activity).getAdapter().getCount());
    }

    @Test
    public void longPressTogglesFavourite() {
        MovieActivity activity = start();
        GridView grid = grid(activity);
        // Long-pressing position 1, which is Beta, marks it favourite; a second long press on the
        // same row clears the mark.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        assertEquals("Beta", GetRealmModels.getMovieModels(context, Constants.fav_id).get(0).getName());
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        assertTrue(GetRealmModels.getMovieModels(context, Constants.fav_id).isEmpty());
    }

    @Test
    public void movieInfoFromSearchResultTogglesFavouriteAndReportsChange() {
        MovieActivity activity = start();
        search(activity, "beta");
        grid(activity).performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Search leaves Beta alone at grid position 0, yet the intent carries 1, its place in the
        // category's full list.
        assertEquals(1, intent.getIntExtra("movie_pos", -1));
        MovieInfoActivity info = Robolectric.buildActivity(MovieInfoActivity.class, intent).setup().get();
        assertEquals("Beta", ((TextView) info.findViewById(R.id.txt_name)).getText().toString());
        info.findViewById(R.id.btn_favorite).performClick();
        info.finish();
        Intent result = shadowOf(info).getResultIntent();
        // Pressing favourite on the info screen sets is_changed in its result; passing that result
        // back to the grid leaves Beta, the second movie in category 7, marked favourite.
        assertTrue(result.getBooleanExtra("is_changed", false));
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, result);
        assertTrue(GetRealmModels.getMovieModels(context, "7").get(1).isIs_favorite());

        MovieInfoActivity unchanged = Robolectric.buildActivity(MovieInfoActivity.class, intent).setup().get();
        unchanged.finish();
        // An info screen closed without any press reports is_changed as false.
        assertFalse(shadowOf(unchanged).getResultIntent().getBooleanExtra("is_changed", true));
    }

    @Test
    public void emptyCategoryToastsAndFinishes() {
        // Position 2 is the Empty category, which has no movies, so the screen shows the no_movies
        // toast and finishes at start.
        preferences.setSharedPreferenceVodCategoryPos(2);
        MovieActivity activity = start();
        assertEquals(context.getString(R.string.no_movies), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingRowsShowTextAndPositionIcon() {
        List<String> rows = List.of("PIN", "Media", "Hide live", "Hide vod", "Hide series", "Account",
                "Theme", "Time", "Player", "Language", "Clear");
        ListView list = new ListView(context);
        SettingListAdapter adapter = new SettingListAdapter(context, rows);
        list.setAdapter(adapter);
        int[] icons = {R.drawable.ic_key, R.drawable.ic_media, R.drawable.icon_hiding, R.drawable.icon_hiding,
                R.drawable.icon_hiding, R.drawable.ic_account, R.drawable.change_theme, R.drawable.time_format,
                R.drawable.lb_ic_play, R.drawable.change_languange, R.drawable.ic_delete_sweep};
        // Each of the eleven positions has its own expected icon, and positions 2, 3 and 4 share
        // the hiding icon.
        for (int i = 0; i < rows.size(); i++) {
            android.view.View row = adapter.getView(i, null, list);
            assertEquals(rows.get(i), ((TextView) row.findViewById(R.id.setting_item)).getText().toString());
            ImageView image = row.findViewById(R.id.setting_image);
            // The source resource of the background drawable is compared, so the icon must be set
            // as the view's background, not as its image.
            assertEquals(icons[i], shadowOf(image.getBackground()).getCreatedFromResId());
        }
    }
}
