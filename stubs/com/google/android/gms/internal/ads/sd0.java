/* Stand-in for Google's Mobile Ads SDK, which no registry here serves: plain, so that the app runs. */
package com.google.android.gms.internal.ads;

public class sd0 {
    public Object j;
    public Object x;
    public Object y;
}
