/* Stand-in for Google's Mobile Ads SDK, which no registry here serves: plain, so that the app runs. */
package com.google.android.gms.internal.ads;

public interface ck {
}
