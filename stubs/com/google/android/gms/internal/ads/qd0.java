/* Stand-in for Google's Mobile Ads SDK, which no registry here serves: plain, so that the app runs. */
package com.google.android.gms.internal.ads;

public class qd0 {
    public final int a;
    public final sd0 b;

    public qd0(int a, sd0 b) {
        this.a = a;
        this.b = b;
    }
}
