/* Stand-in for Google's Mobile Ads SDK, which no registry here serves: plain, so that the app runs. */
package com.google.android.gms.internal.ads;

public class zm0 {
    public final int a;
    public final Object b;

    public zm0(int a, Object b) {
        this.a = a;
        this.b = b;
    }
}
