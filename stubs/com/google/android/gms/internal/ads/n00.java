/* Stand-in for Google's Mobile Ads SDK, which no registry here serves: plain, so that the app runs. */
package com.google.android.gms.internal.ads;

public class n00 {
    public final Object a;

    public n00(Object a) {
        this.a = a;
    }
}
