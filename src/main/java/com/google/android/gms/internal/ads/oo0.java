/*
 * Returns the map entry for key cast to fb1, ignoring the int; a missing key gives null.
 */
package com.google.android.gms.internal.ads;

import java.util.Map;

public final class oo0 implements po0 {
    public final Map a;

    public oo0(Map a) {
        this.a = a;
    }

    @Override
    public final fb1 a(String key, int i) {
        return (fb1) this.a.get(key);
    }
}
