/* Stand-in for Google's Mobile Ads SDK, which no registry here serves: plain, so that the app runs. */
package k2;

import android.util.Log;

public final class a1_2 {
    public static void l(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
