/* Stand-in for Google's Mobile Ads SDK, which no registry here serves: plain, so that the app runs. */
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

/** Keeps each pair of listeners that c is given, in order. */
public class tb0 {
    public final List<Object> listeners = new ArrayList<>();

    public tb0(int state) {
    }

    public final void c(Object first, Object second) {
        listeners.add(first);
        listeners.add(second);
    }
}
