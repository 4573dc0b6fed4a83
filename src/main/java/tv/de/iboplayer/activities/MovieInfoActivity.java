package tv.de.iboplayer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.List;

import tv.de.iboplayer.R;
import tv.de.iboplayer.apps.GetRealmModels;
import tv.de.iboplayer.apps.IboPlayerAPP;
import tv.de.iboplayer.helper.SharedPreferenceHelper;
import tv.de.iboplayer.models.AppInfoModel;
import tv.de.iboplayer.models.CategoryModel;
import tv.de.iboplayer.models.MovieModel;
import tv.de.iboplayer.utils.Utils;

/**
 * Details of one movie of the saved VOD category, with a favourite toggle. The result always
 * carries "is_changed", true when the favourite differs from how it was on opening.
 */
public class MovieInfoActivity extends AppCompatActivity {

    TextView txt_name;
    ImageView image_poster;
    Button btn_favorite;
    SharedPreferenceHelper sharedPreferenceHelper;
    AppInfoModel appInfoModel;
    MovieModel movieModel;
    boolean is_changed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_info);
        Utils.FullScreenCall(this);
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        appInfoModel = sharedPreferenceHelper.getSharedPreferenceAppInfo();
        appInfoModel.setupBackgroundActivity(this, sharedPreferenceHelper.getSharedPreferenceThemePosition());
        txt_name = findViewById(R.id.txt_name);
        image_poster = findViewById(R.id.image_poster);
        btn_favorite = findViewById(R.id.btn_favorite);

        // "movie_pos" indexes the full movie list of the category saved by MovieActivity.
        int movie_pos = getIntent().getIntExtra("movie_pos", 0);
        CategoryModel category = IboPlayerAPP.vod_categories_filter.get(sharedPreferenceHelper.getSharedPreferenceVodCategoryPos());
        List<MovieModel> movieModels = GetRealmModels.getMovieModels(this, category.getId());
        movieModel = movieModels.get(movie_pos);

        txt_name.setText(movieModel.getName());
        Glide.with(this).load(movieModel.getStream_icon())
                .placeholder(R.drawable.ic_media)
                .error(R.drawable.ic_media)
                .into(image_poster);
        showFavorite();
        btn_favorite.setOnClickListener(v -> {
            GetRealmModels.setFavMovie(this, movieModel.getStream_id(), !movieModel.isIs_favorite());
            // Two presses restore the original state, so they count as no change.
            is_changed = !is_changed;
            showFavorite();
        });
    }

    private void showFavorite() {
        boolean is_fav = movieModel.isIs_favorite();
        btn_favorite.setSelected(is_fav);
        btn_favorite.setText(is_fav ? "\u2605 " + getString(R.string.favorite) : getString(R.string.favorite));
    }

    /**
     * Every way out, back press included, passes "is_changed" to the caller.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putExtra("is_changed", is_changed));
        super.finish();
    }
}
