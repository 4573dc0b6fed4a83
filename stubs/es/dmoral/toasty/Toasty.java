// Stand-in for the Toasty library, which is not served here: info(...) returns a plain,
// unstyled android.widget.Toast; the caller still calls show().
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
    public static Toast info(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
