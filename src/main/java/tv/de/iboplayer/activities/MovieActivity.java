/*
 * Shows the movies of one VOD category in a grid, with the category list beside it and a search
 * box. The first category shown is the position saved in preferences. Picking another category,
 * after a PIN check for those in Constants.xxx_vod_category_id, reloads its movies through
 * GetRealmModels and saves the new position. movieModels holds the whole category and
 * currentModels what the grid shows. getMoviePos maps a grid position back into movieModels for
 * MovieInfoActivity.
 */
package tv.de.iboplayer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import tv.de.iboplayer.R;
import tv.de.iboplayer.adapter.VodCategoryListAdapter;
import tv.de.iboplayer.adapter.VodGridAdapter;
import tv.de.iboplayer.apps.Constants;
import tv.de.iboplayer.apps.GetRealmModels;
import tv.de.iboplayer.apps.IboPlayerAPP;
import tv.de.iboplayer.dialog.PinDlg;
import tv.de.iboplayer.helper.SharedPreferenceHelper;
import tv.de.iboplayer.models.AppInfoModel;
import tv.de.iboplayer.models.CategoryModel;
import tv.de.iboplayer.models.MovieModel;
import tv.de.iboplayer.utils.Utils;

public class MovieActivity extends AppCompatActivity {

    @BindView(R.id.vod_category_recyclerview)
    ListView category_list;
    @BindView(R.id.movie_grid)
    GridView movie_grid;
    @BindView(R.id.txt_category)
    TextView txt_category;
    @BindView(R.id.txt_search)
    TextView txt_search;
    @BindView(R.id.fullContainer)
    ConstraintLayout fullContainer;
    /**
     * Indexes IboPlayerAPP.vod_categories_filter, the same list the category adapter shows, so
     * click positions map onto it directly.
     */
    int category_pos;
    SharedPreferenceHelper sharedPreferenceHelper;
    CategoryModel vod_category;
    AppInfoModel appInfoModel;
    List<MovieModel> movieModels;
    /**
     * This is the same list object as movieModels while no search filter is active.
     */
    List<MovieModel> currentModels = new ArrayList<>();
    VodGridAdapter vodGridAdapter;
    private VodCategoryListAdapter vodCategoryAdapter;
    private List<CategoryModel> vod_category_models;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie);
        ButterKnife.bind(this);
        Utils.FullScreenCall(this);
         sharedPreferenceHelper = new SharedPreferenceHelper(this);
        appInfoModel = sharedPreferenceHelper.getSharedPreferenceAppInfo();
        appInfoModel.setupBackgroundActivity(this, sharedPreferenceHelper.getSharedPreferenceThemePosition());
        category_pos = sharedPreferenceHelper.getSharedPreferenceVodCategoryPos();
        vod_category_models = IboPlayerAPP.vod_categories_filter;
        vodCategoryAdapter = new VodCategoryListAdapter(this, vod_category_models);
        category_list.setAdapter(vodCategoryAdapter);
        // The scroll position and the highlight both start on the saved category, and focus goes
        // to the list so key navigation begins there.
        category_list.setSelection(category_pos);
        vodCategoryAdapter.selectItem(category_pos);
        category_list.requestFocus();
        category_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                view.findViewById(R.id.categry_list_txt).setSelected(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        category_list.setOnItemClickListener((parent, view, position, id) -> {
            if (Constants.xxx_vod_category_id.contains(IboPlayerAPP.vod_categories_filter.get(position).getId())) {
                new PinDlg(MovieActivity.this, (dialog, pinCode) -> {
                    String old_pin = sharedPreferenceHelper.getSharedPreferencePinCode();
                    // Both sides are trimmed before they are compared. The category changes only
                    // on a match, and the dialog closes either way.
                    if (pinCode.trim().equals(old_pin.trim())) {
                        selectCategory(position);
                    } else {
                        Toast.makeText(MovieActivity.this, R.string.pin_incorrect, Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();
                }).show();
            } else {
                selectCategory(position);
            }
        });


        // This runs before any click, so the saved position must still be valid for the current
        // filtered category list.
        vod_category = IboPlayerAPP.vod_categories_filter.get(category_pos);
        movieModels = GetRealmModels.getMovieModels(this, vod_category.getId());
        // finish() only schedules the close, so the setup below still runs with the empty list.
        if (movieModels.size() == 0) {
            Toasty.info(this, getString(R.string.no_movies), Toast.LENGTH_SHORT).show();
            finish();
        }
        // The label is the name followed by the count, for example "Action (12)" for twelve
        // movies.
        txt_category.setText(vod_category.getName()+" ("+movieModels.size()+")");
        currentModels = movieModels;
        vodGridAdapter = new VodGridAdapter(this, movieModels);
        movie_grid.setAdapter(vodGridAdapter);
        movie_grid.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(MovieActivity.this, MovieInfoActivity.class);
            // Grid positions refer to currentModels, which can be a search result, so the position
            // is mapped into the full category list first.
            intent.putExtra("movie_pos", getMoviePos(position));
            startActivityForResult(intent, 100);
        });
        // Works on currentModels, because that is what the grid is showing. Returning true
        // consumes the long press, so the click handler does not also open the details screen.
        movie_grid.setOnItemLongClickListener((parent, view, position, id) -> {
            // Toggle favourite
            GetRealmModels.setFavMovie(this, currentModels.get(position).getStream_id(), !currentModels.get(position).isIs_favorite());
            vodGridAdapter.notifyDataSetChanged();
            return true;
        });
        txt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke filters the grid again.
                searchMovies(txt_search.getText().toString());
            }
        });
    }

    /**
     * Replaces both lists with the new category's movies, which drops any search filter from the
     * grid. The saved position makes the next launch open here.
     */
    private void selectCategory(int position) {
        category_pos = position;
        vod_category = IboPlayerAPP.vod_categories_filter.get(category_pos);
        movieModels = GetRealmModels.getMovieModels(this, vod_category.getId());
        txt_category.setText(vod_category.getName()+" ("+movieModels.size()+")");
        currentModels = movieModels;
        vodGridAdapter.setData(currentModels);
        vodCategoryAdapter.selectItem(category_pos);
        sharedPreferenceHelper.setSharedPreferenceVodCategoryPos(position);
    }

    private void searchMovies(String query) {
        if (query != null && !query.isEmpty()) {
            List<MovieModel> searchModels = new ArrayList<>();
            for (int i = 0; i < movieModels.size(); i++) {
                // Case-insensitive substring match on the name: "star" matches both "Star Wars"
                // and "Lone Star". An empty or null query restores the full category.
                if (movieModels.get(i).getName().toLowerCase().contains(query.toLowerCase())) {
                    searchModels.add(movieModels.get(i));
                }
            }
            currentModels = searchModels;
            vodGridAdapter.setData(currentModels);
        } else {
            currentModels = movieModels;
            vodGridAdapter.setData(movieModels);
        }
        // Full-screen mode is applied again after every search.
        Utils.FullScreenCall(this);
    }
    /**
     * Finds the first movie in movieModels whose name equals the shown one, ignoring case. Movies
     * with duplicate names map to the first one. For example, if a search leaves the grid as [B]
     * and B is at index 5 of movieModels, position 0 gives 5.
     */
    private int getMoviePos(int pos) {
        for (int i=0;i<movieModels.size();i++){
            if (movieModels.get(i).getName().equalsIgnoreCase(currentModels.get(pos).getName())){
                return i;
            }
        }
        // Falls back to the grid position when no name matches.
        return pos;
    }

    /**
     * Every request code is handled the same way. The grid is redrawn only when the details screen
     * reports is_changed as true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean changed = data.getExtras().getBoolean("is_changed",false);
        if (changed){
            vodGridAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
