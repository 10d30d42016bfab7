/* Stand-in for Google's Mobile Ads SDK, which no registry here serves: plain, so that the app runs. */
package h2;

import k2.l1_2;

public final class r_2 {
    public static final r_2 A = new r_2();
    public final l1_2 c = new l1_2();
}
