/* Stand-in for Google's Mobile Ads SDK, which no registry here serves: plain, so that the app runs. */
package com.google.android.gms.internal.ads;

public class pl1 {
    public final Object a;

    public pl1(Object a) {
        this.a = a;
    }
}
