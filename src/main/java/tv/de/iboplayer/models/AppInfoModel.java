/*
 * Sets an activity window's background from three theme colours. The position wraps modulo three,
 * so position 4 gets the second colour.
 */
package tv.de.iboplayer.models;

import android.app.Activity;

import tv.de.iboplayer.R;

/**
 * The app's look: the screen background of each theme.
 */
public class AppInfoModel {
    private static final int[] THEME_BACKGROUNDS = {R.color.theme_background_0, R.color.theme_background_1, R.color.theme_background_2};

    public void setupBackgroundActivity(Activity activity, int theme_position) {
        activity.getWindow().getDecorView().setBackgroundResource(THEME_BACKGROUNDS[theme_position % THEME_BACKGROUNDS.length]);
    }
}
