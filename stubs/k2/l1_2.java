/* Stand-in for Google's Mobile Ads SDK, which no registry here serves: plain, so that the app runs. */
package k2;

import android.content.Context;

/** F hands back the scheduler in {@link #scheduler}, which may be null. */
public class l1_2 {
    public static l0_2 scheduler = new l0_2();

    public static l0_2 F(Context context) {
        return scheduler;
    }
}
