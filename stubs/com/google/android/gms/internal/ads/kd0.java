/* Stand-in for Google's Mobile Ads SDK, which no registry here serves: plain, so that the app runs. */
package com.google.android.gms.internal.ads;

public class kd0 implements ck {
    public final Object j;
    public final ck component;
    public final Object x;
    public final Object y;
    public final sd0 owner;
    public final qd0 q;

    public kd0(Object j, ck component, Object x, Object y, sd0 owner, qd0 q) {
        this.j = j;
        this.component = component;
        this.x = x;
        this.y = y;
        this.owner = owner;
        this.q = q;
    }
}
